/*
 * Specialises the generic attribute query for role assignment objects. Validation refuses any
 * other object type given as the command's object argument. The pre-execute step starts from the
 * base class's attribute-name list and, when removeAttrs is set, drops the ten role-assignment
 * names before returning it. Nothing is read from the database here.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.RoleAssignment;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsRoleAssignmentCmd extends QueryAttrsCmd {

	public QueryAttrsRoleAssignmentCmd() throws AttrException {
		super();
	}

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		// The base checks run first, so a value that fails them is rejected before the type check.
		super.validateAttr(name, attrDef, attrValue);
		// A null object passes this check; only a non-null value that is not a RoleAssignment is
		// refused.
		if (name.equals("-CmdArguments.AdmObject") && attrValue != null && !(attrValue instanceof RoleAssignment)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	@Override
	protected List internalPreExecute(AdmObject admObj, Filter filter, List origAttrNames, boolean removeAttrs) throws DBIOException, DimBaseException, AdmException {
		List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

		// With removeAttrs false, the base list comes back unchanged, role-assignment names
		// included.
		if (removeAttrs){
			// List.remove drops only the first matching entry and does nothing when the name is
			// absent, so a name listed twice keeps one copy.
			attrNames.remove("-AdmAttrNames.role_assign_username");
			attrNames.remove("-AdmAttrNames.role_assign_role");
			attrNames.remove("-AdmAttrNames.role_assign_product");
			attrNames.remove("-AdmAttrNames.role_assign_workset");
			attrNames.remove("-AdmAttrNames.role_assign_part_id");
			attrNames.remove("-AdmAttrNames.role_assign_part_var");
			attrNames.remove("-AdmAttrNames.role_assign_part_pcs");
			attrNames.remove("-AdmAttrNames.role_assign_cap");
			attrNames.remove("-AdmAttrNames.role_assign_type");
			attrNames.remove("-AdmAttrNames.role_assign_group_uid");
		}
		return attrNames;
	}

}
