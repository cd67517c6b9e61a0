/*
 * Handles attribute queries for Rsd objects, and validation accepts only Rsd as the command's
 * object. The pre-execute step fills the object spec and the object uid from pcms_node_config when
 * those names are requested. Each SQL builder feeds one base-class helper: the spec query goes to
 * queryAdmSpec and the uid query goes to queryAdmUid.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Rsd;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsRsdCmd extends QueryAttrsCmd {

	public QueryAttrsRsdCmd() throws AttrException {
		super();
	}

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.AdmObject") && attrValue != null && !(attrValue instanceof Rsd)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	@Override
	protected List internalPreExecute(AdmObject admObj, Filter filter, List origAttrNames, boolean removeAttrs) throws DBIOException, DimBaseException, AdmException {
		List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

		// The name is checked before it is removed, so the lookup still runs when removeAttrs is
		// false and the name stays in the list.
		if (attrNames.contains("-AdmAttrNames.object_spec")) {
			if (removeAttrs)
				attrNames.remove("-AdmAttrNames.object_spec");
			// The spec SQL has one placeholder, :I1, compared with obj_uid, and it is handed to
			// queryAdmSpec together with the object.
			queryAdmSpec(admObj, getSpecSQL(), true);
		}

		if (attrNames.contains("-AdmAttrNames.object_uid")) {
			if (removeAttrs)
				attrNames.remove("-AdmAttrNames.object_uid");
			queryAdmUid(admObj, getUidSQL(admObj));
		}

		return attrNames;
	}

	private String getSpecSQL() {
		StringBuffer buff = new StringBuffer();

		buff.append("SELECT obj_id ");
		buff.append("FROM pcms_node_config ");
		buff.append("WHERE obj_uid = :I1");

		String sql = new String(buff);
		buff = null;

		return sql;
	}

	private String getUidSQL(AdmObject admObj) throws DBIOException, DimBaseException, AdmException {
		StringBuffer buff = new StringBuffer();

		buff.append("SELECT obj_uid ");
		buff.append("FROM pcms_node_config ");
		buff.append("WHERE obj_id = '");
		// The id is escaped and written into the text between quotes instead of being bound, so
		// the cast needs the id attribute to hold a String.
		buff.append(Encoding.escapeSQL((String) admObj.getAttrValue("-AdmAttrNames.id")));
		buff.append("'");

		String sql = new String(buff);
		buff = null;

		return sql;
	}

}
