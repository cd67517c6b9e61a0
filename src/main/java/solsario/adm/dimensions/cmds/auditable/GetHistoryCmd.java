/*
 * Reads the audit history of an item, change document, baseline or workset from the database and
 * returns it as a list of history records. The constructor declares the arguments, validateAttr
 * limits the object and the history class to supported types, and execute picks a numbered DBIO
 * query from the pairing of object type and history class. It then binds one uid and turns each
 * result row into a new record of the matching history class. When the all flag is set, the bound
 * uid comes from the object's spec_uid attribute rather than from its own uid.
 */
package solsario.adm.dimensions.cmds.auditable;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.BaselineActionHistory;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.ChangeDocumentHistory;
import solsario.adm.dimensions.objects.DimActionHistory;
import solsario.adm.dimensions.objects.DimHistory;
import solsario.adm.dimensions.objects.DimRevisionHistory;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.WorksetActionHistory;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

public class GetHistoryCmd extends DBIOCmd 
{    
    /**
     * @exception AttrException
     */
    public GetHistoryCmd()
        throws AttrException
    {
        setAlias("Auditable.GetHistory");
        // The object whose history is read; validateAttr accepts only Item, ChangeDocument,
        // Baseline or WorkSet instances here.
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
        // This argument holds a Class, not an instance: the history record type execute should
        // build, which also decides the query it runs.
        setAttrDef(new CmdArgDef("-CmdArguments.AdmScopeObject", true, Class.class));
        setAttrDef(new CmdArgDef("-CmdArguments.filter", false, Filter.class));
        // Declared with a default of Boolean.FALSE, which execute unboxes without a null check.
        setAttrDef(new CmdArgDef("-CmdArguments.all", false, Boolean.FALSE, Boolean.class));
    }

    /**
     * @exception AttrException
     */
    public void validateAttr(String name, AttrDef attrDef, Object attrValue)
        throws AttrException
    {
        // The base checks run first, so the type restrictions below only see values that already
        // passed them.
        super.validateAttr(name, attrDef, attrValue);

        // The unbraced nested if ties the type check to this one argument name; other arguments
        // skip it.
        if(name.equals("-CmdArguments.AdmObject"))
        if(!(attrValue instanceof Item) && 
           !(attrValue instanceof ChangeDocument) &&
           !(attrValue instanceof Baseline) && 
           !(attrValue instanceof WorkSet))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);

        // Classes are compared with != rather than isAssignableFrom, so a subclass of a listed
        // history class is rejected.
        if(name.equals("-CmdArguments.AdmScopeObject"))
        if(attrValue != DimActionHistory.class && 
           attrValue != DimRevisionHistory.class &&
           attrValue != ChangeDocumentHistory.class &&
           attrValue != BaselineActionHistory.class &&
           attrValue != WorksetActionHistory.class)
            throw new AttrException("Error: History type " + attrValue + " is not supported!", attrDef, attrValue);
    }

    /**
     * @exception DBIOException
     * @exception DimBaseException
     */
    public Object execute()
        throws DBIOException, DimBaseException, AdmException
    {
        // All declared arguments are validated before any value is read, so the casts below rely
        // on the types checked above.
        validateAllAttrs();

        AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
        Class hist = (Class)getAttrValue("-CmdArguments.AdmScopeObject");
        boolean all = ((Boolean)getAttrValue("-CmdArguments.all")).booleanValue();
        boolean isDB2_or_MSSQL = false;

        List histObjs = null;
        DBIO query = null;

        if(admObj instanceof Item) 
        {
			// For items the query number depends on the history class, and for revision history
			// also on the all flag: 1071 when all is true, otherwise 1070.
			if(hist == DimActionHistory.class)
				query = new DBIO(1069);
        	else if(hist == DimRevisionHistory.class)
	            query =   (all == true) ? new DBIO(1071) 
	            						: new DBIO(1070);
        }
        else if(admObj instanceof ChangeDocument)
        {
        	if(hist == ChangeDocumentHistory.class)
			{
				// The query is built without a message number and given one through resetMessage,
				// the same call later used to switch queries on this object.
				query = new DBIO(false);
				isDB2_or_MSSQL = false;
	            int queryNo = 1072; 
				query.resetMessage(queryNo);			
			}
        }
        else if(admObj instanceof Baseline) 
        {
        	if(hist == BaselineActionHistory.class) 
			{
				query = new DBIO(false);
				isDB2_or_MSSQL = false;
	            int queryNo = 1642;
				query.resetMessage(queryNo);
        	}
            else if(hist == DimRevisionHistory.class)
			{
				query = new DBIO(false);
				isDB2_or_MSSQL = false;
	            int queryNo = 1703; 
				query.resetMessage(queryNo);			
			}
       }
       else if(admObj instanceof WorkSet) 
       {
       		if(hist == WorksetActionHistory.class) 
			{
				query = new DBIO(false);
				isDB2_or_MSSQL = false;
	            int queryNo = 1641;
				query.resetMessage(queryNo);
        	}
            else if(hist == DimRevisionHistory.class)
			{
				query = new DBIO(false);
				isDB2_or_MSSQL = false;
	            int queryNo = 1704;
				query.resetMessage(queryNo);	
			}	           
        }

        // The single value bound as the query's input parameter.
        long chUid;

        if(all) 
        {
            // With all set, the spec_uid attribute is fetched through the WithAttrs.Get command
            // for this object. If it returns Long 42, 42 is bound; otherwise the object's own uid
            // is used.
            Cmd cmd = AdmCmd.getCmd("WithAttrs.Get", admObj);
            cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.spec_uid");
            List attrs = (List)cmd.execute();                    
            // Only one attribute name was requested, so the first list element is its value.
            Object res = attrs.get(0);                                        
            if (res instanceof Long) 
                chUid = ((Long)res).longValue();
            else 
            {
                chUid = ((AdmUidObject)admObj).getAdmUid().getUid();
	            // When the spec uid is not available, item revision history switches from query
	            // 1071 back to 1070, the query used with the object's own uid when all is false.
	            if(admObj instanceof Item &&  hist == DimRevisionHistory.class)
	            	query.resetMessage(1070); 
			}
        }
        else
            chUid = ((AdmUidObject)admObj).getAdmUid().getUid();
        
        query.bindInput(chUid);
        // readStart runs the query; each read() then advances one row and returns false when no
        // rows remain, ending the loop.
        query.readStart();

        // If the query returns no rows, an empty list is returned.
        histObjs = new Vector();                      
        DimHistory histRec = null;
         
        while(query.read()) 
        {                
            // A new record is created for every row, using the same object-type and history-class
            // pairing that chose the query, so each list entry is a distinct object.
            if(admObj instanceof Item)
            {
                if(hist == DimActionHistory.class)                
                    histRec = new DimActionHistory();    
				else
				   histRec = new DimRevisionHistory();
            }
            else
            if(admObj instanceof ChangeDocument)
            {
                histRec = new ChangeDocumentHistory();
            }
            else
            if(admObj instanceof  Baseline) 
           	{  
              if(hist == BaselineActionHistory.class)
  					histRec = new BaselineActionHistory();
 				else
   				histRec = new DimRevisionHistory();
            }
            else 
            if(admObj instanceof WorkSet) 
            {
              if(hist == WorksetActionHistory.class)
              	  histRec = new WorksetActionHistory();
				else
				  histRec = new DimRevisionHistory();
            }
                        
            // Columns are read by 1-based position, so these indexes must match the column order
            // of whichever query was chosen above.
            if(histRec instanceof DimActionHistory) 
            {                     	
            	histRec.setAttrValue("-AdmAttrNames.action_history_old_status", query.getString(1));
       		histRec.setAttrValue("-AdmAttrNames.action_history_new_status", query.getString(2));
     	        	histRec.setAttrValue("-AdmAttrNames.history_user_name", query.getString(3));
      	        	histRec.setAttrValue("-AdmAttrNames.history_action_num", new Integer(query.getInt(4)));
     	        	histRec.setAttrValue("-AdmAttrNames.history_date_time", query.getString(5));
     	        	histRec.setAttrValue("-AdmAttrNames.history_comment", query.getString(6)); 	        	
            }
            else if(histRec instanceof ChangeDocumentHistory) 
            {      	
            	// Change document rows carry eight columns, including the lifecycle phase as an
            	// int and a revision uid as a long.
            	histRec.setAttrValue("-AdmAttrNames.history_action_num", new Integer(query.getInt(1)));
            	histRec.setAttrValue("-AdmAttrNames.chdoc_history_cm_phase", new Integer(query.getInt(2)));
 	           	histRec.setAttrValue("-AdmAttrNames.history_date_time", query.getString(3));
            	histRec.setAttrValue("-AdmAttrNames.history_status", query.getString(4));
            	histRec.setAttrValue("-AdmAttrNames.history_user_name", query.getString(5));
            	histRec.setAttrValue("-AdmAttrNames.revision_history_type", query.getString(6));
            	histRec.setAttrValue("-AdmAttrNames.revision_history_uid", new Long(query.getLong(7)));
            	histRec.setAttrValue("-AdmAttrNames.history_comment", query.getString(8));            	
            }
            else if(histRec instanceof BaselineActionHistory) 
            {               
            	histRec.setAttrValue("-AdmAttrNames.action_history_old_status", query.getString(1));
         	histRec.setAttrValue("-AdmAttrNames.action_history_new_status", query.getString(2));
           	histRec.setAttrValue("-AdmAttrNames.history_user_name", query.getString(3));
            	histRec.setAttrValue("-AdmAttrNames.history_action_num", new Integer(query.getInt(4)));
            	histRec.setAttrValue("-AdmAttrNames.history_date_time", query.getString(5));
            	histRec.setAttrValue("-AdmAttrNames.history_comment", query.getString(6)); 	        	
            }
            else if(histRec instanceof WorksetActionHistory) 
            {               
            	histRec.setAttrValue("-AdmAttrNames.action_history_old_status", query.getString(1));
        	histRec.setAttrValue("-AdmAttrNames.action_history_new_status", query.getString(2));
            histRec.setAttrValue("-AdmAttrNames.history_user_name", query.getString(3));
        	histRec.setAttrValue("-AdmAttrNames.history_action_num", new Integer(query.getInt(4)));
            histRec.setAttrValue("-AdmAttrNames.history_date_time", query.getString(5));
            histRec.setAttrValue("-AdmAttrNames.history_comment", query.getString(6));
            }
            else if(histRec instanceof DimRevisionHistory) 
            {                            
            	// Revision history rows carry twelve columns, read in the same order for items,
            	// baselines and worksets, except column 9.
            	histRec.setAttrValue("-AdmAttrNames.history_uid", new Long(query.getLong(1)));
            	histRec.setAttrValue("-AdmAttrNames.history_spec_uid", new Long(query.getLong(2)));
           	histRec.setAttrValue("-AdmAttrNames.history_prev_uid", new Long(query.getLong(3)));
            	histRec.setAttrValue("-AdmAttrNames.history_action_num", new Integer(query.getInt(4)));
            	histRec.setAttrValue("-AdmAttrNames.revision_history_uid", new Long(query.getLong(5)));
            	histRec.setAttrValue("-AdmAttrNames.history_status", query.getString(6));
            	histRec.setAttrValue("-AdmAttrNames.history_user_name", query.getString(7));
            	histRec.setAttrValue("-AdmAttrNames.revision_history_revision", query.getString(8));
            
 	            // Column 9 is a previous revision string for items but an integer previous object
 	            // class for baselines and worksets.
 	            if(admObj instanceof Item) 
           		histRec.setAttrValue("-AdmAttrNames.revision_history_prev_rev", query.getString(9));
             	else
             	histRec.setAttrValue("-AdmAttrNames.revision_history_prev_obj_class",  new Integer(query.getInt(9)));
            	
            	histRec.setAttrValue("-AdmAttrNames.history_date_time", query.getString(10));
            	histRec.setAttrValue("-AdmAttrNames.revision_history_type", query.getString(11));
            	histRec.setAttrValue("-AdmAttrNames.history_comment", query.getString(12));            	
           }
           histObjs.add(histRec);           
        }

        // This block reuses the same DBIO object for each collected record. It switches to query
        // 1388, binds the object uid and the record's action number, and copies the first column
        // of a matching row into the record's description.
        if (admObj instanceof ChangeDocument && isDB2_or_MSSQL)
        {
            for (int i = 0; i < histObjs.size(); i++)
            {
                histRec = (DimHistory)histObjs.get(i);
                query.resetMessage(1388);
                query.bindInput(chUid);
                query.bindInput(((Integer)histRec.getAttrValue(
									"-AdmAttrNames.history_action_num")).longValue());
                if (query.read())
                    histRec.setAttrValue("-AdmAttrNames.action_history_desc", query.getString(1));
                // Closing after each lookup ends that read before the next resetMessage and bind
                // on the same query object.
                query.close();
            }
        }

        // Records are returned in the order the query produced its rows.
        return histObjs;
    }   
}
