/*
 * Fetches the extra attributes of a user object that the generic attribute query does not cover:
 * its name, its uid, a saved-password flag and its preferences. The pre-execute hook first lets
 * the parent class compute the attribute list, then runs one database query per recognised
 * attribute name and stores each result on the object. An optional preference-type argument,
 * checked in validation with the target object, steers which preference query runs.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class QueryAttrsUserCmd extends QueryAttrsCmd {

	public QueryAttrsUserCmd() throws AttrException {
		super();

		// Define the user preference type argument
		setAttrDef(new CmdArgDef("-CmdArguments.userPrefType", false, new Integer(0), Integer.class));
	}

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		// A null object passes; any non-null object that is not a User is rejected.
		if (name.equals("-CmdArguments.AdmObject") && attrValue != null && !(attrValue instanceof User)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	@Override
	protected List internalPreExecute(AdmObject admObj, Filter filter, List origAttrNames, boolean removeAttrs) throws DBIOException, DimBaseException, AdmException {
		// When removeAttrs is true, each name handled below is dropped from the returned list, so
		// the caller gets only the names still left to fetch.
		List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

		if (attrNames.contains("-AdmAttrNames.object_spec")) {
			if (removeAttrs)
				attrNames.remove("-AdmAttrNames.object_spec");
			queryAdmSpec(admObj, getSpecSQL(), true);
		}

		if (attrNames.contains("-AdmAttrNames.object_uid")) {
			if (removeAttrs)
				attrNames.remove("-AdmAttrNames.object_uid");
			queryAdmUid(admObj, getUidSQL(admObj));
		}

		// These two names are spelled with a lowercase "n" in "Attrnames", and they must match the
		// callers' spelling exactly to be found.
		if (attrNames.contains("-AdmAttrnames.password_save")){
			if (removeAttrs) {
				attrNames.remove("-AdmAttrnames.password_save");
			}
			queryPasswordSave(admObj);
		}

		if (attrNames.contains("-AdmAttrnames.user_prefs")) {
			if (removeAttrs) {
				attrNames.remove("-AdmAttrnames.user_prefs");
			}
			queryPrefs(admObj);
		}

		return attrNames;
	}

	/**
	 * The object must be an AdmUidObject or the cast fails; with no matching row the flag stays
	 * false, and only a first character of "Y" gives true.
	 */
	private void queryPasswordSave(AdmObject admObj) throws AdmException {
		String sql = "select substr (attr_1, 1, 1) from sysobj_attributes where obj_uid = :I1 and nvl(seq, -1) = -1 and rownum = 1";
		DBIO query = new DBIO(sql);
		query.bindInput(((AdmUidObject) admObj).getAdmUid().getUid());
		query.readStart();
		boolean bSavePassword = false;
		if (query.read()){
			String savePassword = query.getString(1);
			bSavePassword = savePassword != null && savePassword.startsWith("Y");
		}
		query.close();
		admObj.setAttrValue("-AdmAttrnames.password_save", bSavePassword);
		
	}

	private String getSpecSQL() {
		StringBuffer buff = new StringBuffer();

		buff.append("SELECT user_name ");
		buff.append("FROM users_profile ");
		buff.append("WHERE user_uid = :I1");

		String sql = new String(buff);
		buff = null;

		return sql;
	}

	/**
	 * The spec is escaped and placed inside quotes in the SQL text, unlike getSpecSQL, which uses
	 * the :I1 bind placeholder.
	 */
	private String getUidSQL(AdmObject admObj) throws DBIOException, DimBaseException, AdmException {
		StringBuffer buff = new StringBuffer();

		buff.append("SELECT user_uid ");
		buff.append("FROM users_profile ");
		buff.append("WHERE  user_name = '");
		buff.append(Encoding.escapeSQL(admObj.getAdmSpec().getSpec()));
		buff.append("'");

		String sql = new String(buff);
		buff = null;

		return sql;
	}

	private void queryPrefs(AdmObject admObj) throws AdmException {
		Map prefs = new HashMap();

		Object objType = getAttrValue("-CmdArguments.userPrefType");
		int prefType = 0;
		// Any non-Integer value, null included, leaves prefType at 0.
		if (objType instanceof Integer) {
			prefType = ((Integer)objType).intValue();
		}

		// Type 0 runs the first statement with only the uid bound; any other type runs the second,
		// which also binds the type.
		DBIO query = new DBIO((prefType == 0) ? 1632 : 1726);
		query.bindInput(((AdmUidObject) admObj).getAdmUid().getUid());
		if (prefType != 0) {
			query.bindInput(prefType);
		}
		query.readStart();

		while (query.read()) {
			String name = query.getString(1);
			String value = query.getString(2);

			// If a name appears in more than one row, the later row's value replaces the earlier
			// one; with no rows the stored map is empty.
			prefs.put(name, value);
		}

		admObj.setAttrValue("-AdmAttrnames.user_prefs", Collections.unmodifiableMap(prefs));
	}

}
