/*
 * Updates an external tool's catalogue entry. It sets a new object id in ext_tool_catalogue, then
 * creates or rewrites that tool's row of named attribute columns in EXT_TOOL_ATTRIBUTES. When
 * asked, it also runs two further message-based writes. validateAttr checks the attributeNames map
 * before execute reads it. execute resolves the tool uid, checks the admin privilege, and writes
 * and commits the catalogue row before calling saveAttributes. The three SQL-building helpers and
 * bindInputs all iterate the same key Set, so column names, placeholder numbers and bound values
 * come out in the same order.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class UpdateAttrsRequestProviderCmd extends DBIOCmd
{

	public UpdateAttrsRequestProviderCmd() throws AttrException
	{
		super();

		setAlias("WithAttrs.Update");

		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-AdmAttrNames.id", true, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", true));
		setAttrDef(new CmdArgDef("-CmdArguments.delete_working_lists", false, Boolean.class));
	}
	
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
	{
		super.validateAttr(name, attrDef, attrValue);

		
		
		// The attribute names are spliced into SQL text as column names rather than bound as
		// values. For that reason every key must pass isColumnName, and the value must be a Map.
		if (name.equals("-CmdArguments.attributeNames"))
		{  
			if (!(attrValue instanceof Map))
			{
				throw new AttrException("Error: Attribute name should be a Map of names and values", attrDef, attrValue);
			}
			for (Iterator iter = ((Map)attrValue).keySet().iterator(); iter.hasNext(); )
			{
				Object key = iter.next();
				if (!isColumnName(key))
				{
					throw new AttrException("Error: invalid attribute name: " + key, attrDef, attrValue);
				}
			}
		}
		
	}

	public Object execute() throws DBIOException, DimBaseException, AdmException
	{
		validateAllAttrs();
	    
		String id = StringUtils.adjustValue((String)getAttrValue("-AdmAttrNames.id"), 1024);
		AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
		AdmBaseId tool_base = admObj.getAdmBaseId();
		// tool_id stays 0 when the base id is not an AdmUid. The check below then rejects it
		// together with zero and negative uids.
		long tool_id = 0;
		if (tool_base instanceof AdmUid)
			tool_id = ((AdmUid) tool_base).getUid();
		if (tool_id <= 0)
			throw new DimInvalidAttributeException("Error: wrong parent key : "+tool_id);

		// The privilege is checked only after the parent key is known to be valid, but before any
		// database write.
		if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_IDMTOOLMAN"))
			throw new DimNoPrivilegeException("ADMIN_IDMTOOLMAN");

		DBIO query = new DBIO("UPDATE ext_tool_catalogue set obj_id = :I1 where tool_uid = :I2");
        query.bindInput(id);
        query.bindInput(tool_id);
        query.write();
        // The catalogue update is committed here, before saveAttributes runs. A later failure in
        // the attribute save therefore leaves this change in place.
        query.commit();

		saveAttributes(tool_id);

        Boolean deleteWorkingLists = (Boolean)getAttrValue("-CmdArguments.delete_working_lists");
		// A missing flag is treated the same as false.
		if (deleteWorkingLists != null && deleteWorkingLists.booleanValue())
		  {
		    // delete working lists
		    query.resetMessage(19118);
		    query.write(65536);
		    query.close(131072);

		    query.resetMessage(19119);
		    query.write(65536);
		    query.close(131072);
		  }
		return new AdmResult("Operation completed");
	}

	protected void saveAttributes(long tool_id) throws DBIOException, DimBaseException, AdmException
	{
		Map attrNamesValues = (Map)getAttrValue("-CmdArguments.attributeNames");
		
		// An empty map skips all EXT_TOOL_ATTRIBUTES work. This avoids building an UPDATE with an
		// empty SET list or an INSERT with a trailing comma.
		if (attrNamesValues.size() > 0) 
		{
    		boolean record_found = false;
    		// This probe only decides between UPDATE and INSERT. Reading a single row is enough to
    		// know the tool already has attributes.
    		DBIO query = new DBIO("select TOOL_UID from EXT_TOOL_ATTRIBUTES where TOOL_UID= :I1");
        	query.bindInput(tool_id);
			query.readStart(512);
			if (query.read(512))
				record_found = true;
			query.close();
		
			Set keys = attrNamesValues.keySet();
			if (record_found)
			{
    		    // For keys {NAME, URL} this builds "UPDATE EXT_TOOL_ATTRIBUTES set seq = 1 ,
    		    // NAME=:I2 , URL=:I3 where tool_uid = :I1". tool_id is bound first and the values
    		    // follow in key order.
    		    query = new DBIO("UPDATE EXT_TOOL_ATTRIBUTES set seq = 1 , "
    		    				 + getUpdateAttributesWithParams(keys, 2)
    						     + " where tool_uid = :I1");
    	        query.bindInput(tool_id);
    			bindInputs(query, keys, attrNamesValues);
    	    	query.write();
    	    	query.commit();
			}
			else
			{
    		    // For keys {NAME, URL} this builds "INSERT INTO EXT_TOOL_ATTRIBUTES (tool_uid,
    		    // seq, NAME , URL ) values (:I1, 1, :I2 , :I3)". Both branches set seq to 1.
    		    query = new DBIO("INSERT INTO EXT_TOOL_ATTRIBUTES (tool_uid, seq, "
    		    				 + getAttributeNames(keys)
    		    				 + " ) values (:I1, 1, "
    		    				 + getAttributeInputParams(keys, 2) + ")");
    	        query.bindInput(tool_id);
    			bindInputs(query, keys, attrNamesValues);
    	    	query.write();
    	    	query.commit();
			}
		}	
		
	
	}
	

	private static boolean isColumnName(Object key) {
		// Accepts a non-empty String that starts with an ASCII letter and continues with letters,
		// digits, '_', '$' or '#'. For example, "A_1" passes, while "1A" and "" fail.
		if (!(key instanceof String))
			return false;
		String s = (String) key;
		if (s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean letter = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
			if (i == 0) {
				if (!letter)
					return false;
			} else if (!letter && !(c >= '0' && c <= '9') && c != '_' && c != '$' && c != '#') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Numbers placeholders from startIndex upward, one per key. The caller passes 2 because :I1 is
	 * reserved for tool_uid.
	 */
	private String getUpdateAttributesWithParams(Set keys, int startIndex) {
		StringBuffer sb = new StringBuffer();
		boolean f = false;
		for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
			Object key = iter.next();
			if (f) 
				sb.append(" , ");
			else 
				f = true;
			sb.append(key);
			sb.append("=");
			sb.append(":I");
			sb.append(startIndex++);
		}
		return sb.toString();
	}	
	
	private void bindInputs(DBIO query, Set keys, Map attrNamesValues) 
		throws DBIOException, AdmObjectException
	{
		for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
			Object key = iter.next();
			// Each value is cast to String, so a non-String map value throws ClassCastException
			// here.
			String value = (String)attrNamesValues.get(key);
			query.bindInput(value);
		}
	}
	
	private String getAttributeNames(Set keys) {
		StringBuffer sb = new StringBuffer();
		boolean f = false;
		for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
			if (f) 
				sb.append(" , ");
			else 
				f = true;
			sb.append(iter.next());
		}
		return sb.toString();
	}
	
	private String getAttributeInputParams(Set keys, int startIndex) {
		StringBuffer sb = new StringBuffer();
		boolean f = false;
		for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
			iter.next();
			if (f) 
				sb.append(" , ");
			else 
				f = true;
			sb.append(":I");
			sb.append(startIndex++);
		}
		return sb.toString();
	}



}
