/*
 * Creates a new lifecycle record, optionally seeded from an existing lifecycle. The caller must
 * hold the lifecycle admin privilege; only then are the arguments validated and the ids checked
 * against existing lifecycles. The database work runs inside one transaction callback: one write
 * for the new record, then two more writes when a base lifecycle is given. A success result tagged
 * with the lifecycle type is returned.
 */
package solsario.adm.dimensions.cmds.creatable;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.cmds.helper.ValidationHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class CreateLifecycleCmd extends DBIOCmd {

    /**
     * command construct
     */
    public CreateLifecycleCmd() throws AttrException {
        super();
        setAlias("Creatable.Create");
        // The id is the only required argument; description defaults to an empty string when
        // omitted.
        setAttrDef(new CmdArgDef("-AdmAttrNames.id", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.description", false, "", String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.PrimeBasedOnChangeDocument", false, String.class));
        // The internal spec is optional here because execute overwrites it with the new id.
        setAttrDef(new CmdArgDef("-CmdArguments.int_spec", false, String.class));
    }

    /**
     * execute command
     *
     * @return AdmResult object containing success string
     * @throws DBIOException
     * @throws DimBaseException
     * @throws AdmException
     */
    @Override
    public Object execute() throws DBIOException, DimBaseException, AdmException {

        // security check
        if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_LIFECYCLEMAN")) {
            // The privilege check runs before any validation, so an unprivileged caller gets this
            // error whatever the arguments are.
            throw new DimNoPrivilegeException("ADMIN_LIFECYCLEMAN");
        }

        // validate the command attributes
        validateAllAttrs();

        // pick up the input arguments
        final String id = ValidationHelper.validateLifecycleId((String)getAttrValue("-AdmAttrNames.id"));
        final String desc = ValidationHelper.validateDescription((String)getAttrValue("-AdmAttrNames.description"));
        // The extra true argument is passed only for the base lifecycle, and the checks below
        // treat a null result as no base lifecycle.
        final String basedOnLc = ValidationHelper.validateLifecycleId((String)getAttrValue("-CmdArguments.PrimeBasedOnChangeDocument"),true);
        // record the new id as the internal spec of the command
        setAttrValue("-CmdArguments.int_spec",id);

        // verify that the lifecycle does not already exist
        if (DoesExistHelper.lifecycleExists(id)) {
            // Both existence checks run before the transaction opens, so a taken id or an unknown
            // base id stops the command before any write.
            throw new DimAlreadyExistsException("Error: lifecycle '" + id + "' already exists.");
        }
        if (basedOnLc != null && !DoesExistHelper.lifecycleExists(basedOnLc)) {
            throw new DimAlreadyExistsException("Error: lifecycle '" + basedOnLc + "' does not exist.");
        }

        // object creation
        final String userName = AdmCmd.getCurRootObj(User.class).getId();
        (new DBIOTransactionManager()).execute(new DBIOTransactionManager.DBIOTransaction() {

            public void execute(DBIO dbCtx) throws Exception {

                dbCtx.resetMessage(1129);
                // Inputs are bound in order id, description, user name, and that order must match
                // what message 1129 expects.
                dbCtx.bindInput(id);
                dbCtx.bindInput(desc);
                dbCtx.bindInput(userName);
                dbCtx.write(65536);

                if (basedOnLc != null) { // clone the lifecycle
                    // These writes come after the new record is written. Each binds the new id and
                    // then the base id.
                    dbCtx.resetMessage(1130);
                    dbCtx.bindInput(id);
                    dbCtx.bindInput(basedOnLc);
                    dbCtx.write(65536);

                    dbCtx.resetMessage(1131);
                    dbCtx.bindInput(id);
                    dbCtx.bindInput(basedOnLc);
                    dbCtx.write(65536);
                }
            }
        });

        // This result is reached only when the transaction call returns without throwing.
        AdmResult retResult = new AdmResult("Operation completed");
        AdmCmd.populateBaseIdFromAdmResult(this, retResult, LifeCycle.class);
        return retResult;
    }
}
