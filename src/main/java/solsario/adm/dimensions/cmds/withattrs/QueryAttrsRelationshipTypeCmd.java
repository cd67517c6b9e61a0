package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.AdmUidObjectImpl;
import solsario.adm.dimensions.objects.RelationshipType;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * QueryAttrsCmd for RelationshipType.
 *
 * This commands returns basic properties for RelationshipType objects.
 */
public class QueryAttrsRelationshipTypeCmd extends QueryAttrsCmd
{
	/**
	 * Basic constructor.
	 *
	 * @throws AttrException if unable to access command argument attribute names
	 */
	public QueryAttrsRelationshipTypeCmd() throws AttrException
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
        
        // A null object passes this check; any other value must be a RelationshipType or
        // validation fails.
        if (name.equals("-CmdArguments.AdmObject") && attrValue != null && !(attrValue instanceof RelationshipType))
    		throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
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

		// This block runs before the uid block, so the spec query is built from whatever
		// object_uid value the object already carries.
		if (attrNames.contains("-AdmAttrNames.object_spec"))
		{
			// Names are dropped from the returned list only when removeAttrs is set; otherwise
			// they stay in it after the query.
			if (removeAttrs) attrNames.remove("-AdmAttrNames.object_spec");
			queryAdmSpec(admObj,getSpecSQL((AdmUid)AdmHelperCmd.getAttributeValue(admObj ,"-AdmAttrNames.object_uid")),false);		
		}
		if (attrNames.contains("-AdmAttrNames.object_uid"))
		{
			if (removeAttrs) attrNames.remove("-AdmAttrNames.object_uid");
			queryAdmUid(admObj,getUidSQL(admObj));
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

		// If any one of these seven names is requested, all seven are removed and filled by a
		// single details query, so none of them is passed on to super.internalPostExecute.
		if (attrNames.contains("-AdmAttrNames.id")
			|| attrNames.contains("-AdmAttrNames.product_name")
			|| attrNames.contains("-AdmAttrNames.originator")
			|| attrNames.contains("-AdmAttrNames.create_date")
			|| attrNames.contains("-AdmAttrNames.reltype_type_uid")
			|| attrNames.contains("-AdmAttrNames.reltype_sub_type_uid")
			|| attrNames.contains("-AdmAttrNames.rel_is_dependent"))
		{
			attrNames.remove("-AdmAttrNames.id");
			attrNames.remove("-AdmAttrNames.product_name");
			attrNames.remove("-AdmAttrNames.originator");
			attrNames.remove("-AdmAttrNames.create_date");
			attrNames.remove("-AdmAttrNames.reltype_type_uid");
			attrNames.remove("-AdmAttrNames.reltype_sub_type_uid");
			attrNames.remove("-AdmAttrNames.rel_is_dependent");

			// Perform the query.
			DBIO query = new DBIO(getDetailsSQL(admObj));
			query.readStart();

			// Every row overwrites the same attributes, so if the query returns several rows the
			// last one wins.
			while (query.read())
			{
				// Column order matches getDetailsSQL: 1 uid, 2 name, 3 class, 4 product, 5
				// originator, 6 create date.
				admObj.setAttrValue("-AdmAttrNames.id", query.getString(2));
				admObj.setAttrValue("-AdmAttrNames.product_name", query.getString(4));
				admObj.setAttrValue("-AdmAttrNames.originator", query.getString(5));
				admObj.setAttrValue("-AdmAttrNames.create_date", query.getString(6));
				admObj.setAttrValue("-AdmAttrNames.reltype_sub_type_uid", new Long(query.getLong(1)));
				// Column 3 holds the relationship class (128 = dependent, 64 = information).
				String rel = query.getString(3);
				// The built-in rows from getDetailsSQL return null here, so for uid 128 neither
				// reltype_type_uid nor rel_is_dependent is set by that row.
				if ( rel != null )
				{
					// A non-numeric value throws NumberFormatException. Class values other than
					// 128 and 64 leave the type uid and both flags unset.
					Integer relClass = new Integer(Integer.parseInt(rel));
					if ( relClass.intValue() == 128 )
					{
						admObj.setAttrValue("-AdmAttrNames.reltype_type_uid", new Long(128L));
						admObj.setAttrValue("-AdmAttrNames.rel_is_dependent", Boolean.TRUE);
						// rel_is_info is set here even though it is not one of the seven names
						// removed above.
						admObj.setAttrValue("-AdmAttrNames.rel_is_info", Boolean.FALSE);
					} else 
					{
						if ( relClass.intValue() == 64 )
						{
							admObj.setAttrValue("-AdmAttrNames.reltype_type_uid", new Long(64L));
							admObj.setAttrValue("-AdmAttrNames.rel_is_info", Boolean.TRUE);
							admObj.setAttrValue("-AdmAttrNames.rel_is_dependent", Boolean.FALSE);
						}
					}
				}
			}

		}

		return super.internalPostExecute(admObj, filter, attrNames);
	}

	/**
	 * Generates spec SQL statement.
	 *
	 * @param admUid The uid of the object requested by command.
	 * @return SQL statement to use when generating specs.
	 * @throws AdmObjectException for problems that occured while obtaining the attribute value.
	 * @throws DimBaseException for application-level problems encountered while retrieving value.
	 */
	private String getSpecSQL(AdmUid admUid) throws AdmObjectException,DimBaseException
	{
		// Returns null when there is no uid or the uid is -1.
		if (admUid == null) return null;

		long uid = admUid.getUid();
		if (uid == -1L) return null;

		String id = null;

		// Built-in uids map to fixed names and need no table lookup. For example, 128 gives
		// "SELECT 'Dependent' FROM DUAL", while 5000 gives the catalogue query with cc.obj_uid =
		// 5000.
		if (uid == 16L)
			id="Affected";
		else
		if (uid == 135L)
			id="Affected(revised)";
		else
		if (uid == 131L)
			id="Ancestor";
		else
		if (uid == 133L)
			id="Default";
		else
		if (uid == 132L)
			id="Delegated";
		else
		if (uid == 128L)
			id="Dependent";
		else
		if (uid == 32L)
			id="In Response To";
		else
		if (uid == 136L)
			id="In Response To(revised)";
		else
		if (uid == 64L)
			id="Information";
		else
		if (uid == 1L)
			id="Owned";
		else
		if (uid == 4096L)
			id="Owned(Closed)";
		else
		if (uid == 134L)
			id="Pedigree";
		else
		if (uid == 130L)
			id="Real";
		else
		if (uid == 2L)
			id="Usage";
		else
		if (uid == 8192L)
			id="Usage(Closed)";

		StringBuffer buff = new StringBuffer();

		if (id != null)
		{
			buff.append("SELECT '" + id + "' FROM DUAL");
		}
		else
		{
			buff.append("SELECT ca.attr_1 FROM cpl_attributes ca,");
			buff.append(" cpl_catalogue cc WHERE cc.obj_uid = ");
			buff.append(String.valueOf(uid));
			buff.append(" AND ca.obj_uid = cc.obj_uid");
		}

		String sql = new String(buff);
		buff  = null;

		return sql;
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
		String id=(String)admObj.getAttrValue("-AdmAttrNames.id");
		// Returns null when the object has no id.
		if (id == null) return null;

		long uid = -1;

		// This is the reverse of the table in getSpecSQL. "Based On" maps to 139 here only; the
		// other two methods have no 139 entry, so 139 goes to their catalogue lookups.
		if (id.equals("Affected"))
			uid=16L;
		else
		if (id.equals("Affected(revised)"))
			uid=135L;
		else
		if (id.equals("Ancestor"))
			uid=131L;
		else
		if (id.equals("Default"))
			uid=133L;
		else
		if (id.equals("Delegated"))
			uid=132L;
		else
		if (id.equals("Dependent"))
			uid=128L;
		else
		if (id.equals("In Response To"))
			uid=32L;
		else
		if (id.equals("In Response To(revised)"))
			uid=136L;
		else
		if (id.equals("Information"))
			uid=64L;
		else
		if (id.equals("Owned"))
			uid=1L;
		else
		if (id.equals("Owned(Closed)"))
			uid=4096L;
		else
		if (id.equals("Pedigree"))
			uid=134L;
		else
		if (id.equals("Real"))
			uid=130L;
		else
		if (id.equals("Usage"))
			uid=2L;
		else
		if (id.equals("Usage(Closed)"))
			uid=8192L;
		else
		if (id.equals("Based On"))
			uid=139L;

		StringBuffer buff = new StringBuffer();

		// -1 means the name is not built in, so the uid is looked up by attr_1. The name is
		// escaped because it is embedded in a quoted literal.
		if (uid != -1)
		{
			buff.append("SELECT " + uid + " FROM DUAL");
		}
		else
		{
			buff.append("SELECT cc.obj_uid FROM cpl_attributes ca,");
			buff.append(" cpl_catalogue cc WHERE ca.attr_1 = '");
			buff.append(Encoding.escapeSQL(id));
			buff.append("' AND ca.obj_uid = cc.obj_uid");
		}

		String sql = new String(buff);
		buff  = null;

		return sql;
	}

	/**
	 * Generates details SQL statement.
	 *
	 * @param admObj The AdmObject requested by command.
	 * @return SQL statement to use when querying object details.
	 * @throws AdmObjectException for problems that occured while obtaining the attribute value.
	 * @throws DimBaseException for application-level problems encountered while retrieving value.
	 */
	private String getDetailsSQL(AdmObject admObj) throws AdmObjectException,DimBaseException
	{
		if (admObj == null) return null;
		AdmBaseId admBaseId=null;
		// For AdmUidObjectImpl the raw uid is preferred, and the raw spec is used only when no uid
		// is set. Other objects are looked up by spec.
		if(admObj instanceof AdmUidObjectImpl){
			if(((AdmUidObjectImpl)admObj).getAdmUidRaw()!=null)
				admBaseId=((AdmUidObjectImpl)admObj).getAdmUidRaw();
			else
				admBaseId=((AdmUidObjectImpl)admObj).getAdmSpecRaw();
		}else{
			admBaseId=admObj.getAdmSpec();
		}
		String buff = null;

		if (admBaseId instanceof AdmUid)
		{
			long uid = ((AdmUid)admBaseId).getUid();

			// Built-in rows return the same six columns as the catalogue query, with nulls for
			// class, product, originator and create date, so the read loop can treat both alike.
			if (uid == 16L)
				buff = "SELECT " + uid + ", '" + "Affected" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 135L)
				buff = "SELECT " + uid + ", '" + "Affected(revised)" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 131L)
				buff = "SELECT " + uid + ", '" + "Ancestor" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 133L)
				buff = "SELECT " + uid + ", '" + "Default" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 132L)
				buff = "SELECT " + uid + ", '" + "Delegated" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 128L)
				buff = "SELECT " + uid + ", '" + "Dependent" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 32L)
				buff = "SELECT " + uid + ", '" + "In Response To" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 136L)
				buff = "SELECT " + uid + ", '" + "In Response To(revised)" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 64L)
				buff = "SELECT " + uid + ", '" + "Information" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 1L)
				buff = "SELECT " + uid + ", '" + "Owned" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 4096L)
				buff = "SELECT " + uid + ", '" + "Owned(Closed)" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 134L)
				buff = "SELECT " + uid + ", '" + "Pedigree" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 130L)
				buff = "SELECT " + uid + ", '" + "Real" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 2L)
				buff = "SELECT " + uid + ", '" + "Usage" + "', null, null, null, null FROM DUAL";
			else
			if (uid == 8192L)
				buff = "SELECT " + uid + ", '" + "Usage(Closed)" + "', null, null, null, null FROM DUAL";
		}
		else
		{
			// A spec that is not an AdmUid is matched by its string form against the built-in
			// names.
			String id = admBaseId.toString();

			if (id.equals("Affected"))
				buff = "SELECT 16, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Affected(revised)"))
				buff = "SELECT 135, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Ancestor"))
				buff = "SELECT 131, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Default"))
				buff = "SELECT 133, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Delegated"))
				buff = "SELECT 132, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Dependent"))
				buff = "SELECT 128, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("In Response To"))
				buff = "SELECT 32, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("In Response To(revised)"))
				buff = "SELECT 136, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Information"))
				buff = "SELECT 64, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Owned"))
				buff = "SELECT 1, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Owned(Closed)"))
				buff = "SELECT 4096, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Pedigree"))
				buff = "SELECT 134, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Real"))
				buff = "SELECT 130, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Usage"))
				buff = "SELECT 2, '" + id + "', null, null, null, null FROM DUAL";
			else
			if (id.equals("Usage(Closed)"))
				buff = "SELECT 8192, '" + id + "', null, null, null, null FROM DUAL";
		}

		// A null value here means no built-in entry matched, so the details come from the
		// catalogue tables.
		if (buff == null)
		{
			StringBuffer buff1 = new StringBuffer();
			buff1.append("SELECT cc.obj_uid, ca.attr_1, ca.attr_2, cc.product_id,");
			buff1.append(" cc.originator, cc.create_date FROM cpl_attributes ca, cpl_catalogue cc ");

			// A uid is appended as a bare number. A name is escaped and quoted and matched against
			// ca.attr_1.
			if (admBaseId instanceof AdmUid)
			{
				buff1.append("WHERE cc.obj_uid = ");
				buff1.append(admBaseId.toString());
			}
			else
			{
				buff1.append("WHERE ca.attr_1 = '");
				buff1.append(Encoding.escapeSQL(admBaseId.toString()));
				buff1.append("'");
			}

			buff1.append(" AND cc.obj_uid = ca.obj_uid");
			buff = new String(buff1);
		}
		return buff;
	}
}
