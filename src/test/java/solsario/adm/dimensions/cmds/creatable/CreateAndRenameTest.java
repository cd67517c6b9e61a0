package solsario.adm.dimensions.cmds.creatable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.ChdocRelationshipName;
import solsario.adm.dimensions.objects.Format;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.PersistentQuery;
import solsario.adm.dimensions.objects.PersistentReport;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

public class CreateAndRenameTest {

  @BeforeClass
  public static void storeUser() throws Exception {
    StandInLogin.storeUser("create_rename_db");
    String[] privileges = {"ADMIN_FORMATMAN", "ADMIN_LIFECYCLEMAN", "PRODUCT_OBJTYPEMAN"};
    for (int i = 0; i < privileges.length; i++) {
      new DBIO("INSERT INTO privilege_catalogue (priv_uid, short_desc) VALUES (" + (41 + i) + ", '" + privileges[i] + "')").write();
      new DBIO("INSERT INTO privilege_assignments (priv_uid, user_name) VALUES (" + (41 + i) + ", 'DMSYS')").write();
    }
    new DBIO("INSERT INTO lifecycle_desc (lifecycle_id) VALUES ('LC_SRC')").write();
    new DBIO("INSERT INTO cpl_catalogue (obj_uid, obj_id, obj_class, product_id) VALUES (51, 'REL_DEPENDS', 3, 'QLARIUS')").write();
    new DBIO("INSERT INTO cpl_attributes (obj_uid, attr_1) VALUES (51, 'DEPENDS')").write();
    new DBIO("INSERT INTO cpl_catalogue (obj_uid, obj_id, obj_class, product_id) VALUES (52, 'REL_INFO', 3, 'QLARIUS')").write();
    new DBIO("INSERT INTO cpl_attributes (obj_uid, attr_1) VALUES (52, 'INFO')").write();
    new DBIO("").commit();
  }

  @Before
  public void login() throws Exception {
    StandInLogin.loggedIn("create_rename_db", "DMSYS");
  }

  private static String rows(String sql) throws Exception {
    DBIO query = new DBIO(sql);
    query.readStart();
    StringBuffer rows = new StringBuffer();
    while (query.read()) {
      rows.append(query.getString(1)).append(' ').append(query.getString(2)).append('\n');
    }
    query.close();
    return rows.toString();
  }

  @Test
  public void formatsAreCreated() throws Exception {
    String[][] formats = {{"PDF", "application/pdf"}, {"ASCII", null}};
    for (int i = 0; i < formats.length; i++) {
      Cmd cmd = AdmCmd.getCmd("Creatable.Create", Format.class);
      cmd.setAttrValue("-AdmAttrNames.id", formats[i][0]);
      cmd.setAttrValue("-AdmAttrNames.mime_type", formats[i][1]);
      cmd.execute();
    }
    assertEquals("ASCII application/octet-stream\nPDF application/pdf\n",
        rows("SELECT format_name, mime_type FROM item_formats ORDER BY format_name"));
  }

  @Test
  public void typesAreCreated() throws Exception {
    Class[] classes = {Item.class, ChangeDocument.class};
    String[] ids = {"SRC", "DEFECT"};
    for (int i = 0; i < classes.length; i++) {
      Cmd cmd = AdmCmd.getCmd("Creatable.Create", Type.class);
      cmd.setAttrValue("-CmdArguments.AdmObjectClass", classes[i]);
      cmd.setAttrValue("-AdmAttrNames.product_name", "QLARIUS");
      cmd.setAttrValue("-AdmAttrNames.id", ids[i]);
      cmd.setAttrValue("-AdmAttrNames.description", ids[i] + " type");
      cmd.setAttrValue("-AdmAttrNames.lifecycle_id", "LC_SRC");
      cmd.execute();
    }
    assertEquals("DEFECT C\nSRC I\n", rows("SELECT type_name, type_flag FROM obj_types ORDER BY type_name"));
  }

  @Test
  public void lifecycleWithoutDescriptionIsCreatedOnce() throws Exception {
    Cmd cmd = AdmCmd.getCmd("Creatable.Create", LifeCycle.class);
    cmd.setAttrValue("-AdmAttrNames.id", "LC_DOC");
    cmd.execute();
    assertEquals("LC_DOC DMSYS\n", rows("SELECT lifecycle_id, originator FROM lifecycle_desc WHERE lifecycle_id = 'LC_DOC'"));
    try {
      cmd.execute();
      fail("a lifecycle was created twice");
    } catch (DimAlreadyExistsException e) {
      assertEquals("Error: lifecycle 'LC_DOC' already exists.", e.getMessage());
    }
  }

  @Test
  public void relationshipNamesAreRenamed() throws Exception {
    String[][] names = {{"DEPENDS", "BLOCKS"}, {"INFO", "NOTE"}};
    for (int i = 0; i < names.length; i++) {
      Cmd cmd = AdmCmd.getCmd("Creatable.Rename", new ChdocRelationshipName("QLARIUS", names[i][0]));
      cmd.setAttrValue("-AdmAttrNames.id", names[i][1]);
      cmd.execute();
    }
    assertEquals("REL_BLOCKS BLOCKS\nREL_NOTE NOTE\n", rows("SELECT cc.obj_id, ca.attr_1 FROM cpl_catalogue cc "
        + "JOIN cpl_attributes ca ON ca.obj_uid = cc.obj_uid WHERE cc.obj_class = 3 ORDER BY cc.obj_uid"));
  }

  @Test
  public void reportWithoutAttributeNamesIsCreated() throws Exception {
    Cmd cmd = AdmCmd.getCmd("Creatable.Create", PersistentReport.class);
    cmd.setAttrValue("-AdmAttrNames.id", "MY USERS");
    cmd.setAttrValue("-AdmAttrNames.report_nav_class", User.class);
    cmd.execute();
    assertEquals("MY USERS N\n", rows("SELECT obj_id, public_query FROM users_queries WHERE obj_id = 'MY USERS'"));
  }

  @Test
  public void queryWithoutChartTypeOrDateSpanIsSaved() throws Exception {
    Cmd cmd = AdmCmd.getCmd("Creatable.Create", PersistentQuery.class);
    cmd.setAttrValue("-AdmAttrNames.id", "ALL USERS");
    cmd.setAttrValue("-AdmAttrNames.parent_class", User.class);
    cmd.execute();
    assertEquals("ALL USERS N\n", rows("SELECT obj_id, public_query FROM users_queries WHERE obj_id = 'ALL USERS'"));
  }
}
