package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimInvalidRoleException;
import solsario.adm.dimensions.objects.RoleDefinition;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Assigns roles to a lifecycle state transition.
 * <p>
 * A transition is stored in <code>life_cycles</code> as one row per authorized role
 * (<code>lifecycle_id, doc_status, next_doc_status, role</code>), with the normal flag
 * <code>norm_lc</code> and the bypass flag of the role: <code>B</code> optional,
 * <code>C</code> pending, <code>D</code> both, <code>N</code> neither.
 * <p>
 * The following attributes are required:
 * <p>
 * -AdmAttrNames.lifecycle_id - the lifecycle
 * -AdmAttrNames.lcstatetrans_from_state - from state of the transition
 * -AdmAttrNames.lcstatetrans_to_state - to state of the transition
 * -AdmAttrNames.lcstatetrans_auth_roles - List of RoleDefinition objects; their
 *        -AdmAttrNames.lcstatetrans_is_optional and -AdmAttrNames.lcstatetrans_is_pending
 *        attributes give the bypass flag
 * <p>
 * Valid optional attributes:
 * <p>
 * -CmdArguments.dbioQuery - the database context of the running transaction (not committed here)
 * -AdmAttrNames.lcstatetrans_is_norm - whether the transition belongs to the normal lifecycle
 * -CmdArguments.update - a role already assigned has its flags updated instead of being refused
 */
public class _internal_assign_transition_roles extends DBIOCmd {

    /**
     * Constructs the command and defines valid attributes
     * @throws AttrException if there is a system issue with the attributes passed to the command
     */
    public _internal_assign_transition_roles() throws AttrException {
        super();
        setAlias("_internal_assign_transition_roles");
        setAttrDef(new CmdArgDef("-CmdArguments.dbioQuery", false, DBIO.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lifecycle_id", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lcstatetrans_from_state", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lcstatetrans_to_state", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lcstatetrans_is_norm", false, Boolean.FALSE, Boolean.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lcstatetrans_auth_roles", true, List.class));
        setAttrDef(new CmdArgDef("-CmdArguments.update", false, Boolean.FALSE, Boolean.class));
    }

    /**
     * Assigns the roles.
     *
     * @return "Operation completed"
     * @throws DBIOException if an error occurs while querying the database.
     * @throws DimBaseException if a role is unknown or already assigned.
     * @throws AdmException if an error occurs.
     */
    @Override
    public Object execute() throws DBIOException, DimBaseException, AdmException {
        validateAllAttrs();

        DBIO dbCtx = (DBIO)getAttrValue("-CmdArguments.dbioQuery");
        String lifecycleId = (String)getAttrValue("-AdmAttrNames.lifecycle_id");
        String fromState = (String)getAttrValue("-AdmAttrNames.lcstatetrans_from_state");
        String toState = (String)getAttrValue("-AdmAttrNames.lcstatetrans_to_state");
        boolean isNormal = ((Boolean)getAttrValue("-AdmAttrNames.lcstatetrans_is_norm")).booleanValue();
        List authRoles = (List)getAttrValue("-AdmAttrNames.lcstatetrans_auth_roles");
        boolean update = ((Boolean)getAttrValue("-CmdArguments.update")).booleanValue();

        DBIO query = dbCtx;
        boolean doCommit = true;
        try {
            if (query == null) {
                query = new DBIO(false);
            }

            for (int i = 0; i < authRoles.size(); i++) {
                Object o = authRoles.get(i);
                if (!(o instanceof RoleDefinition)) {
                    throw new DimInvalidAttributeException("Error: AUTH_ROLES must contain only RoleDefinition objects");
                }
                AdmObject roleObj = (AdmObject)o;
                String role = roleObj.getAdmSpec().getSpec();
                String bypassFlag = getBypassFlag(roleObj);

                if (!roleExists(query, role)) {
                    throw new DimInvalidRoleException("Error: role " + role + " does not exist.");
                }

                if (isRoleAssigned(query, lifecycleId, fromState, toState, role)) {
                    if (!update) {
                        throw new DimAlreadyExistsException("Error: role " + role + " is already assigned to the transition "
                                + fromState + "->" + toState + " of lifecycle " + lifecycleId + ".");
                    }
                    query.resetSQL("UPDATE life_cycles SET norm_lc = :I5, bypass_flag = :I6 " +
                            "WHERE lifecycle_id = :I1 AND doc_status = :I2 AND next_doc_status = :I3 AND role = :I4");
                } else {
                    query.resetSQL("INSERT INTO life_cycles (lifecycle_id, doc_status, next_doc_status, role, norm_lc, bypass_flag) " +
                            "VALUES (:I1, :I2, :I3, :I4, :I5, :I6)");
                }
                query.bindInput(lifecycleId);
                query.bindInput(fromState);
                query.bindInput(toState);
                query.bindInput(role);
                query.bindInput(isNormal ? "Y" : "N");
                query.bindInput(bypassFlag);
                query.write(DBIO.DB_DONT_COMMIT);
                query.close(DBIO.DB_DONT_RELEASE);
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

    /**
     * Returns the bypass flag of a role: B optional, C pending, D both, N neither.
     */
    private String getBypassFlag(AdmObject roleObj) throws AdmException {
        Boolean isOptional = (Boolean)roleObj.getAttrValue("-AdmAttrNames.lcstatetrans_is_optional");
        Boolean isPending = (Boolean)roleObj.getAttrValue("-AdmAttrNames.lcstatetrans_is_pending");
        boolean optional = isOptional != null && isOptional.booleanValue();
        boolean pending = isPending != null && isPending.booleanValue();
        if (optional && pending) {
            return "D";
        }
        if (optional) {
            return "B";
        }
        if (pending) {
            return "C";
        }
        return "N";
    }

    private boolean roleExists(DBIO query, String role) throws AdmException {
        query.resetSQL("SELECT role FROM rm_roles WHERE role = :I1");
        query.bindInput(role);
        query.readStart();
        boolean exists = query.read(DBIO.DB_DONT_CLOSE);
        query.close(DBIO.DB_DONT_RELEASE);
        return exists;
    }

    private boolean isRoleAssigned(DBIO query, String lifecycleId, String fromState, String toState, String role) throws AdmException {
        query.resetSQL("SELECT role FROM life_cycles WHERE lifecycle_id = :I1 AND doc_status = :I2 AND next_doc_status = :I3 AND role = :I4");
        query.bindInput(lifecycleId);
        query.bindInput(fromState);
        query.bindInput(toState);
        query.bindInput(role);
        query.readStart();
        boolean assigned = query.read(DBIO.DB_DONT_CLOSE);
        query.close(DBIO.DB_DONT_RELEASE);
        return assigned;
    }
}
