package solsario.adm.dimensions.cmds.deletable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.session.StandInLogin;

public class DeleteObjectCmdTest {

  @Test
  public void deleteSendsTheCommandLineOfTheObjectsType() throws Exception {
    // The session is kept so the command lines sent over its connection can be read back.
    BaseSession session = StandInLogin.session("delete_db", "DMSYS");
    Object result = AdmCmd.getCmd("Deletable.Delete", new Baseline(new AdmSpec("QLARIUS:BL_1", Baseline.class))).execute();
    assertTrue(String.valueOf(result).startsWith("SUCCESS: "));
    // Only the first result is checked. Both deletions must reach the server in this order, as DBL
    // and DWS, each with the quoted product-qualified spec.
    AdmCmd.getCmd("Deletable.Delete", new WorkSet("QLARIUS", "OLD PROJECT")).execute();
    assertEquals(Arrays.asList(new String[] {"DBL \"QLARIUS:BL_1\"", "DWS \"QLARIUS:OLD PROJECT\""}),
        session.getConnection().getRemoteCommands());
  }
}
