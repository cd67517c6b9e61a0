/*
 * Answers attribute queries for Validset objects by adding the display order and eight value
 * columns of a validset to the generic attribute query. validateAttr rejects any command object
 * that is not a Validset. internalPostExecute runs after the main query and checks which of the
 * nine validset attributes were requested. If any were, it counts the validset's values with
 * countValidsetValues. It then either stores empty lists, or reads one database row per value and
 * gathers each requested column into its own list. The lists are written onto the object before
 * the superclass post-processing runs with the same attribute names.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.helper.DBLimits;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.objects.Validset;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * Command to query a set of Validset object attributes.
 *
 */
public class QueryAttrsValidsetCmd extends QueryAttrsCmd
{
	public QueryAttrsValidsetCmd() throws AttrException
	{
		super();
	}
	
	/**
	 * Runs the superclass checks first, then refuses any command object that is not a Validset by
	 * throwing an AttrException; a null object passes this check.
	 */
	public void validateAttr(String name, AttrDef ad, Object value) throws AttrException
    {
		super.validateAttr(name, ad, value);
        // only Validset is allowed
        if (name.equals("-CmdArguments.AdmObject") && value != null)
        {
            if (!(value instanceof Validset))
            {
                throw new AttrException("Error: Object type is not supported!", ad, value);
            }
        }
    }

	/**
     * Executes additional operations according to 'selectedAttrs' after actual 
     * command execution.
     * 
     * @param obj Local copy of information object for command execution.
     * @param filter This collection of filter criteria may be used in execution of
     * command.
     * @param selectedAttrs This list of information attribute names is used to calculate
     * state of operations to be executed on information in command execution.
     * @return Actual list of attribute names that have to be removed after command
     * execution.
     * @exception DBIOException Information exchange with DB exception.
     * @exception DimBaseException Information exchange with core exception.
     * @exception AdmException Information modification exception.
     */
    protected List internalPostExecute(AdmObject obj, Filter filter, List selectedAttrs) throws DBIOException, DimBaseException, AdmException      
	{
		// Copy of the requested names; this method removes no entries, so the superclass receives
		// the same names in a new list.
		List derivedAttrs = new ArrayList(selectedAttrs); 
		
        //get the list of attributes which belong to ValidsetAttributes attribute group
        Set vsAttrs = null;
        // Each call hands the running set back in with derivedAttrs and keeps the set it returns;
        // after all nine calls the set may still be null, which the check below allows for.
        vsAttrs = updateAttrSet(vsAttrs, derivedAttrs, "-AdmAttrNames.validset_display_order");
        vsAttrs = updateAttrSet(vsAttrs, derivedAttrs, "-AdmAttrNames.validset_column1_values");
        vsAttrs = updateAttrSet(vsAttrs, derivedAttrs, "-AdmAttrNames.validset_column2_values");
        vsAttrs = updateAttrSet(vsAttrs, derivedAttrs, "-AdmAttrNames.validset_column3_values");
        vsAttrs = updateAttrSet(vsAttrs, derivedAttrs, "-AdmAttrNames.validset_column4_values");
        vsAttrs = updateAttrSet(vsAttrs, derivedAttrs, "-AdmAttrNames.validset_column5_values");
        vsAttrs = updateAttrSet(vsAttrs, derivedAttrs, "-AdmAttrNames.validset_column6_values");
        vsAttrs = updateAttrSet(vsAttrs, derivedAttrs, "-AdmAttrNames.validset_column7_values");
        vsAttrs = updateAttrSet(vsAttrs, derivedAttrs, "-AdmAttrNames.validset_column8_values");
        
        // Null or empty means none of the nine validset attributes is wanted, so no database query
        // is made and only the superclass step runs.
        if (vsAttrs != null && !vsAttrs.isEmpty())
        {
            // The cast requires the object to be an AdmUidObject; this UID is the key bound into
            // both the count query and the value query.
            long vsUid = ((AdmUidObject)obj).getAdmUid().getUid();
            
            // Counting first lets an empty validset skip the value query, and the count also sets
            // the initial capacity of the lists built below.
            int count = countValidsetValues(vsUid);
            if (count == 0)
            { 
                // no values existed 
                if (vsAttrs.contains("-AdmAttrNames.validset_column1_values"))
                {
                    // Each requested attribute is given an empty list rather than being left
                    // unset, so every requested column has a value even for a validset with no
                    // values.
                    obj.setAttrValue("-AdmAttrNames.validset_column1_values", new ArrayList());
                }
                if (vsAttrs.contains("-AdmAttrNames.validset_column2_values"))
                {
                    obj.setAttrValue("-AdmAttrNames.validset_column2_values", new ArrayList());
                }
                if (vsAttrs.contains("-AdmAttrNames.validset_column3_values"))
                {
                    obj.setAttrValue("-AdmAttrNames.validset_column3_values", new ArrayList());
                }
                if (vsAttrs.contains("-AdmAttrNames.validset_column4_values"))
                {
                    obj.setAttrValue("-AdmAttrNames.validset_column4_values", new ArrayList());
                }
                if (vsAttrs.contains("-AdmAttrNames.validset_column5_values"))
                {
                    obj.setAttrValue("-AdmAttrNames.validset_column5_values", new ArrayList());
                }
                if (vsAttrs.contains("-AdmAttrNames.validset_column6_values"))
                {
                    obj.setAttrValue("-AdmAttrNames.validset_column6_values", new ArrayList());
                }
                if (vsAttrs.contains("-AdmAttrNames.validset_column7_values"))
                {
                    obj.setAttrValue("-AdmAttrNames.validset_column7_values", new ArrayList());
                }
                if (vsAttrs.contains("-AdmAttrNames.validset_column8_values"))
                {
                    obj.setAttrValue("-AdmAttrNames.validset_column8_values", new ArrayList());
                }
                if (vsAttrs.contains("-AdmAttrNames.validset_display_order"))
                {
                    obj.setAttrValue("-AdmAttrNames.validset_display_order", new ArrayList());
                }
            }
            else
            {
                // Rows are read by position below, so the result columns must keep the fixed order
                // display order, then column1 to column8, starting at position 2.
                DBIO q1 = new DBIO(1437);
                int dbType = q1.getDBType();
                // With database type 4 a different message replaces the default one, and two extra
                // inputs are bound after the UID; the binding order has to match that message's
                // parameters.
                if (dbType == 4)
                {
                    q1.resetMessage(1165);
                }
                q1.bindInput(vsUid);
                if (dbType == 4)
                {
                    DBLimits dbLimits = DBLimits.getLimits(q1);
                    // The maximum validset value length from DBLimits is bound as a string,
                    // followed by the current base database id, both with the second argument 5.
                    q1.bindInput(Integer.toString(dbLimits.getMaxValidsetValueLength()),5);
                    String schema = ((BaseDatabase)AdmCmd.getCurRootObj(BaseDatabase.class)).getId();
                    q1.bindInput(schema, 5);
                }
                q1.readStart();
                
                //prepare possible lists
                List allDisplayOrderValues = null;
                List allColumn1Values = null;
                List allColumn2Values = null;
                List allColumn3Values = null;
                List allColumn4Values = null;
                List allColumn5Values = null;
                List allColumn6Values = null;
                List allColumn7Values = null;
                List allColumn8Values = null;
                // Only requested columns get a list, presized to the counted number of values; the
                // others stay null, and each later use of a list is guarded by the same contains
                // test.
                if (vsAttrs.contains("-AdmAttrNames.validset_display_order"))
                    allDisplayOrderValues = new ArrayList(count);
                if (vsAttrs.contains("-AdmAttrNames.validset_column1_values"))
                    allColumn1Values = new ArrayList(count);
                if (vsAttrs.contains("-AdmAttrNames.validset_column2_values"))
                    allColumn2Values = new ArrayList(count);
                if (vsAttrs.contains("-AdmAttrNames.validset_column3_values"))
                    allColumn3Values = new ArrayList(count);
                if (vsAttrs.contains("-AdmAttrNames.validset_column4_values"))
                    allColumn4Values = new ArrayList(count);
                if (vsAttrs.contains("-AdmAttrNames.validset_column5_values"))
                    allColumn5Values = new ArrayList(count);
                if (vsAttrs.contains("-AdmAttrNames.validset_column6_values"))
                    allColumn6Values = new ArrayList(count);
                if (vsAttrs.contains("-AdmAttrNames.validset_column7_values"))
                    allColumn7Values = new ArrayList(count);
                if (vsAttrs.contains("-AdmAttrNames.validset_column8_values"))
                    allColumn8Values = new ArrayList(count);
                
                while (q1.read())
                {
                    // idx starts at 1 and each of the nine branches advances it by exactly one, so
                    // display order is read at position 2 and column N at position N+2 whatever
                    // else is requested. For example, with only column2 requested, idx moves to 2
                    // and then 3 through the skip branches, and column2 is read at 4.
                    int idx = 1;
                    if (vsAttrs.contains("-AdmAttrNames.validset_display_order"))
                    {
                        // Display order should be read as int 
                        // If no display order, set null in this column.
                        int dispOrder = q1.getInt(++idx);
                        
                        //NULL value will be returned as 0
                        allDisplayOrderValues.add(dispOrder!=0 ? new Integer(dispOrder) : null);
                    }
                    else
                    {
                    	// Skipping still advances idx so the following columns keep their
                    	// positions.
                    	idx++;
                    }
                    
                    if (vsAttrs.contains("-AdmAttrNames.validset_column1_values"))
                    	allColumn1Values.add(q1.getString(++idx));
                    else
                    	++idx;
                    if (vsAttrs.contains("-AdmAttrNames.validset_column2_values"))
                    	allColumn2Values.add(q1.getString(++idx));
                    else
                    	++idx;
                    if (vsAttrs.contains("-AdmAttrNames.validset_column3_values"))
                    	allColumn3Values.add(q1.getString(++idx));
                    else
                    	++idx;
                    if (vsAttrs.contains("-AdmAttrNames.validset_column4_values"))
                    	allColumn4Values.add(q1.getString(++idx));
                    else
                    	++idx;
                    if (vsAttrs.contains("-AdmAttrNames.validset_column5_values"))
                    	allColumn5Values.add(q1.getString(++idx));
                    else
                    	++idx;
                    if (vsAttrs.contains("-AdmAttrNames.validset_column6_values"))
                    	allColumn6Values.add(q1.getString(++idx));
                    else
                    	++idx;
                    if (vsAttrs.contains("-AdmAttrNames.validset_column7_values"))
                    	allColumn7Values.add(q1.getString(++idx));
                    else
                    	++idx;
                    if (vsAttrs.contains("-AdmAttrNames.validset_column8_values"))
                    	allColumn8Values.add(q1.getString(++idx));
                    else
                    	++idx;
                }
                // Closes the query once every row has been read and before the lists are stored on
                // the object.
                q1.close();
                // Each list holds one entry per row in read order, so index i of the display order
                // list and of every column list belongs to the same validset value.
                if (vsAttrs.contains("-AdmAttrNames.validset_display_order"))
                    obj.setAttrValue("-AdmAttrNames.validset_display_order", allDisplayOrderValues);
                if (vsAttrs.contains("-AdmAttrNames.validset_column1_values"))
                    obj.setAttrValue("-AdmAttrNames.validset_column1_values", allColumn1Values);
                if (vsAttrs.contains("-AdmAttrNames.validset_column2_values"))
                    obj.setAttrValue("-AdmAttrNames.validset_column2_values", allColumn2Values);
                if (vsAttrs.contains("-AdmAttrNames.validset_column3_values"))
                    obj.setAttrValue("-AdmAttrNames.validset_column3_values", allColumn3Values);
                if (vsAttrs.contains("-AdmAttrNames.validset_column4_values"))
                    obj.setAttrValue("-AdmAttrNames.validset_column4_values", allColumn4Values);
                if (vsAttrs.contains("-AdmAttrNames.validset_column5_values"))
                    obj.setAttrValue("-AdmAttrNames.validset_column5_values", allColumn5Values);
                if (vsAttrs.contains("-AdmAttrNames.validset_column6_values"))
                    obj.setAttrValue("-AdmAttrNames.validset_column6_values", allColumn6Values);
                if (vsAttrs.contains("-AdmAttrNames.validset_column7_values"))
                    obj.setAttrValue("-AdmAttrNames.validset_column7_values", allColumn7Values);
                if (vsAttrs.contains("-AdmAttrNames.validset_column8_values"))
                    obj.setAttrValue("-AdmAttrNames.validset_column8_values", allColumn8Values);
            }
        }
		// Reached on every path, including when no validset attribute was requested or the
		// validset has no values.
		return super.internalPostExecute(obj, filter, derivedAttrs);
	}
	
    /**
     * Returns number of values in the given validset.
     * 
     * @param vsUid UID of the given validset.
     * @return Number of values.
     * @exception DBIOException
     * @exception DimBaseException
     * @exception AdmObjectException
     */
    private int countValidsetValues(long vsUid) throws DBIOException, DimBaseException, AdmObjectException
    {
        // Count query keyed by the validset UID; the count is taken from the first column of the
        // first row.
        DBIO q = new DBIO(1166);
        q.bindInput(vsUid);
        q.readStart();
        int count = 0;
        // If the query returns no row the count stays 0, which the caller handles as a validset
        // with no values.
        if (q.read())
        {
            count = q.getInt(1);
        }
        q.close();
        return count;
    }
}
