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
import solsario.adm.dimensions.objects.ReplChdocMasterConfig;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * Updates the description, enabled and offline settings of a master request replication
 * configuration. The caller needs ADMIN_REPL, and the configuration must belong to this site.
 */
public class UpdateAttrsReplChdocMasterConfigCmd extends UpdateAttrsCmd {

    public UpdateAttrsReplChdocMasterConfigCmd() throws AttrException {
    }

    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(name, attrDef, attrValue);

        // Only the object argument is type-checked here; any other attribute is accepted once the
        // superclass accepts it.
        if (!name.equals("-CmdArguments.AdmObject") || (attrValue instanceof ReplChdocMasterConfig))
            return;

        throw new AttrException("Object type is not supported!", attrDef, attrValue);
    }


    protected List internalPreExecute(AdmObject admObj, List origAttrNames)
        throws DBIOException, DimBaseException, AdmException {

        // Privilege is checked before any lookup, so an unprivileged caller gets
        // DimNoPrivilegeException even for a configuration that does not exist.
        if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_REPL"))
            throw new DimNoPrivilegeException("ADMIN_REPL");

        // Determine the new attribute values to be applied and validate the attribute
        // combinations before updating anything.

        List attrNames = new ArrayList(origAttrNames);

        // The set starts as null; the check below treats a null or empty result as nothing to
        // update.
        Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.description"        );
        attrSet     = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_ENABLED" );
        attrSet     = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_OFFLINE" );

        if (attrSet != null && !attrSet.isEmpty()) {
            executeUpdate(admObj, attrSet);
        }

        return attrNames;
    }


    private void executeUpdate(AdmObject admObj, Set attrSet)
            throws DBIOException, DimBaseException, AdmException {

        final long configUid = ((AdmUidObject) admObj).getUid();
        final String configId;
        final long siteUid;
        // i.e. "obj_uid" from "sysobj_attributes" of associated base database

        {
            // Values come back in the order the names are listed: index 0 is the id, index 1 the
            // base database uid.
            List attrs = AdmHelperCmd.getAttributeValues(admObj,
                    Arrays.asList(new Object[] { "-AdmAttrNames.id", "-AdmAttrNames.REPL_BASEDB_UID"}));
            configId  = (String) attrs.get(0);
            siteUid   = (Long  ) attrs.get(1);
        }

        final String description = (String) StringUtils.adjustValue(
                (String) getAttrValue(admObj, "-AdmAttrNames.description"       , attrSet), 240, false);

        // A null value means the attribute is not being changed; its column is left out of the SET
        // list.
        final Boolean isEnabled  = (Boolean) getAttrValue(
                admObj, "-AdmAttrNames.REPL_IS_ENABLED" , attrSet);

        final Boolean isOffline  = (Boolean) getAttrValue(
                admObj, "-AdmAttrNames.REPL_IS_OFFLINE" , attrSet);

        // Existence is checked before ownership, so a missing configuration reports
        // DimNotExistsException rather than DimLockedException. Class 61 is passed to both checks.
        if (!DoesExistHelper.masterReplConfigExists(configId, 61)) {

            throw new DimNotExistsException(
                    "Master request replication configuration " + configId + " does not exist.");
        }

        AdmObject thisSite = AdmCmd.getCurRootObj(NetBaseDatabase.class);
        final long thisSiteUid = ((AdmUidObject) thisSite).getUid();

        // Passing null makes isLocalReplConfig open and close its own DBIO before the update
        // transaction starts.
        if (!isLocalReplConfig(null, configUid, 61, thisSiteUid)) {

            throw new DimLockedException(
                    "Remote master request replication configuration " + configId + " is not updatable.");
        }

        // executeUpdate is only called with a non-empty set, so this fires when every requested
        // attribute resolved to null.
        if (description == null && isEnabled == null && isOffline == null && !attrSet.isEmpty()) {

            throw new DimInvalidAttributeException(
                    "Must specify replication configuration attributes to be updated");
        }

        // Update them all.

        new DBIOTransactionManager().execute(new DBIOTransactionManager.DBIOTransaction() {
            public void execute(DBIO dbCtx) throws Exception {
                boolean bDirty = false;

                // Update the description.
                if (description != null) {
                    // Markers are bound by number, not by their order in the text. I1 is bound
                    // first (the uid) and I2 second, although :I2 appears earlier in the
                    // statement.
                    dbCtx.resetSQL("UPDATE sysobj_catalogue SET description=:I2 WHERE obj_uid=:I1");

                    dbCtx.bindInput(configUid);  // PK of object to be updated.
                    dbCtx.bindInput(description, String.class);
                    dbCtx.write(65536);
                    dbCtx.close(131072);  // Temporarily closes cursor.
                    bDirty = true;
                }

                // Update the setting(s) corresponding to any specified value(s).
                if (isEnabled != null || isOffline != null) {
                    // Only supplied columns enter the SET list, but all three markers are always
                    // bound. With only isOffline given, the statement becomes "UPDATE
                    // sysobj_attributes SET attr_13=:I2 WHERE obj_uid = :I3", and I1 is still
                    // bound to false.
                    StringBuffer buf = new StringBuffer(512);
                    buf.append("UPDATE sysobj_attributes SET ");

                    boolean bAddComma = false;
                    bAddComma = updateSQL(isEnabled, buf, bAddComma, "attr_3" , ":I1");
                    bAddComma = updateSQL(isOffline, buf, bAddComma, "attr_13", ":I2");
                    buf.append(" WHERE obj_uid = :I3");

                    String queryStr = buf.toString();
                    dbCtx.resetSQL(queryStr);
                    dbCtx.bindInput(isEnabled != null ? isEnabled.booleanValue() : false);
                    dbCtx.bindInput(isOffline != null ? isOffline.booleanValue() : false);
                    dbCtx.bindInput(configUid);
                    dbCtx.write(65536);
                    dbCtx.close(131072);  // Temporarily closes cursor.
                    bDirty = true;
                }

                // Only update the catalogue columns if necessary.
                if (bDirty) {
                    // Also update the catalogue: update_date, user_name:
                    dbCtx.resetSQL("UPDATE sysobj_catalogue SET update_date=SYSDATE, user_name=:I2 WHERE obj_uid=:I1");
                    dbCtx.bindInput(configUid);  // PK of object to be updated.
                    // The recorded user is the current root User, looked up inside the
                    // transaction.
                    dbCtx.bindInput(AdmCmd.getCurRootObj(User.class).getId());
                    dbCtx.write(65536);
                    dbCtx.close(131072);  // Temporarily closes cursor.
                }
            }
        });  // End of transaction 

    }


    /**
     * Updates SQL query buffer for supplied column/value pair.
     * Used for dynamic binding.
     *
     * @param columnValue The value corresponding to the column.<br>
     *                    If it is null the column is not added.
     *
     * @param buf         The sql query buffer to be appended to.
     *
     * @param bAddComma   Whether to add a comma before appending
     *                    the supplied column.
     *
     * @param column      The column name to be used.
     *
     * @param marker      The input marker to use for columnValue (e.g. ":I1")
     *
     * @return The newly adjusted value of bAddComma.
     *
     */
    private boolean updateSQL(Object columnValue, StringBuffer buf, boolean bAddComma, String column,
            String marker) {
        // The first appended column gets no comma and every later one does. Example: a null value
        // then true gives just "attr_13=:I2" and returns true.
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
     * Returns whether the specified replication configuration belongs to this site.
     *
     * @param dbCtx      An existing DBIO context.
     *
     * @param configUid  The object identifier of the replication configuration.
     *
     * @param replClass  The applicable replication class of which the configuration is associated.
     *
     * @param siteUid    Represents the base database associated with the replication configuration.
     *
     */
    private boolean isLocalReplConfig(DBIO dbCtx, long configUid, int replClass, long siteUid) throws AdmException {

        // Both branches bind configUid, replClass and siteUid in that order for message 1498, and
        // return the outcome of the single read. A supplied context is reused through resetMessage
        // and only has its cursor closed; otherwise a new DBIO is created and fully closed.
        boolean isOwned = false;
        if (dbCtx != null) {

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
