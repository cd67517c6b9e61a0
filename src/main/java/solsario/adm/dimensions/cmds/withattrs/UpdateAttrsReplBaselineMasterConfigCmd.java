/*
 * Updates a master baseline replication configuration's description and its enabled and offline
 * flags. internalPreExecute requires the replication admin privilege and collects those three
 * attributes. executeUpdate runs only when at least one of them is present. It checks that the
 * configuration exists and is owned by the current base database. It then makes all database
 * changes in one DBIOTransactionManager transaction: description in sysobj_catalogue, flags in
 * sysobj_attributes, and a final update-date and user stamp. updateSQL builds the flag SET clause,
 * and isLocalReplConfig does the ownership lookup.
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
import solsario.adm.dimensions.objects.ReplBlnMasterConfig;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class UpdateAttrsReplBaselineMasterConfigCmd extends UpdateAttrsCmd {

	public UpdateAttrsReplBaselineMasterConfigCmd() throws AttrException {
		super();
	}

    /**
     * @see solsario.adm.dimensions.cmds.withattrs.UpdateAttrsCmd#validateAttr(String, solsario.adm.framework.AttrDef, Object)
     */
    public void validateAttr(String sAttrName, AttrDef attrDef, Object attrValue) throws AttrException {

        super.validateAttr(sAttrName, attrDef, attrValue);
		if (sAttrName.equals("-CmdArguments.AdmObject")) {
	    	if (!(attrValue instanceof ReplBlnMasterConfig))
	            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}

    }

	protected List internalPreExecute(AdmObject admObj, List origAttrNames) throws DBIOException, DimBaseException, AdmException {

		// The privilege check comes before anything else, so it fails even when none of the
		// supported attributes is requested.
		if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_REPL"))
        	throw new DimNoPrivilegeException("ADMIN_REPL");
		List attrNames = new ArrayList(origAttrNames);

		Set attrSet = null;
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.description");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_ENABLED");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.REPL_IS_OFFLINE");

        // If none of the three attributes is requested, nothing is checked or written and the
        // copied name list is returned unchanged.
        if (attrSet != null && !attrSet.isEmpty()) {
			executeUpdate(admObj, attrSet);
		}

		return attrNames;
	}

	private void executeUpdate(AdmObject admObj, Set attrSet) throws DBIOException, DimBaseException, AdmException {

		final AdmObject configObj = admObj;
		// Values are held in final locals so the anonymous transaction below can capture them.
		final long configUid = ((AdmUidObject)admObj).getUid();
		// Results are read by position, so index 0 is the id and index 1 is the base database uid.
		// The order of the requested names must match.
		List attrs = AdmHelperCmd.getAttributeValues(admObj, Arrays.asList(new Object[]{"-AdmAttrNames.id", "-AdmAttrNames.REPL_BASEDB_UID"}));
		final String configId = (String)attrs.get(0);
		final long siteUid = ((Long)attrs.get(1)).longValue();
		final String description = StringUtils.adjustValue((String)getAttrValue(admObj, "-AdmAttrNames.description", attrSet), 240, false);
		final Boolean isEnabled = (Boolean)getAttrValue(admObj, "-AdmAttrNames.REPL_IS_ENABLED", attrSet);
		final Boolean isOffline = (Boolean)getAttrValue(admObj, "-AdmAttrNames.REPL_IS_OFFLINE", attrSet);

		// The same class code 58 is used here and in the locality check below.
		if (!DoesExistHelper.masterReplConfigExists(configId, 58))
			throw new DimNotExistsException("Error: master baseline replication configuration " + configId + " does not exist.");

		AdmObject thisSite = AdmCmd.getCurRootObj(NetBaseDatabase.class);
		long thisSiteUid = ((AdmUidObject)thisSite).getUid();
		// Ownership is tested against the current root base database. Passing null makes
		// isLocalReplConfig open and close its own DBIO.
		if (!isLocalReplConfig(null, configUid, 58, thisSiteUid))
			throw new DimLockedException("Error: remote master baseline replication configuration " + configId + " is not updatable.");

		// This fires only when the set had entries but all three values resolved to null.
		if (description == null && isEnabled == null && isOffline == null && !attrSet.isEmpty())
			throw new DimInvalidAttributeException("Must specify replication configuration attributes to be updated");

		// switch to DBIO transaction mode
	    new DBIOTransactionManager().execute(new DBIOTransactionManager.DBIOTransaction() {
			public void execute(DBIO dbCtx) throws Exception {

				boolean bDirty = false;
                if (description != null) {
                    // The uid is bound first and the description second, matching :I1 and :I2.
                    dbCtx.resetSQL("UPDATE sysobj_catalogue SET description=:I2 WHERE obj_uid=:I1");
                    dbCtx.bindInput(configUid);
                    dbCtx.bindInput(description, String.class);
        			dbCtx.write(65536);
                    dbCtx.close(131072);
					bDirty = true;
                }

                if (isEnabled != null || isOffline != null) {
					// The SET clause lists only the flags that were supplied. Only isOffline gives
					// "UPDATE sysobj_attributes SET attr_13=:I2 WHERE obj_uid = :I3", and both
					// give "attr_3=:I1,attr_13=:I2".
					StringBuffer buf = new StringBuffer(512);
					buf.append("UPDATE sysobj_attributes SET ");
					boolean bAddComma = false;
					if (isEnabled != null) {
						bAddComma = updateSQL((Object)isEnabled, buf, bAddComma, "attr_3", ":I1");
					}
					if (isOffline != null) {
						bAddComma = updateSQL((Object)isOffline, buf, bAddComma, "attr_13", ":I2");
					}
					buf.append(" WHERE obj_uid = :I3");
					String queryStr = buf.toString();
					dbCtx.resetSQL(queryStr);
					// All three values are bound whichever columns appear, with false for an
					// absent flag, so the marker numbers stay fixed.
					dbCtx.bindInput(isEnabled != null ? isEnabled.booleanValue() : false);
					dbCtx.bindInput(isOffline != null ? isOffline.booleanValue() : false);
					dbCtx.bindInput(configUid);
					dbCtx.write(65536);
					dbCtx.close(131072);
					bDirty = true;
				}

				// Either branch sets bDirty, so the catalogue is stamped once per update rather
				// than once per statement.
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
	 * Appends "column=marker" only for a non-null value, adding a comma first if an earlier column
	 * was written. It returns the updated comma flag so calls can be chained.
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
     * Returns true when the query built with id 1498 reads a row for the uid, class and site. A
     * supplied context is reused through resetMessage and the flagged read and close; otherwise a
     * fresh DBIO is created and closed here.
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

	}
