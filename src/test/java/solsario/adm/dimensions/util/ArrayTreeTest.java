package solsario.adm.dimensions.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArrayTreeTest {

  @Test
  public void eachChildGivesItsOwnRelation() {
    ArrayTree tree = new ArrayTree("QLARIUS:MAINLINE");
    TreeHandle root = tree.getRoot();
    TreeHandle plain = tree.addChild(root, "HELLO.A-SRC");
    TreeHandle related = tree.addChild(root, "README.A-DOC", "Affected");
    TreeHandle other = tree.addChild(root, "QLARIUS:JAVA_DEV", "Contributor");
    tree.addParent(other, related, "Between");
    assertEquals(null, tree.getRel(root, plain));
    assertEquals("Affected", tree.getRel(root, related));
    assertEquals("Contributor", tree.getRel(root, other));
    assertEquals("Between", tree.getRel(other, related));
  }
}
