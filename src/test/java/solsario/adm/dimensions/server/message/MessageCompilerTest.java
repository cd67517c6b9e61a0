package solsario.adm.dimensions.server.message;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class MessageCompilerTest {

  private static String entries(File javaFile) throws Exception {
    String text = new String(Files.readAllBytes(javaFile.toPath()), StandardCharsets.ISO_8859_1);
    int from = text.indexOf("/** ");
    int to = text.lastIndexOf("public final static int ");
    return text.substring(from, text.indexOf('\n', to));
  }

  @Test
  public void compiledMessageFileGivesTheEntriesOfWcmSql() throws Exception {
    File dir = Files.createTempDirectory("msgc").toFile();
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), MessageCompiler.class.getName(), "wcm_sql")
        .directory(dir).redirectErrorStream(true).start();
    p.getInputStream().readAllBytes();
    assertEquals(0, p.waitFor());
    assertEquals(entries(new File("src/main/java/solsario/adm/dimensions/server/message/wcm_sql.java")),
        entries(new File(dir, "wcm_sql.java")));
  }
}
