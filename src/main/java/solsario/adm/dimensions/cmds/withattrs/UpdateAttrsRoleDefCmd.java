/*
 * Handles attribute updates for role definitions only. validateAttr rejects any other object type.
 * internalPreExecute removes roledef_desc from the requested attribute list and writes it straight
 * to rm_roles. It returns the remaining names for the inherited update logic.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.RoleDefinition;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class UpdateAttrsRoleDefCmd extends UpdateAttrsCmd
{

	public UpdateAttrsRoleDefCmd() throws AttrException
	{
		super();
	}

	public void validateAttr(String name, AttrDef attrDef, Object attrValue)
			throws AttrException
	{
		super.validateAttr(name, attrDef, attrValue);

		if (name.equals("-CmdArguments.AdmObject"))
		{
			if (!(attrValue instanceof RoleDefinition))
			{
				throw new AttrException("Error: Object type is not supported!", attrDef,
						attrValue);
			}
		}
	}

	protected List internalPreExecute(AdmObject admObj, List origAttrNames)
			throws DBIOException, DimBaseException, AdmException
	{
		// The list is copied so the caller's list is left unchanged when roledef_desc is removed.
		List attrNames = new ArrayList(origAttrNames);
		if (attrNames.contains("-AdmAttrNames.roledef_desc"))
		{
			attrNames.remove("-AdmAttrNames.roledef_desc");
			// The role privilege check and the rm_roles write happen only when roledef_desc was
			// among the requested attributes.
			updateRoleDefAttrs(admObj);
		}
		return attrNames;
	}

	private void updateRoleDefAttrs(AdmObject admObj) throws DBIOException,
			DimBaseException, AdmException
	{
		String description = (String)admObj
				.getAttrValue("-AdmAttrNames.roledef_desc");
		String role = (String)admObj.getAttrValue("-AdmAttrNames.id");
		if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_ROLEMAN"))
			throw new DimNoPrivilegeException("ADMIN_ROLEMAN");
		// A null description is rejected, since role_desc is the only column this update sets.
		if (description == null)
			throw new DimInvalidAttributeException(
					"Must specify role attributes to be updated");

		DBIO query = new DBIO("UPDATE rm_roles SET role_desc=:I2 WHERE role=:I1");
		query.bindInput(role);
		query.bindInput(description, String.class);
		// Zero rows written means no rm_roles row matched the role id. That is reported as a
		// failure, and nothing is committed.
		if (query.write() == 0)
			throw new DimInvalidAttributeException(
					"Failed to update role definition attributes");
		query.commit();
	}
}
