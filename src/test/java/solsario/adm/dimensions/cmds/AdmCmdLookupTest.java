package solsario.adm.dimensions.cmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

import solsario.adm.dimensions.cmds.server.GetSymbolCmd;
import solsario.adm.dimensions.cmds.withattrs.QueryAttrsBaselineCmd;
import solsario.adm.dimensions.cmds.withattrs.QueryAttrsCmd;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.LifeCycleStateTransition;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.Cmd;

public class AdmCmdLookupTest {

  @Test
  public void lookupFallsBackFromTypeToInterfaceToAlias() throws Exception {
    Baseline baseline = new Baseline();
    Cmd exact = AdmCmd.getCmd("WithAttrs.Query", baseline);
    assertEquals(QueryAttrsBaselineCmd.class, exact.getClass());
    // The command found is handed the object as its AdmObject argument.
    assertSame(baseline, exact.getAttrValue("-CmdArguments.AdmObject"));

    Cmd generic = AdmCmd.getCmd("WithAttrs.Query", new ChangeDocument());
    assertEquals(QueryAttrsCmd.class, generic.getClass());
    // The generic command still reports the alias it was asked for.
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
      // Only the start and end of the message are checked, so the text in between may change.
      assertTrue(e.getMessage(), e.getMessage().startsWith("Error: Command WithAttrs.NoSuchCommand"));
      assertTrue(e.getMessage(), e.getMessage().endsWith("is not available!"));
    }
  }

  @Test
  public void relationQueryGoesToThePairsOwnCommandOrIsRefused() throws Exception {
    StandInLogin.session("lookup_rels_db", "DMSYS");
    new DBIO("INSERT INTO life_cycles (lifecycle_id, doc_status, next_doc_status) VALUES ('LC_SRC', 'DRAFT', 'APPROVED')").write();
    new DBIO("INSERT INTO life_cycles (lifecycle_id, doc_status, next_doc_status) VALUES ('LC_SRC', 'APPROVED', 'RELEASED')").write();
    // LC_SRC has two stored transitions, so the children query must return both.
    Cmd cmd = AdmCmd.getCmd("Relatable.QueryChildren", new LifeCycle("LC_SRC"));
    cmd.setAttrValue("-CmdArguments.SecAdmObjectClass", LifeCycleStateTransition.class);
    List transitions = (List) cmd.execute();
    assertEquals(2, transitions.size());
    // Each transition prints as status:next status, in the order the rows were stored.
    assertEquals("DRAFT:APPROVED", transitions.get(0).toString());
    assertEquals("APPROVED:RELEASED", transitions.get(1).toString());

    cmd = AdmCmd.getCmd("Relatable.QueryParent", new Part(new AdmUid(5, Part.class)));
    cmd.setAttrValue("-CmdArguments.SecAdmObjectClass", LifeCycle.class);
    try {
      // No query exists for the parent LifeCycle of a Part. The command must refuse it by naming
      // both classes, not return an empty list.
      cmd.execute();
      fail("a pair without a query was answered");
    } catch (AdmException e) {
      assertTrue(e.getMessage(), e.getMessage().endsWith("LifeCycle of a solsario.adm.dimensions.objects.Part is not supported!"));
    }
  }
}
