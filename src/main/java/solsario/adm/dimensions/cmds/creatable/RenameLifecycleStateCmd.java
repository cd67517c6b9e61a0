/*
 * Renames one state inside one lifecycle by rewriting every stored copy of the state name. execute
 * checks the admin privilege and the arguments, then derives the old name, the lifecycle id and
 * the new name. It rejects identical names, an old state that is not found and a new name already
 * in use, and asks for authentication when the state is sensitive. All database writes then run in
 * one DBIOTransactionManager callback that shares a single DBIO context, in the order rename,
 * validate, history, attribute rules, then the optional global stage lifecycle update.
 */
package solsario.adm.dimensions.cmds.creatable;

import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.GlobalStageLifecycleHelper;
import solsario.adm.dimensions.cmds.helper.SensitivityHelper;
import solsario.adm.dimensions.cmds.helper.ValidationHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidLcStateException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.LifeCycleState;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.dimensions.system.PasswordAuthPointParam;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

public class RenameLifecycleStateCmd extends DBIOCmd {

    /**
     * Registers the command alias and its two arguments: the object to rename and the new name,
     * passed as an id string.
     */
    public RenameLifecycleStateCmd() throws AttrException {
        setAlias("Creatable.Rename");

        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.id", true, String.class));
    }

    public void validateAttr(String attrNameInCallersContext, AttrDef def, Object attrVal)
            throws AttrException {
        super.validateAttr(attrNameInCallersContext, def, attrVal);

        // Only the object argument gets this extra check, so execute may rely on receiving a
        // LifeCycleState.
        if (attrNameInCallersContext.equals("-CmdArguments.AdmObject")) {
            if (!(attrVal instanceof LifeCycleState)) {
                throw new AttrException("Error: Object type is not supported!", def, attrVal);
            }
        }
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException {

        // The privilege check runs before validateAllAttrs, so a caller without ADMIN_LIFECYCLEMAN
        // is refused before the arguments are examined.
        if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_LIFECYCLEMAN")) {
            throw new DimNoPrivilegeException("ADMIN_LIFECYCLEMAN");
        }
        validateAllAttrs();

        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");

        // The current state name is the object's id, and the lifecycle id is the spec of the
        // object's scope, which is cast to AdmSpec. Both state names pass through the same
        // validateLifecycleStatus call before they are compared.
        final String state = ValidationHelper.validateLifecycleStatus(admObj.getId());
        final String lifecycleId = ValidationHelper.validateLifecycleId(((AdmSpec) admObj.getAdmBaseId().getScope()).getSpec());
        final String newState = ValidationHelper.validateLifecycleStatus((String) getAttrValue("-AdmAttrNames.id"));

        // equals is case-sensitive, so renaming "DRAFT" to "DRAFT" is refused here, while "DRAFT"
        // to "Draft" reaches the existence checks.
        if (state.equals(newState)) {
            throw new DimInvalidLcStateException("Error: the new state name must be different from the old one");
        }

        // Both existence checks query the database outside the transaction and before any write.
        if (!stateExists(lifecycleId, state)) {
            throw new DimAlreadyExistsException("Error: the state " + state + " doesn't exist in lifecycle " + lifecycleId);
        }
        if (stateExists(lifecycleId, newState)) {
            throw new DimAlreadyExistsException("Error: the state " + newState + " already exist in lifecycle " + lifecycleId);
        }

        // Authentication for a sensitive state happens before the transaction starts, so it comes
        // before any write.
        if (SensitivityHelper.isLifecycleStateSensitive(lifecycleId, state)) {
            PasswordAuthPointParam paramObj = new PasswordAuthPointParam("RENAME");
            paramObj.setLifecycleId(lifecycleId);
            paramObj.setStatus(state);
            paramObj.setNewStatus(newState);
            SensitivityHelper.getAuthentication(this, paramObj);
        }

        DBIOTransactionManager dtm = new DBIOTransactionManager();
        // The captured values are final so the anonymous class can use them. Rows are renamed
        // before validateLifecycleUpdate runs, so the validation sees the lifecycle with its new
        // state names.
        dtm.execute(new DBIOTransactionManager.DBIOTransaction() {
            public void execute(DBIO dbCtx) throws Exception {
                renameState(dbCtx, lifecycleId, state, newState);
                validateLifecycleUpdate(dbCtx, lifecycleId);
                updateLifecycleHistory(dbCtx, lifecycleId);
                updateAttrUpdateRules(dbCtx, lifecycleId, state, newState);
                // updateStageId gets only the two state names, not the lifecycle id, and runs only
                // when the lifecycle is a global stage lifecycle.
                if (GlobalStageLifecycleHelper.isLifecycleGSL(lifecycleId)) {
                    GlobalStageLifecycleHelper.updateStageId(dbCtx, state, newState);
                }
            }
        });

        // The result is always this fixed string; failures surface as exceptions.
        return "Operation Completed";
    }

    /**
     * Runs one UPDATE per column that stores a state name. Each binds the lifecycle id, the old
     * name and the new name in that order, matching placeholders :I1, :I2 and :I3. Rows in other
     * lifecycles, or holding other states, are left unchanged.
     */
    private void renameState(DBIO query, String lifecycleId, String oldState, String newState)
            throws DimBaseException, AttrException, AdmException {

        query.resetSQL("update life_cycles set doc_status = :I3 where lifecycle_id =  :I1 and doc_status = :I2");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);

        // A transition row can name the state as its source or as its target, so next_doc_status
        // is rewritten separately from doc_status.
        query.resetSQL("update life_cycles set next_doc_status = :I3 where lifecycle_id =  :I1 and next_doc_status = :I2");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);

        query.resetSQL("update norm_lifecycle set status = :I3 where lifecycle_id = :I1 and status = :I2");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);

        // An object type can reference the state in any of four columns, so each column gets its
        // own update. A type that uses the state in two columns is changed by two statements.
        query.resetSQL("update obj_types set relate_state = :I3 where lifecycle_id =  :I1 and relate_state = :I2");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);

        query.resetSQL("update obj_types set extract_state = :I3 where lifecycle_id =  :I1 and extract_state = :I2");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);

        query.resetSQL("update obj_types set freeze_state = :I3 where lifecycle_id =  :I1 and freeze_state = :I2");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);

        query.resetSQL("update obj_types set close_state = :I3 where lifecycle_id =  :I1 and close_state = :I2");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);
        
        // Stage lifecycle and state-info rows carry the state name too, so without these updates
        // they would still point to the old name.
        query.resetSQL("update stage_lifecycles set status=:I3 where lifecycle_id=:I1 and status=:I2");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);
        
        query.resetSQL("update lc_state_info set status = :I3 where lifecycle_id =  :I1 and status = :I2");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);

    }

    /**
     * Writes a history entry through predefined message 1142. It binds the lifecycle id and then
     * the current user's id, and that order must match the message's inputs.
     */
    private void updateLifecycleHistory(DBIO query, String lifecycleId) throws DBIOException, DimBaseException, AdmException {

        String userName = AdmCmd.getCurRootObj(User.class).getId();
        query.resetMessage(1142);
        query.bindInput(lifecycleId);
        query.bindInput(userName);
        query.write(65536);

    }

    /**
     * The internal validation command gets the same DBIO, so it works inside the open transaction
     * and sees the uncommitted renames.
     */
    private void validateLifecycleUpdate(DBIO query, String lifecycleId) throws DBIOException, DimBaseException, AdmException {
        Cmd cmd = AdmCmd.getCmd("_internal_validate_lifecycle_update");
        cmd.setAttrValue("-CmdArguments.dbioQuery", query);
        cmd.setAttrValue("-AdmAttrNames.lifecycle_id", lifecycleId);
        cmd.execute();
    }

    /**
     * Delegates to Auditable.DoesExist with a query that matches the state as either doc_status or
     * next_doc_status. :I2 appears twice but maps to the single second input. ROWNUM=1 stops at
     * the first matching row, and the command's Boolean result is unboxed.
     */
    private boolean stateExists(String lifecycleId, String state) throws DBIOException, DimBaseException, AdmException {
        Vector inputs = new Vector();
        inputs.add(lifecycleId);
        inputs.add(state);

        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue("-CmdArguments.sqlQueryStr", "SELECT lifecycle_id FROM life_cycles WHERE lifecycle_id = :I1 AND (doc_status = :I2 OR next_doc_status = :I2) AND ROWNUM=1");
        cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);

        return ((Boolean) cmd.execute()).booleanValue();
    }

    /**
     * Renames the state inside the attr_7 and attr_3 values of cpl_attributes rows. It only
     * touches rows whose object is linked through one of the four listed rel_class values to an
     * object type of this lifecycle. The two columns are updated separately, so a row holding the
     * old name in both changes in both.
     */
    private void updateAttrUpdateRules(DBIO query, String lifecycleId, String oldState, String newState) throws DimBaseException, AttrException, AdmException {

        query.resetSQL("update cpl_attributes ca " +
                "set ca.attr_7 = :I3 " +
                "where ca.attr_7 = :I2 and ca.obj_uid in (select cpr.related_uid from cpl_rels cpr " +
                "where (cpr.rel_class=50 or cpr.rel_class=1 or cpr.rel_class=51 or cpr.rel_class=53) and cpr.obj_uid in (select type_uid from obj_types where lifecycle_id=:I1))");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);

        query.resetSQL("update cpl_attributes ca " +
                "set ca.attr_3 = :I3 " +
                "where ca.attr_3 = :I2 and ca.obj_uid in (select cpr.related_uid from cpl_rels cpr " +
                "where (cpr.rel_class=50 or cpr.rel_class=1 or cpr.rel_class=51 or cpr.rel_class=53) and cpr.obj_uid in (select type_uid from obj_types where lifecycle_id=:I1))");
        query.bindInput(lifecycleId);
        query.bindInput(oldState);
        query.bindInput(newState);
        query.write(65536);

    }


}
