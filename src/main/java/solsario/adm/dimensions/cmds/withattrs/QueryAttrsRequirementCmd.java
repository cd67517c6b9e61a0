/*
 * Resolves requested attribute names for requirements and requirement collections. It reads them
 * from a workset-scoped SuperQuery, stores the results on the objects, then hands the remaining
 * names to the inherited handling. execute checks that exactly one of a single object or a
 * non-empty object list is given, normalises the names into a list, and picks the single-object or
 * batched path. Any name still left afterwards is reported as a DimInvalidAttributeException. Each
 * path gathers requirement names through updateAttrSet, runs one query when that set is non-empty,
 * then calls the superclass's internalPostExecute; the single-object path also consumes optional
 * per-row container details through a counter kept on the instance.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.AdmUidObjectImpl;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Requirement;
import solsario.adm.dimensions.objects.RequirementCollection;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.collections.AdmObjectList;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.query.SuperQuery;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Puts a requirement-specific query in front of the inherited QueryAttrsCmd handling; both
 * internalPostExecute overrides end by delegating to the superclass.
 */
public class QueryAttrsRequirementCmd extends QueryAttrsCmd
{

	/**
	 * Index of the next containerDetails entry that doQueryAttrsSQ reads. It only grows, by one
	 * for each row read while containerDetails is set, and nothing here resets it, so a second
	 * call on the same instance continues from where the first stopped.
	 */
	int containerDetailsCount=0;
    public QueryAttrsRequirementCmd()
        throws AttrException
    {
    	// Registers the -CmdArguments.Workset argument, typed as WorkSet, which both query methods
    	// read for their scope; when its value is null they use the current root WorkSet instead.
    	setAttrDef(new CmdArgDef ("-CmdArguments.Workset", false,  WorkSet.class));
    }
    
    /**
     * Runs the inherited checks first, then limits -CmdArguments.AdmObject to a Requirement or
     * RequirementCollection; a null value passes here so that execute can report the
     * missing-object case with its own message.
     */
    public void validateAttr(String name, AttrDef attrDef, Object attrValue)
        throws AttrException
    {
        super.validateAttr(name, attrDef, attrValue);
        if(name.equals("-CmdArguments.AdmObject") && attrValue != null && !(attrValue instanceof Requirement) && !(attrValue instanceof RequirementCollection))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute()
        throws DBIOException, DimBaseException, AdmException
    {
        // Validation runs before any value is read, so an unsupported single object has already
        // been rejected by validateAttr at this point.
        validateAllAttrs();
        AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
        AdmObjectList admObjList = (AdmObjectList)getAttrValue("-CmdArguments.AdmObjectList");
        // Exactly one of the two arguments may be set; both or neither is an error.
        if(admObj == null && admObjList == null)
            throw new DBIOException("Must specify an object or a list of objects!");
        if(admObj != null && admObjList != null)
            throw new DBIOException("Cannot specify an object and a list of objects!");
        // For a list, its first element becomes admObj only for the scope lookup below; the
        // batched path still receives the whole list.
        if(admObjList != null)
        {
            if(admObjList.size() == 0)
                throw new DBIOException("Must specify at least one object!");
            admObj = (AdmObject)admObjList.get(0);
        }
        // The filter is not used here; it is passed through unchanged to the superclass.
        Filter filter = (Filter)getAttrValue("-CmdArguments.filter");
        List attrNames = null;
        // A single name may arrive as a bare String and is wrapped in a one-element Vector; any
        // other value is cast to a List and copied.
        if(getAttrValue("-CmdArguments.attributeNames") instanceof String)
        {
            attrNames = new Vector();
            attrNames.add(getAttrValue("-CmdArguments.attributeNames"));
        } else
        {
            attrNames = new Vector((List)getAttrValue("-CmdArguments.attributeNames"));
        }
        if(admObj.getAdmBaseId().getScope() != null)
        {
            AdmObject scopeObj = AdmHelperCmd.getObject(admObj.getAdmBaseId().getScope());
            if(scopeObj instanceof AdmUidObject)
            {
                ((AdmUidObject)scopeObj).getAdmUid();
            }
        }
        // Each path returns the names it could not resolve. The else binds to the inner if, so an
        // empty name list skips both paths and reaches the return of null.
        if(attrNames.size() > 0)
            if(admObjList != null)
                attrNames = internalPostExecuteBatchedList(admObjList, filter, attrNames);
            else
                attrNames = internalPostExecute(admObj, filter, attrNames);
        // Only the first unresolved name is reported: with names status and foo, where only foo is
        // left over, the exception names foo.
        if(attrNames.size() > 0)
            throw new DimInvalidAttributeException((String)attrNames.get(0));
        else
            return null;
    }

 

	/**
	 * Resolves requirement attributes for the whole list with one query, then lets the superclass
	 * handle each object in turn.
	 */
	protected List internalPostExecuteBatchedList(AdmObjectList admObjList, Filter filter, List origAttrNames)
	throws DBIOException, DimBaseException, AdmException
	{
		// Copies the caller's list so nothing done to the working list here reaches origAttrNames.
		List attrNames = new ArrayList(origAttrNames);
	
		// updateAttrSet is called once for each of the nineteen requirement names with the working
		// list, and its result replaces attrSet each time. The set starts as null, so a null or
		// empty final result means no query runs.
		Set attrSet = null;
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.class_uid");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_id");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.id");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_col_spec");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_col_type");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.object_uid");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.object_spec");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.status");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.originator");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.user_name");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.create_date");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.update_date");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.class_spec");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.description");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_title");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_proj_name");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_proj_dbname");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_proj_url");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_proj_id");
		if(attrSet != null && !attrSet.isEmpty())
			doQueryAttrsSQList(admObjList, attrSet);
		// Each object gets its own copy of the working names, so one object's call cannot shrink
		// the list the next one sees. attrNames is not changed inside the loop, so its size test
		// gives the same answer on every pass. leftNames ends up as the result for the last
		// object: with three objects, the third object's leftovers are returned.
		List leftNames = attrNames;
		for(int i = 0; attrNames.size() > 0 && i < admObjList.size(); i++)
			leftNames = super.internalPostExecute((AdmObject)admObjList.get(i), filter, new ArrayList(attrNames));
		return leftNames;
	}

	/**
	 * Collects the same nineteen names as the batched path, but queries only admObj. It passes the
	 * working list itself, not a copy, to the superclass.
	 */
	protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames)
	throws DBIOException, DimBaseException, AdmException
	{
		List attrNames = new ArrayList(origAttrNames);
	
		Set attrSet = null;
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.class_uid");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_id");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.id");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_col_spec");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_col_type");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.object_uid");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.object_spec");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.status");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.originator");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.user_name");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.create_date");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.update_date");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.class_spec");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.description");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_title");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_proj_name");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_proj_dbname");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_proj_url");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rtm_proj_id");
		if(attrSet != null && !attrSet.isEmpty())
			doQueryAttrsSQ(admObj, attrSet);
		return super.internalPostExecute(admObj, filter, attrNames);
	}
    /**
     * Builds a requirement query scoped to a workset and narrows it to admObj by uid, collection
     * relation or spec. Each returned row's columns are copied onto admObj, and attrSet decides
     * which values are written, except rtm_id, which is written for every row.
     */
    private void doQueryAttrsSQ(AdmObject admObj, Set attrSet)
        throws AdmException
    {
        try
        {
            SuperQuery query = new SuperQuery(2);
            query.setObjectType(Requirement.class);
            
            // Scope is the -CmdArguments.Workset value when given, otherwise the current root
            // WorkSet.
            WorkSet workset = (WorkSet)getAttrValue("-CmdArguments.Workset");
            if(workset != null)
            	query.setScope(workset.getAdmBaseId());
            else
            {
                workset = (WorkSet)AdmCmd.getCurRootObj(WorkSet.class);
                query.setScope(workset.getAdmBaseId());
            }
            // The select order fixes the column numbers read below: class_uid is 1, rtm_id 2,
            // object_spec 3, and so on up to rtm_proj_id at 18. Reordering these calls without
            // changing the getters would store values under the wrong names.
            query.addSelect("-AdmAttrNames.class_uid");
            query.addSelect("-AdmAttrNames.rtm_id");
            query.addSelect("-AdmAttrNames.object_spec");
            query.addSelect("-AdmAttrNames.status");
            query.addSelect("-AdmAttrNames.originator");
            query.addSelect("-AdmAttrNames.user_name");
            query.addSelect("-AdmAttrNames.create_date");
            query.addSelect("-AdmAttrNames.update_date");
            query.addSelect("-AdmAttrNames.class_spec");
            query.addSelect("-AdmAttrNames.description");
            query.addSelect("-AdmAttrNames.rtm_title");
            query.addSelect("-AdmAttrNames.rtm_col_type");
            query.addSelect("-AdmAttrNames.rtm_col_spec");
            query.addSelect("-AdmAttrNames.id");
            query.addSelect("-AdmAttrNames.rtm_proj_name");
            query.addSelect("-AdmAttrNames.rtm_proj_dbname");
            query.addSelect("-AdmAttrNames.rtm_proj_url");
            query.addSelect("-AdmAttrNames.rtm_proj_id");
            // Both casts require admObj to be an AdmUidObjectImpl; a ClassCastException here is
            // caught below and rethrown as AdmException.
            AdmUid rawUid = ((AdmUidObjectImpl)admObj).getAdmUidRaw();
            AdmSpec rawSpec = ((AdmUidObjectImpl)admObj).getAdmSpecRaw();
            // The filter is chosen in order: a raw uid on a Requirement, then a
            // RequirementCollection through addRel, then a spec lookup. When none applies, no
            // object condition is added here.
            if(rawUid != null && (admObj instanceof Requirement))
            {
                long uid = rawUid.getUid();
                List values = new ArrayList();
                values.add(new Integer((int)uid));
                query.addWhere("-AdmAttrNames.object_uid", values, 8);
            } else
            if(admObj instanceof RequirementCollection)
            {
            	query.addRel(admObj);
            } else
            if(rawSpec != null)
            {
                // The spec is upper-cased and stripped of surrounding double quotes before being
                // matched against rtm_proj_id. Single quotes are doubled for the SQL literal, so
                // AB'C becomes AB''C.
                String spec = rawSpec.getSpec();
                spec = trimChar(spec.toUpperCase(), '"');
                String queryStr = "select tb.rtm_proj_id, tb.rtm_class_id, tb.rtm_object_id, tb.req_obj_uid from rtm_object tb where tb.rtm_proj_id='" + spec.replace("'", "''") + "'";
                DBIO specQuery = new DBIO(queryStr);
                // uid stays 0 when no row matches, and the main query is then filtered on
                // object_uid 0.
                long uid = 0L;
                specQuery.readStart();
                // Only the first matching row is used. It fills in spec, id, class_uid, rtm_id and
                // the object uid on admObj before the main query runs.
                if(specQuery.read())
                {
                    String spec2 = specQuery.getString(1);
                    spec2 = trimChar(spec2, '"');
                    ((AdmUidObjectImpl)admObj).setAdmSpec(new AdmSpec(spec2, Requirement.class));
                    admObj.setAttrValue("-AdmAttrNames.id", spec2);
                    admObj.setAttrValue("-AdmAttrNames.class_uid", new Long(specQuery.getLong(2)));
                    admObj.setAttrValue("-AdmAttrNames.rtm_id", new Long(specQuery.getLong(3)));
                    AdmUid reqUid = new AdmUid(specQuery.getLong(4), Requirement.class);
                    admObj.setAttrValue("-AdmAttrNames.object_uid", reqUid);
                    ((AdmUidObjectImpl)admObj).setAdmUidRaw(reqUid);
                    uid = specQuery.getLong(4);
                }
                specQuery.close();
                List values = new ArrayList();
                values.add(new Integer((int)uid));
                query.addWhere("-AdmAttrNames.object_uid", values, 8);
            }
            // When a Requirement's scope resolves to a ChangeDocument, the query is also limited
            // to rows whose rtm_related_request_uid is that scope's uid. The cast requires the
            // scope id to be an AdmUid.
            if(admObj instanceof Requirement)
            {
                AdmBaseId baseId = admObj.getAdmBaseId().getScope();
                if(AdmHelperCmd.getObject(baseId) instanceof ChangeDocument)
                {
                    List values = new ArrayList();
                    values.add(new Long(((AdmUid)baseId).getUid()));
                    query.addWhere("-AdmAttrNames.rtm_related_request_uid", values, 8);
                }
            }
            query.addDefaultOrder();
            query.readStart();
            // Optional per-row container type and name, used when a row carries none of its own
            List containerDetails = (ArrayList)getAttrValue("-CmdArguments.containerDetails");
			// Both defaults stay empty strings unless containerDetails is given. Each row then
			// takes the String[] at containerDetailsCount, using element 0 as the type and element
			// 1 as the name. A list shorter than the rows read throws IndexOutOfBoundsException,
			// which the catch wraps.
			String containerType="",containername="";             
            // Every returned row writes onto the same admObj, so with several rows the last one
            // read wins.
            while(query.read()) 
            {
            	if(containerDetails!=null){
    			containerType = ((String[])(String[])containerDetails.get(containerDetailsCount))[0];
    			containername = ((String[])(String[])containerDetails.get(containerDetailsCount))[1];
    			containerDetailsCount++;
                }
                if(attrSet.contains("-AdmAttrNames.class_uid"))
                    admObj.setAttrValue("-AdmAttrNames.class_uid", new Long(query.getLong(1)));
                admObj.setAttrValue("-AdmAttrNames.rtm_id", new Long(query.getLong(2)));
                if(attrSet.contains("-AdmAttrNames.object_spec"))
                {
                    String spec2 = query.getString(3);
                    spec2 = trimChar(spec2, '"');
                    ((AdmUidObjectImpl)admObj).setAdmSpec(new AdmSpec(spec2, Requirement.class));
                }
                if(attrSet.contains("-AdmAttrNames.status"))
                    admObj.setAttrValue("-AdmAttrNames.status", query.getString(4));
                if(attrSet.contains("-AdmAttrNames.originator"))
                    admObj.setAttrValue("-AdmAttrNames.originator", query.getString(5));
                if(attrSet.contains("-AdmAttrNames.user_name"))
                    admObj.setAttrValue("-AdmAttrNames.user_name", query.getString(6));
                if(attrSet.contains("-AdmAttrNames.create_date"))
                    admObj.setAttrValue("-AdmAttrNames.create_date", query.getString(7));
                if(attrSet.contains("-AdmAttrNames.update_date"))
                    admObj.setAttrValue("-AdmAttrNames.update_date", query.getString(8));
                if(attrSet.contains("-AdmAttrNames.class_spec"))
                    admObj.setAttrValue("-AdmAttrNames.class_spec", query.getString(9));
                if(attrSet.contains("-AdmAttrNames.description"))
                    admObj.setAttrValue("-AdmAttrNames.description", query.getString(10));
                if(attrSet.contains("-AdmAttrNames.rtm_title"))
                    admObj.setAttrValue("-AdmAttrNames.rtm_title", query.getString(11));
                if(attrSet.contains("-AdmAttrNames.rtm_col_type"))
                {
                    String colType = query.getString(12);
                    // The row's type is replaced by containerType when it is null, or when it is
                    // "0" and containerType is non-empty and not "0". Row "0" with containerType
                    // "1" becomes "1" and is stored as Baseline. Row null with no container
                    // details becomes the empty string and is stored as it is.
                    if(colType == null || 
                    		(colType.equals("0")&& containerType.length()!= 0 && !containerType.equals("0") )) 
                    {
                        colType = containerType;
                    }
                    // Any non-empty code maps to a label: "0" to Collection, anything else to
                    // Baseline.
                    if(colType.length()>0)
                    {
                      colType= (colType.equals("0"))?
                        "Collection":"Baseline";
                    }
                    admObj.setAttrValue("-AdmAttrNames.rtm_col_type", colType);
                }
                if(attrSet.contains("-AdmAttrNames.rtm_col_spec"))
                {
                    String colSpec = query.getString(13);
                    // A null or empty column takes containername, which is the empty string when
                    // no container details were given.
                    if(colSpec == null ||(colSpec.length() == 0 && containername!=null))
                    	colSpec=containername;
                    admObj.setAttrValue("-AdmAttrNames.rtm_col_spec", colSpec);
                }
                if(attrSet.contains("-AdmAttrNames.id"))
                    admObj.setAttrValue("-AdmAttrNames.id", query.getString(14));
                if(attrSet.contains("-AdmAttrNames.rtm_proj_name"))
                    admObj.setAttrValue("-AdmAttrNames.rtm_proj_name", query.getString(15));
                if(attrSet.contains("-AdmAttrNames.rtm_proj_dbname"))
                    admObj.setAttrValue("-AdmAttrNames.rtm_proj_dbname", query.getString(16));
                if(attrSet.contains("-AdmAttrNames.rtm_proj_url"))
                    admObj.setAttrValue("-AdmAttrNames.rtm_proj_url", query.getString(17));
                if(attrSet.contains("-AdmAttrNames.rtm_proj_id"))
                    admObj.setAttrValue("-AdmAttrNames.rtm_proj_id", query.getString(18));
                
            }
            query.close();
        }
        catch(Exception e)
        {
            // Any failure, including an AdmException from the calls above, is rethrown wrapped in
            // a new AdmException.
            throw new AdmException(e);
        }
    }

    /**
     * Runs one query for every Requirement in the list that carries a raw uid, and copies each row
     * onto every list entry with that uid. No container details are read here, so collection type
     * and spec come from the row alone.
     */
    private void doQueryAttrsSQList(AdmObjectList admObjList, Set attrSet)
        throws AdmException
    {
        try
        {
            SuperQuery query = new SuperQuery(2);
            query.setObjectType(Requirement.class);
            WorkSet workset = (WorkSet)getAttrValue("-CmdArguments.Workset");
            if(workset != null) 
            	query.setScope(workset.getAdmBaseId());
            else 
            {
                workset = (WorkSet)AdmCmd.getCurRootObj(WorkSet.class);
                query.setScope(workset.getAdmBaseId());
            }
            query.addSelect("-AdmAttrNames.class_uid");
            query.addSelect("-AdmAttrNames.rtm_id");
            query.addSelect("-AdmAttrNames.object_spec");
            query.addSelect("-AdmAttrNames.status");
            query.addSelect("-AdmAttrNames.originator");
            query.addSelect("-AdmAttrNames.user_name");
            query.addSelect("-AdmAttrNames.create_date");
            query.addSelect("-AdmAttrNames.update_date");
            query.addSelect("-AdmAttrNames.class_spec");
            query.addSelect("-AdmAttrNames.description");
            query.addSelect("-AdmAttrNames.rtm_title");
            query.addSelect("-AdmAttrNames.rtm_col_type");
            query.addSelect("-AdmAttrNames.rtm_col_spec");
            query.addSelect("-AdmAttrNames.id");
            query.addSelect("-AdmAttrNames.rtm_proj_name");
            query.addSelect("-AdmAttrNames.rtm_proj_dbname");
            query.addSelect("-AdmAttrNames.rtm_proj_url");
            query.addSelect("-AdmAttrNames.rtm_proj_id");
            // object_uid becomes column 19 and is the key that matches rows back to objects.
            query.addSelect("-AdmAttrNames.object_uid");
            List values = new ArrayList();
            Map objects = new HashMap();
            // values holds each distinct uid once for the where clause. objects maps the uid, as a
            // Long, to every list entry sharing it, so duplicates in the list all receive that
            // row's values. Entries that are not Requirements or lack a raw uid are left out and
            // get nothing from this query.
            for(int i = 0; i < admObjList.size(); i++)
            {
                AdmObject admObj = (AdmObject)admObjList.get(i);
                AdmUid rawUid = ((AdmUidObjectImpl)admObj).getAdmUidRaw();
                if(rawUid != null && (admObj instanceof Requirement))
                {
                    long uid = rawUid.getUid();
                    Integer iKey = new Integer((int)uid);
                    if(!values.contains(iKey))
                        values.add(iKey);
                    Long lKey = new Long(uid);
                    Object obj = objects.get(lKey);
                    List objList = null;
                    if(obj instanceof List)
                        objList = (List)obj;
                    else
                        objList = new ArrayList();
                    objList.add(admObj);
                    objects.put(lKey, objList);
                }
            }

            query.addWhere("-AdmAttrNames.object_uid", values, 8);
            query.addDefaultOrder();
            query.readStart();
            while(query.read()) 
            {
                // Rows whose uid matches no collected object are skipped.
                Long key = new Long(query.getLong(19));
                List objList = (List)objects.get(key);
                if(objList == null)
                    continue;
                Iterator iter = objList.iterator();
                    while(iter.hasNext()) 
                    {
                      AdmObject admObj = (AdmObject)iter.next();
                      if(admObj == null)
                        continue;
                      if(attrSet.contains("-AdmAttrNames.class_uid"))
                          admObj.setAttrValue("-AdmAttrNames.class_uid", new Long(query.getLong(1)));
                      admObj.setAttrValue("-AdmAttrNames.rtm_id", new Long(query.getLong(2)));
                      if(attrSet.contains("-AdmAttrNames.object_spec"))
                      {
                          String spec2 = query.getString(3);
                          spec2 = trimChar(spec2, '"');
                          ((AdmUidObjectImpl)admObj).setAdmSpec(new AdmSpec(spec2, Requirement.class));
                      }
                      if(attrSet.contains("-AdmAttrNames.status"))
                          admObj.setAttrValue("-AdmAttrNames.status", query.getString(4));
                      if(attrSet.contains("-AdmAttrNames.originator"))
                          admObj.setAttrValue("-AdmAttrNames.originator", query.getString(5));
                      if(attrSet.contains("-AdmAttrNames.user_name"))
                          admObj.setAttrValue("-AdmAttrNames.user_name", query.getString(6));
                      if(attrSet.contains("-AdmAttrNames.create_date"))
                          admObj.setAttrValue("-AdmAttrNames.create_date", query.getString(7));
                      if(attrSet.contains("-AdmAttrNames.update_date"))
                          admObj.setAttrValue("-AdmAttrNames.update_date", query.getString(8));
                      if(attrSet.contains("-AdmAttrNames.class_spec"))
                          admObj.setAttrValue("-AdmAttrNames.class_spec", query.getString(9));
                      if(attrSet.contains("-AdmAttrNames.description"))
                          admObj.setAttrValue("-AdmAttrNames.description", query.getString(10));
                      if(attrSet.contains("-AdmAttrNames.rtm_title"))
                          admObj.setAttrValue("-AdmAttrNames.rtm_title", query.getString(11));
                      if(attrSet.contains("-AdmAttrNames.rtm_col_type")) 
                      {
                        String colType = query.getString(12);
                        // Null or empty codes are stored unchanged; others map "0" to Collection
                        // and anything else to Baseline.
                        if(colType != null && colType.length() > 0) 
                        {
                            colType = (colType.equals("0")) ? "Collection" : "Baseline";
                        }
                        admObj.setAttrValue("-AdmAttrNames.rtm_col_type", colType);
                      }
                      if(attrSet.contains("-AdmAttrNames.rtm_col_spec"))
                      {
                          String colSpec = query.getString(13);
                          
                          // The column is stored as returned, null included, with no fallback.
                          admObj.setAttrValue("-AdmAttrNames.rtm_col_spec", colSpec);
                      }
                      if(attrSet.contains("-AdmAttrNames.id"))
                          admObj.setAttrValue("-AdmAttrNames.id", query.getString(14));
                      if(attrSet.contains("-AdmAttrNames.rtm_proj_name"))
                          admObj.setAttrValue("-AdmAttrNames.rtm_proj_name", query.getString(15));
                      if(attrSet.contains("-AdmAttrNames.rtm_proj_dbname"))
                          admObj.setAttrValue("-AdmAttrNames.rtm_proj_dbname", query.getString(16));
                      if(attrSet.contains("-AdmAttrNames.rtm_proj_url"))
                          admObj.setAttrValue("-AdmAttrNames.rtm_proj_url", query.getString(17));
                      if(attrSet.contains("-AdmAttrNames.rtm_proj_id"))
                          admObj.setAttrValue("-AdmAttrNames.rtm_proj_id", query.getString(18));
                    }
            }
            query.close();
        }
        catch(Exception e)
        {
            throw new AdmException(e);
        }
    }

	/**
	 * Drops a leading 'c' from the string and cuts it off at the last remaining 'c'.
	 */
	private String trimChar(String s, char c) {
		String temp=s;
		
		// Only a c at index 0 is dropped. s must be non-null, since indexOf is called on it.
		int pos = temp.indexOf(c);
		if(pos==0) {
			temp=temp.substring(1);
		}
		// Everything from the last c onward is cut, not just that character, and pos>0 leaves
		// alone a c that is now first. With a double quote as c, "ABC" (quotes included) becomes
		// ABC, AB"C becomes AB, and ""X becomes "X, whose leading quote stays.
		pos= temp.lastIndexOf(c);
		if(pos>0) {
			temp= temp.substring(0, pos);
		}
		return temp;
	}
}
