package solsario.adm.dimensions.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PVCSPathTest {

  @Test
  public void appendLeavesTheReceiverAlone() {
    PVCSPath dir = new PVCSPath("src/main");
    PVCSPath joined = dir.append(new PVCSPath("App.java"), 0);
    assertEquals("src/main/App.java", joined.getPath());
    // append must return a new path and leave the receiver's own path unchanged.
    assertEquals("src/main", dir.getPath());
  }
}
