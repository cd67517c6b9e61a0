package solsario.adm.dimensions.cmds.relatable;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.LifeCycleStateTransition;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

public class QCLifecycleToLCStateTransitionCmdTest {

  @Test
  public void mandatoryTransitionsIncludeThoseWithoutABypassFlag() throws Exception {
    StandInLogin.session("qc_lifecycle_db", "DMSYS");
    // Only the second transition of LC_DOC has bypass_flag 'B'. The first has none, so it counts
    // as mandatory.
    new DBIO("INSERT INTO life_cycles (lifecycle_id, doc_status, next_doc_status) VALUES ('LC_DOC', 'DRAFT', 'APPROVED')").write();
    new DBIO("INSERT INTO life_cycles (lifecycle_id, doc_status, next_doc_status, bypass_flag) VALUES ('LC_DOC', 'APPROVED', 'RELEASED', 'B')").write();
    FilterImpl filter = new FilterImpl();
    filter.add("-AdmAttrNames.lcstatetrans_is_optional", Boolean.FALSE);
    // Asks for the LifeCycleStateTransition children of LC_DOC, keeping only the non-optional
    // ones.
    Cmd cmd = AdmCmd.getCmd("Relatable.QueryChildren", new LifeCycle("LC_DOC"));
    cmd.setAttrValue("-CmdArguments.SecAdmObjectClass", LifeCycleStateTransition.class);
    cmd.setAttrValue("-CmdArguments.filter", filter);
    List transitions = (List) cmd.execute();
    assertEquals(1, transitions.size());
    // A transition prints as from:to.
    assertEquals("DRAFT:APPROVED", transitions.get(0).toString());
  }
}
