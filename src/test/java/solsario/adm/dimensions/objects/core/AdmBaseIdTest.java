package solsario.adm.dimensions.objects.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.PrivilegeRuleScopeAssignment;
import solsario.adm.dimensions.objects.WorkSet;

public class AdmBaseIdTest {

  private static AdmUidTwin twin(long uid, String spec, Class objType) {
    AdmUidTwin id = new AdmUidTwin(uid, objType);
    AdmSpecTwin specTwin = new AdmSpecTwin(spec, objType);
    id.setTwin(specTwin);
    specTwin.setTwin(id);
    return id;
  }

  @Test
  public void scopedTwinSurvivesCloneStringRoundTrip() {
    AdmUidTwin file = twin(6969, "FS:CABIN C-SRC.A;impulse#4", ItemFile.class);
    file.setScope(twin(7171, "FS:FLIGHT_SIM_WS1", WorkSet.class));

    String cloneString = file.toCloneString();
    AdmBaseId back = AdmBaseId.fromCloneString(cloneString);

    assertTrue(back instanceof AdmUidTwin);
    assertEquals(cloneString, back.toCloneString());
    assertEquals(6969, ((AdmUid) back).getUid());
    assertEquals("FS:CABIN C-SRC.A;impulse#4", ((AdmSpec) ((AdmTwin) back).getTwin()).getSpec());
    assertEquals("FS:FLIGHT_SIM_WS1", ((AdmSpec) ((AdmTwin) back.getScope()).getTwin()).getSpec());
    assertEquals(file, back);
  }

  @Test
  public void uidEqualsItsSpecTwinAndNothingElse() {
    AdmUidTwin uid = twin(42, "FS:WS1", WorkSet.class);
    AdmSpec spec = (AdmSpec) uid.getTwin();
    assertEquals(uid, spec);
    assertEquals(spec, uid);
    assertEquals(uid.hashCode(), spec.hashCode());
    assertFalse(uid.equals(new AdmUid(43, WorkSet.class)));
    assertFalse(spec.equals(new AdmSpec("FS:WS2", WorkSet.class)));
    assertFalse(new AdmUid(42, WorkSet.class).equals(new AdmUid(42, Item.class)));
  }

  @Test
  public void itemSpecSplitsIntoItsParts() throws Exception {
    Item item = new Item(new AdmSpec("FS:CABIN.A-SRC;impulse#4", Item.class));
    assertEquals("FS", item.getAttrValue("-AdmAttrNames.product_name"));
    assertEquals("CABIN", item.getAttrValue("-AdmAttrNames.id"));
    assertEquals("A", item.getAttrValue("-AdmAttrNames.variant"));
    assertEquals("SRC", item.getAttrValue("-AdmAttrNames.type_name"));
    assertEquals("impulse#4", item.getAttrValue("-AdmAttrNames.revision"));
    assertEquals("FS:CABIN.A-SRC;impulse#4", item.getAdmSpec().getSpec());
  }

  @Test
  public void scopeAssignmentIsIdentifiedByItsNumericUid() throws Exception {
    assertEquals(7002, new PrivilegeRuleScopeAssignment(Long.valueOf(7002)).getAdmUid().getUid());
  }
}
