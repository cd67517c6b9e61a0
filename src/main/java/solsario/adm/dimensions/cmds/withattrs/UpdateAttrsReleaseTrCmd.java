/*
 * Guards an update of a release template rule's sub-directory and writes the new value.
 * internalPreExecute does nothing more when the sub-directory is not among the attributes being
 * updated. Otherwise it reads the rule's stored key values and refuses the change if the template
 * already has releases or the user lacks template admin privilege. It then runs the internal
 * validation command with the merged values and writes the new sub-directory through a committed
 * DBIO query. validateAttr rejects any target object other than a ReleaseTemplateRule before this
 * runs.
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
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInUseException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.ReleaseTemplateRule;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

public class UpdateAttrsReleaseTrCmd extends UpdateAttrsCmd {

	public UpdateAttrsReleaseTrCmd() throws AttrException {
		super();
	}

	/**
	 * @see solsario.adm.dimensions.cmds.withattrs.UpdateAttrsCmd#validateAttr(String, solsario.adm.framework.AttrDef, Object)
	 */
	public void validateAttr(String sAttrName, AttrDef attrDef, Object attrValue) throws AttrException {

		// Base validation runs first; only the target-object argument gets the extra type check.
		super.validateAttr(sAttrName, attrDef, attrValue);
		if (sAttrName.equals("-CmdArguments.AdmObject")) {
			if (!(attrValue instanceof ReleaseTemplateRule))
				throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}

	}

	protected List internalPreExecute(AdmObject admObj, List origAttrNames) throws DBIOException, DimBaseException, AdmException {
		// Works on a copy so the caller's list is not touched; the copy is what the method returns
		// on both exit paths.
		List attrNames = new ArrayList(origAttrNames);

		Set attrSet = null;
		// Only the sub-directory is collected into the set. When it is not requested, the set
		// stays null or empty and no checks, validation or writes happen.
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.reltr_subdir");

		if (attrSet == null || attrSet.isEmpty())
			return attrNames;

		// fetch existing object details
		String templateId = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.template_id");
		// These stored values identify the rule and serve as the key for both the validation
		// command and the final write.
		String partId = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.id");
		String variant = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.variant");
		String typeName = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.type_name");
		String itemTypeGrpName = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.reltr_itemtypegrp");
		// The in-use check runs before the privilege check, so a template with releases reports
		// the in-use error even to a user without the privilege.
		if (DoesExistHelper.releaseTemplateIsInUse(templateId))
			throw new DimInUseException("Error: Release Template "+templateId+" has been used to create releases - it cannot be modified.");

		// check that user has a suitable admin privilege
		if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_TEMPLATEMAN"))
			throw new DimNoPrivilegeException("ADMIN_TEMPLATEMAN");

		// fetch latest values from attributes collection
		String subDir = StringUtils.adjustValue((String)getAttrValue(admObj, "-AdmAttrNames.reltr_subdir", attrSet), 50, false);

		// if attributes is being updated the old value must be taken into account

		String _subDir = subDir;
		// Validation needs a concrete sub-directory, so the stored value is used when no new one
		// came through. subDir itself is left unchanged and is what gets written below.
		if (_subDir == null) {
			_subDir = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.reltr_subdir");
		}

		// now validate the updated attributes
		Cmd cmd = AdmCmd.getCmd("_internal_validate_release_template_rule");

		cmd.setAttrValue("-AdmAttrNames.template_id", templateId);
		cmd.setAttrValue("-AdmAttrNames.id", partId);
		cmd.setAttrValue("-AdmAttrNames.variant", variant);
		// Only one of the two is passed: the item type group when the rule has one, otherwise the
		// plain type name.
		if (itemTypeGrpName == null)
			cmd.setAttrValue("-AdmAttrNames.reltr_itemtype", typeName);
		else
			cmd.setAttrValue("-AdmAttrNames.reltr_itemtypegrp", itemTypeGrpName);

		cmd.setAttrValue("-AdmAttrNames.reltr_subdir", _subDir);
		cmd.setAttrValue("-CmdArguments.update", Boolean.TRUE);
		// Any exception from the validator propagates, so the write below is reached only after
		// validation completes.
		cmd.execute();

		// Binding order follows the query's markers: the new sub-directory first, then the four
		// key values. The write is committed directly, not inside a transaction manager.
		DBIO query = new DBIO(1302);
		query.bindInput(subDir, String.class);
		query.bindInput(templateId);
		query.bindInput(partId);
		query.bindInput(variant);
		query.bindInput(typeName);
		query.write();
        query.commit();

		return attrNames;
	}

}
