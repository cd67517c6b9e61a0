/*
 * Updates a subordinate item replication configuration: its subordinate base database, its
 * project, and its enabled, replicates-back and offline flags. internalPreExecute checks the
 * ADMIN_REPL privilege, collects the five editable attribute names through updateAttrSet and, for
 * a non-empty result, calls executeUpdate. executeUpdate validates the project format, confirms
 * the configuration exists and is owned by the current base database, and resolves the subordinate
 * site. It also rejects site/project pairs already defined for the configuration, and only then
 * writes in one DBIOTransactionManager transaction. Local and remote subordinates are told apart
 * by comparing the effective subordinate site uid with the current site's uid, and each kind uses
 * a different duplicate query.
 */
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
import solsario.adm.dimensions.exception.DimMandatoryAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.NetBaseDatabase;
import solsario.adm.dimensions.objects.ReplItemSubordinateConfig;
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

/**
 * Update replication item subordinate command
 */
public class UpdateAttrsReplItemSubordinateConfigCmd extends UpdateAttrsCmd
{

    public UpdateAttrsReplItemSubordinateConfigCmd()
        throws solsario.adm.framework.AttrException
    {
        super();
    }

    /**
     * Verify that an attribute's value is  Valid.
     * Call any superclass validate methods.
     */
    public void validateAttr(String key, AttrDef attr, Object attrValue) throws AttrException
    {
        // Superclass checks run first; anything passed as the object argument that is not a
        // ReplItemSubordinateConfig is rejected.
        super.validateAttr(key, attr, attrValue);

        if (key.equals("-CmdArguments.AdmObject")) {
            if (!(attrValue instanceof ReplItemSubordinateConfig)) {
                throw new AttrException("Error: Object type is not supported!", attr, attrValue);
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

        // define which attributes to set
        List attrNames = new ArrayList(origAttrNames);
        // Works on a copy of origAttrNames; attrSet starts null, each updateAttrSet result feeds
        // the next call, and the set that builds up decides below whether executeUpdate runs.
        Set attrSet = null;
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_SITE_ID");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_WORKSET_ID");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_ENABLED");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_REPLICATES_BACK");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_OFFLINE");

        if (attrSet != null && !attrSet.isEmpty()) {
            executeUpdate(admObj, attrSet);
        }

        return attrNames;
    }

    /**
     * Gathers every requested value and runs every check before the transaction, so any failed
     * check leaves the stored configuration unchanged.
     */
    private void executeUpdate(final AdmObject admObj, Set attrSet)
        throws DBIOException, DimBaseException, AdmException
    {
        // checks
        final long configUid = ((AdmUidObject)admObj).getUid();
        final String configId = admObj.getId();
        // The revision is read as well as the id because the existence check below needs both.
        final String revision = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.revision");

        // check mandatory attributes
        final String subordinateSiteId = StringUtils.adjustValue((String)getAttrValue(admObj, "-AdmAttrNames.REPL_SITE_ID", attrSet), 
                240);
        final String worksetSpec = StringUtils.adjustValue((String)getAttrValue(admObj, "-AdmAttrNames.REPL_WORKSET_ID", attrSet),
                143);
        boolean wsSpecGood = false;
        // Only a supplied spec is checked, and it needs at least one character on each side of the
        // first ':'. Example: "PROD:PRJ" gives productSep 4, and 5 < 8, so it passes. ":PRJ"
        // (productSep 0), "PROD:" (5 + 1 is not < 5) and "PRJ" (-1) all throw.
        if (worksetSpec != null) {
            int productSep = worksetSpec.indexOf(':');
            if (productSep > 0 && (productSep + 1) < worksetSpec.length()) // chars before and after ':'
                wsSpecGood = true;
            if (wsSpecGood == false)
                throw new DimMandatoryAttributeException("Project name should be in format <product>:<project-id>.");
        }

        // A null flag means that flag keeps its stored value.
        final Boolean isEnabled = (Boolean)getAttrValue(admObj, "-AdmAttrNames.REPL_IS_ENABLED", attrSet);
        final Boolean isReplicatesBack = (Boolean)getAttrValue(admObj, "-AdmAttrNames.REPL_IS_REPLICATES_BACK", attrSet);
        final Boolean isOffline = (Boolean)getAttrValue(admObj, "-AdmAttrNames.REPL_IS_OFFLINE", attrSet);

        // check that config definition exists
        if (!DoesExistHelper.replConfigExists(configId, 56, revision)) {
            throw new DimNotExistsException("This subordinate's definition does not exist.");
        }

        AdmObject thisSite = AdmCmd.getCurRootObj(NetBaseDatabase.class);
        long thisSiteUid = ((AdmUidObject)thisSite).getUid();

        // check if this is local definition
        if (!isLocalReplConfig(null, configUid, 56, thisSiteUid)) {
            // Ownership is checked with a fresh DBIO against the current base database uid; a
            // configuration owned by another site is refused.
            throw new DimLockedException("Remote subordinate replication configuration " + configId + " is not updatable.");
        }

        // resolve details irrespective of local/remote subordinate
        AdmObject subordinateSiteObj = null;
        // Building the NetBaseDatabase and calling getUid forces the site id to resolve; an
        // AdmException is logged and reported as a missing subordinate base database.
        if (subordinateSiteId != null) {
            try {
                subordinateSiteObj = new NetBaseDatabase(subordinateSiteId);
                ((AdmUidObject)subordinateSiteObj).getUid(); // guarantees resolution of uid
            }
            catch (AdmException ae) {
                Debug.println(ae);
                throw new DimNotExistsException("Subordinate base database " + subordinateSiteId + " does not exist.");
            }
        }
        // When no new site is given, the stored REPL_BASEDB_UID is used. tempWorksetSpec falls
        // back to the stored REPL_WORKSET_ID the same way, so the duplicate checks compare the
        // site and project the configuration will have after the update.
        final long subordinateSiteUid = 
            (subordinateSiteObj != null)? ((AdmUidObject)subordinateSiteObj).getUid() : 
            ((Long)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.REPL_BASEDB_UID")).longValue();
        final String tempWorksetSpec = (worksetSpec != null)? worksetSpec : (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.REPL_WORKSET_ID");

        // A subordinate is local when its effective site uid equals this base database's uid; this
        // decides which project and duplicate checks apply below.
        final boolean isLocalSubordinate = (subordinateSiteUid == thisSiteUid);

        // check that atleast one field to update is the set (and does not perform default set-up)
        if (subordinateSiteId == null && worksetSpec == null && isEnabled == null && isReplicatesBack == null && isOffline == null) {
            // executeUpdate is only reached with a non-empty attrSet, so this throws whenever all
            // five values are null.
            if (!attrSet.isEmpty()) {
                throw new DimInvalidAttributeException("Must specify replication subordinate attributes to be updated");
            }
        }

        // check if the replication subordinate site/workset pair is to be updated
        if (subordinateSiteId != null || worksetSpec != null) {
            // check that workset exists for local subordinates
            if (isLocalSubordinate && worksetSpec != null) {
                // The project is resolved only for local subordinates and only when a new spec is
                // supplied; a remote subordinate's project is not looked up here.
                if (getWorksetObj(worksetSpec) == null) {
                    throw new DimNotExistsException("Project " + worksetSpec + " does not exist.");
                }
            }

            // check if this replication subordinate site/workset pair is already exists for master/upgrade config definition
            // N.B. if local (workset) must not already be defined, otherwise remote subordinate site must not be already defined
            if (isLocalSubordinate) {
                // Local duplicates are judged on the site and effective project together. Remote
                // duplicates are judged on the site alone, and only when a new site id is given,
                // so changing only a remote subordinate's project skips the duplicate query.
                if (isLocalSubordinateAlreadyDefined(configUid, configId, 56,
                                                     subordinateSiteUid, tempWorksetSpec)) {
                    throw new DimAlreadyExistsException("These subordinate site details have already been specified.");
                }
            }
            else if (subordinateSiteId != null
                     && isRemoteSubordinateAlreadyDefined(configUid, configId, 56,
                                                          subordinateSiteUid)) {
                throw new DimAlreadyExistsException("These subordinate site details have already been specified.");
            }
        }

        // update definition transaction
        DBIOTransactionManager txMgr = new DBIOTransactionManager();
        txMgr.execute (
            new DBIOTransactionManager.DBIOTransaction() {
                // Writes at most two statements: the attribute columns, then the update stamp.
                public void execute(DBIO dbCtx) throws AdmException {
                    // default to no modification made yet
                    boolean bDirty = false;

                    // build the update subordinate definition SQL statement
                    if (subordinateSiteId != null || worksetSpec != null || isEnabled != null || isReplicatesBack != null || isOffline != null) {
                        StringBuffer buf = new StringBuffer(512);
                        buf.append("UPDATE sysobj_attributes SET ");

                        // attr_1:subordinate site
                        boolean bAddComma = false;
                        // subordinateSiteId controls both attr_1 and attr_6, so a site change
                        // writes both columns. Example: with only a new site and isOffline
                        // supplied, the SET list is "attr_1=:I1,attr_6=:I5,attr_13=:I6".
                        bAddComma = updateSQL(subordinateSiteId, buf, bAddComma, "attr_1", ":I1");

                        // attr_2:workset
                        bAddComma = updateSQL(worksetSpec, buf, bAddComma, "attr_2", ":I2");

                        // attr_3:flag
                        bAddComma = updateSQL(isEnabled, buf, bAddComma, "attr_3", ":I3");

                        // attr_5:flag
                        bAddComma = updateSQL(isReplicatesBack, buf, bAddComma, "attr_5", ":I4");

                        // attr_6:subordinate site (REPL_BASEDB_SPEC)
                        bAddComma = updateSQL(subordinateSiteId, buf, bAddComma, "attr_6", ":I5");

                        // attr_13:offline flag
                        bAddComma = updateSQL(isOffline, buf, bAddComma, "attr_13", ":I6");

                        // set condition
                        buf.append(" WHERE obj_uid = :I7");
                        String queryStr = buf.toString();

                        dbCtx.resetSQL(queryStr);

                        // All seven inputs are bound in :I1 to :I7 order regardless of which
                        // markers appear; :I1 carries the resolved site uid while :I5 carries the
                        // site id text, and absent values are bound as "" or false.
                        dbCtx.bindInput(subordinateSiteUid);
                        dbCtx.bindInput((worksetSpec != null)? worksetSpec : "");
                        dbCtx.bindInput((isEnabled != null)? isEnabled.booleanValue() : false);
                        dbCtx.bindInput((isReplicatesBack != null)? isReplicatesBack.booleanValue() : false);
                        dbCtx.bindInput((subordinateSiteId != null)? subordinateSiteId : "");
                        dbCtx.bindInput((isOffline != null)? isOffline.booleanValue() : false);
                        dbCtx.bindInput(configUid);

                        dbCtx.write(65536);
                        dbCtx.close(131072);
                        bDirty = true;
                    }

                    // modify update date
                    if (bDirty) {
                        // Stamps the update date and the current user's id only after the
                        // attributes statement has written.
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
        if (worksetSpec == null) {
            return null;
        }

        // getUid forces resolution; only an AdmException is caught and turned into null, which
        // executeUpdate reports as a missing project, while other exceptions propagate.
        AdmObject worksetObj = AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(worksetSpec, WorkSet.class));
        try {
            ((AdmUidObject)worksetObj).getUid();
            return worksetObj;
        }
        catch (AdmException ae) {
            Debug.println(ae);
            return null;
        }
    }

    /**
     * Append "column=marker" if columnValue is not null and return
     * flag to indicate whether comma for this update may be required for next update
     */
    private boolean updateSQL(Object columnValue,
                              StringBuffer buf,
                              boolean bAddComma,
                              String column,
                              String marker)
    {
        // Example: attr_1 and then attr_2, with bAddComma starting false, append "attr_1=:I1" and
        // then ",attr_2=:I2"; a null value appends nothing and returns the flag unchanged.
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
        // 1498 and return whether a row was read; the one caller passes null, so the else branch
        // with its own DBIO is the one used.
        boolean isOwned;
        // check if owned by the given site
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
            // stateless version of dbctx call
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
     * Check if subordinate site already used for definition of this master/upgrade site
     */
    private boolean isRemoteSubordinateAlreadyDefined(long thisConfigUid, String configId, int repClass,
                                                      long baseDbUid)
        throws AdmException
    {
        // Returns true when message 1571 reads a row for this configuration id, class and
        // subordinate base database uid; thisConfigUid is bound last, after those three inputs.
        DBIO dbCtx = new DBIO(1571);
        // bind inputs
        dbCtx.bindInput(configId);
        dbCtx.bindInput(repClass);
        dbCtx.bindInput(baseDbUid);
        dbCtx.bindInput(thisConfigUid);

        dbCtx.readStart();
        boolean defined = dbCtx.read();
        dbCtx.close();
        return defined;
    }

    /**
     * Check if subordinate site already used for definition of this master/upgrade site
     */
    private boolean isLocalSubordinateAlreadyDefined(long thisConfigUid, String configId, int repClass,
                                                     long baseDbUid, String worksetId)
        throws AdmException
    {
        // Follows isRemoteSubordinateAlreadyDefined but uses message 1570, with the project spec
        // bound between the base database uid and thisConfigUid, so a site/project pair is matched
        // rather than a site alone.
        DBIO dbCtx = new DBIO(1570);
        // bind inputs
        dbCtx.bindInput(configId);
        dbCtx.bindInput(repClass);
        dbCtx.bindInput(baseDbUid);
        dbCtx.bindInput(worksetId);
        dbCtx.bindInput(thisConfigUid);

        dbCtx.readStart();
        boolean defined = dbCtx.read();
        dbCtx.close();
        return defined;
    }

}
