package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.RoleDefinition;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Removes roles from a lifecycle state transition (rows of <code>life_cycles</code>,
 * one per authorized role).
 * <p>
 * The following attributes are required:
 * <p>
 * -AdmAttrNames.lifecycle_id - the lifecycle
 * -AdmAttrNames.lcstatetrans_from_state - from state of the transition
 * -AdmAttrNames.lcstatetrans_to_state - to state of the transition
 * <p>
 * Valid optional attributes:
 * <p>
 * -CmdArguments.dbioQuery - the database context of the running transaction (not committed here)
 * -AdmAttrNames.lcstatetrans_auth_roles - List of RoleDefinition objects to remove; when not
 *        given every role of the transition is removed
 */
public class _internal_deassign_transition_roles extends DBIOCmd {

    /**
     * Constructs the command and defines valid attributes
     * @throws AttrException if there is a system issue with the attributes passed to the command
     */
    public _internal_deassign_transition_roles() throws AttrException {
        super();
        setAlias("_internal_deassign_transition_roles");
        setAttrDef(new CmdArgDef("-CmdArguments.dbioQuery", false, DBIO.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lifecycle_id", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lcstatetrans_from_state", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lcstatetrans_to_state", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lcstatetrans_auth_roles", false, List.class));
    }

    /**
     * Removes the roles.
     *
     * @return "Operation completed"
     * @throws DBIOException if an error occurs while querying the database.
     * @throws DimBaseException if a role is not assigned to the transition.
     * @throws AdmException if an error occurs.
     */
    @Override
    public Object execute() throws DBIOException, DimBaseException, AdmException {
        validateAllAttrs();

        DBIO dbCtx = (DBIO)getAttrValue("-CmdArguments.dbioQuery");
        String lifecycleId = (String)getAttrValue("-AdmAttrNames.lifecycle_id");
        String fromState = (String)getAttrValue("-AdmAttrNames.lcstatetrans_from_state");
        String toState = (String)getAttrValue("-AdmAttrNames.lcstatetrans_to_state");
        List authRoles = (List)getAttrValue("-AdmAttrNames.lcstatetrans_auth_roles");

        DBIO query = dbCtx;
        boolean doCommit = true;
        try {
            if (query == null) {
                query = new DBIO(false);
            }

            if (authRoles == null) {
                // remove every role of the transition
                query.resetSQL("DELETE FROM life_cycles WHERE lifecycle_id = :I1 AND doc_status = :I2 AND next_doc_status = :I3");
                query.bindInput(lifecycleId);
                query.bindInput(fromState);
                query.bindInput(toState);
                query.write(DBIO.DB_DONT_COMMIT);
                query.close(DBIO.DB_DONT_RELEASE);
            } else {
                for (int i = 0; i < authRoles.size(); i++) {
                    Object o = authRoles.get(i);
                    if (!(o instanceof RoleDefinition)) {
                        throw new DimInvalidAttributeException("Error: AUTH_ROLES must contain only RoleDefinition objects");
                    }
                    String role = ((AdmObject)o).getAdmSpec().getSpec();

                    query.resetSQL("DELETE FROM life_cycles WHERE lifecycle_id = :I1 AND doc_status = :I2 AND next_doc_status = :I3 AND role = :I4");
                    query.bindInput(lifecycleId);
                    query.bindInput(fromState);
                    query.bindInput(toState);
                    query.bindInput(role);
                    int rows = query.write(DBIO.DB_DONT_COMMIT);
                    query.close(DBIO.DB_DONT_RELEASE);
                    if (rows <= 0) {
                        throw new DimNotExistsException("Error: role " + role + " is not assigned to the transition "
                                + fromState + "->" + toState + " of lifecycle " + lifecycleId + ".");
                    }
                }
            }
        } catch (AdmException e) {
            if (dbCtx == null && query != null) {
                doCommit = false;
                query.rollback();
            }
            throw e;
        } finally {
            if (dbCtx == null && query != null && doCommit) {
                query.commit();
            }
        }

        return "Operation completed";
    }
}
