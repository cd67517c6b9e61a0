package solsario.adm.dimensions.cmds.creatable;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

/**
 * Creates two change document types and checks the super type each one is given.
 */
public class CreateTypeCmdTest {

  @BeforeClass
  public static void storeUser() throws Exception {
    // These rows are stored once for the whole class and committed together at the end. Each test
    // then logs in afresh as DMSYS.
    StandInLogin.storeUser("create_type_db");
    // Privilege 41 is added to the catalogue and granted to DMSYS, so the create runs as a user
    // holding PRODUCT_OBJTYPEMAN.
    new DBIO("INSERT INTO privilege_catalogue (priv_uid, short_desc) VALUES (41, 'PRODUCT_OBJTYPEMAN')").write();
    new DBIO("INSERT INTO privilege_assignments (priv_uid, user_name) VALUES (41, 'DMSYS')").write();
    new DBIO("INSERT INTO lifecycle_desc (lifecycle_id) VALUES ('LC_SRC')").write();
    new DBIO("").commit();
  }

  @Before
  public void login() throws Exception {
    StandInLogin.loggedIn("create_type_db", "DMSYS");
  }

  @Test
  public void changeDocumentTypesGetTheSuperTypeOfTheirOptions() throws Exception {
    String[] ids = {"WORKPKG", "CHANGE"};
    // Options pair with ids by index. WORKPKG with 2064 must end with super type 4, and CHANGE
    // with -1 must end with super type 2.
    int[] options = {2064, -1};
    for (int i = 0; i < ids.length; i++) {
      // A fresh command is used per type. It is looked up for Type, but its object class is set to
      // ChangeDocument.
      Cmd cmd = AdmCmd.getCmd("Creatable.Create", Type.class);
      cmd.setAttrValue("-CmdArguments.AdmObjectClass", ChangeDocument.class);
      cmd.setAttrValue("-AdmAttrNames.product_name", "QLARIUS");
      cmd.setAttrValue("-AdmAttrNames.id", ids[i]);
      cmd.setAttrValue("-AdmAttrNames.description", ids[i] + " type");
      cmd.setAttrValue("-AdmAttrNames.lifecycle_id", "LC_SRC");
      cmd.setAttrValue("-AdmAttrNames.type_options", new Integer(options[i]));
      cmd.execute();
    }
    DBIO query = new DBIO("SELECT type_name, super_type FROM obj_types ORDER BY type_name");
    query.readStart();
    StringBuffer rows = new StringBuffer();
    while (query.read()) {
      rows.append(query.getString(1)).append(' ').append(query.getString(2)).append('\n');
    }
    // The rows are sorted by type_name, so CHANGE comes before WORKPKG whatever order they were
    // created in.
    assertEquals("CHANGE 2\nWORKPKG 4\n", rows.toString());
  }
}
