package solsario.adm.dimensions.cmds.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DimItemFileNotFoundException;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

public class LegacyItemFileCmdTest {

  @BeforeClass
  public static void storeItems() throws Exception {
    StandInLogin.storeUser("legacy_item_file_db");
    String[] rows = {
        "INSERT INTO obj_types (type_uid, product_id, type_name, type_flag) VALUES (61, 'QLARIUS', 'SRC', 'I')",
        "INSERT INTO obj_types (type_uid, product_id, type_name, type_flag) VALUES (62, 'QLARIUS', 'DOC', 'I')",
        "INSERT INTO item_spec_catalogue (obj_spec_uid, product_id, obj_id, variant, type_uid) VALUES (41, 'QLARIUS', 'HELLO', 'A', 61)",
        "INSERT INTO item_spec_catalogue (obj_spec_uid, product_id, obj_id, variant, type_uid) VALUES (42, 'QLARIUS', 'README', 'A', 62)",
        "INSERT INTO item_catalogue (obj_uid, obj_spec_uid, revision, create_date) VALUES (51, 41, '1', DATE '2024-01-01')",
        "INSERT INTO item_catalogue (obj_uid, obj_spec_uid, revision, create_date) VALUES (52, 41, '2', DATE '2024-01-05')",
        "INSERT INTO item_catalogue (obj_uid, obj_spec_uid, revision, create_date) VALUES (53, 42, '1', DATE '2024-01-02')",
        "INSERT INTO ws_dirs (dir_uid, workset_uid, dir_fullpath) VALUES (81, 21, 'src/')",
        "INSERT INTO ws_dirs (dir_uid, workset_uid, dir_fullpath) VALUES (82, 21, '/')",
        "INSERT INTO ws_items (workset_uid, obj_uid, dir_uid, filename) VALUES (21, 51, 81, 'hello.c')",
        "INSERT INTO ws_items (workset_uid, obj_uid, dir_uid, filename) VALUES (21, 52, 81, 'hello.c')",
        "INSERT INTO ws_items (workset_uid, obj_uid, dir_uid, filename) VALUES (21, 53, 82, 'README')"};
    for (int i = 0; i < rows.length; i++) {
      new DBIO(rows[i]).write();
    }
  }

  @Before
  public void login() throws Exception {
    StandInLogin.loggedIn("legacy_item_file_db", "DMSYS");
  }

  private static String shown(Object result, String attrName) throws Exception {
    ItemFile file = (ItemFile) result;
    return file.getAdmUid().getUid() + " " + file.getAdmSpec().getSpec() + " " + file.getAttrValue(attrName);
  }

  private static String fromFilename(String filename) throws Exception {
    Cmd cmd = AdmCmd.getCmd("GetItemFileFromFilenameCmd");
    cmd.setAttrValue("-CmdArguments.filename", filename);
    cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.id");
    return shown(cmd.execute(), "-AdmAttrNames.parent_dir_name");
  }

  @Test
  public void aPathGivesItsNewestRevision() throws Exception {
    assertEquals("52 QLARIUS:HELLO.A-SRC;2 src/", fromFilename("src/hello.c"));
    assertEquals("53 QLARIUS:README.A-DOC;1 /", fromFilename("README"));
    try {
      fromFilename("src/missing.c");
      fail("an unknown path gave an item file");
    } catch (DimItemFileNotFoundException expected) {
      // no revision of the project has this path
    }
  }

  @Test
  public void anItemGivesItsLatestRevisionInTheProject() throws Exception {
    String[] items = {"HELLO.A-SRC", "README.A-DOC"};
    String[] expected = {"52 QLARIUS:HELLO.A-SRC;2 hello.c", "53 QLARIUS:README.A-DOC;1 README"};
    for (int i = 0; i < items.length; i++) {
      Cmd cmd = AdmCmd.getCmd("GetLatestItemRevisionCmd");
      cmd.setAttrValue("-CmdArguments.Item", new Item(new AdmSpec("QLARIUS:" + items[i], Item.class)));
      cmd.setAttrValue("-CmdArguments.Workset", new WorkSet(new AdmUid(21, WorkSet.class)));
      assertEquals(expected[i], shown(cmd.execute(), "-AdmAttrNames.itemfile_filename"));
    }
    Cmd inSessionProject = AdmCmd.getCmd("GetLatestItemRevisionCmd");
    inSessionProject.setAttrValue("-CmdArguments.Item", new Item(new AdmSpec("QLARIUS:HELLO.A-SRC", Item.class)));
    assertEquals(expected[0], shown(inSessionProject.execute(), "-AdmAttrNames.itemfile_filename"));
  }
}
