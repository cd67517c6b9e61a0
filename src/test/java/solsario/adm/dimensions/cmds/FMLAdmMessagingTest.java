package solsario.adm.dimensions.cmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.exception.AdmException;

public class FMLAdmMessagingTest {

  private static final String PROJECT = "<cmd alias=\"Creatable.GetObject\" put=\"%s\">"
      + "<AdmUid name=\"-CmdArguments.AdmBaseId\">%s</AdmUid>"
      + "<string name=\"-CmdArguments.attributeNames\">-AdmAttrNames.id</string></cmd>";

  private BaseSession session;
  private AdmMessaging listener;

  @BeforeClass
  public static void storeRows() throws Exception {
    StandInLogin.storeUser("fml_script_db");
    new DBIO("INSERT INTO ws_spec_catalogue (obj_spec_uid, product_id, obj_id) VALUES (24, 'QLARIUS', 'RELEASE')").write();
    new DBIO("INSERT INTO ws_catalogue (obj_uid, obj_spec_uid, revision) VALUES (23, 24, '1')").write();
  }

  @Before
  public void logIn() throws Exception {
    session = StandInLogin.loggedIn("fml_script_db", "DMSYS");
    listener = new AdmMessaging();
  }

  private FMLAdmMessaging run(String cmds) throws Exception {
    return new FMLAdmMessaging(new ByteArrayInputStream(("<fml>" + cmds + "</fml>").getBytes("UTF-8")), listener);
  }

  private List lastCommands(int count) {
    List cmds = session.getConnection().getRemoteCommands();
    return cmds.subList(cmds.size() - count, cmds.size());
  }

  @Test
  public void scriptDeletesAnEarlierResultAndSerializesTheResults() throws Exception {
    FMLAdmMessaging script = run(String.format(PROJECT, "project", "U21,.W]")
        + "<cmd alias=\"Creatable.GetObject\" put=\"user\">"
        + "<AdmSpec name=\"-CmdArguments.AdmBaseId\">SDMSYS,.USR]</AdmSpec></cmd>"
        + "<cmd alias=\"Deletable.Delete\"><get>project</get></cmd>");
    assertEquals(Arrays.asList(new String[] {"DWS \"QLARIUS:MAINLINE\""}), lastCommands(1));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    script.serializeResults(out);
    String doc = out.toString("UTF-8");
    assertTrue(doc, doc.contains("<result cat=\"cmd\" name=\"project\">"));
    assertTrue(doc, doc.contains("<AdmBaseId>U21,.W]</AdmBaseId>"));
    assertTrue(doc, doc.contains("<AdmBaseId>SDMSYS,.USR]</AdmBaseId>"));
  }

  @Test
  public void scriptRules() throws Exception {
    int sent = session.getConnection().getRemoteCommands().size();
    run(String.format(PROJECT, "main", "U21,.W]") + String.format(PROJECT, "release", "U23,.W]")
        + "<cmd alias=\"Deletable.Purge\" put=\"purged\"><get>main</get></cmd>"
        + "<cmd alias=\"Deletable.Delete\"><get name=\"-CmdArguments.AdmCmdObject\">main</get></cmd>");
    assertTrue(listener.getAttrValue("purged") instanceof AdmException);
    assertEquals(4, ((List) listener.getAttrValue("$orderedResults")).size());
    assertEquals(sent + 1, session.getConnection().getRemoteCommands().size());
    assertEquals(Arrays.asList(new String[] {"DWS \"QLARIUS:MAINLINE\""}), lastCommands(1));
  }
}
