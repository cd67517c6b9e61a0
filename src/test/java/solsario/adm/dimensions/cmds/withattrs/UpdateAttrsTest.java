package solsario.adm.dimensions.cmds.withattrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.MailNotificationRule;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

public class UpdateAttrsTest {

  @BeforeClass
  public static void storeUser() throws Exception {
    StandInLogin.storeUser("update_attrs_db");
    new DBIO("INSERT INTO users_profile (user_uid, user_name, def_product_id, def_ws_uid) VALUES (12, 'JANE', 'QLARIUS', 21)").write();
    new DBIO("INSERT INTO privilege_catalogue (priv_uid, short_desc) VALUES (41, 'ADMIN_USERMAN')").write();
    new DBIO("INSERT INTO privilege_assignments (priv_uid, user_name) VALUES (41, 'DMSYS')").write();
    new DBIO("").commit();
  }

  private BaseSession session;

  @Before
  public void login() throws Exception {
    session = StandInLogin.loggedIn("update_attrs_db", "DMSYS");
  }

  private static Object update(AdmObject obj, String[] names) throws Exception {
    Cmd cmd = AdmCmd.getCmd("WithAttrs.Update", obj);
    cmd.setAttrValue("-CmdArguments.attributeNames", Arrays.asList(names));
    return cmd.execute();
  }

  private static String profile(String user) throws Exception {
    DBIO query = new DBIO("SELECT email_addr, site FROM users_profile WHERE user_name = :I1");
    query.bindInput(user);
    query.readStart();
    query.read();
    String ret = query.getString(1) + " " + query.getString(2);
    query.close();
    return ret;
  }

  @Test
  public void userUpdateChangesTheProfileRow() throws Exception {
    User jane = new User("JANE");
    jane.setAttrValue("-AdmAttrNames.email", "jane@qlarius.com");
    jane.setAttrValue("-AdmAttrNames.user_site", "Leeds");
    update(jane, new String[] {"-AdmAttrNames.email", "-AdmAttrNames.user_site"});
    assertEquals("jane@qlarius.com Leeds", profile("JANE"));
  }

  @Test
  public void workSetUpdateSendsItsCommandLine() throws Exception {
    WorkSet project = new WorkSet("QLARIUS", "MAINLINE");
    project.setAttrValue("-AdmAttrNames.wset_is_branch", Boolean.TRUE);
    project.setAttrValue("-AdmAttrNames.wset_is_enforced_rev", Boolean.FALSE);
    update(project, new String[] {"-AdmAttrNames.wset_is_branch", "-AdmAttrNames.wset_is_enforced_rev"});
    List lines = session.getConnection().getRemoteCommands();
    assertEquals("UWA \"QLARIUS:MAINLINE\"  /BRANCH /NOAUTO_REV", lines.get(lines.size() - 1));
  }

  @Test
  public void workSetCmRulesUpdateSendsItsCommandLine() throws Exception {
    WorkSet project = new WorkSet("QLARIUS", "MAINLINE");
    project.setAttrValue("-AdmAttrNames.wset_cm_rules_usage", "on");
    int sent = session.getConnection().getRemoteCommands().size();
    update(project, new String[] {"-AdmAttrNames.wset_cm_rules_usage"});
    List lines = session.getConnection().getRemoteCommands();
    assertEquals(Arrays.asList(new String[] {"UWA \"QLARIUS:MAINLINE\"  /CM_RULES"}), lines.subList(sent, lines.size()));
  }

  @Test
  public void userAttributesAreSavedWithThePreferences() throws Exception {
    User jane = new User("JANE");
    HashMap prefs = new HashMap();
    prefs.put("theme", "dark");
    jane.setAttrValue("-AdmAttrNames.email", "jane@dev.qlarius.com");
    jane.setAttrValue("-AdmAttrnames.user_prefs", prefs);
    update(jane, new String[] {"-AdmAttrNames.email", "-AdmAttrnames.user_prefs"});
    assertEquals("jane@dev.qlarius.com", profile("JANE").split(" ")[0]);
  }

  @Test
  public void mailNotificationRuleUpdateNamesTheRule() throws Exception {
    MailNotificationRule rule = new MailNotificationRule(new AdmSpec("NOTIFY_QA", MailNotificationRule.class));
    rule.setAttrValue("-AdmAttrNames.description", "QA mail");
    AdmCmd.getCmd("WithAttrs.Update", rule).execute();
    List lines = session.getConnection().getRemoteCommands();
    assertEquals("UMNR NOTIFY_QA /DESC = \"QA mail\"", lines.get(lines.size() - 1));
  }

  @Test
  public void userWithoutThePrivilegeIsRefused() throws Exception {
    StandInLogin.loggedIn("update_attrs_db", "JANE");
    User admin = new User("DMSYS");
    admin.setAttrValue("-AdmAttrNames.user_site", "York");
    try {
      update(admin, new String[] {"-AdmAttrNames.user_site"});
      fail("a user without ADMIN_USERMAN updated a profile");
    } catch (DimNoPrivilegeException e) {
      assertEquals("null null", profile("DMSYS"));
    }
  }
}
