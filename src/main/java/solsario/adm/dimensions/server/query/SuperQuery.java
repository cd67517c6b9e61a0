package solsario.adm.dimensions.server.query;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimConnectionException;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.userattrs.AttributeDefinition;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.session.Session;

/**
 *  The Super Query interface.
 */
public class SuperQuery
{
    /**
     * specify that the adm.core.SuperQueryImpl to be constructed should
     * use the old IPC server query mechanism        
     */
    public static final int USE_LEGACY_SQ = 1;

    /**
     * specify that the adm.core.SuperQueryImpl to be constructed should
     * use the SQ based upon the Distributed Server's SQML mechanism        
     */
    public static final int USE_SQML = 2;
    
    /**
     * This is an instance field, so it is false at the start of every construction. Only the
     * no-argument constructor sets it, and only on the legacy path.
     */
    private boolean useOldserver = false;

    /**
     * Every public instance method delegates to this impl; this class keeps no query state of its
     * own.
     */
    private DariusSuperQueryImpl sq;
    
    /**
     * Construct a new SuperQueryImpl object
     *
	 * @exception  AdmObjectException If the SuperQuery object could not be constructed.
     */
    public SuperQuery() throws AdmObjectException {
        // With useOldserver still false here, the "dm10.oldserver" system property alone decides.
        // Boolean.getBoolean is true only when that property equals "true", ignoring case.
        if (useOldserver || Boolean.getBoolean("dm10.oldserver")) {
	        // The impl's no-argument constructor is used on this path. The other path asks for
	        // USE_SQML explicitly.
	        sq = new DariusSuperQueryImpl(); 
	        useOldserver = true;	        
        } else {
	        sq = new DariusSuperQueryImpl(USE_SQML);        
        }
    }
    
    /**
     * Construct a new typed SuperQueryImpl object
     *
     * @param sqType The type of super query to be constructed - one of
     * USE_SQML or USE_LEGACY_SQ     
     *
	 * @exception  AdmObjectException If the SuperQuery object could not be constructed.
     */
     public SuperQuery(int sqType) throws AdmObjectException {
        // Ignores the system property and leaves useOldserver false. sqType is passed through
        // without checking.
        sq = new DariusSuperQueryImpl(sqType);
     }

    /**
     * Set flags controlling the behaviour of the superQuery 
     * @param flag
     *                   <BR>adm._ADM_ENABLE_PARTIAL_READ: Ask the server to support partial read
     */    
    public void setFlags(int flag)
    {
        sq.setFlags(flag);
    }

    /**
     * Returns a vector containing all the entries in the attribute definition table.
     * Each entry consists of either one or two elements, one mandary and one optional.
     * The optional element is an attribute definition object. The mandatory element
     * is a string of the form: <original attribute position> : <perl expression> : <expected length> : <d,n,y>
     *  <ul>
     *  <li>original attribute position: The position in which this attribute was returned from the server
     *        before the sort
     *  <li>perl expression: The perl expression that can be used to calculate the attribute value
     *  <li>expected length: The expected size of the attribute value
     *  <li>data type: d - date; n - number; y - string; 
     *</ul>
     */
    public Vector getAttrMapList()
    {
        return sq.getAttrMapList();
    }

    /**
     * set the objectType used for saving super queries
     * @param c is the class of object used by the server for
     *        identifying super query types
     */
    public void setObjectType(Class c)
    {
        sq.setObjectType(c);
    }
    
    /**
     * get the object class
     * @return the class of the objects to be loaded
     */
    public Class getObjectClass()
    {
        return sq.getObjectClass();
    }
    
    /**
     * set the scope used for saving super queries
     * @param o is the AdmBaseId of the object used by the server as
     *        the super query scope
     */
    public void setScope(AdmBaseId o)
    {
        sq.setScope(o);
    }
    
    public AdmBaseId getScope()
    {
        return sq.getScope();
    }
    
    /**
     * Add an attribute to be returned from the query.
     * This function can be called multiple times prior to read().
     * @param str is the name of the attribute to be added.
     * Note that super users may have to prefix the attribute name with <UserRelation>.
     * Likewise, attribute names must be unique and for user attributes, must be prefixed
     * with <Namespace>:<RelationshipType>.<Attribute> whenever an attribute of the same name
     * exists on another object.
     * @return true if the attribute was recognised or else false.
     * @see #addSelect(String, int)
     */
    public boolean addSelect(String str)
    {
        return sq.addSelect(str);
    }

    /**
     * Add an attribute to be returned from the query.
     * This function can be called multiple times prior to read().
     * @param str is the name of the attribute to be added.
     * Note that super users may have to prefix the attribute name with <UserRelation>.
     * Likewise, attribute names must be unique and for user attributes, must be prefixed
     * with <Namespace>:<RelationshipType>.<Attribute> whenever an attribute of the same name
     * exists on another object.
     * @param flags Controlling behaviour of the returned attribute value
     * <BR><B>adm._ADM_GET_SHORT_LIST:</B> The attribute should be looked up in the short list 
     * first and the returned value taken from there if present 
     * @return true if the attribute was recognised or else false.
     */    
    public boolean addSelect(String str, int flags)
    {
        return sq.addSelect(str, flags);
    }
    
    /**
     * Add an attribute for this selection
     * @param def The attribute definition to add
     * @return true if the attribute was recognised or else false.
     */
    public boolean addSelect(AttributeDefinition def)
    {
        return sq.addSelect(def);
    }
    
    /**
     * Add attributes to be returned from the query.
     *
     * @param str Is the list of attributes to be added,
     * Note that super users may have to prefix the attribute name with <UserRelation>.
     * Likewise, attribute names must be unique and for user attributes, must be prefixed
     * with <Namespace>:<RelationshipType>.<Attribute> whenever an attribute of the same name
     * exists on another object.
     * @param str2num should contain name to number mappings.
     * The list, however, must not contain the names of any label attributes as these are 
     * automatically fetched and returned by the API.
     * @return a list of attributes that were not recognised or an empty list
     * if all attributes were recognised.
     */
    public List addSelect(List str, Map str2num)
    {
        return sq.addSelect(str, str2num);
    }
    
    /**
     * Tell the query to prepare for read() to return a label as a String.
     * By default, all attributes are returned as String except LongMsg which requires
     * a byte[] or Long which requires a Long.
     * @precondition This function must be called prior to any addSelect calls and
     * only applies to the first attribute selected with addSelect
     * @see #addOutputLong()
     */
    public void addOutputString()
    {
        sq.addOutputString();
    }
    
    /**
     * Tell the query to prepare for the next attribute selected to be returned as a Long.
     * @precondition This function must be called prior to any addSelect calls.
     * @see #addOutputString()
     */
    public void addOutputLong()
    {
        sq.addOutputLong();
    }
    
    /**
     * Specify a string-based condition for an attribute.
     * This function is not intended to be used in preference to setWhere()
     * or setCriteria().  Given any SQL expression E containing a column
     * name c, the String equivalent (addWhere) will evaluate the following
     * expressions:
     * <pre> &lt;name of the column &gt; '=' '&lt;column value&gt;'</pre>
     * This means that any LIKE operator is unavailable to the user of
     * the addWhere() function.  If a LIKE operator is required then the user
     * has to build an SQL expression and pass it to the setCriteria() call.
     *
     * @param column_name Is the name of the attribute to be testes.
     * @param value Is the value of the attribute.  If the value contains
     * a single quote ('), the user must quote this with a single backslash (\).
     * @precondition Only AND operators can be used, in between column specifications.
     */
    public void addWhere(String column_name, String value)
    {
        sq.addWhere(column_name, value);
    }
    
    /**
     * Provide an SQL expression equivalent to an SQL WHERE clause
     * @param sqlExp The SQL expression.
     * @param criteria A list of criteria names.
     */
    public void setWhere(List sqlExp, List criteria, List presidence)
    {
        sq.setWhere(sqlExp, criteria, presidence);
    }
    
    /**
     * Provide an SQL expression equivalent to an SQL WHERE clause.
     * The criteria names they are provided with are <b>not</b> criteria
     * on attributes stored in the Dimensions RDBMS but criteria on custom criteria.
     * @param sqlExp The SQL expression.
     * @param criteria A list of criteria names.
     */
    public void setCriteria(List sqlExp, List criteria, List presidence)
    {
        sq.setCriteria(sqlExp, criteria, presidence);
    }
    
    /**
     * Specify a string-based condition for an attribute.
     * This function is not intended to be used in preference to setWhere()
     * or setCriteria().  Given any SQL expression E containing a column
     * name c, the String equivalent (addWhere) will evaluate the following
     * expressions:
     * <pre> '(' &lt;name of the column &gt; '=' '&lt;column value&gt;')'</pre>
     * This means that any LIKE operator is unavailable to the user of
     * the addWhere() function.  If a LIKE operator is required then the user
     * has to build an SQL expression and pass it to the setCriteria() call.
     * <pre> &lt;Logical Operator&gt; ( &gt;/&lt;/= expression operator ) (column value) </pre>
     *
     * @param column_name Is the name of the attribute to be testes.
     * @param value Is the value of the attribute.  If the value contains
     * a single quote ('), the user must quote this with a single backslash (\).
     * @param logicalOperator the logical operator to be applied
     * @precondition Only AND operators can be used, in between column specifications.
     */
    public void addWhere(String column_name, String value, int logicalOperator)
    {
        sq.addWhere(column_name, value, logicalOperator);
    }
    

    /**
     * Specify a string-based condition for an attribute.
     * This function is not intended to be used in preference to setWhere()
     * or setCriteria().  Given any SQL expression E containing a column
     * name c, the String equivalent (addWhere) will evaluate the following
     * expressions:
     * <pre> '(' &lt;name of the column &gt; '=' '&lt;column value&gt;')'</pre>
     * This means that any LIKE operator is unavailable to the user of
     * the addWhere() function.  If a LIKE operator is required then the user
     * has to build an SQL expression and pass it to the setCriteria() call.
     * <pre> &lt;Logical Operator&gt; ( &gt;/&lt;/= expression operator ) (column value) </pre>
     *
     * @param column_name Is the name of the attribute to be testes.
     * @param value A list of Strings that will form the guard of the
     * where clause.
     * If the value contains a single quote ('), the user must quote this with a single backslash (\).
     * @param logicalOperator the logical operator to be applied
     * @precondition Only AND operators can be used, in between column specifications.
     */
    public void addWhere(String column_name, List value, int logicalOperator)
    {
        sq.addWhere(column_name, value, logicalOperator);
    }  
    
     /**
     * Specify a date-based condition for an attribute.
     * Given any SQL expression E containing a column
     * name c, the String equivalent (addWhere) will evaluate the following
     * expressions:
     * <pre> '(' &lt;name of the column &gt; '=' '&lt;column value&gt;')'</pre>
     * This means that any LIKE operator is unavailable to the user of
     * the addWhere() function.  If a LIKE operator is required then the user
     * has to build an SQL expression and pass it to the setCriteria() call.
     * <pre> &lt;Logical Operator&gt; ( &gt;/&lt;/= expression operator ) (column value) </pre>
     *
     * @param column_def Is the attribute definition.
     * @param op_value Is the condition value of the attribute.  If the value contains
     * a single quote ('), the user must quote this with a single backslash (\).
     * @precondition Only AND operators can be used, in between column specifications.
     */
    public void addWhere(AttributeDefinition column_def, String op_value)
    {
        sq.addWhere(column_def, op_value);
    }
    
    /**
     * Add a subtable to the query.
     * @param obj An object. The subtable returned will contain all rows related to the given object.
     * @param flags describing how the relation should be traversed.
     * This function should be called prior to any read ops.
     */
    public void addRel(AdmObject obj, int flags)
    {
        sq.addRel(obj, flags);
    }

    /**
     * Add a subtable to the query.
     * @param obj An object. The subtable returned will contain all rows related to the given object.
     * This function should be called prior to any read ops.
     */
    public void addRel(AdmObject obj)
    {
        sq.addRel(obj);
    }

    /**
     * Add a subtable to the query.
     * @param set A list of objects. The subtable returned will contain all rows related to the given objects.
     * This function should be called prior to any read ops.
     * Any exception raised is logged and not rethrown.
     */
    public void addRel(List set)
    {
        // Exceptions from the impl are printed through Debug and swallowed. The caller gets no
        // signal, and the query carries on without this relation.
        try 
        {
            sq.addRel(set);
        } catch (Exception ex) {
            Debug.println(ex);
        }
    }
    
    /**
     * Add a <i>SYSTEM</i> relationship subtable to the query.
     * @param obj An object. The subtable returned will contain all rows related to the given object.
     * @param flags describing how the relation should be traversed.
     * This function should be called prior to any read ops.
     * @param sysRel is the i18n name of the relation.
     */
    public void addRel(AdmObject obj, int flags, String sysRel)
    {
        sq.addRel(obj, flags, sysRel);
    }

    /**
     * Add a <i>SYSTEM</i> relationship subtable to the query.
     * @param obj An object. The subtable returned will contain all rows related to the given object.
     * This function should be called prior to any read ops.
     * @param sysRel is the i18n name of the relation.
     */
    public void addRel(AdmObject obj, String sysRel)
    {
        sq.addRel(obj, sysRel);
    }

    /**
     * Add a <i>SYSTEM</i> relationship subtable to the query.
     * @param set A list of objects. The subtable returned will contain all rows related to the given objects.
     * This function should be called prior to any read ops.
     * @param sysRel is the i18n name of the relation.
     * Any exception raised is logged and not rethrown.
     */
    public void addRel(List set, String sysRel)
    {
        // Exceptions are printed and swallowed here as well, so a failed relation is silently
        // missing from the query.
        try 
        {
            sq.addRel(set, sysRel);
        } catch (Exception ex) {
            Debug.println(ex);
        }
    }
    
    /**
     * Add a USER relationship subtable to the query.
     * @param obj is an object. The subtable returned will contain all rows related to the given object via any of the names appearing in the <tt>userRels</tt> List.
     * This function should be called prior to any read ops.
     * @param flags describing how the relation should be traversed.
     * @param userRels is a list of USER relationship names.
     */
    public void addUserRel(AdmObject obj, int flags, List userRels)
    {
        sq.addUserRel(obj, flags, userRels);
    }

    /**
     * Add a USER relationship subtable to the query.
     * @param obj is an object. The subtable returned will contain all rows related to the given object via any of the names appearing in the <tt>userRels</tt> List.
     * This function should be called prior to any read ops.
     * @param userRels is a list of USER relationship names.
     */
    public void addUserRel(AdmObject obj, List userRels)
    {
        sq.addUserRel(obj, userRels);
    }

    /**
     * Add a USER relationship subtable to the query.
     *
     * @param set A list of objects. The subtable returned will contain all rows related to the given objects.
     * This function should be called prior to any read ops.
     * @param userRels is a list of USER relationship names.
     * Any exception raised is logged and not rethrown.
     */
    public void addUserRel(List set, List userRels)
    {
        // Exceptions are printed and swallowed here as well, so a failed user relation is silently
        // missing from the query.
        try 
        {
            sq.addUserRel(set, userRels);
        } catch (Exception ex) {
            Debug.println(ex);
        }
    }
    
    /**
     * Specify how to process the returned list.
     * Each successive call to a query must include ALL previous query.addOrder() terms and then add at
     * least one more additional sort order term until the maximum number of terms are specified
     * (defined by _ADM_MAX_SORT_ITEMS).
     * @param column_name Is the name of the column to be ordered.
     * @param order_flag Is true if Descending order, otherwise false (for ascending order).
     */
    public void addOrder(String column_name, boolean order_flag)
    {
        sq.addOrder(column_name, order_flag);
    }
    
    /**
     * Specify how to process the returned list with sort order
     * @param column_name Is the name of the column to be ordered.
     * @param order_flag the sort order flags
     */
    public void addOrder(String column_name, int order_flag)
    {
        sq.addOrder(column_name, order_flag);
    }
    
    /**
     * @param original_attribute_no should be &lt;original attribute position&gt; : &lt;perl expression&gt; : &lt;expected length&gt; : &lt;type&gt; as returned from the API.
     * @param column_name need only be non-null for user attributes.
     * @param flags the sort order flags
     */
    public void addOrder(int original_attribute_no, String column_name, int flags, long encode)
    {
        sq.addOrder(original_attribute_no, column_name, flags, encode);
    }
    
    /**
     * Set the query to the default order for the given class of object.
     * None of the sort order capabilities are guaranteed to work across
     * different versions of the RDBMS schema and so this method should
     * be used in preference to any explicit defaults.
     */
    public void addDefaultOrder()
    {
        sq.addDefaultOrder();
    }
    
    /**
     * Checks to see that the provided SuperQuery is supported on this server.
     * Should be called after the SQ is constructed.
     */
    public boolean isSupported() throws DimConnectionException
    {
        return sq.isSupported();
    }
    
	/**
 	 * Returns SQ as a SQL statement
 	 * Should be called after the SQ is constructed - before read is called.
 	 * The flags for the construction of the SQ will affect the returned SQL 
 	 * e.g. whether an archived database is to be accessed; whether also to return the 
 	 * relation names and whether to return relations etc.
 	 */
    public String viewSQL() throws DBIOException
    {
        return sq.viewSQL();
    }

     /**
     * Returns Query's default order clause.
     * @see #addDefaultOrder()
     */
     public static List getDefaultOrder(Class cs)
    {
        // Static; no query instance or connection is needed to read the default order.
        return DariusSuperQueryImpl.getDefaultOrder(cs);
    }
    
     /**
     * Returns Query's default order clause attribute flags.
     * @see #addDefaultOrder()
     */
     public static List getDefaultOrderFlags(Class cs)
    {
        return DariusSuperQueryImpl.getDefaultOrderFlags(cs);
    }
    
    /**
     * Loads the SuperQuery by querying the server for the SuperQuery, given its id
     *
     * @param id
     *                The identifier of the Query definition
     * @return the required SQ
     * @throws DimConnectionException
     *                 if the SQ could not be loaded.
     */
    public static RetrievedSQ load(int id) throws DimConnectionException
    {
        // Uses the connection of the current DimSystem session. That session must be a Session, or
        // the cast throws ClassCastException.
        return ClientSuperQuery.load(((Session)DimSystem.getSystem().getSession()).getConnection(), id);
    }

    /**
     * Returns a map of map of names to ids
     *  @return an Integer, String map that can be used 
     *                 for resolving column names
     *<p><B>Note: </B></p>
     *<p>It is preferred to use one of addSelect(List, Map)
     *   or addOrder(int, String, int, long) methods to specify the attributes 
     *   explictly instead. In that case there is no need to get ids via this method 
     *   and then perform name resolution
     */
    public static Map getAttrMap()
    {
        // Returns the impl's static table itself, shared by every query. A caller's changes are
        // seen everywhere.
        return DariusSuperQueryImpl.admNumberAttrTable;
    }

    /**
     * Returns a map of names to ids
     *  @return a String, Integer map that can be used 
     *                 for resolving column names
     *<p><B>Note: </B></p>
     *<p>It is preferred to use one of addSelect(List, Map) or addOrder(int, String, int, long) 
     *   methods to specify the attributes explictly instead. In that case there is no need to get 
     *   ids via this method and then perform name resolution
     */
    public static Map getAttrToNumMap()
    {
        // Returns the shared static table itself, as getAttrMap does, so it must not be modified
        // by callers.
        return DariusSuperQueryImpl.admAttrNumberTable;
    }

    /**
     * Saves the SuperQuery under the specified name.
     *
     * @param name
     *                The name of the SuperQuery.
     * @param publicQuery
     *                <code>true</code>: All users have access<br>
     *                <code>false</code>: User has access
     * @param queryUid
     * 				  <code>0</code>: a new query is being created<br>
     * 				  <code>non zero</code>: overwrites an existing query<br>
     * @throws DimConnectionException
     *                 If the query was not able to be saved.
     * @see #load
     */
    public boolean save(String name, boolean publicQuery, int queryUid) throws DimConnectionException
    {
        return sq.save(name, publicQuery, queryUid);
    }
    
    /**
     * Saves the SQML specified SuperQuery under the specified name.
     *
     * @param type The type of object on which to apply the query
     * @param SQML The Super Query Markup Lanugage expression defining the query
     * @param name
     *                The name of the SuperQuery.
     * @param publicQuery
     *                <code>true</code>: All users have access<br>
     *                <code>false</code>: User has access
     *                
     * @param queryUid
     * 				  <code>0</code>: a new query is being created<br>
     * 				  <code>non zero</code>: overwrites an existing query<br>
     * 
     * @throws DimConnectionException
     *                 If the query was not able to be saved.
     * @see #load
     */
    public boolean saveSQML(int type, String SQML, String name, boolean publicQuery, int queryUid) throws DimConnectionException 
    {
        return sq.saveSQML(type, SQML, name, publicQuery, queryUid);
    }
    /**
     * Specifies that the query is a reporting based query with the chart type and actual grouping criteria
     *
     * @param reportType
     * @param groupByAttrs
     * @param flags
     * @param dateSpan
     */
    public boolean addReport(int reportType, int [] groupByAttrs,
            int [] flags, int dateSpan) throws DimConnectionException
    {
    	// The arrays are handed to the impl unchanged.
    	return sq.addReport(reportType, groupByAttrs, flags, dateSpan);
    }    
    
    /**
     * Start reading the super query.
     *
     * @param flags
     *                Controlling behaviour of the returned attribute values.
     *
     * <BR><B>adm._ADM_GET_SHORT_LIST:</B>
     *       The attribute should be looked up in the short list
     *       first and the returned value taken from there if present
     * <BR><B>adm._ADM_GET_SHORT_LIST_ONLY:</B>
     *       The attribute should only be looked up in the short list
     *       (if present) and the returned value taken from there
     * <BR><B>adm._ADM_GET_FULL_LIST_ONLY:</B>
     *       The attribute should only be looked up in the full list
     *       and the returned value taken from there
     * @see #addRel(AdmObject)
     */
    public void readStart(int flags) throws DBIOException,
            AdmObjectException, DimConnectionException
    {
        sq.readStart(flags);
    }

    /**
     * Start reading the super query.
     *
     * @see #addRel(AdmObject)
     */
    public void readStart() throws DBIOException, AdmObjectException,
            DimConnectionException
    {
    	sq.readStart();
    }

 	/**
 	 * Replacement for readStart for super queries
 	 * with a possibly variable number of selected attributes
     * Returns a list containing the attribute definitions of the attributes
     * selected.
     * This function returns a list that can only contain AttributeDefinitions
     * or user defined attribute values as Strings. 
     * It should be used instead of the above readStart(int) method for
     * super queries when the selected attributes can vary dynamically.
     * The original method can have erroneous results when the selected 
     * attributes vary across rows of the returned query because the first 
     * determination of what is selected, which is made at queryStart() time, may not
     * be representative of the results of subsequent reads.
 	 */
    public List readStartWithAttrs(List preSelectedAttrs, int flags)
        throws DBIOException, AdmObjectException, DimConnectionException
    {
        return sq.readStartWithAttrs(preSelectedAttrs, flags);
    }

    public List readStartWithAttrs(List preSelectedAttrs)
        throws DBIOException, AdmObjectException, DimConnectionException
    {
        // Same as the two-argument form with flags 0.
        return readStartWithAttrs(preSelectedAttrs, 0);
    }

    /**
     * Retrieve the next tuple of the super query.
     *
     * @param flags
     *                Controlling behaviour of the returned attribute values.
     *
     * <BR><B>adm._ADM_GET_SHORT_LIST:</B>
     *       The attribute should be looked up in the short list
     *       first and the returned value taken from there if present
     * <BR><B>adm._ADM_GET_SHORT_LIST_ONLY:</B>
     *       The attribute should only be looked up in the short list
     *       (if present) and the returned value taken from there
     * <BR><B>adm._ADM_GET_FULL_LIST_ONLY:</B>
     *       The attribute should only be looked up in the full list
     *       and the returned value taken from there
     * @return true if a new tuple has been retrieved
     *         false if the end of the list has been reached
     */
    public boolean read(int flags) throws DBIOException, AdmObjectException,
            DimConnectionException
    {
        return sq.read(flags);
    }

    /**
     * Retrieve the next tuple of the super query.
     * @return true if a new tuple has been retrieved
     *         false if the end of the list has been reached
     */
    public boolean read() throws DBIOException, AdmObjectException,
            DimConnectionException
    {
    	return sq.read();
    }

    /**
     * When a row has been retrieved using <code>read(int)</code> the row
     * is said to be current and can be queried using <code>getObject</code>,
     * <code>getString</code>, <code>getLong</code> and <code>getInt</code>.
     * When no more rows to be held client side are required, this method should be called.
     * This can be called at any point as long as queryStart() has been called
     * previously.
     * It should be called even if the end of file has been reached by a previous
     * invocation of <code>read</code>.
     */
    public void close() throws DBIOException, AdmObjectException
    {
        sq.close();
    }

    /**
     * Returns the column value for the given column as an object.
     *
     * @param col_no Is the column number. The user is responsible for making
     * sure that the column number represents the relative position of the
     * attribute IN the select list.
     * @return the Object value for this column.  Types that can be returned are
     *            String, Long, Integer and byte[].
     */
    public Object getObject(int col_no) throws DBIOException,
            AdmObjectException
    {
        return sq.getObject(col_no);
    }
    
    /**
     * Returns the column value for the given column as an String.
     *
     * @param col_no Is the column number. The user is responsible for making
     * sure that the column number represents the relative position of the
     * attribute IN the select list.
     * @return the String value for this column.  Null is returned if the column
     * has no value.
     */
    public String getString(int col_no) throws DBIOException,
            AdmObjectException
    {
        return sq.getString(col_no);
    }

    /**
     * Returns the column value for the given column as a long.
     *
     * @param col_no Is the column number. The user is responsible for making
     * sure that the column number represents the relative position of the
     * attribute IN the select list.
     * @return the long value for this column.
     */
    public long getLong(int col_no) throws DBIOException, AdmObjectException
    {
        return sq.getLong(col_no);
    }

    /**
     * Returns the column value for the given column as an integer.
     *
     * @param col_no Is the column number. The user is responsible for making
     * sure that the column number represents the relative position of the
     * attribute IN the select list.
     * @return the Integer value for this column.
     */
    public int getInt(int col_no) throws DBIOException, AdmObjectException
    {
        return sq.getInt(col_no);
    }
}
