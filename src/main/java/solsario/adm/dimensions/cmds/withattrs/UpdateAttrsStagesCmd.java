/*
 * Updates stage definitions. The constructor registers the alias "WithBody.Update" and makes
 * attributeNames and id optional. validateAttr only accepts Stage objects. execute defers to the
 * inherited update for a Stage. internalPreExecute checks the build admin privilege and passes
 * description and stage_alias through updateAttrSet. If any remain, executeUpdateStage writes them
 * to stage_catalogue with a dynamically built UPDATE that also stamps the time and the current
 * user.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimMandatoryAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.Stage;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class UpdateAttrsStagesCmd extends UpdateAttrsCmd
{

	public UpdateAttrsStagesCmd() throws AttrException
	{
		super();
        setAlias("WithBody.Update");

		
		//helper attributes
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		
		// attribute names and id are optional
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", false));
		setAttrDef(new CmdArgDef("-AdmAttrNames.id", false, String.class));
	}
	
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
	{
		super.validateAttr(name, attrDef, attrValue);

		if (name.equals("-CmdArguments.AdmObject"))
		{  
			// validate that subclass supports this object type
			if (!(attrValue instanceof Stage))
				throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
		
	}

	public Object execute() throws DBIOException, DimBaseException, AdmException
	{
		validateAllAttrs();
	    
		AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");

		// ret stays null when the object is not a Stage, so no update runs for it.
		Object ret = null;
		
		if (admObj instanceof Stage)
			ret = super.execute();

		return ret;
	}
	
	protected List internalPreExecute(AdmObject admObj, List origAttrNames) throws DBIOException, DimBaseException, AdmException
	{
		List attrNames = new ArrayList(origAttrNames);
		Set attrSet = null;
		if (admObj instanceof Stage)
		{
			// update attributes for this object
			if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_BUILDMAN"))
				throw new DimNoPrivilegeException("ADMIN_BUILDMAN");

			attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.description");
			attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.stage_alias");

	        if (attrSet != null && !attrSet.isEmpty())
	        	executeUpdateStage(admObj, attrSet);
		}
		return attrNames;
	}
	
	
	private void executeUpdateStage(AdmObject admObj, Set attrSet) throws AdmException
	{
		// description is adjusted with a limit of 240 and alias with a limit of 3 before they are
		// used in the SQL.
		String description = StringUtils.adjustValue((String)getAttrValue(admObj, "-AdmAttrNames.description", attrSet), 240, false);
		String alias       = StringUtils.adjustValue((String)getAttrValue(admObj, "-AdmAttrNames.stage_alias", attrSet), 3);
		// At least one of the two values must be present, or there is nothing to update.
		if ((description == null) && (alias == null))
			throw new DimMandatoryAttributeException("Error: must specify stage attributes to be updated.");
		if (((alias == null) || (alias.length() == 0)) && attrSet.contains(alias))
			throw new DimInvalidAttributeException("Error: stage alias cannot be a zero-length string.");

        // ensure current stage exists
		String stagetId = admObj.getId();
        // The existence check runs before any SQL is built, so a missing stage raises
        // DimNotExistsException rather than silently updating zero rows.
        if (!DoesExistHelper.stageExists(stagetId))
            throw new DimNotExistsException("Error: stage " + stagetId + " does not exist.");
            
		long stageUid = ((AdmUidObject)admObj).getUid();
		
		// build sql dynamically
		StringBuffer buf = new StringBuffer();		
		buf.append("UPDATE stage_catalogue SET ");
		boolean addComma = false;
			// When only description is given, the statement becomes "UPDATE stage_catalogue SET
			// description=:I2, date_time=SYSDATE, user_name=:I4 WHERE stage_uid=:I1". When only
			// alias is given, it is " stage_alias=:I3, date_time=SYSDATE, user_name=:I4". An empty
			// alias leaves its column out.
			if (description != null)
			{
				buf.append(" description=:I2");
				addComma = true;
			}
			if ((alias != null) && (alias.length() > 0))
			{
				if (addComma)
					buf.append(',');
				buf.append(" stage_alias=:I3");
				addComma = true;
			}
			// date_time and user_name are set on every update, so a comma is needed whenever a
			// column came before them.
			if (addComma)
				buf.append(',');
			buf.append(" date_time=SYSDATE, user_name=:I4");
			addComma = true;
		buf.append(" WHERE stage_uid=:I1");

		AdmObject thisUser = AdmCmd.getCurRootObj(User.class);
		String queryStr = buf.toString();
		DBIO dbCtx = new DBIO(queryStr);
		// The binds follow the placeholder numbering: the uid (:I1), then description (:I2), then
		// alias (:I3), then the current user's id (:I4).
		dbCtx.bindInput(stageUid);
		dbCtx.bindInput(description, String.class);
		dbCtx.bindInput(alias);
		dbCtx.bindInput(thisUser.getId());
		dbCtx.write();
		dbCtx.close();
	};
}
