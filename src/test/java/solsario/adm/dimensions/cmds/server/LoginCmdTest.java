package solsario.adm.dimensions.cmds.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.session.DimLicenseException;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrExceptionArray;
import solsario.adm.framework.Cmd;

public class LoginCmdTest {

  /**
   * Each test starts with no registered session, so a session left over from another test cannot
   * take part in the login.
   */
  @Before
  public void noSession() {
    DimSystem.getSystem().unregisterSession();
  }

  @Test
  public void loginReachesTheServerAndIsRefusedTheLicence() throws Exception {
    BaseSession session = new BaseSession();
    Cmd login = AdmCmd.getCmd("Server.Login");
    assertTrue(login instanceof LoginCmd);
    login.setAttrValue("-CmdArguments.userName", "dmsys");
    login.setAttrValue("-CmdArguments.userPassword", "secret");
    login.setAttrValue("-CmdArguments.userHostname", "localhost");
    login.setAttrValue("-CmdArguments.userDbName", "login_db");
    login.setAttrValue("-CmdArguments.SessionBean", session);
    // The server is reached but grants no licence. The DimLicenseException arrives as the cause of
    // an AdmException.
    try {
      login.execute();
      fail("the stand-in granted a licence");
    } catch (AdmException e) {
      assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof DimLicenseException);
      assertEquals("No license was returned.", e.getCause().getMessage());
    }
    // The session keeps its connection even though the login failed.
    assertNotNull(session.getConnection());
  }

  @Test
  public void loginWithoutUserNameIsRefusedBeforeConnecting() throws Exception {
    // With userName unset, argument checking throws AttrExceptionArray naming the missing
    // argument.
    BaseSession session = new BaseSession();
    Cmd login = AdmCmd.getCmd("Server.Login");
    login.setAttrValue("-CmdArguments.userPassword", "secret");
    login.setAttrValue("-CmdArguments.userDbName", "login_db");
    login.setAttrValue("-CmdArguments.SessionBean", session);
    try {
      login.execute();
      fail("a login without a user name was sent");
    } catch (AttrExceptionArray e) {
      assertTrue(e.getMessage().contains("-CmdArguments.userName"));
    }
    // The refusal comes before connecting, so the session never gets a connection.
    assertNull(session.getConnection());
  }
}
