package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.RemoteJobLog;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * QueryAttrsCmd for remote job log entries.
 *
 * This commands queries remote job log entries.
 */
public class QueryAttrsRemoteJobLogCmd extends QueryAttrsCmd
{
	/**
	 * Basic constructor.
	 *
	 * @throws AttrException if unable to access command argument attribute names
	 */
	public QueryAttrsRemoteJobLogCmd() throws AttrException
	{
		super();
	}

	/** 
	 * Validates a command attribute.
	 *
	 * @param name The name of the attribute to validate.
	 * @param attrDef The AttrDef for the attribute.
	 * @param attrValue The attribute value to validate.
	 * @throws AttrException For failed attribute validation.
	 */
    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
    {
    	super.validateAttr(name, attrDef, attrValue);
        
        // A null object passes this check; any other value must be a RemoteJobLog or validation
        // fails.
        if (name.equals("-CmdArguments.AdmObject") && attrValue != null && !(attrValue instanceof RemoteJobLog))
    		throw new AttrException("QueryAttrsRemoteJobLogCmd Error: Object type is not supported!", attrDef, attrValue);
    }
	
	/**
	 * Queries database based on object attribute names.
	 *
	 * @param admObj The AdmObject requested by command.
	 * @param filter The filter defined by command.
	 * @param origAttrNames The AdmObject attribute names requested by command.
	 * @param removeAttrs Determines whether query attribute name is removed from the original attribute name list.
	 */
    protected List internalPreExecute(AdmObject admObj, Filter filter, List origAttrNames, boolean removeAttrs) throws DBIOException, DimBaseException, AdmException
	{
		List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

		// Unlike the relationship type command, the uid is queried before the spec here.
		if (attrNames.contains("-AdmAttrNames.object_uid"))
		{
			if (removeAttrs) attrNames.remove("-AdmAttrNames.object_uid");

			queryAdmUid(admObj, getUidSQL(admObj));
		}

		if (attrNames.contains("-AdmAttrNames.object_spec"))
		{
			if (removeAttrs) attrNames.remove("-AdmAttrNames.object_spec");

			queryAdmSpec(admObj, getSpecSQL(admObj), true);
		}

		return attrNames;
	}

	/**
	 * Queries database for attributes -CmdArguments.AdmObject.* other than -CmdArguments.AdmObject[.AdmObject].
	 *
	 * @param admObj The AdmObject requested by command.
	 * @param filter The filter defined by command.
	 * @param origAttrNames The AdmObject attribute names requested by command.
	 *
	 * @return List of scalar property attribute names for which AdmObject already has values.
	 * @throws DBIOException For problems accessing the database.
	 * @throws DimBaseException For application-level problems encountered while constructing the AdmObject.
	 * @throws AdmException For any other problem.
	 */
	protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames) throws DBIOException, DimBaseException, AdmException
	{
		// Copy the attribute names into a modifiable list.
		List attrNames = new Vector(origAttrNames);
		
		// If any of these three names is requested, all three are removed and filled together by
		// one query.
		if (attrNames.contains("-AdmAttrNames.log_type")
			|| attrNames.contains("-AdmAttrNames.log")
			|| attrNames.contains("-AdmAttrNames.remote_job_log_item_spec"))
		{
			attrNames.remove("-AdmAttrNames.log_type");
			attrNames.remove("-AdmAttrNames.log");
			attrNames.remove("-AdmAttrNames.remote_job_log_item_spec");

			// Perform the query.
			DBIO query = new DBIO(1617);
			// The cast requires an AdmUidObject. The object's uid is the only bound input.
			query.bindInput(((AdmUidObject)admObj).getAdmUid().getUid());
			query.readStart();

			// Only the first row is read. If there is no row, the three attributes are left unset.
			if (query.read(32))
			{
				admObj.setAttrValue("-AdmAttrNames.log_type", query.getString(1));
				admObj.setAttrValue("-AdmAttrNames.log", query.getString(2));
				admObj.setAttrValue("-AdmAttrNames.remote_job_log_item_spec", query.getString(3));
			}

		}

		return super.internalPostExecute(admObj, filter, attrNames);
	}

	/**
	 * Generates uid SQL statement.
	 *
	 * @param admObj The AdmObject requested by command.
	 * @return SQL statement to use when generating uids.
	 * @throws DBIOException for problems that occured while accessing the database.
	 * @throws DimBaseException for application-level problems encountered while retrieving value.
	 * @throws AdmException for any other problem encountered.
	 */
	private String getUidSQL(AdmObject admObj) throws DBIOException, DimBaseException, AdmException
	{
		// 74 is only the initial capacity; StringBuffer grows as needed.
		StringBuffer buff = new StringBuffer(74);
		buff.append("SELECT jl.log_uid FROM job_logs jl WHERE jl.log_uid = ");
		// The id must be a decimal string. A null or non-numeric id makes Long.parseLong throw
		// NumberFormatException. For example, "42" gives "... WHERE jl.log_uid = 42".
		buff.append(Long.parseLong((String)admObj.getAttrValue("-AdmAttrNames.id")));
		return buff.toString();
	}

	/**
	 * Generates spec SQL statement.
	 *
	 * @param admObj The AdmObject requested by command.
	 * @return SQL statement to use when generating specs.
	 * @throws DBIOException for problems that occured while accessing the database.
	 * @throws DimBaseException for application-level problems encountered while retrieving value.
	 * @throws AdmException for any other problem encountered.
	 */
	private String getSpecSQL(AdmObject admObj) throws DBIOException, DimBaseException, AdmException
	{
		StringBuffer buff = new StringBuffer(74);
		buff.append("SELECT jl.log_uid FROM job_logs jl WHERE jl.log_uid = ");
		// This uses the uid already held by the object rather than its id attribute, and the cast
		// fails for anything that is not an AdmUidObject.
		buff.append(((AdmUidObject)admObj).getAdmUid().getUid());
		return buff.toString();
	}
}
