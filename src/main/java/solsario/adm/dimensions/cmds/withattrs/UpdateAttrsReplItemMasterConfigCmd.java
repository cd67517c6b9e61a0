/*
 * Updates a master item replication configuration's description, project (workset), and enabled
 * and offline flags from the command's attributes. internalPreExecute checks the ADMIN_REPL
 * privilege and threads a set through updateAttrSet for the four editable attribute names. When
 * that set ends up non-empty, it hands the set to executeUpdate. executeUpdate reads the values
 * and confirms three things: the configuration exists, the named project resolves, and the
 * configuration is owned by the current base database. It then writes the changes in one
 * DBIOTransactionManager transaction. updateSQL assembles the sysobj_attributes statement so that
 * only supplied columns appear, and the catalogue row's update_date and user_name are stamped only
 * when something was written.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimLockedException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.NetBaseDatabase;
import solsario.adm.dimensions.objects.ReplItemMasterConfig;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class UpdateAttrsReplItemMasterConfigCmd extends UpdateAttrsCmd
{
    public UpdateAttrsReplItemMasterConfigCmd() throws solsario.adm.framework.AttrException
    {
        super();
    }

    /**
     * Verify that an attribute's value is  Valid.
     * Call any superclass validate methods.
     */
    public void validateAttr(String key, AttrDef attr, Object attrValue) throws AttrException
    {
        // Superclass checks run first; then the object argument must be a ReplItemMasterConfig,
        // otherwise an AttrException rejects it.
        super.validateAttr(key, attr, attrValue);

        if (key.equals("-CmdArguments.AdmObject")) {
            if (!(attrValue instanceof ReplItemMasterConfig)) {
                throw new AttrException("Object type is not supported!", attr, attrValue);
            }
        }
    }

    /**
     * Called before attributes updated.
     * Update which attributes that are available for edit
     */
    protected List internalPreExecute(AdmObject admObj, List origAttrNames)
        throws DBIOException, DimBaseException, AdmException
    {
        // check global privilege
        if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_REPL")) {
            throw new DimNoPrivilegeException("ADMIN_REPL");
        }

        // Works on a copy, so origAttrNames itself is never handed to updateAttrSet; the copy is
        // what the caller gets back.
        List attrNames = new ArrayList(origAttrNames);

        // define which attributes to set
        Set attrSet = null;
        // attrSet starts as null and each call's result is passed into the next, so the four calls
        // build up one set; if it is null or empty after the last call, no database work happens
        // at all.
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.description");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_WORKSET_ID");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_ENABLED");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_OFFLINE");

        if (attrSet != null && !attrSet.isEmpty()) {
            executeUpdate(admObj, attrSet);
        }

        return attrNames;
    }

    /**
     * Every check runs before the transaction is opened, so a failing check leaves the stored
     * configuration untouched.
     */
    private void executeUpdate(final AdmObject admObj, Set attrSet)
        throws DBIOException, DimBaseException, AdmException
    {
        // checks
        final long	configUid = ((AdmUidObject)admObj).getUid();

        // Values come back in the order the names are requested, and only the id at index 0 is
        // read from this list.
        List attrs = AdmHelperCmd.getAttributeValues(admObj, Arrays.asList(new Object[] {
                        "-AdmAttrNames.id",
                        "-AdmAttrNames.REPL_BASEDB_UID"}));
        final String configId = (String)attrs.get(0);

        // Each value comes through getAttrValue with attrSet; the later checks treat a null result
        // as "this attribute is not being updated".
        final String description = StringUtils.adjustValue((String)getAttrValue(admObj, "-AdmAttrNames.description", attrSet),
                                                            240, false);
        final String worksetSpec = StringUtils.adjustValue((String)getAttrValue(admObj, "-AdmAttrNames.REPL_WORKSET_ID", attrSet),
                                                            143);
        final Boolean isEnabled = (Boolean)getAttrValue(admObj, "-AdmAttrNames.REPL_IS_ENABLED", attrSet);
        final Boolean isOffline = (Boolean)getAttrValue(admObj, "-AdmAttrNames.REPL_IS_OFFLINE", attrSet);

        // check that config definition exists
        if (!DoesExistHelper.masterReplConfigExists(configId, 56)) {
            throw new DimNotExistsException("Master item replication configuration " + configId + " does not exist.");
        }

        // check that workset exists
        final AdmObject  worksetObj = getWorksetObj(worksetSpec);
        // A null spec means the project is not changing; only a supplied spec that getWorksetObj
        // cannot resolve fails here.
        if (worksetSpec != null && worksetObj == null) {
            throw new DimNotExistsException("Project " + worksetSpec + " does not exist.");
        }

        // check if this is local definition
        AdmObject thisSite = AdmCmd.getCurRootObj(NetBaseDatabase.class);
        long thisSiteUid = ((AdmUidObject)thisSite).getUid();
        // The ownership query runs with a fresh DBIO (null context), comparing the configuration
        // against the current NetBaseDatabase's uid; a configuration owned by another site is
        // refused with DimLockedException.
        if (!isLocalReplConfig(null, configUid, 56, thisSiteUid)) {
            throw new DimLockedException("Remote master item replication configuration " + configId + " is not updatable.");
        }

        // check that atleast one field to update is the set (and does not perform default set-up)
        if (description == null && worksetSpec == null && isEnabled == null && isOffline == null) {
            // executeUpdate is only reached with a non-empty attrSet, so this throws whenever all
            // four values are null.
            if (!attrSet.isEmpty()) {
                throw new DimInvalidAttributeException("Must specify replication configuration attributes to be updated");
            }
        }

        // update the definition
        DBIOTransactionManager txMgr = new DBIOTransactionManager();
        txMgr.execute (
            new DBIOTransactionManager.DBIOTransaction() {
                // Up to three statements run inside this one transaction, in order: description,
                // attribute columns, then the update stamp.
                public void execute(DBIO dbCtx) throws Exception {
                    // default to no modification made yet
                    boolean bDirty = false;

                    // update description
                    if (description != null) {
                        // The description lives on the catalogue row rather than in
                        // sysobj_attributes, so it gets its own statement; inputs are bound in
                        // marker order, :I1 the uid and then :I2 the text.
                        dbCtx.resetSQL("UPDATE sysobj_catalogue SET description=:I2 WHERE obj_uid=:I1");
                        dbCtx.bindInput(configUid);
                        dbCtx.bindInput(description, String.class);
                        dbCtx.write(65536);
                        dbCtx.close(131072);
                        bDirty = true;
                    }

                    // build the update configuration definition SQL statement
                    if (worksetObj != null || isEnabled != null || isOffline != null) {
                        // Entered only when at least one attribute column changes, so the SET list
                        // built below is never empty.
                        StringBuffer buf = new StringBuffer(512);
                        buf.append("UPDATE sysobj_attributes SET ");
                        // update workset id
                        boolean bAddComma = false;
                        // Example: with only isEnabled and isOffline supplied, the text becomes
                        // "UPDATE sysobj_attributes SET attr_3=:I2,attr_13=:I3 WHERE obj_uid =
                        // :I4"; the workset column is keyed on worksetObj, so it is set only when
                        // the spec resolved.
                        bAddComma = updateSQL(worksetObj, buf, bAddComma, "attr_2", ":I1");
                        // update attr3 flag
                        bAddComma = updateSQL(isEnabled, buf, bAddComma, "attr_3", ":I2");
                        // update offline attr13 flag
                        bAddComma = updateSQL(isOffline, buf, bAddComma, "attr_13", ":I3");
                        // set update condition for obj_uid
                        buf.append(" WHERE obj_uid = :I4");

                        String queryStr = buf.toString(); 
                        dbCtx.resetSQL(queryStr);
                        // All four inputs are bound in :I1 to :I4 order whether or not their
                        // marker appears in the text; absent values are bound as null or false.
                        dbCtx.bindInput(worksetObj != null ?
                                            worksetObj.getAdmSpec().getSpec() : null, String.class);
                        dbCtx.bindInput(isEnabled != null ?
                                        isEnabled.booleanValue() : false);
                        dbCtx.bindInput(isOffline != null ?
                                        isOffline.booleanValue() : false);
                        dbCtx.bindInput(configUid);
                        dbCtx.write(65536);
                        dbCtx.close(131072);
                        bDirty = true;
                    }

                    // modify update date
                    if (bDirty) {
                        // Runs only if one of the statements above wrote something, recording the
                        // current user's id against the configuration uid.
                        dbCtx.resetSQL("UPDATE sysobj_catalogue SET update_date=SYSDATE, user_name=:I2 WHERE obj_uid=:I1");
                        dbCtx.bindInput(configUid);
                        dbCtx.bindInput(AdmCmd.getCurRootObj(User.class).getId());
                        dbCtx.write(65536);
                        dbCtx.close(131072);
                    }

                }
            }
            );
    }

    /**
     * Retrieve workset object
     */
    private AdmObject getWorksetObj(String worksetSpec)
        throws AdmException
    {
        // A null spec short-circuits to null without any lookup.
        if (worksetSpec == null) {
            return null;
        }

        AdmObject worksetObj = AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(worksetSpec, WorkSet.class));
        // Calling getUid forces the object to resolve; any exception is logged and turned into a
        // null result, which executeUpdate reports as a missing project.
        try {
            ((AdmUidObject)worksetObj).getUid();
            return worksetObj;
        }
        catch (Exception e) {
            Debug.println(e);
        }
        return null;
    }

    /**
     * Append "column=marker" if columnValue is not null and return
     * flag to indicate whether comma may be required for next update
     */
    private boolean updateSQL(Object columnValue,
                              StringBuffer buf,
                              boolean bAddComma,
                              String column,
                              String marker)
    {
        // Example: calls for attr_3 and then attr_13, with bAddComma starting false, append
        // "attr_3=:I2" and then ",attr_13=:I3"; a null value appends nothing and passes the flag
        // through unchanged.
        if (columnValue != null) {
            if (bAddComma) {
                buf.append(',');
            }
            buf.append(column);
            buf.append('=');
            buf.append(marker);
            bAddComma = true;
        }
        return bAddComma;
    }

    /**
     * Check if replication configuration is local i.e created in this repository
     */
    private boolean isLocalReplConfig(DBIO dbCtx, long configUid,
                                      int replClass, long siteUid)
        throws AdmException
    {
    	// Both branches bind the configuration uid, replication class and site uid to DBIO message
    	// 1498 and return whether a row was read.
    	boolean isOwned;
        // check if owned by the given site
        if (dbCtx != null) {
            // A caller's context is reset onto the message and read and closed with flag
            // arguments; the else branch builds and closes its own DBIO, and it is the branch
            // taken here because the one caller passes null.
            dbCtx.resetMessage(1498);
            dbCtx.bindInput(configUid);
            dbCtx.bindInput(replClass);
            dbCtx.bindInput(siteUid);
            dbCtx.readStart();
            isOwned = dbCtx.read(512);
            dbCtx.close(131072);
            return isOwned;
        }
        else {
            dbCtx = new DBIO(1498);
            dbCtx.bindInput(configUid);
            dbCtx.bindInput(replClass);
            dbCtx.bindInput(siteUid);
            dbCtx.readStart();
            isOwned = dbCtx.read();
            dbCtx.close();
            return isOwned;
        }
    }


}
