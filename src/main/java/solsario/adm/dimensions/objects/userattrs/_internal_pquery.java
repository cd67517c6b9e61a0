/*
 * Saves, loads and deletes persistent queries stored in two forms, picking the form for each query
 * by whether a client_data row exists for its uid (see isQueryNewType). New-form queries are
 * SuperQuery structures in users_queries: get rebuilds a Filter and the selected attribute list
 * from the loaded RetrievedSQ and copies the report settings onto the query object, while put
 * turns a Filter and attribute list back into SuperQuery clauses plus a report. Old-form and
 * custom queries go through numbered DBIO statements. There, criteria are flat lists of
 * name/flags/value triples and order name/flags pairs; encodeCustom writes these lists and decode
 * reads them back. delete, get, put and putCustom are synchronized on the class, so they run one
 * at a time.
 */
package solsario.adm.dimensions.objects.userattrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimConnectionException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.collections.FilterOrder;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.query.RetrievedSQ;
import solsario.adm.dimensions.server.query.SuperQuery;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrException;

/**
* Stores/retrieves persistent queries and their corresponding attributes.
*
* For internal use only!
*
*/

public class _internal_pquery { 
	/**
	 * Raised by delete when the query's originator is not the current user.
	 */
	private static final String INVALID_USER = 
		"This release requires the originator to perform this operation!";
	/**
	 * Raised by both put overloads and putCustom when the user argument does not equal the current
	 * user's spec.
	 */
	private static final String INVALID_SCOPE = 
		"This release requires the PersistentQuery scope to contain the " +
		"current user!";

	/**
	 * Maps a result class to the numeric class uid used in the custom-query statements. Item and
	 * ItemFile share 4; for example, ChangeDocument gives 8. A null class or any unlisted class
	 * throws DimInvalidAttributeException, so callers never receive the initial 0.
	 */
	public static long getClassUid(Class resClass) throws DimInvalidAttributeException {
		if( resClass == null ) throw new DimInvalidAttributeException("");
		long classUid = 0;
		if( resClass.equals( ChangeDocument.class ) )
			 classUid = 8;
		else if( resClass.equals( Item.class ) || resClass.equals( ItemFile.class ) )
			 classUid = 4;
		else if( resClass.equals( Baseline.class ) )
			 classUid = 16;
		else if( resClass.equals( WorkSet.class ) )
			 classUid = 64;
		else if( resClass.equals( Part.class ) )
			 classUid = 2;
		else if( resClass.equals( Product.class ) )
			 classUid = 1;
		else
			throw new DimInvalidAttributeException(resClass.toString());
		return classUid;
	}

	/**
	 * Maps a stored object-type number back to a result class; for example, 12 gives Product and
	 * 64 gives WorkSet. Any number not listed returns null, which callers pass on to
	 * getUserAttrName or store as the report navigation class.
	 */
	public static Class getClass(int id) {
		Class resClass = null;
		switch(id) {
			case 1:
				resClass = Part.class;
			break;
			case 12:
				resClass = Product.class;
			break;
			case 2:
				resClass = ItemFile.class;
			break;
			case 4:
				resClass = Baseline.class;
			break;
			case 8:
				resClass = ChangeDocument.class;
			break;
			case 64:
				resClass = WorkSet.class;
			break;
		}
		return resClass;
	}

	/**
	 * Only the originator may delete: the query's originator attribute must equal the current
	 * user's spec, or INVALID_USER is raised before anything touches the database.
	 */
	public static synchronized void delete(AdmObject persistentQuery) throws 
		DimInvalidAttributeException, DBIOException, AdmObjectException, 
		DimBaseException, AttrException, AdmException {

		if( !(AdmHelperCmd.getAttributeValue(persistentQuery, 
			"-AdmAttrNames.originator")).equals(
			AdmCmd.getCurRootObj(User.class).getAdmSpec().getSpec()) )
			throw new DimInvalidAttributeException(INVALID_USER);

		try {
			// New-form queries need only their users_queries row removed. Old-form queries run two
			// numbered statements, each bound to the same uid and committed separately.
			if( isQueryNewType( persistentQuery ) ) {
				 StringBuffer buff = new StringBuffer();
				 buff.append("DELETE FROM users_queries WHERE obj_uid=:I1");
				 DBIO query = new DBIO(buff.toString());
				 query.bindInput(((AdmUidObject)persistentQuery).getAdmUid().getUid());
				 query.write();
				 query.commit();
				 query.close();
			} else {
				DBIO query = new DBIO(1086);
				query.bindInput(((AdmUidObject)persistentQuery).getAdmUid().getUid());
				query.write();
				query.commit();
				query.close();
				query = new DBIO(1087);
				query.bindInput(((AdmUidObject)persistentQuery).getAdmUid().getUid());
				query.write();
				query.commit();
				query.close();
			}
		} catch (AdmException ae) {
			Debug.println(ae);
			throw new DBIOException("Failed to delete query!");
		}
	}

	/**
	 * Fills the caller's attrs list in place and returns the Filter. The list is cleared first, so
	 * entries from an earlier call never leak into the result.
	 */
	public static synchronized Filter get(AdmObject persistentQuery, List attrs) throws 
		DBIOException, DimBaseException, AdmException { 

		Filter filter = null;
		//Clear the attribute list
		attrs.clear();
		//Where and Order By components of the query
		List whereList = new ArrayList();
		List ordList = new ArrayList();
		// New-form path: getFilter adds the selected attribute names to attrs, and getReport
		// writes chart, date span and group-by settings onto persistentQuery as a side effect. The
		// uid is narrowed to int for SuperQuery.load.
		if( isQueryNewType( persistentQuery ) ) {
			Map attrMap = SuperQuery.getAttrMap();
			RetrievedSQ rsq = SuperQuery.load((int)((AdmUidObject)persistentQuery).getAdmUid().getUid());
			filter = getFilter(attrs, rsq, attrMap);
			getReport(persistentQuery, rsq, attrMap);
		} else {
			try {
				DBIO query = new DBIO(1088);
				query.bindInput(((AdmUidObject)persistentQuery).getAdmUid().getUid());
				query.readStart();
				String critValue = null;
				// Column 1 of each old-form row says where the row belongs: 1 is a selected
				// attribute, 3 is a where criterion, 4 is an order entry, and any other value is
				// skipped. Where entries are pushed as a name, flags, value triple and order
				// entries as a name, flags pair, which is the layout decode expects.
				while (query.read()) {
					switch( query.getInt(1) ) {
						case 1:
							attrs.add(Encoding.unescapeDMCLI(query.getString(3)));
						break;
						case 3:
							whereList.add(Encoding.unescapeDMCLI(query.getString(3)));
							whereList.add(new Integer(query.getInt(4)));
							critValue = query.getString(5);
							// A null criterion value is stored as an empty string, so decode
							// always finds a String in the third slot of the triple.
							if(critValue == null) critValue = "";
							whereList.add(critValue);
						break;
						case 4:
							ordList.add(Encoding.unescapeDMCLI(query.getString(3)));
							ordList.add(new Integer(query.getInt(4)));
						break;
						default:
					}
				}
				query.close();
			} catch (AdmException ae) {
				Debug.println(ae);
				throw new DBIOException("Failed to obtain query!");
			}
			//Decode the where/order by details into a filter object
			filter = decode(whereList, ordList);
		}
		return filter;
	}
		
	//save query details to the database, creating a query if one does not exist
	public static synchronized long put(AdmObject persistentQuery, Filter filter, List attrs, boolean isPublic) 
		throws DimInvalidAttributeException, DBIOException, 
			   AdmObjectException, DimBaseException, AttrException, AdmException {

			// Old-form queries are deleted first, which requires the current user to be the
			// originator. The nested call does not block because Java monitors are reentrant.
			// New-form queries instead try to load revision, parent_class and object_spec, and any
			// failure is ignored.
			if(!isQueryNewType(persistentQuery)){
			  persistentQuery.getAdmSpec();
			  delete(persistentQuery);
			} else {
				//Fetch these attributes first; failures are ignored
				String[] attrArray = {"-AdmAttrNames.revision", "-AdmAttrNames.parent_class", 
												  "-AdmAttrNames.object_spec"};
				try {
					AdmCmd.getAttributeValues(persistentQuery, Arrays.asList(attrArray));
				}catch(Exception e) {}
			}
			//The report attributes are taken from the object
			Integer chartType = (Integer)persistentQuery.getAttrValue("-AdmAttrNames.report_chart_type");
			Integer dateSpan  = (Integer)persistentQuery.getAttrValue("-AdmAttrNames.report_datespan");
			List grpAttrs = (List)persistentQuery.getAttrValue("-AdmAttrNames.report_groupby_attrs");
			List grpDirs  = (List)persistentQuery.getAttrValue("-AdmAttrNames.report_groupby_directions");
			
			// The revision attribute value is passed as the user argument, so the other put
			// overload accepts it only when it equals the current user's spec.
			return put(persistentQuery, persistentQuery.getId(),  (Class)persistentQuery.getAttrValue("-AdmAttrNames.report_nav_class"),
				 (String)persistentQuery.getAttrValue("-AdmAttrNames.revision"), filter, attrs, isPublic, chartType.intValue(), grpAttrs, grpDirs, dateSpan.intValue());
	}
	//Saves the query together with its report and chart settings
	public static synchronized long put(AdmObject persistentQuery, String name, Class resClass, String user, Filter filter, List attrs,
			boolean isPublic, int chartType, List groupByAttrs, List groupByDirs, int dateSpan) throws DimInvalidAttributeException, DBIOException,
			AdmObjectException, DimBaseException, AdmException {
		// Saving a public query needs the ADMIN_PUBLICQUERIES privilege, and the scope user must
		// be the current user. Both checks run before any database access.
		if (isPublic && !CmdUtils.hasCurrUserAdminPrivilege("ADMIN_PUBLICQUERIES"))
			throw new DimNoPrivilegeException("ADMIN_PUBLICQUERIES");
		if (user == null || !user.equals(AdmCmd.getCurRootObj(User.class).getAdmSpec().getSpec()))
			throw new DimInvalidAttributeException(INVALID_SCOPE);

		long objUid = -1;
		DBIO query = null;
		String queryUidString = "SELECT obj_uid FROM users_queries WHERE obj_id=:I1 AND obj_class=:I2";
		String isQueryInUsersQueries = "SELECT NULL FROM users_queries WHERE obj_uid=:I1";
		String isQueryPublic = "SELECT public_query FROM users_queries WHERE obj_uid=:I1";
		// Decides whether to overwrite the existing query or save a new one. With no
		// persistentQuery, or no users_queries row for its uid, a new query is saved. If the row
		// is public ("Y") and the caller asks for private without admin privilege, alreadyExists
		// stays false, so a new private copy is created and the public one is left as it is.
		try {
			boolean alreadyExists = false; 
			if (persistentQuery != null) {
				query = new DBIO(isQueryInUsersQueries);
				query.bindInput(((AdmUidObject)persistentQuery).getAdmUid().getUid());
				query.readStart();
				if (query.read()) {
					query.resetSQL(isQueryPublic);
					query.bindInput(((AdmUidObject)persistentQuery).getAdmUid().getUid());
					query.readStart();
					if (query.read()) {
							String yOrNo = query.getString(1);
							if (yOrNo.equals("Y") && !isPublic && !CmdUtils.hasCurrUserAdminPrivilege("ADMIN_PUBLICQUERIES")) {
								//You are trying to make a public query private without admin privileges
								//Leave the alreadyExists flag as false so you create a new private query
							}else {
								alreadyExists = true;
								query.close();
							}
					} else {
						alreadyExists = true;
						query.close();
					}
				}
				query.close();
			}
			// objUid becomes the existing uid when overwriting and 0 otherwise. sq.save below
			// receives it, and it is also the return value, so a newly saved query returns 0.
			if (alreadyExists)
				objUid = ((AdmUidObject)persistentQuery).getAdmUid().getUid();
			else objUid = 0;
			if (objUid != -1) {
				SuperQuery sq = new SuperQuery();
				sq.setObjectType(resClass);
				Map attrMaps[] = null;
				//The attribute maps cover the selected and the group by attributes
				List attrsWithGroupBys = new ArrayList();
				if (groupByAttrs == null)
					groupByAttrs = new ArrayList();
				if (attrs != null)
					attrsWithGroupBys.addAll(attrs);
				attrsWithGroupBys.addAll(groupByAttrs);
				if (attrs != null) {
					attrMaps = CmdUtils.constructAttrMaps(resClass, attrsWithGroupBys);
					sq.addSelect(attrs, attrMaps[0]);
				}
				Map superQueryAttrMap = SuperQuery.getAttrToNumMap();
				int[] grpAttrs = new int[groupByAttrs.size()];
				int[] grpDirs = new int[groupByAttrs.size()];
				// Each group-by name is looked up first in attrMaps[0], then in the SuperQuery
				// attribute-to-number map, and falls back to 0 when neither has it. groupByDirs
				// must hold an Integer for every group-by attribute, at the same position.
				for (int i = 0; i < grpAttrs.length; i++) {
					Object attrInt = attrMaps == null ? null : attrMaps[0].get(groupByAttrs.get(i));
					if (attrInt == null)
						attrInt = superQueryAttrMap.get(groupByAttrs.get(i));
					if (attrInt == null)
						attrInt = new Integer(0);
					grpAttrs[i] = ((Integer)attrInt).intValue();
					grpDirs[i] = ((Integer)groupByDirs.get(i)).intValue();
				}
				//Convert the filter into SuperQuery clauses
				CmdUtils.processFilter( sq, (FilterImpl)filter, false, false, false, true );
				//Now associate a report with this query
				sq.addReport(chartType,grpAttrs,grpDirs,dateSpan);
				//Save under the existing uid, or 0 for a new query
				sq.save(name, isPublic, (int)objUid);
			}
		} catch (AdmException ae) {
			Debug.println(ae);
			throw new DBIOException("Failed to write query!");
		}
		return objUid;
	} 

	/**
	 * Writes a custom query with numbered statements, one committed write per row. The key is the
	 * numeric type plus the class uid; for example, type "100" with ChangeDocument gives 108. A
	 * non-numeric type throws NumberFormatException, which is not caught here.
	 */
	public static synchronized long putCustom(String type, String name, Class resClass, String user, Filter filter, List attrs,
		List headers, boolean isPublic) throws DimInvalidAttributeException, DBIOException, 
		AdmObjectException, DimBaseException, AdmException { 
		if( user == null || !user.equals(
			AdmCmd.getCurRootObj(User.class).getAdmSpec().getSpec()) )
			throw new DimInvalidAttributeException(INVALID_SCOPE);

		List critList = new ArrayList();
		List ordList = new ArrayList();
		//Convert filter into native format of _internal_pquery
		if( !encodeCustom(filter, critList, ordList) ) {
			throw new DimInvalidAttributeException("Failed to encode filter!");
		}

		long uid = -1;
		try {
			DBIO query;
			//Establish if already exists
			query = new DBIO( 1090 );
			query.bindInput(Integer.valueOf(type).intValue()+getClassUid(resClass));
			query.bindInput( name );
			query.bindInput( getClassUid( resClass ) );
			if( isPublic )
				 query.bindInput( "$GLOBAL" );
			else
				 query.bindInput( user );
			query.readStart();
			if( query.read() ) {
				uid = query.getLong( 1 );
			}
			query.close();
			//Create if does not exist
			if( uid == -1 ) {
				query = new DBIO( 1089 );
				query.bindInput( Integer.valueOf(type).intValue()+getClassUid( resClass ) );
				query.bindInput( name );
				query.bindInput( getClassUid( resClass ) );
				query.bindInput( "$GENERIC" );
				query.bindInput( user );
				query.bindInput( user );
				if( isPublic ) {
					query.bindInput( "PUBLIC" );
					query.bindInput( "$GLOBAL" );
				} else {
					query.bindInput( "PRIVATE" );
					query.bindInput( user );
				}
				query.write();
				query.commit();
				query = new DBIO( 1090 );
				query.bindInput(Integer.valueOf(type).intValue()+getClassUid( resClass ) );
				query.bindInput( name );
				query.bindInput( getClassUid( resClass ) );
				if( isPublic )
				 	query.bindInput( "$GLOBAL" );
				else
				 	query.bindInput( user );
				query.readStart();
				if( query.read() ) {
					uid = query.getLong( 1 );
				}
				query.close();
				if( uid == -1 )
					 throw new DimInvalidAttributeException("Failed to create filter!");
			} else {
				// For an existing query, two statements run before the rows are rewritten: 1095
				// bound to the user and uid, then 1086 bound to the uid, which is also the first
				// statement delete runs for old-form queries.
				query = new DBIO( 1095 );
				query.bindInput( user );
				query.bindInput( uid );
				query.write();
				query.commit();
				query = new DBIO( 1086 );
				query.bindInput( uid );
				query.write();
				query.commit();
			}
			// Attributes and headers are stored with their own 0-based position indexes, so their
			// list order is kept. Names are escaped with escapeSpec; get unescapes them with
			// unescapeDMCLI.
			long index = 0;
			if( attrs != null ) {
				for( int i = 0; i < attrs.size(); i++ ) {
					query = new DBIO( 1091 );
					query.bindInput( uid );
					query.bindInput( index++ );
					query.bindInput( Encoding.escapeSpec((String)attrs.get(i)) );
					query.write();
					query.commit();
				}
			}
			if( headers != null ) {
				index = 0;
				for( int i = 0; i < headers.size(); i++ ) {
					query = new DBIO( 1092 );
					query.bindInput( uid );
					query.bindInput( index++ );
					query.bindInput( Encoding.escapeSpec((String)headers.get(i)) );
					query.write();
					query.commit();
				}
			}
			index = 0;
			// Criteria are read three entries at a time and orders two at a time. The i+2 and i+1
			// bounds drop any trailing incomplete group; for example, 7 criterion entries write
			// two rows.
			for( int i = 0; i+2 < critList.size(); i+=3) {
				query = new DBIO( 1093 );
				query.bindInput( uid );
				query.bindInput( index++ );
				query.bindInput( Encoding.escapeSpec((String)critList.get(i)) );
				query.bindInput( ((Integer)critList.get(i+1)).longValue() );
				query.bindInput( critList.get(i + 2) );
				query.write();
				query.commit();
			}
			index = 0;
			for( int i = 0; i+1 < ordList.size(); i+=2 ) {
				query = new DBIO( 1094 );
				query.bindInput( uid );
				query.bindInput( index++ );
				query.bindInput( Encoding.escapeSpec((String)ordList.get(i)) );
				query.bindInput( ((Integer)ordList.get(i+1)).longValue() );
				query.write();
				query.commit();
			}
		} catch (AdmException ae) {
			Debug.println(ae);
			throw new DBIOException("Failed to write query!");
		}
		return uid;
	}
		
	/**
	* Encode filter into list formats
	*/
	private static boolean encodeCustom( Filter filter, List critList, List ordList ) {
		//Nothing to encode without a filter
		if( filter == null ) return false;
		//Where List for Custom Queries
		//Retrieve attribute information from filter and use them to 
		//construct the query 
		String name = null;
		Object value = null;
		FilterCriterion crit = null;
		for( Iterator it = filter.criteria().iterator(); it.hasNext(); ) {
			crit = (FilterCriterion)it.next();
			name = crit.getAttrName();
			value = crit.getValue();
			//Translate attributes pushed into filter by internal dimensions classes
			if( "-AdmAttrNames.type".equals( name ) ) {
				//type becomes its spec
				try {
					value = ((AdmObject)value).getAdmSpec().getSpec();
				} catch( AdmObjectException aoe ) {}
			}
			else if( value instanceof AdmObject ) {
				//object values are stored under their class name and spec
				name = value.getClass().getName();
				try {
					value = ((AdmObject)value).getAdmSpec().getSpec();
				} catch( AdmObjectException aoe ) {}
			}
			else if( value instanceof Attribute ) {
				name = ((Attribute)value).getAttributeDefinition().getName();
				//Assume single value, does not really support anything else!!!!!
				value = ((Attribute)value).getAttrValues().get(0);
			}
			critList.add( name );
			critList.add( new Integer( crit.getFlags() ) );
			critList.add( value.toString() );
		}
		FilterOrder ord = null;
		for( Iterator it = filter.orders().iterator(); it.hasNext(); ) {
			ord = (FilterOrder)it.next();
			ordList.add( ord.getAttrName() );
			ordList.add( new Integer( ord.getFlags() ) );
		}
		return true;
	}

	//Convert where/order details to a filter
	private static Filter decode(List whereList, List ordList) {
		//Add where and order criterion to filter object
		Filter filter = new FilterImpl();
		
		//return an empty filter for no criterion
		if ((whereList.size() == 0) && (ordList.size() == 0))
			return filter;
		
		for (int i = 0; i+2 < whereList.size(); i+=3) {
			//type spec becomes a Type object
			if ("-AdmAttrNames.type".equals((String)whereList.get(i)))
				try {
					filter.criteria().add(new FilterCriterion((String)whereList.get(i),
						AdmHelperCmd.getObject(new AdmSpec((String)whereList.get(i+2), Type.class)),
						((Integer)whereList.get(i+1)).intValue()));
				} catch (AdmException ae) {
					Debug.println(ae);
				}
			else if (Part.class.getName().equals((String)whereList.get(i))) {
				//a part class name becomes an Affected relationship to that part
				String relName = "Affected";
				AdmBaseId part = AdmCmd.newAdmBaseId((String)whereList.get(i+2), Part.class);
				filter.criteria().add(new FilterCriterion(relName, part, 
					((Integer)whereList.get(i+1)).intValue()));
			} else { 
				filter.criteria().add(new FilterCriterion((String)whereList.get(i),
					(String)whereList.get(i+2), ((Integer)whereList.get(i+1)).intValue()));
			}
		}
		// Order entries become FilterOrders in list order, so the sort precedence is kept.
		for (int i = 0; i+1 < ordList.size(); i+=2) {
			filter.orders().add(new FilterOrder((String)ordList.get(i), 
				((Integer)ordList.get(i+1)).intValue()));
		}
		return filter;
	}

	//Now that the details of the class report clauses are available
	//add these to the persistent query and its user attr list.
	public static void getReport(AdmObject pQuery, RetrievedSQ rsq, Map attrMap) throws
		DimConnectionException, AdmObjectException {
		int objType = rsq.getObjectType();
		int chartType = 1;
		int dateSpan = 4;
		List grpAttrs = null, grpDirs = null;
		RetrievedSQ.ReportClause rpt = rsq.getReport();
		if (rpt != null) {
			chartType = rpt.getChartType();
			dateSpan = rpt.getDateSpan();
			List grpAttrNos = rpt.getGroupByAttributes();
			grpDirs = rpt.getFlags();
			//Map the group by attribute numbers to attribute names
			grpAttrs = new ArrayList();
			// Group-by attribute numbers come back as strings. 0 becomes "", a positive number is
			// a user attribute looked up in global_attributes, and a negative number goes through
			// attrMap; for example, "-3" gives attrMap.get(-3).
			for (int i = 0; i < grpAttrNos.size(); i++) {
				int attrNo = Integer.parseInt((String)grpAttrNos.get(i));
				if (attrNo == 0)
					grpAttrs.add("");
				else if (attrNo > 0)
					grpAttrs.add(getUserAttrName(attrNo, getClass(objType)));
				else
					grpAttrs.add(attrMap.get(new Integer(attrNo)));
			}
		}

		//Add these details to the persist query
		pQuery.setAttrValue("-AdmAttrNames.report_nav_class", getClass(objType));
		pQuery.setAttrValue("-AdmAttrNames.report_chart_type", new Integer(chartType));
		pQuery.setAttrValue("-AdmAttrNames.report_datespan", new Integer(dateSpan));
		pQuery.setAttrValue("-AdmAttrNames.report_groupby_attrs", grpAttrs);
		pQuery.setAttrValue("-AdmAttrNames.report_groupby_directions", grpDirs);
	}

	//Return the filter and attribute list given an RSQ structure
	public static Filter getFilter(List attrs, RetrievedSQ rsq) throws DimConnectionException, AdmObjectException {
		return getFilter(attrs, rsq, SuperQuery.getAttrMap());
	}
	
	private static Filter getFilter(List attrs, RetrievedSQ rsq, Map attrMap) throws DimConnectionException, AdmObjectException {
		//Add where and order criterion to filter object
		Filter filter = new FilterImpl();
		//List of attrs interested in for a Persistent query
		List selects = rsq.getSelects();
		// Positive select numbers are user attributes; zero or negative ones are resolved through
		// attrMap. A number missing from the map adds null to attrs.
		if (selects != null && selects.size() > 0) {
			for (int i = 0; i < selects.size(); i++) {
				int attrNo = ((RetrievedSQ.SelectClause)selects.get(i)).getAttrNo();
				if (attrNo > 0)	//user attribute
					attrs.add(getUserAttrName(attrNo, getClass(rsq.getObjectType())));
				else //SuperQuery attribute map
					attrs.add(attrMap.get(new Integer(attrNo)));
			}
		}
		
		List orders = rsq.getOrders();
		if (orders != null) {
			for (int i = 0; i < orders.size(); i++) {
				RetrievedSQ.OrderClause clause = (RetrievedSQ.OrderClause)orders.get(i);
				int attrNo = clause.getAttrNo();
				int flags = clause.getFlags();
				if (attrNo > 0)
					filter.orders().add(new FilterOrder(getUserAttrName(attrNo, getClass(rsq.getObjectType())), flags));
				else	//mapped through the SuperQuery attribute map
					filter.orders().add(new FilterOrder((String)attrMap.get(new Integer(attrNo)), flags));
			}
		}
		//Attribute criteria are in the wheres list, relationship criteria
		//in the rels list.
		Vector conditions = new Vector();
		List wheres = rsq.getWheres();
		if (wheres != null) {
			for (int i=0; i< wheres.size(); i++) {
				RetrievedSQ.WhereClause clause = (RetrievedSQ.WhereClause)wheres.get(i);
				//Here we have several scenarios wrt how the attribute name is obtained:
				//1. > 0 means a user attr -- looked up in global_attributes
				//2. otherwise a lookup in the SuperQuery attribute map
				//3. no name found means a precedence, so just use the precedence op
				int attrNo = clause.getAttrNo();
				String attrId = null;
				if (attrNo > 0)
					attrId = getUserAttrName(attrNo, getClass(rsq.getObjectType()));
				else
					attrId = (String)attrMap.get(new Integer(attrNo));
				// A clause with no attribute name is a precedence entry, such as a bracket. Its
				// precedence operator is used as the name.
				if (attrId == null){
				    attrId = clause.getPrecedenceOp();
				}
				List valueList = clause.getValues();
				//Only the first value is used
				String value = "";
				if (valueList != null && valueList.size() > 0)
					value = (String)valueList.get(0);
				int index = clause.m_index;
				//Now obtain the flags
				int op = clause.getLogicalOp();
				//Clear the two high bits when the sign bit is set
				if ((op & 0x80000000) == 0x80000000)
					op = op & 0x3FFFFFFF;
				//Clear flag 4 when it is set
				if ((op | 4) == op)
					op = op & 0x7FFFFFFB;
				setCondition(conditions, index, new FilterCriterion(attrId, value, op));
			}
		}
		//Now process relationship ops
		List rels = rsq.getRels();
		if (rels != null) {
			for (int i=0; i< rels.size(); i++) {
				RetrievedSQ.RelClause clause = (RetrievedSQ.RelClause)rels.get(i);
				// Builds the criterion flags from 0x200 plus the clause's 0x40, 0x40000 and
				// 0x400000 bits. When bit 0x8000 is clear, 0x20000000 is added, and 32 as well
				// when the clause lacks 0x20000000. For example, sqFlag 0x40 gives 0x20000260,
				// while sqFlag 0x8040 gives 0x240.
				int sqFlag = clause.getFlags();
				//Start with flag 0x200 and keep the bits of the clause flags
				//that carry over to the criterion
				int flag = 0x200 | (sqFlag & 0x40) |  
				(sqFlag & 0x40000) | (sqFlag & 0x400000);
				if((sqFlag & 0x8000) == 0) {
					flag += 0x20000000;
					if((sqFlag & 0x20000000) == 0)
						flag += 32;
				}
				//Use the relationship type, else the first relationship name
				String relName = null;
				if((relName = clause.getRelType()) == null) {
					if(clause.getRelNames() != null && clause.getRelNames().size() != 0)
						relName = (String)clause.getRelNames().get(0);
					else
						relName = "Any Relationship";
				}
				int index = clause.m_index;
				String objSpec = clause.getSpec();
				// The related object is taken from the first source that is present: a non-empty
				// spec gives a base id directly; otherwise a uid other than -1 is fetched for its
				// spec; otherwise a single related uid is fetched for its spec; otherwise the
				// whole uid list becomes the value.
				if((objSpec != null) && (objSpec.length() > 0)) 
					setCondition(conditions, index, new FilterCriterion(relName, AdmCmd.newAdmBaseId(objSpec,
						TypeUtils.getClassFromInt(clause.getObjType())), flag));
				else
					try {
						//first check the uid and fall back on the spec list
						long objUid = clause.getUid();
						if(objUid != -1)
							setCondition(conditions, index, new FilterCriterion(relName, 
								AdmHelperCmd.getObject(AdmCmd.newAdmBaseId(objUid,
									TypeUtils.getClassFromInt(clause.getObjType()))).getAdmSpec(), flag));
						else {
							List relObjList = clause.getRelUids();
							if (relObjList != null && relObjList.size() == 1)
								setCondition(conditions, index, new FilterCriterion(relName, 
									AdmHelperCmd.getObject((AdmBaseId)relObjList.get(0)).getAdmSpec(), flag));
							else
								setCondition(conditions, index, new FilterCriterion(relName, relObjList, flag));
						}
					} catch (AdmException ae) {
						Debug.println(ae);
					}
			}
		}
		//add the collected conditions to the filter
		if (conditions.size() > 0)
			for (int i = 0; i < conditions.size(); i++)
				filter.criteria().add(conditions.get(i));
		return filter;
	}

	/**
	 * Old-form queries are the ones with a client_data row for their uid. No row, or any
	 * AdmException during the check, counts as new form.
	 */
	private static boolean isQueryNewType(AdmObject persistentQuery) {
		boolean ret = true; //default to new type
		try {
			DBIO query = new DBIO("SELECT NULL FROM client_data WHERE obj_uid =:I1");
			query.bindInput(((AdmUidObject)persistentQuery).getAdmUid().getUid());
			query.readStart();
			if( query.read() ) {
				ret = false; //old style query
			}
			query.close();
		} catch (AdmException ae) {ret=true;}
		return ret;
	}

	/**
	 * Looks up a user attribute's variable name, filtering global_attributes by a one-letter type
	 * flag chosen from the class. For example, attrNo 5 with Baseline binds 5 and uses type_flag
	 * 'B'. An unsupported class, a missing row or a database error returns null, and the error is
	 * logged.
	 */
	private static String getUserAttrName(int attrNo, Class objClass) {
		String attrName = null;
		String SQL = "SELECT variable_name FROM global_attributes WHERE attr_no = :I1 AND type_flag='";
		try {
			if (objClass.equals(Baseline.class))
				SQL += "B";
			else if (objClass.equals(ChangeDocument.class))
				SQL += "C";
			else if (objClass.equals(Item.class) || objClass.equals(ItemFile.class))
				SQL += "I";
			else if (objClass.equals(Part.class) || objClass.equals(Product.class))
				SQL += "P";
			else if (objClass.equals(WorkSet.class))
				SQL += "W";
			else
				throw new DBIOException("Error: Report's object type not supported!" + objClass.toString());
			SQL+="'";
			DBIO attrQuery = new DBIO(SQL);
			attrQuery.bindInput(attrNo);
			attrQuery.readStart();
			if (attrQuery.read()) {
				attrName = attrQuery.getString(1);
			}
			attrQuery.close();
		} catch (AdmException ae) {
			Debug.println(ae);
		}
		return attrName;
	}
	
	//Place the condition at the given index, growing the vector as needed
	private static void setCondition(Vector conditions, int index, FilterCriterion crit) {
		if (index >= conditions.size()) { 
			conditions.setSize(index+1);
			conditions.set(index, crit);
		}
		else conditions.set(index, crit);
	}	
}
