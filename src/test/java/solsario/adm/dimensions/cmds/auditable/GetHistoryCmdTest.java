package solsario.adm.dimensions.cmds.auditable;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.DimActionHistory;
import solsario.adm.dimensions.objects.DimHistory;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

public class GetHistoryCmdTest {

  @BeforeClass
  public static void storeActions() throws Exception {
    StandInLogin.session("get_history_db", "DMSYS");
    String[] rows = {"71, 2, 'DRAFT', 'REVIEW', 'ALICE', '2024-01-03 09:30:00', 'ready'",
        "71, 1, NULL, 'DRAFT', 'DMSYS', '2024-01-02 10:00:00', 'created'",
        "72, 1, NULL, 'DRAFT', 'BOB', '2024-01-04 08:00:00', 'created'"};
    for (int i = 0; i < rows.length; i++) {
      new DBIO("INSERT INTO action_history (obj_uid, action_no, old_status, new_status, user_name, action_date, "
          + "action_comment) VALUES (" + rows[i] + ")").write();
    }
  }

  private static List actions(long uid) throws Exception {
    Cmd cmd = AdmCmd.getCmd("Auditable.GetHistory", new Item(new AdmUid(uid, Item.class)));
    cmd.setAttrValue("-CmdArguments.AdmScopeObject", DimActionHistory.class);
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
    assertEquals(Arrays.asList(new String[] {"1 null>DRAFT DMSYS 02-JAN-2024 10:00:00 created",
        "2 DRAFT>REVIEW ALICE 03-JAN-2024 09:30:00 ready"}), actions(71));
    assertEquals(Arrays.asList(new String[] {"1 null>DRAFT BOB 04-JAN-2024 08:00:00 created"}), actions(72));
  }
}
