/*
 * Updates a file area filter's description and/or renames it by writing through numbered database
 * queries rather than a command line. execute normalises the requested attribute names, tracks
 * only the description in the attribute set, and passes the new id separately. The worker checks
 * existence, name clashes and the template-management privilege before any write, then runs each
 * query with its own commit.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.FileAreaFilter;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class UpdateAttrsFileAreaFilterCmd extends DBIOCmd {

	public UpdateAttrsFileAreaFilterCmd() throws AttrException {
		super();
		setAlias("WithAttrs.Update");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", false));
		setAttrDef(new CmdArgDef("-AdmAttrNames.id", false, String.class));
	}

	/**
	 * Accepts only FileAreaFilter objects for the object argument, after the inherited checks
	 * pass.
	 */
	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue)	throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.AdmObject")) {
			if (!(attrValue instanceof FileAreaFilter)) {
				throw new AttrException("Error: Object type is not supported!",	attrDef, attrValue);
			}
		}
	}

	public Object execute() throws DBIOException, DimBaseException, AdmException {
		this.validateAllAttrs();
		AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
		String newId= (String) this.getAttrValue("-AdmAttrNames.id");
		List<String> attrNames = null;
		// A single name is wrapped in a list, a List is copied, and a missing value becomes an
		// empty list.
		if(this.getAttrValue("-CmdArguments.attributeNames") instanceof String) {
			attrNames = new ArrayList<String>(1);
			attrNames.add((String)this.getAttrValue("-CmdArguments.attributeNames"));
		}  else {
			//copy the list to check if the already held parameter is in the attrSet
			List<String> givenNames = (List<String>)this.getAttrValue("-CmdArguments.attributeNames");
			attrNames = givenNames != null ? new ArrayList<String>(givenNames) : new ArrayList<String>();
		}
		Set attrSet = null;

		// Description is the only attribute tracked here; the id change arrives separately as
		// newId.
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.description");

		executeUpdateFileAreaFilter(admObj, attrSet, newId);
		return null;
	}

	private void executeUpdateFileAreaFilter(AdmObject admObj, Set attrSet, String newId)
			throws AdmException {
		String description = 			(String)  this.getAttrValue(admObj, "-AdmAttrNames.description", attrSet);
		description = 					StringUtils.adjustValue(description, 240, false);

		String existingId=admObj.getId();
		
		// All three checks run before either write, so a missing filter, a taken new name or a
		// missing privilege leaves the database untouched.
		if (!DoesExistHelper.fileAreaFilterExists(existingId)) {
			throw new DimNotExistsException("Error: area filter " + existingId
					+ " does not exist.");
		}
		
		// The clash check is skipped when the new id equals the current one.
		if (newId != null && !newId.equals(existingId)) {
			if (DoesExistHelper.fileAreaFilterExists(newId)) {
				throw new DimAlreadyExistsException("Error: area filter "	+ newId + " already exists.");
			}
		}
		
		if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_TEMPLATEMAN")) {
			throw new DimNoPrivilegeException("ADMIN_TEMPLATEMAN");
		}
		
		// The current user's id is bound as the third input of both queries.
		String userName = ((User)AdmCmd.getCurRootObj(User.class)).getId();
		
		// Inputs are bound positionally as existing id, description and user name, so their order
		// must match the query.
		if(description!=null) {
			DBIO query = new DBIO(1678);
			query.bindInput(existingId);
			query.bindInput(description);
			query.bindInput(userName);
			query.write();
			query.commit();
		}
		
		// This write runs whenever newId is non-null, including when it equals the existing id; it
		// commits on its own, so a failure here leaves the description write already committed.
		if(newId!=null){
			DBIO query = new DBIO(1679);
			query.bindInput(existingId);
			query.bindInput(newId);
			query.bindInput(userName);
			query.write();
			query.commit();
		}
	}
}
