/*
 * Updates a subordinate baseline replication configuration: its subordinate site and its enabled
 * and offline flags. internalPreExecute requires the replication admin privilege and collects the
 * three attributes. executeUpdate runs only when at least one of them is present. It checks
 * existence by id and revision, checks that the current base database owns the configuration, and
 * resolves any new site id to a base database uid. It rejects a site already used by another
 * configuration with the same id. A single DBIOTransactionManager transaction then updates
 * sysobj_attributes and stamps the catalogue with the date and user.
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
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.NetBaseDatabase;
import solsario.adm.dimensions.objects.ReplBlnSubordinateConfig;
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

public class UpdateAttrsReplBaselineSubordinateConfigCmd extends UpdateAttrsCmd {

	public UpdateAttrsReplBaselineSubordinateConfigCmd() throws AttrException {
		super();
	}

    /**
     * @see solsario.adm.dimensions.cmds.withattrs.UpdateAttrsCmd#validateAttr(String, solsario.adm.framework.AttrDef, Object)
     */
    public void validateAttr(String sAttrName, AttrDef attrDef, Object attrValue) throws AttrException {

        super.validateAttr(sAttrName, attrDef, attrValue);
		if (sAttrName.equals("-CmdArguments.AdmObject")) {
	    	if (!(attrValue instanceof ReplBlnSubordinateConfig))
	            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}

    }

	protected List internalPreExecute(AdmObject admObj, List origAttrNames) throws DBIOException, DimBaseException, AdmException {

		// The privilege check runs before any attribute is inspected.
		if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_REPL"))
        	throw new DimNoPrivilegeException("ADMIN_REPL");
		List attrNames = new ArrayList(origAttrNames);

		Set attrSet = null;
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_SITE_ID");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_ENABLED");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_OFFLINE");

        // With none of the three attributes requested, the method returns the copied list without
        // checks or writes.
        if (attrSet != null && !attrSet.isEmpty()) {
			executeUpdate(admObj, attrSet);
		}

		return attrNames;
	}

	private void executeUpdate(AdmObject admObj, Set attrSet) throws DBIOException, DimBaseException, AdmException {

		// These are final so the anonymous transaction can capture them.
		final long configUid = ((AdmUidObject)admObj).getUid();
		final String configId = admObj.getId();
		final String revision = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.revision");
		// The two-argument adjustValue is used here with a limit of 240.
		String _subordinateSiteId = StringUtils.adjustValue((String)getAttrValue(admObj, "-AdmAttrNames.REPL_SITE_ID", attrSet), 240);
		final String subordinateSiteId = _subordinateSiteId;
		final Boolean isEnabled = (Boolean)getAttrValue(admObj, "-AdmAttrNames.REPL_IS_ENABLED", attrSet);
		final Boolean isOffline = (Boolean)getAttrValue(admObj, "-AdmAttrNames.REPL_IS_OFFLINE", attrSet);

		// Existence is checked by id, class code 58 and the object's revision.
		if (!DoesExistHelper.replConfigExists(configId, 58, revision))
			throw new DimNotExistsException("Error: this subordinate's definition does not exist.");

		AdmObject thisSite = AdmCmd.getCurRootObj(NetBaseDatabase.class);
		long thisSiteUid = ((AdmUidObject)thisSite).getUid();
		if (!isLocalReplConfig(null, configUid, 58, thisSiteUid))
			throw new DimLockedException("Error: remote subordinate replication configuration " + configId + " is not updatable.");

		// A new site id is resolved by building a NetBaseDatabase and asking for its uid. Any
		// AdmException there is logged and reported as a missing base database.
		AdmObject subordinateSiteObj = null;
		if (subordinateSiteId != null) {
			try {
				subordinateSiteObj = new NetBaseDatabase(subordinateSiteId);
				((AdmUidObject)subordinateSiteObj).getUid();
			} catch (AdmException ae) {
				Debug.println(ae);
				throw new DimNotExistsException("Error: subordinate base database " + subordinateSiteId + " does not exist.");
			}
		}

		// The uid to write is the new site's uid when a site id was given, otherwise the stored
		// REPL_BASEDB_UID, so :I1 always has a value.
		final long subordinateSiteUid = (subordinateSiteObj != null) ? ((AdmUidObject)subordinateSiteObj).getUid(): ((Long)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.REPL_BASEDB_UID")).longValue();

		// This fires only when the set had entries but all three values resolved to null.
		if (subordinateSiteId == null && isEnabled == null && isOffline == null && !attrSet.isEmpty())
			throw new DimInvalidAttributeException("Must specify replication configuration attributes to be updated");

		// The duplicate check runs only when the site is changing, and passes this config's uid
		// along with the id, class and site.
		if (subordinateSiteId != null) {
			if (isRemoteSubordinateAlreadyDefined(configUid, configId, 58, subordinateSiteUid))
				throw new DimAlreadyExistsException("Error: these subordinate site details have already been specified.");
		}

		// switch to DBIO transaction mode
	    new DBIOTransactionManager().execute(new DBIOTransactionManager.DBIOTransaction() {
			public void execute(DBIO dbCtx) throws AdmException {

				boolean bDirty = false;
                // A site change writes two columns: the uid into attr_1 and the id string into
                // attr_6. Only isEnabled gives "SET attr_3=:I2 WHERE obj_uid = :I5", while site
                // plus offline gives "attr_1=:I1,attr_6=:I3,attr_13=:I4".
                if (subordinateSiteId != null || isEnabled != null || isOffline != null) {
					StringBuffer buf = new StringBuffer(512);
					buf.append("UPDATE sysobj_attributes SET ");
					boolean bAddComma = false;
					bAddComma = updateSQL((Object)subordinateSiteId, buf, bAddComma, "attr_1", ":I1");
					bAddComma = updateSQL((Object)isEnabled, buf, bAddComma, "attr_3", ":I2");
					bAddComma = updateSQL((Object)subordinateSiteId, buf, bAddComma, "attr_6", ":I3");
					bAddComma = updateSQL((Object)isOffline, buf, bAddComma, "attr_13", ":I4");
					buf.append(" WHERE obj_uid = :I5");
					String queryStr = buf.toString();
					dbCtx.resetSQL(queryStr);
					// All five values are bound in marker order, with false or an empty string
					// standing in for absent ones, so the numbering matches however many columns
					// the SET clause lists.
					dbCtx.bindInput(subordinateSiteUid);
					dbCtx.bindInput(isEnabled != null ? isEnabled.booleanValue() : false);
					dbCtx.bindInput(subordinateSiteId != null ? subordinateSiteId : "");
					dbCtx.bindInput(isOffline != null ? isOffline.booleanValue() : false);
					dbCtx.bindInput(configUid);
					dbCtx.write(65536);
					dbCtx.close(131072);
					bDirty = true;
				}

				// bDirty is always true here because the branch above is taken whenever any
				// attribute was given. The catalogue stamp uses the current root user's id.
				if (bDirty) {
		            // update catalogue to record last modified date and user.
                    dbCtx.resetSQL("UPDATE sysobj_catalogue SET update_date=SYSDATE, user_name=:I2 WHERE obj_uid=:I1");
                    dbCtx.bindInput(configUid);
        			dbCtx.bindInput(AdmCmd.getCurRootObj(User.class).getId());
        			dbCtx.write(65536);
                    dbCtx.close(131072);
				}
			}
	    });

	}

	/**
	 * Appends "column=marker" only for a non-null value, with a leading comma once an earlier
	 * column exists. The returned flag feeds the next call.
	 */
	private boolean updateSQL(Object columnValue, StringBuffer buf, boolean bAddComma, String column, String marker) {
		if (columnValue != null) {
			if (bAddComma)buf.append(',');
			buf.append(column);
			buf.append('=');
			buf.append(marker);
			bAddComma = true;
		}
		return bAddComma;
	}

    /**
     * Returns true when the query built with id 1498 reads a row. A supplied context is reused
     * with resetMessage; otherwise a fresh DBIO is opened and closed here.
     */
    private boolean isLocalReplConfig(DBIO dbCtx, long configUid, int replClass, long siteUid) throws AdmException {
    	if (dbCtx != null) {
	        dbCtx.resetMessage(1498);
	        dbCtx.bindInput(configUid);
	        dbCtx.bindInput(replClass);
	        dbCtx.bindInput(siteUid);
	        dbCtx.readStart();
	        boolean isOwned = dbCtx.read(512);
	        dbCtx.close(131072);
	        return isOwned;
		}

    	dbCtx = new DBIO(1498);
        dbCtx.bindInput(configUid);
        dbCtx.bindInput(replClass);
        dbCtx.bindInput(siteUid);
        dbCtx.readStart();
        boolean isOwned = dbCtx.read();
        dbCtx.close();
        return isOwned;
	}

    /**
     * Returns true when the query built with id 1571 reads a row for this id, class and base
     * database uid. This config's uid is bound last, as the fourth input.
     */
    private boolean isRemoteSubordinateAlreadyDefined(long thisConfigUid, String configId, int repClass, long baseDbUid) throws AdmException {
    	DBIO dbCtx = new DBIO(1571);
        dbCtx.bindInput(configId);
        dbCtx.bindInput(repClass);
        dbCtx.bindInput(baseDbUid);

        // if secondary config having same criteria
        dbCtx.bindInput(thisConfigUid);
        dbCtx.readStart();

        boolean defined = dbCtx.read();
        dbCtx.close();
        return defined;

	}

 }
