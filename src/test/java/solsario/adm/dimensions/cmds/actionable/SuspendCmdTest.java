package solsario.adm.dimensions.cmds.actionable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.exception.AdmException;

public class SuspendCmdTest {

  @Test
  public void suspendSendsTheLineOfItemsAndPartsAndRefusesABaseline() throws Exception {
    BaseSession session = StandInLogin.session("suspend_db", "DMSYS");
    // An item is sent as SI with product:id.variant-type;revision; a part goes as SPV with no
    // type.
    AdmCmd.getCmd("Actionable.Suspend", new Item("QLARIUS", "HELLO", "A", "SRC", "1")).execute();
    AdmCmd.getCmd("Actionable.Suspend", new Item("QLARIUS", "READ ME", "A", "DOC", "2")).execute();
    AdmCmd.getCmd("Actionable.Suspend", new Part("QLARIUS", "CLIENT", "A", "1")).execute();
    try {
      // A baseline is refused with the same message as an unsupported AdmObject argument.
      AdmCmd.getCmd("Actionable.Suspend", new Baseline(new AdmSpec("QLARIUS:BL_1", Baseline.class))).execute();
      fail("a baseline was suspended");
    } catch (AdmException e) {
      assertEquals("Error: Object type is not supported!", e.getMessage());
    }
    // The refused baseline sends nothing, so only the three lines are recorded, in call order.
    assertEquals(Arrays.asList(new String[] {"SI \"QLARIUS:HELLO.A-SRC;1\"", "SI \"QLARIUS:READ ME.A-DOC;2\"",
        "SPV \"QLARIUS:CLIENT.A;1\""}), session.getConnection().getRemoteCommands());
  }
}
