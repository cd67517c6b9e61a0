package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimLockedException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.NetBaseDatabase;
import solsario.adm.dimensions.objects.ReplChdocSubordinateConfig;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * Updates replication subordinate configuration of <code>ReplChdocSubordinateConfig</code> object.
 */
public class UpdateAttrsReplChdocSubordinateConfigCmd extends UpdateAttrsCmd {

    public UpdateAttrsReplChdocSubordinateConfigCmd() throws AttrException {
    }


    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(name, attrDef, attrValue);

        // Only the object argument is type-checked here; any other attribute is accepted once the
        // superclass accepts it.
        if (!name.equals("-CmdArguments.AdmObject") || (attrValue instanceof ReplChdocSubordinateConfig))
            return;

        throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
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

        // Five attributes are handled. The set starts as null, and a null or empty result skips
        // the update.
        Set attrSet = null;
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_SITE_ID"               );
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_ENABLED"            );
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_REFERENCE_SITE"     );
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_REPLICATES_BACK"    );
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_OFFLINE"            );

        if (attrSet != null && !attrSet.isEmpty()) {
            executeUpdate(admObj, attrSet);
        }

        return attrNames;
    }


    private void executeUpdate(AdmObject admObj, Set attrSet)
            throws DBIOException, DimBaseException, AdmException {

        final long configUid = ((AdmUidObject) admObj).getUid();
        // The id comes from the object itself; the stored revision is needed for the existence
        // check below.
        final String configId = admObj.getId();
        final String revision = (String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.revision");

        // A requested site id is passed through adjustValue with a limit of 240 before it is
        // resolved or stored.
        final String subordinateSiteId = (String) StringUtils.adjustValue(
                (String) getAttrValue(admObj, "-AdmAttrNames.REPL_SITE_ID"              , attrSet), 240        );

        final Boolean isEnabled        = (Boolean) getAttrValue(admObj, "-AdmAttrNames.REPL_IS_ENABLED"        , attrSet);
        final Boolean isReferenceSite  = (Boolean) getAttrValue(admObj, "-AdmAttrNames.REPL_IS_REFERENCE_SITE" , attrSet);
        final Boolean isReplicatesBack = (Boolean) getAttrValue(admObj, "-AdmAttrNames.REPL_IS_REPLICATES_BACK", attrSet);

        final Boolean isOffline        = (Boolean) getAttrValue(
                admObj, "-AdmAttrNames.REPL_IS_OFFLINE" , attrSet);

        // Verify that this replication configuration actually exists...
        //
        if (!DoesExistHelper.replConfigExists(configId, 61, revision)) {

            throw new DimNotExistsException("Error: this subordinate's definition does not exist.");
        }

        AdmObject thisSite = AdmCmd.getCurRootObj(NetBaseDatabase.class);
        final long thisSiteUid = ((AdmUidObject) thisSite).getUid();

        // The configuration must belong to this base database. Passing null makes the check run on
        // its own DBIO, with class 61.
        if (!isLocalReplConfig(null, configUid, 61, thisSiteUid)) {

            throw new DimLockedException(
                    "Error: remote subordinate replication configuration " + configId + " is not updatable.");
        }

        AdmObject subordinateSiteObj = null;
        if (subordinateSiteId != null) {
            // Any AdmException raised while building the site object or reading its uid is
            // reported as DimNotExistsException for that site id. The original exception goes only
            // to Debug output.
            try {
                subordinateSiteObj = new NetBaseDatabase(subordinateSiteId);
                long uid = ((AdmUidObject) subordinateSiteObj).getUid();
            } catch (AdmException ae) {
                Debug.println(ae);
                throw new DimNotExistsException("Error: subordinate base database " + subordinateSiteId + " does not exist.");
            }
        }

        // This is the new site's uid when a site id was given; otherwise it is the uid already
        // stored as REPL_BASEDB_UID. Both the duplicate check and marker I1 use it.
        final long siteUid = subordinateSiteObj != null
                ? ((AdmUidObject) subordinateSiteObj).getUid()
                : ((Long) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.REPL_BASEDB_UID")).longValue();
        // i.e. "obj_uid" from "sysobj_attributes" of associated base database

        if (subordinateSiteId == null && isEnabled == null && isReplicatesBack == null && isReferenceSite == null
                && isOffline == null && !attrSet.isEmpty()) {

            // executeUpdate is only reached with a non-empty set, so this fires when every
            // requested attribute resolved to null.
            throw new DimInvalidAttributeException(
                    "Must specify replication configuration attributes to be updated");
        }

        // Only care about remote subordinate sites being redefined.
        if (subordinateSiteId != null && isRemoteSubordinateAlreadyDefined(configUid, configId,
                61, siteUid)) {

            // Reached only when the site id changes. Query 1571 is bound with the config id, class
            // 61, the target site uid and this configuration's uid, and runs on its own DBIO
            // before the transaction starts.
            throw new DimAlreadyExistsException("Error: these subordinate site details have already been specified.");
        }

        // Update them all.
        new DBIOTransactionManager().execute(new DBIOTransactionManager.DBIOTransaction() {
            public void execute(DBIO dbCtx) throws AdmException {
                boolean bDirty = false;

                // Update the replication configuration's attribute value(s).
                if (subordinateSiteId != null || isEnabled != null || isReplicatesBack != null
                        || isReferenceSite != null || isOffline != null) {
                    // One site id fills two columns. attr_1 gets marker I1, which is bound to
                    // siteUid (the site's uid), and attr_6 gets I4, which is bound to the site id
                    // text. All seven markers are always bound; with only isOffline given, the
                    // statement is "UPDATE sysobj_attributes SET attr_13=:I6 WHERE obj_uid = :I7".
                    StringBuffer buf = new StringBuffer(512);
                    buf.append("UPDATE sysobj_attributes SET ");

                    boolean bAddComma = false;
                    bAddComma = updateSQL(subordinateSiteId, buf, bAddComma, "attr_1" , ":I1");
                    bAddComma = updateSQL(isEnabled, buf, bAddComma, "attr_3" , ":I2");
                    bAddComma = updateSQL(isReplicatesBack, buf, bAddComma, "attr_5" , ":I3");
                    bAddComma = updateSQL(subordinateSiteId, buf, bAddComma, "attr_6" , ":I4");
                    bAddComma = updateSQL(isReferenceSite, buf, bAddComma, "attr_12", ":I5");
                    bAddComma = updateSQL(isOffline, buf, bAddComma, "attr_13", ":I6"); 
                    buf.append(" WHERE obj_uid = :I7");

                    // attr_1 = subordinate_site_id
                    // attr_3 = is_enabled
                    // attr_5 = replicates_back
                    // attr_6 = the value from 'subordinate_site_id' duplicated
                    // attr_12 = is_reference_server
                    // attr_13 = is_offline

                    String queryStr = buf.toString();
                    dbCtx.resetSQL(queryStr);
                    // With no new site id this is the stored uid. It is bound but unused, because
                    // attr_1 is left out of the SET list.
                    dbCtx.bindInput(siteUid);  // Re-represents the PK from sysobj_catalogue
                    dbCtx.bindInput(isEnabled != null ? isEnabled.booleanValue() : false);
                    dbCtx.bindInput(isReplicatesBack != null ? isReplicatesBack.booleanValue() : false);
                    // The empty string only fills an unused marker; attr_6 is written only when a
                    // site id was supplied.
                    dbCtx.bindInput(subordinateSiteId != null ? subordinateSiteId : "");  // Non-nullable
                    dbCtx.bindInput(isReferenceSite != null ? isReferenceSite.booleanValue() : false);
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
        // The first appended column gets no comma and every later one does. Example: null, null,
        // then true gives just "attr_12=:I5" and returns true.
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
        // return the outcome of the single read. A supplied context is reused and only has its
        // cursor closed; otherwise a new DBIO is created and fully closed.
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


    /**
     * Returns whether a subordinate configuration has already been defined for the
     * specified replication configuration.
     *
     * @param thisConfigUid  The object identifier of the replication configuration.
     *
     * @param configId       The identifier of the replication configuration.
     *
     * @param repClass       The applicable replication class of which the configuration is associated.
     *
     * @param baseDbUid      Represents the base database associated with the replication configuration.
     *
     */
    private boolean isRemoteSubordinateAlreadyDefined(long thisConfigUid, String configId, int repClass, long baseDbUid)
            throws AdmException {

        // Binds in this order: config id, replication class, base database uid, this
        // configuration's uid. A true result makes the caller raise DimAlreadyExistsException.
        DBIO dbCtx = new DBIO(1571);
        dbCtx.bindInput(configId);
        dbCtx.bindInput(repClass);
        dbCtx.bindInput(baseDbUid);
        dbCtx.bindInput(thisConfigUid);
        dbCtx.readStart();
        boolean defined = dbCtx.read();
        dbCtx.close();

        return defined;
    }

}
