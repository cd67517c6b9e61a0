package solsario.adm.dimensions.cmds.auditable;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.DimActionHistory;
import solsario.adm.dimensions.objects.DimHistory;
import solsario.adm.dimensions.objects.DimRevisionHistory;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

public class GetHistoryCmdTest {

  @BeforeClass
  public static void storeActions() throws Exception {
    StandInLogin.storeUser("get_history_db");
    StandInLogin.loggedIn("get_history_db", "DMSYS");
    // The two rows of uid 71 are stored out of order; the expected output still puts action 1
    // first.
    String[] rows = {"71, 2, 'DRAFT', 'REVIEW', 'ALICE', '2024-01-03 09:30:00', 'ready'",
        "71, 1, NULL, 'DRAFT', 'DMSYS', '2024-01-02 10:00:00', 'created'",
        "72, 1, NULL, 'DRAFT', 'BOB', '2024-01-04 08:00:00', 'created'",
        "81, 1, NULL, 'DRAFT', 'DMSYS', '2024-03-01 09:00:00', 'created'",
        "82, 1, NULL, 'DRAFT', 'BOB', '2024-03-02 09:00:00', 'revised'",
        "81, 2, 'DRAFT', 'APPROVED', 'ALICE', '2024-03-03 09:00:00', 'approved'"};
    for (int i = 0; i < rows.length; i++) {
      new DBIO("INSERT INTO action_history (obj_uid, action_no, old_status, new_status, user_name, action_date, "
          + "action_comment) VALUES (" + rows[i] + ")").write();
    }
    // Every revision row also gets spec uid 50 and user DMSYS, appended in the insert below.
    String[] revisions = {"51, 1, 'BASELINED', '2024-02-01 09:00:00'", "52, 2, 'REVISED', '2024-02-05 09:00:00'"};
    for (int i = 0; i < revisions.length; i++) {
      new DBIO("INSERT INTO revision_history (obj_uid, revision, status, action_date, obj_spec_uid, user_name) "
          + "VALUES (" + revisions[i] + ", 50, 'DMSYS')").write();
    }
    new DBIO("INSERT INTO bln_catalogue (obj_uid, obj_spec_uid, revision) VALUES (51, 50, '1')").write();
    new DBIO("INSERT INTO bln_catalogue (obj_uid, obj_spec_uid, revision) VALUES (52, 50, '2')").write();
    // Items 81 and 82 share spec 80, so asking for all actions of 82 takes in those of 81 too.
    new DBIO("INSERT INTO item_catalogue (obj_uid, obj_spec_uid, revision) VALUES (81, 80, '1')").write();
    new DBIO("INSERT INTO item_catalogue (obj_uid, obj_spec_uid, revision) VALUES (82, 80, '2')").write();
    // Spec 80 has no type; the query for these items is expected not to need one.
    new DBIO("INSERT INTO item_spec_catalogue (obj_spec_uid, product_id, obj_id, variant) VALUES (80, 'QLARIUS', 'HELLO C', 'A')").write();
    new DBIO("INSERT INTO bln_spec_catalogue (obj_spec_uid, product_id, obj_id) VALUES (50, 'QLARIUS', 'REL_1')").write();
  }

  /**
   * Renders each action as "number old>new user date comment". A missing old status prints as
   * "null".
   */
  private static List actions(long uid, boolean all) throws Exception {
    Cmd cmd = AdmCmd.getCmd("Auditable.GetHistory", new Item(new AdmUid(uid, Item.class)));
    cmd.setAttrValue("-CmdArguments.AdmScopeObject", DimActionHistory.class);
    cmd.setAttrValue("-CmdArguments.all", Boolean.valueOf(all));
    List history = (List) cmd.execute();
    List lines = new ArrayList();
    for (int i = 0; i < history.size(); i++) {
      DimHistory action = (DimHistory) history.get(i);
      lines.add(action.getAttrValue("-AdmAttrNames.history_action_num") + " "
          + action.getAttrValue("-AdmAttrNames.action_history_old_status") + ">"
          + action.getAttrValue("-AdmAttrNames.action_history_new_status") + " "
          + action.getAttrValue("-AdmAttrNames.history_user_name") + " "
          + action.getAttrValue("-AdmAttrNames.history_date_time") + " "
          + action.getAttrValue("-AdmAttrNames.history_comment"));
    }
    return lines;
  }

  @Test
  public void givesTheStoredActionsOfAnItemInOrder() throws Exception {
    // Stored timestamps come back as day, upper-case month abbreviation and year, followed by the
    // time.
    assertEquals(Arrays.asList(new String[] {"1 null>DRAFT DMSYS 02-JAN-2024 10:00:00 created",
        "2 DRAFT>REVIEW ALICE 03-JAN-2024 09:30:00 ready"}), actions(71, false));
    assertEquals(Arrays.asList(new String[] {"1 null>DRAFT BOB 04-JAN-2024 08:00:00 created"}), actions(72, false));
  }

  @Test
  public void allGivesTheActionsOfEveryRevisionOfAnItemsSpecification() throws Exception {
    // Actions of 81 and 82 are interleaved, which matches the order of their action dates rather
    // than a grouping by revision.
    assertEquals(Arrays.asList(new String[] {"1 null>DRAFT DMSYS 01-MAR-2024 09:00:00 created",
        "1 null>DRAFT BOB 02-MAR-2024 09:00:00 revised", "2 DRAFT>APPROVED ALICE 03-MAR-2024 09:00:00 approved"}),
        actions(82, true));
    // Without all, only the actions of uid 82 itself are returned.
    assertEquals(Arrays.asList(new String[] {"1 null>DRAFT BOB 02-MAR-2024 09:00:00 revised"}), actions(82, false));
  }

  @Test
  public void allGivesTheRevisionsOfABaselinesSpecification() throws Exception {
    // Baselines 51 and 52 share spec 50, so all returns both revisions, lowest revision first.
    Cmd cmd = AdmCmd.getCmd("Auditable.GetHistory", new Baseline(new AdmUid(52, Baseline.class)));
    cmd.setAttrValue("-CmdArguments.AdmScopeObject", DimRevisionHistory.class);
    cmd.setAttrValue("-CmdArguments.all", Boolean.TRUE);
    List history = (List) cmd.execute();
    assertEquals(2, history.size());
    assertEquals("1 BASELINED", ((DimHistory) history.get(0)).getAttrValue("-AdmAttrNames.revision_history_revision") + " "
        + ((DimHistory) history.get(0)).getAttrValue("-AdmAttrNames.history_status"));
    assertEquals("2 REVISED", ((DimHistory) history.get(1)).getAttrValue("-AdmAttrNames.revision_history_revision") + " "
        + ((DimHistory) history.get(1)).getAttrValue("-AdmAttrNames.history_status"));
  }
}
