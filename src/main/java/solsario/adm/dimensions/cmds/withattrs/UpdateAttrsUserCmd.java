package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * This class implements the UpdateAttrsUser command which is used to update one or more attributes of an existing user.
 */
public class UpdateAttrsUserCmd extends UpdateAttrsCmd
{

	/**
	 * Registers the optional "-CmdArguments.userPrefType" argument with a default of 0.
	 * setUserPrefs uses 0 to select one pair of messages and any other value to select the other
	 * pair.
	 */
	public UpdateAttrsUserCmd() throws AttrException
	{
		super();
		
		setAttrDef(new CmdArgDef("-CmdArguments.userPrefType", false, new Integer(0), java.lang.Integer.class));
	}
	
    /**
     * Validate a specified attribute value.
     *
     * @param name Attribute name.
     * @param attrDef The attribute definition for this attribute.
     * @param attrValue The new value proposed for this attribute.
     * 
     * @throws AttrException
     */
    @Override
    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
    {
		super.validateAttr(name, attrDef, attrValue);

		if (name.equals("-CmdArguments.AdmObject"))
		{
			if (!(attrValue instanceof User))
				throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
    } // validateAttr

	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException
	{
		// This command can always be used to allow users to save their own preferences. But it can only
		// be used for attribute updates if the ADMIN_USERMAN privilege has been granted.
		List attrNames = (List)getAttrValue("-CmdArguments.attributeNames");
		// The exemption applies only when the request names exactly one attribute and it is
		// "-AdmAttrnames.user_prefs". A null list, or user_prefs together with anything else,
		// needs ADMIN_USERMAN.
		if (attrNames != null && attrNames.size() == 1 && "-AdmAttrnames.user_prefs".equals(attrNames.get(0)))
		{
			// okay, proceed
		}
		else if (CmdUtils.hasCurrUserAdminPrivilege("ADMIN_USERMAN"))
		{
			// okay, proceed
		}
		else
		{
			throw new DimNoPrivilegeException("ADMIN_USERMAN");
		}

		return super.execute();
	} // execute

	@Override
	protected List internalPreExecute(AdmObject admObj, List origAttrNames) 
    	throws DBIOException, DimBaseException, AdmException
	{
		// Create /Init
		List attrNames = new ArrayList( origAttrNames );
		
		// Get user attributes desired
		Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.email");
		// Each call receives the set built so far, so the requested names accumulate in it.
		// attrNames is a new list, so nothing updateAttrSet does to it reaches origAttrNames.
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.user_dept");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.user_full_name");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.user_group_id");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.user_site");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.user_phone");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrnames.password_save");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrnames.user_prefs");

		// Execute the update
		if (attrSet != null && !attrSet.isEmpty())
		{
			updateUserAttrs(admObj, attrSet);
		}

		// Returns the working copy, not origAttrNames.
		return attrNames;
	} // internalPreExecute
	
	private void updateUserAttrs(AdmObject admObj, Set attrSet) 
			throws DBIOException, DimBaseException, AdmException
	{
		// Get user attributes desired
		String email = (String) getAttrValue(admObj, "-AdmAttrNames.email", attrSet);
		String department = (String) getAttrValue(admObj, "-AdmAttrNames.user_dept", attrSet);
		String fullName = (String) getAttrValue(admObj, "-AdmAttrNames.user_full_name", attrSet);
		String groupId = (String) getAttrValue(admObj, "-AdmAttrNames.user_group_id", attrSet);
		String site = (String) getAttrValue(admObj, "-AdmAttrNames.user_site", attrSet);
		String phone = (String) getAttrValue(admObj, "-AdmAttrNames.user_phone", attrSet);
		Boolean bPasswordSave = (Boolean) getAttrValue(admObj, "-AdmAttrnames.password_save", attrSet);
		Map userPrefs = (Map) getAttrValue(admObj, "-AdmAttrnames.user_prefs", attrSet);

		// Fails when every handled attribute resolves to null.
		if (email == null && department == null && fullName == null && groupId == null &&
			site == null && phone == null && bPasswordSave == null && userPrefs == null && !attrSet.isEmpty())
		{
			throw new DimInvalidAttributeException("Must specify user attributes to be updated");
		}

		// Only the non-null string columns go into the SET list. addComma also records whether at
		// least one column was added.
		StringBuffer buf = new StringBuffer();
		buf.append("UPDATE users_profile SET ");
		
		boolean addComma = false;
		
		if (email != null)
		{
			buf.append(" email_addr = :I2");
			addComma = true;
		}
		
		if (department != null)
		{
			if (addComma)
				buf.append(',');
			
			buf.append(" dept = :I3");
			addComma = true;
		}
		
		if (fullName != null)
		{
			if (addComma)
				buf.append(',');
			
			buf.append(" full_user_name = :I4");
			addComma = true;
		}
		
		if (groupId != null)
		{
			if (addComma)
				buf.append(',');
			
			buf.append(" group_id = :I5");
			addComma = true;
		}
		
		if (site != null)
		{
			if (addComma)
				buf.append(',');
			
			buf.append(" site = :I6");
			addComma = true;
		}
		
		if (phone != null)
		{
			if (addComma)
				buf.append(',');
			
			buf.append(" phone = :I7");
			addComma = true;
		}
	
		// Returns without touching the database when there is no column, no password flag and no
		// prefs to write.
		if (!addComma && bPasswordSave == null && userPrefs == null)
			return;

		buf.append(" WHERE user_uid=:I1");
		String queryStr = buf.toString();
		
		DBIO query = null;
		boolean doCommit = true;
		
		try
		{
			// Prefs go through their own DBIOTransactionManager. The rollback and commit below act
			// only on query.
			if (userPrefs != null)
				setUserPrefs(admObj, userPrefs);
			if (addComma || bPasswordSave != null)
			{
				// query is created only when a column or the password flag must be written. When
				// only prefs change it stays null, so neither rollback nor commit runs.
				query = new DBIO(false);
				
				if (addComma)
				{
					// Query over directly:
					query.resetSQL(queryStr);
					// All seven inputs are always bound in marker order :I1 to :I7, uid first. An
					// absent value is bound as an empty string.
					query.bindInput(((AdmUidObject)admObj).getAdmUid().getUid());
					query.bindInput(email == null ? "" : email);
					query.bindInput(department == null ? "" : department);
					query.bindInput(fullName == null ? "" : fullName);
					query.bindInput(groupId == null ? "" : groupId);
					query.bindInput(site == null ? "" : site);
					query.bindInput(phone == null ? "" : phone);
					
					// Zero rows written is treated as failure.
					if (query.write(65536) == 0)
						throw new DimBaseCmdException("Error: Failed to update user attributes");
				}
				
				// Runs whenever query exists, including when only the password flag is set.
				doSysobjTables(query, admObj, bPasswordSave);
			}
		}
		catch (AdmException e)
		{
			// Setting doCommit to false keeps the finally block from committing after a rollback.
			// A rollback error is only logged, so the original exception is the one rethrown.
			if (query != null)
			{
				try
				{
					query.rollback();
				}
				catch (AdmException ex){Debug.println(ex);}
				
				doCommit = false;
			}
			
			Debug.println(e);
			throw e;
		}
		finally
		{
			if (query != null && doCommit)
			{
				try
				{
					// A commit failure is rethrown as DimBaseCmdException.
					query.commit();
				}
				catch (AdmException ex)
				{
					Debug.println(ex);
					throw new DimBaseCmdException(ex.toString());
				}
			}
		}
	}

	/**
	 * Writes messages 1391 and 1392 on every call. 1393 is written only when the flag is given,
	 * and 1394 only when it is true. Each message is closed before the next reset.
	 */
	private void doSysobjTables(DBIO query, AdmObject admObj, Boolean bPasswordSave) 
			throws AdmException
	{
		long userUid = ((AdmUidObject)admObj).getAdmUid().getUid();
		String userName = admObj.getId();
		
		// These two messages are always written, keyed by the user uid
		query.resetMessage(1391);
		query.bindInput(userUid);
		query.bindInput(userName);
		query.write(65536);
		query.close(131072);
		
		query.resetMessage(1392);
		query.bindInput(userUid);
		query.write(65536);
		query.close(131072);

		if (bPasswordSave == null)
			return;

		// Update password save attribute:
		query.resetMessage(1393);
		query.bindInput(userUid);
		query.bindInput(bPasswordSave.booleanValue() ? "Y" : "N");
		query.write(65536);
		query.close(131072);
		
		if (bPasswordSave.booleanValue())
		{
			query.resetMessage(1394);
			query.bindInput(userUid);
			query.write(65536);
			query.close(131072);
		}
	}
	
	/**
	 * Lombok's SneakyThrows lets checked exceptions from the transaction body propagate without
	 * being declared.
	 */
	@SneakyThrows
	private void setUserPrefs(final AdmObject admObj, final Map userPrefs) 
			throws AdmException
	{
		final long userUid = ((AdmUidObject)admObj).getAdmUid().getUid();
		final String userName = admObj.getId();

		//
		// User preferences are inserted/updated into client_data.
		//
		
		// Need to determine the type of preference being set as well:
		final Object objType = getAttrValue("-CmdArguments.userPrefType");
		// A missing or non-Integer userPrefType falls back to 0.
		Integer iPrefType = new Integer(0);
		if (objType instanceof Integer)
			iPrefType = (Integer)objType;
		
		final int prefType = iPrefType.intValue();

		new DBIOTransactionManager().execute(new DBIOTransactionManager.DBIOTransaction()
		{
			public void execute(DBIO dbCtx) throws Exception
			{
				// The "isAdmin" and "publishPrefs" keys are removed from the map passed in. The
				// caller's map is therefore changed, and neither key is stored as a pref.
				if (userPrefs.containsKey("isAdmin"))
				{
					// remove this from it because this is not stored in the map:
					userPrefs.remove("isAdmin");
					setAdminPrefs(dbCtx);
					return;
				}
					
				// But first need to work out if there are published
				// preferences and use those instead.
				boolean publishPrefs = false;
				long prefs_uid = -1;
				// The lookup, the insert or update, and the refetch all key on 99L. If the lookup
				// finds no row, message 1661 is used; if it finds one, 1663 is used. Both are
				// bound with the same inputs.
				if (userPrefs.containsKey("publishPrefs"))
				{
					// This is in fact a system property and not a user pref
					// Remove this so it doesn't end as a pref
					userPrefs.remove("publishPrefs");
					publishPrefs = true;
					// Has this been set as a publishprefs?
					dbCtx.resetMessage(1662);
					dbCtx.bindInput(99L);
					dbCtx.readStart();
					if (!dbCtx.read())
					{
						dbCtx.close(131072);
						dbCtx.resetMessage(1661);
					}
					else
					{
						prefs_uid = dbCtx.getLong(1);
						dbCtx.close(131072);
						dbCtx.resetMessage(1663);
					}
					// Insert/update the Object Uid
					dbCtx.bindInput(99L);
					dbCtx.bindInput(userName);
					dbCtx.bindInput(userUid);
					dbCtx.write(65536);
					dbCtx.close(131072);
					// After an insert, the uid is read back. If it still cannot be found,
					// prefs_uid stays -1.
					if (prefs_uid == -1)
					{	
						// Refetch
						dbCtx.resetMessage(1662);
						dbCtx.bindInput(99L);
						dbCtx.readStart();
						if (dbCtx.read())
							prefs_uid = dbCtx.getLong(1);
						dbCtx.close(131072);
					}
				}
				
				// Prefs are written unless publishing failed to resolve a prefs_uid. In that case
				// nothing is cleared or written.
				if (!publishPrefs || (publishPrefs && prefs_uid != -1))
				{
					// Clear old preferences:
					dbCtx.resetMessage(prefType == 0 ? 
									   1634 : 
									   1728);
					// Rows target prefs_uid when publishing and the user's uid otherwise. prefType
					// is bound only when it is non-zero, matching the message chosen above.
					if (publishPrefs)
						dbCtx.bindInput(prefs_uid);
					else
						dbCtx.bindInput(userUid);
					if (prefType != 0)
						dbCtx.bindInput(prefType);
					dbCtx.write(65536);
					dbCtx.close(131072);
					
					// Set new preferences:
					dbCtx.resetMessage(prefType == 0 ? 
									   1633 : 
									   1727);
					
					Set entrySet = userPrefs.entrySet();
					Iterator iter = entrySet.iterator();
					// After clearing, rows are renumbered from 0 in map iteration order. For
					// example, three entries get 0, 1 and 2.
					int i = 0;
					while (iter.hasNext())
					{
						Map.Entry keyVal = (Map.Entry)iter.next();
						String key = (String)keyVal.getKey();
						if (publishPrefs)
							dbCtx.bindInput(prefs_uid);
						else
							dbCtx.bindInput(userUid);
						if (prefType != 0)
							dbCtx.bindInput(prefType);
						dbCtx.bindInput(i);
						dbCtx.bindInput((String)keyVal.getKey());
						dbCtx.bindInput((String)keyVal.getValue());
						dbCtx.write(65536);
						i++;
					}
					// One close after the loop. Each write reuses the same message with fresh
					// bindings.
					dbCtx.close(131072);
				}
			}
			
		    // Merges by name instead of replacing. An existing row is updated in place; a new name
		    // is inserted with the next sequence number.
		    private void setAdminPrefs(DBIO dbCtx) throws Exception
    		{
		    	// Admin prefs are stored in client_data but no one name can ever appear
		    	// twice. So each name value pair is either updated in place or inserted.

		    	// Build the SQL once, outside the loop:
		    	String prefExists = "SELECT value FROM client_data ";
		    	prefExists += "WHERE obj_uid=:I1 AND name=:I2 AND row_type=0";
		    	String updatePref = "UPDATE client_data SET value=:I3 ";
		    	updatePref += "WHERE obj_uid=:I1 AND name=:I2 AND row_type=0";
		    	String getMaxSeq = "SELECT MAX(seq) FROM client_data ";
		    	getMaxSeq += "WHERE obj_uid=:I1 AND row_type=0";

		    	Set entrySet = userPrefs.entrySet();
				Iterator iter = entrySet.iterator();
				// -1 means the max sequence has not been fetched yet. It is fetched once, at the
				// first insert. For example, with a max of 4, two new names get 5 and 6. If the
				// read returns no row, i goes from -1 to 0.
				int i = -1;
				while (iter.hasNext())
				{
					Map.Entry keyVal = (Map.Entry)iter.next();
					String key = (String)keyVal.getKey();
					dbCtx.resetSQL(prefExists);
					dbCtx.bindInput(userUid);
					dbCtx.bindInput(key);
					dbCtx.readStart();
					if (dbCtx.read())
					{
						// This pref already exists so need to update it
						dbCtx.close(131072);
						// Update existing record:
						dbCtx.resetSQL(updatePref);
						dbCtx.bindInput(userUid);
						dbCtx.bindInput(key);
						dbCtx.bindInput((String)keyVal.getValue());
						dbCtx.write(65536);
					}
					else
					{
						if (i == -1)
						{
							// Determine max sequence number first:
							dbCtx.close(131072);
							dbCtx.resetSQL(getMaxSeq);
							dbCtx.bindInput(userUid);
							dbCtx.readStart();
							if (dbCtx.read())
								i = dbCtx.getInt(1);
						}
						i++;
						dbCtx.close(131072);
						// Insert new record:
						dbCtx.resetMessage(1633);
						dbCtx.bindInput(userUid);
						dbCtx.bindInput(i);
						dbCtx.bindInput(key);
						dbCtx.bindInput((String)keyVal.getValue());
						dbCtx.write(65536);
					}
					dbCtx.close(131072);
				}
    		}
		});
	}
}
