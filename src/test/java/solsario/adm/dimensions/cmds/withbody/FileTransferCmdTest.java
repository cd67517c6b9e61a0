package solsario.adm.dimensions.cmds.withbody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.FileToUpload;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

public class FileTransferCmdTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void storeUser() throws Exception {
    StandInLogin.storeUser("file_transfer_db");
  }

  private BaseSession session;

  @Before
  public void login() throws Exception {
    session = StandInLogin.loggedIn("file_transfer_db", "DMSYS");
  }

  private File userFile(String name, String text) throws Exception {
    File file = new File(tmp.getRoot(), name);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  private static Object withBody(String key, Item item, File file) throws Exception {
    Cmd cmd = AdmCmd.getCmd(key);
    cmd.setAttrValue("-CmdArguments.AdmObject", item);
    cmd.setAttrValue("-CmdArguments.userFilename", file.getPath());
    return cmd.execute();
  }

  @Test
  public void fetchGivesBackWhatUpdateStored() throws Exception {
    Item hello = new Item("QLARIUS", "HELLO", "A", "SRC", "1");
    Item readme = new Item("QLARIUS", "README", "A", "DOC", "1");
    File code = userFile("hello.c", "int main() { return 0; }\n");
    File text = userFile("README", "Qlarius r\u00e9sum\u00e9\n");
    withBody("WithBody.Update", hello, code);
    withBody("WithBody.Update", readme, text);
    File fetchedCode = new File(tmp.getRoot(), "out/hello.c");
    File fetchedText = new File(tmp.getRoot(), "out/README");
    assertEquals("SUCCESS: ", withBody("WithBody.Fetch", hello, fetchedCode));
    withBody("WithBody.Fetch", readme, fetchedText);
    assertArrayEquals(Files.readAllBytes(code.toPath()), Files.readAllBytes(fetchedCode.toPath()));
    assertArrayEquals(Files.readAllBytes(text.toPath()), Files.readAllBytes(fetchedText.toPath()));
  }

  private Object deliver(String project) throws Exception {
    return deliver(project, null);
  }

  private Object deliver(String project, String flag) throws Exception {
    File work = tmp.newFolder("work");
    userFile("work/src/Main.java", "class Main {}\n");
    userFile("work/build.xml", "<project/>\n");
    List files = new ArrayList();
    String[] names = {"src/Main.java", "build.xml"};
    for (int i = 0; i < names.length; i++) {
      FileToUpload file = new FileToUpload();
      file.setFileName(names[i]);
      files.add(file);
    }
    Cmd deliver = AdmCmd.getCmd("WithBody.Deliver");
    deliver.setAttrValue("-CmdArguments.files_to_deliver", files);
    deliver.setAttrValue("-CmdArguments.Workset", project);
    deliver.setAttrValue("-CmdArguments.directory", work.getPath());
    if (flag != null) {
      deliver.setAttrValue(flag, Boolean.TRUE);
    }
    return deliver.execute();
  }

  @Test
  public void deliveredFilesComeBackWithDownload() throws Exception {
    assertEquals("Delivered src/Main.java to src/Main.java in QLARIUS:JAVA_DEV\n"
        + "Delivered build.xml to build.xml in QLARIUS:JAVA_DEV\n", deliver("QLARIUS:JAVA_DEV"));

    File copy = tmp.newFolder("copy");
    Cmd download = AdmCmd.getCmd("WithBody.Download");
    download.setAttrValue("-CmdArguments.Workset", "QLARIUS:JAVA_DEV");
    download.setAttrValue("-CmdArguments.directory", copy.getPath());
    download.setAttrValue("-AdmAttrNames.xml", Boolean.TRUE);
    List log = (List) download.execute();
    assertEquals(2, log.size());
    FileToUpload first = (FileToUpload) log.get(0);
    assertEquals("build.xml", first.getWorksetPath());
    assertEquals(FileToUpload.STATUS_RESOLVED, first.getStatus());
    assertEquals("<project/>\n", new String(Files.readAllBytes(new File(copy, "build.xml").toPath()), "UTF-8"));
    assertEquals("class Main {}\n", new String(Files.readAllBytes(new File(copy, "src/Main.java").toPath()), "UTF-8"));
  }

  @Test
  public void disablingAddsDeliversWithNoAdd() throws Exception {
    deliver("QLARIUS:JAVA_DEV", "-CmdArguments.disable_add_new_files");
    List lines = session.getConnection().getRemoteCommands();
    String line = (String) lines.get(lines.size() - 1);
    assertTrue(line, line.startsWith("DELIVER ") && line.contains(" /NOADD") && !line.contains(" /ADD"));
  }

  @Test
  public void theUsersFileListIsKeptAfterADownload() throws Exception {
    deliver("QLARIUS:JAVA_DEV");
    File copy = tmp.newFolder("copy");
    File list = userFile("list.txt", "build.xml\n");
    Cmd download = AdmCmd.getCmd("WithBody.Download");
    download.setAttrValue("-CmdArguments.Workset", "QLARIUS:JAVA_DEV");
    download.setAttrValue("-CmdArguments.directory", copy.getPath());
    download.setAttrValue("-AdmAttrNames.xml_file", list.getPath());
    assertEquals("Downloaded build.xml to " + new File(copy, "build.xml") + "\n", download.execute());
    assertTrue(list.exists());
  }

  @Test
  public void aStreamIsDownloadedWithUL() throws Exception {
    new DBIO("INSERT INTO ws_spec_catalogue (obj_spec_uid, product_id, obj_id) VALUES (26, 'QLARIUS', 'STREAM_1')").write();
    new DBIO("INSERT INTO ws_catalogue (obj_uid, obj_spec_uid, revision, is_stream) VALUES (25, 26, '1', 'Y')").write();
    deliver("QLARIUS:STREAM_1");
    File copy = tmp.newFolder("copy");
    Cmd download = AdmCmd.getCmd("WithBody.Download");
    download.setAttrValue("-CmdArguments.Workset", "QLARIUS:STREAM_1");
    download.setAttrValue("-CmdArguments.directory", copy.getPath());
    assertEquals("Downloaded build.xml to " + new File(copy, "build.xml") + "\nDownloaded src/Main.java to "
        + new File(copy, "src/Main.java") + "\n", download.execute());
    List cmds = session.getConnection().getRemoteCommands();
    assertTrue(((String) cmds.get(cmds.size() - 1)).startsWith("UL "));
    assertEquals("class Main {}\n", new String(Files.readAllBytes(new File(copy, "src/Main.java").toPath()), "UTF-8"));
  }

  @Test
  public void missingUserFilesAndBodiesAreRefused() throws Exception {
    Item notes = new Item("QLARIUS", "NOTES", "A", "DOC", "1");
    File missing = new File(tmp.getRoot(), "notes.txt");
    try {
      withBody("WithBody.Update", notes, missing);
      fail("an update from a missing file succeeded");
    } catch (DimBaseCmdException e) {
      assertEquals("Error: file " + missing.getPath() + " does not exist", e.getMessage());
    }
    try {
      withBody("WithBody.Fetch", notes, missing);
      fail("an item with no body was fetched");
    } catch (DimBaseCmdException e) {
      assertEquals("Error: nothing is stored for QLARIUS:NOTES.A-DOC;1", e.getMessage());
    }
    assertFalse(missing.exists());
  }
}
