package solsario.adm.dimensions.cmds.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.serena.dmnet.LCNetClnt;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.SecurityZone;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/** Server.DeployDetails, Server.GetCws, Server.QuerySecurityZone and Server.QueryVersion. */
public class ServerInfoCmdTest {

  /**
   * Shared by all tests. Its connection logs every remote command sent during the class.
   */
  private static BaseSession session;

  @BeforeClass
  public static void storeRows() throws Exception {
    StandInLogin.storeUser("server_info_db");
    // Row 1 of sysobj_catalogue holds the schema version and revision that QueryVersion returns.
    // DMSYS's current project becomes 23, while the default stays 21. User 12 has an effective
    // zone over products 32 and 31, stored in that order. User 11 has no zone row.
    String[] rows = {
        "INSERT INTO sysobj_catalogue (obj_uid, obj_class, description, revision) VALUES (1, 100, '14.5', '7')",
        "INSERT INTO deploy_settings (protocol, server_name, port, context, user_name, project) "
            + "VALUES ('https', 'build.example.org', '8443', 'deploy', 'DEPLOYER', 'QLARIUS:MAINLINE')",
        "INSERT INTO ws_spec_catalogue (obj_spec_uid, product_id, obj_id) VALUES (24, 'QLARIUS', 'JAVA_DEV')",
        "INSERT INTO ws_catalogue (obj_uid, obj_spec_uid, revision) VALUES (23, 24, '1')",
        "INSERT INTO ws_user_dirs (ws_uid, user_name, user_dir) VALUES (23, 'DMSYS', '/home/dmsys/java')",
        "UPDATE users_profile SET cur_ws_uid = 23 WHERE user_uid = 11",
        "INSERT INTO users_profile (user_uid, user_name) VALUES (12, 'ANNA')",
        "INSERT INTO product_catalogue (obj_uid, product_id) VALUES (32, 'PAYROLL')",
        "INSERT INTO security_zones (user_uid, effective) VALUES (12, 'Y')",
        "INSERT INTO security_zone_products (user_uid, product_uid) VALUES (12, 32)",
        "INSERT INTO security_zone_products (user_uid, product_uid) VALUES (12, 31)"};
    for (int i = 0; i < rows.length; i++) {
      new DBIO(rows[i]).write();
    }
    // The login comes after the inserts, and its session is kept for the remote command log.
    session = StandInLogin.loggedIn("server_info_db", "DMSYS");
  }

  @Test
  public void deployDetailsComeFromTheStoredRow() throws Exception {
    // With deploy_url TRUE, protocol, server, port and context are joined into one URL.
    Cmd url = AdmCmd.getCmd("Server.DeployDetails");
    url.setAttrValue("-CmdArguments.deploy_url", Boolean.TRUE);
    assertEquals("https://build.example.org:8443/deploy", url.execute());
    // Without deploy_url the result is a 13-element list. Its first seven elements are user, null,
    // protocol, server, port, context and project.
    List details = (List) AdmCmd.getCmd("Server.DeployDetails").execute();
    assertEquals(13, details.size());
    assertEquals(Arrays.asList(new String[] {"DEPLOYER", null, "https", "build.example.org", "8443", "deploy",
        "QLARIUS:MAINLINE"}), details.subList(0, 7));
  }

  @Test
  public void getCwsGivesTheDefaultAndTheCurrentProject() throws Exception {
    // By default only the default project uid 21 is returned. With rel_is_default FALSE, the
    // current project uid 23 is returned, followed by its WorkSet with the user directory filled
    // in.
    assertEquals(Arrays.asList(new Long[] {Long.valueOf(21)}), AdmCmd.getCmd("Server.GetCws").execute());
    Cmd current = AdmCmd.getCmd("Server.GetCws");
    current.setAttrValue("-AdmAttrNames.rel_is_default", Boolean.FALSE);
    List cws = (List) current.execute();
    assertEquals(Long.valueOf(23), cws.get(0));
    WorkSet project = (WorkSet) cws.get(1);
    assertEquals("QLARIUS:JAVA_DEV", ((AdmObject) project).getAdmSpec().getSpec());
    assertEquals("/home/dmsys/java", project.getAttrValue("-AdmAttrNames.wset_user_dir"));
  }

  @Test
  public void securityZoneListsTheUsersProducts() throws Exception {
    // A user with no security_zones row gets a zone that is not effective, rather than an error.
    SecurityZone none = (SecurityZone) AdmCmd.getCmd("Server.QuerySecurityZone", new User(new AdmUid(11, User.class))).execute();
    assertFalse(none.isEffective());
    SecurityZone zone = (SecurityZone) AdmCmd.getCmd("Server.QuerySecurityZone", new User(new AdmUid(12, User.class))).execute();
    assertTrue(zone.isEffective());
    // Products come back in the order their rows were stored: 32, then 31 as QLARIUS.
    assertEquals(2, zone.getProducts().size());
    Product first = (Product) zone.getProducts().get(0);
    assertEquals("PAYROLL", ((AdmObject) first).getAdmSpec().getSpec());
    assertEquals(32, first.getAdmUid().getUid());
    assertEquals("QLARIUS", ((AdmObject) zone.getProducts().get(1)).getAdmSpec().getSpec());
    // Only users are served. A Product target raises AttrException.
    try {
      AdmCmd.getCmd("Server.QuerySecurityZone", new Product(new AdmUid(31, Product.class))).execute();
      fail("the security zone of a product was answered");
    } catch (AttrException e) {
      assertEquals("Error: Object type is not supported!", e.getMessage());
    }
  }

  @Test
  public void queryVersionGivesTheSchemaAndTheServerVersion() throws Exception {
    // The command log is shared with the other tests, so only commands sent after this count are
    // checked.
    int sent = session.getConnection().getRemoteCommands().size();
    // Without typeOfServerVersion the list holds the schema version, the revision and the server
    // version, and VERSION is sent.
    List internal = (List) AdmCmd.getCmd("Server.QueryVersion").execute();
    assertEquals(Arrays.asList(new String[] {"14.5", "7", LCNetClnt.SERVER_VERSION}), internal);
    Cmd display = AdmCmd.getCmd("Server.QueryVersion");
    // Type 2 sends VERSION /DISPLAY. Element 2 is still the server version.
    display.setAttrValue("-CmdArguments.typeOfServerVersion", Integer.valueOf(2));
    assertEquals(LCNetClnt.SERVER_VERSION, ((List) display.execute()).get(2));
    Cmd unknown = AdmCmd.getCmd("Server.QueryVersion");
    // Type 3 is refused with DimBaseCmdException. Only two commands reach the server, so the
    // refusal happens before anything is sent.
    unknown.setAttrValue("-CmdArguments.typeOfServerVersion", Integer.valueOf(3));
    try {
      unknown.execute();
      fail("an unknown type of server version was asked");
    } catch (DimBaseCmdException e) {
      assertEquals("Error: Unknown type of server version 3!", e.getMessage());
    }
    List cmds = session.getConnection().getRemoteCommands();
    assertEquals(Arrays.asList(new String[] {"VERSION", "VERSION /DISPLAY"}), cmds.subList(sent, cmds.size()));
  }
}
