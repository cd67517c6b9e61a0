package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimLcInconsistentLifecycleException;
import solsario.adm.dimensions.exception.DimLcLoopInNormalPathException;
import solsario.adm.dimensions.exception.DimLcNoUniqueStateException;
import solsario.adm.dimensions.exception.DimLcUnreachableStateException;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Validates a lifecycle after its states or transitions have been changed.
 * <p>
 * The following attributes are required:
 * <p>
 * -AdmAttrNames.lifecycle_id - the lifecycle to validate
 * <p>
 * Valid optional attributes:
 * <p>
 * -CmdArguments.dbioQuery - the database context of the running transaction; the changes
 *                           not committed yet are validated. It is neither committed nor closed.
 * <p>
 * The lifecycle is consistent when
 * <ul>
 *   <li>no transition leads from a state to itself;</li>
 *   <li>no state appears twice in the normal path (<code>norm_lifecycle</code>);</li>
 *   <li>each step of the normal path is a normal transition (<code>life_cycles.norm_lc = 'Y'</code>);</li>
 *   <li>there is at most one state without incoming transitions;</li>
 *   <li>every state can be reached from the initial state (the first state of the normal path,
 *       else the state without incoming transitions).</li>
 * </ul>
 * Returns <code>Boolean.TRUE</code>; an inconsistency is thrown as a
 * <code>DimLcInconsistentLifecycleException</code> (or one of its subclasses).
 */
public class _internal_validate_lifecycle_update extends DBIOCmd {

    /**
     * Constructs the command and defines valid attributes
     * @throws AttrException if there is a system issue with the attributes passed to the command
     */
    public _internal_validate_lifecycle_update() throws AttrException {
        super();
        setAlias("_internal_validate_lifecycle_update");
        setAttrDef(new CmdArgDef("-CmdArguments.dbioQuery", false, DBIO.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lifecycle_id", true, String.class));
    }

    /**
     * Validates the lifecycle.
     *
     * @return Boolean.TRUE if the lifecycle is consistent
     * @throws DBIOException if an error occurs while querying the database.
     * @throws DimBaseException if the lifecycle is inconsistent.
     * @throws AdmException if an error occurs.
     */
    @Override
    public Object execute() throws DBIOException, DimBaseException, AdmException {
        validateAllAttrs();

        DBIO dbCtx = (DBIO)getAttrValue("-CmdArguments.dbioQuery");
        String lifecycleId = (String)getAttrValue("-AdmAttrNames.lifecycle_id");
        if (lifecycleId.trim().length() == 0) {
            throw new DimInvalidAttributeException("Error: LIFECYCLE_ID not specified");
        }

        // the transitions of the lifecycle: from state -> set of to states
        Map transitions = new HashMap();
        Set normalTransitions = new HashSet();
        Set states = new HashSet();
        Set targets = new HashSet();

        DBIO query = startQuery(dbCtx, "SELECT doc_status, next_doc_status, norm_lc FROM life_cycles WHERE lifecycle_id = :I1");
        query.bindInput(lifecycleId);
        query.readStart();
        while (readRow(dbCtx, query)) {
            String from = query.getString(1);
            String to = query.getString(2);
            String norm = query.getString(3);
            if (from == null || to == null) {
                continue;
            }
            if (from.equals(to)) {
                endQuery(dbCtx, query);
                throw new DimLcInconsistentLifecycleException("Error: lifecycle " + lifecycleId + " has a transition from state " + from + " to itself.");
            }
            states.add(from);
            states.add(to);
            targets.add(to);
            Set next = (Set)transitions.get(from);
            if (next == null) {
                next = new HashSet();
                transitions.put(from, next);
            }
            next.add(to);
            if (norm != null && norm.startsWith("Y")) {
                normalTransitions.add(from + "\n" + to);
            }
        }
        endQuery(dbCtx, query);

        // the normal path, in sequence
        List normalPath = new ArrayList();
        query = startQuery(dbCtx, "SELECT status FROM norm_lifecycle WHERE lifecycle_id = :I1 ORDER BY state_seq_no");
        query.bindInput(lifecycleId);
        query.readStart();
        while (readRow(dbCtx, query)) {
            String status = query.getString(1);
            if (normalPath.contains(status)) {
                endQuery(dbCtx, query);
                throw new DimLcLoopInNormalPathException("Error: state " + status + " appears more than once in the normal path of lifecycle " + lifecycleId + ".");
            }
            normalPath.add(status);
        }
        endQuery(dbCtx, query);

        for (int i = 0; i + 1 < normalPath.size(); i++) {
            String from = (String)normalPath.get(i);
            String to = (String)normalPath.get(i + 1);
            if (!normalTransitions.contains(from + "\n" + to)) {
                throw new DimLcInconsistentLifecycleException("Error: the normal path of lifecycle " + lifecycleId + " has no normal transition from state " + from + " to state " + to + ".");
            }
        }

        if (states.isEmpty()) {
            return Boolean.TRUE;
        }

        // states no transition leads to
        List initialStates = new ArrayList();
        for (Iterator it = states.iterator(); it.hasNext(); ) {
            String state = (String)it.next();
            if (!targets.contains(state)) {
                initialStates.add(state);
            }
        }
        if (initialStates.size() > 1) {
            throw new DimLcNoUniqueStateException("Error: lifecycle " + lifecycleId + " has more than one initial state " + initialStates + ".");
        }

        String initialState = null;
        if (normalPath.size() > 0) {
            initialState = (String)normalPath.get(0);
        } else if (initialStates.size() == 1) {
            initialState = (String)initialStates.get(0);
        } else {
            throw new DimLcNoUniqueStateException("Error: lifecycle " + lifecycleId + " has no initial state.");
        }

        // every state must be reachable from the initial state
        Set reached = new HashSet();
        List toVisit = new ArrayList();
        toVisit.add(initialState);
        reached.add(initialState);
        while (!toVisit.isEmpty()) {
            String state = (String)toVisit.remove(toVisit.size() - 1);
            Set next = (Set)transitions.get(state);
            if (next == null) {
                continue;
            }
            for (Iterator it = next.iterator(); it.hasNext(); ) {
                String to = (String)it.next();
                if (reached.add(to)) {
                    toVisit.add(to);
                }
            }
        }
        for (Iterator it = states.iterator(); it.hasNext(); ) {
            String state = (String)it.next();
            if (!reached.contains(state)) {
                throw new DimLcUnreachableStateException("Error: state " + state + " of lifecycle " + lifecycleId + " cannot be reached.");
            }
        }

        return Boolean.TRUE;
    }

    /**
     * Prepares a query on the given transaction context, or on a new context when none is given.
     */
    private DBIO startQuery(DBIO dbCtx, String sql) throws AdmException {
        if (dbCtx == null) {
            return new DBIO(sql);
        }
        dbCtx.resetSQL(sql);
        return dbCtx;
    }

    private boolean readRow(DBIO dbCtx, DBIO query) throws AdmException {
        return dbCtx == null ? query.read() : query.read(DBIO.DB_DONT_CLOSE);
    }

    private void endQuery(DBIO dbCtx, DBIO query) throws AdmException {
        if (dbCtx == null) {
            query.close();
        } else {
            query.close(DBIO.DB_DONT_RELEASE);
        }
    }
}
