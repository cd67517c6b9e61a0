package solsario.adm.dimensions.cmds.auditable;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.message.wcm_sql;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

public class DoesExistCmdTest {

  /**
   * Either sql or msgNo is given and the other is null; input is bound to :I1.
   */
  private static Object doesExist(String sql, Integer msgNo, String input) throws Exception {
    Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
    cmd.setAttrValue("-CmdArguments.sqlQueryStr", sql);
    cmd.setAttrValue("-CmdArguments.sqlQueryNo", msgNo);
    cmd.setAttrValue("-CmdArguments.sqlInputs", Arrays.asList(new Object[] {input}));
    return cmd.execute();
  }

  @Test
  public void answersWhetherARowCameBack() throws Exception {
    StandInLogin.session("does_exist_db", "DMSYS");
    new DBIO("INSERT INTO area_filters (filter_uid, filter_id) VALUES (5, 'JAVA_ONLY')").write();
    String sql = "SELECT filter_uid FROM area_filters WHERE filter_id = :I1";
    assertEquals(Boolean.TRUE, doesExist(sql, null, "JAVA_ONLY"));
    assertEquals(Boolean.FALSE, doesExist(sql, null, "C_ONLY"));
    // The stored query chosen by message number must give the same answers as the literal query
    // above.
    Integer msgNo = Integer.valueOf(wcm_sql.FILEAREAFILTER_EXISTS);
    assertEquals(Boolean.TRUE, doesExist(null, msgNo, "JAVA_ONLY"));
    assertEquals(Boolean.FALSE, doesExist(null, msgNo, "C_ONLY"));
  }
}
