package solsario.adm.dimensions.cmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import solsario.adm.dimensions.cmds.server.GetSymbolCmd;
import solsario.adm.dimensions.cmds.withattrs.QueryAttrsBaselineCmd;
import solsario.adm.dimensions.cmds.withattrs.QueryAttrsCmd;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.Cmd;

public class AdmCmdLookupTest {

  @Test
  public void lookupFallsBackFromTypeToInterfaceToAlias() throws Exception {
    Baseline baseline = new Baseline();
    Cmd exact = AdmCmd.getCmd("WithAttrs.Query", baseline);
    assertEquals(QueryAttrsBaselineCmd.class, exact.getClass());
    assertSame(baseline, exact.getAttrValue("-CmdArguments.AdmObject"));

    Cmd generic = AdmCmd.getCmd("WithAttrs.Query", new ChangeDocument());
    assertEquals(QueryAttrsCmd.class, generic.getClass());
    assertEquals("WithAttrs.Query", generic.getAlias());

    Cmd aliasOnly = AdmCmd.getCmd("Server.GetSymbol", baseline);
    assertTrue(aliasOnly instanceof GetSymbolCmd);
  }

  @Test
  public void unknownAliasIsReported() {
    try {
      AdmCmd.getCmd("WithAttrs.NoSuchCommand", new Baseline());
      fail("an unknown alias gave a command");
    } catch (AdmException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Error: Command WithAttrs.NoSuchCommand"));
      assertTrue(e.getMessage(), e.getMessage().endsWith("is not available!"));
    }
  }
}
