package solsario.adm.dimensions.dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.helper.DBLimits;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmObjectException;

/**
 * The ValidSetDAO class is used to modify the database to create, delete and
 * update validation set objects and validation set values.
 *
 */
public class ValidsetDAO extends AdmDAO {
	/**
	 * Constructs a new ValidsetDAO.
	 *
	 * @param db Database access object to use for queries.
	 */
	public ValidsetDAO(DBIO db) {
		super(db);
	}
	/**
	 * Copy all values from one validation set object to another.
	 *
	 * @param toValidSetUid UID of the validation set object to copy values to.
	 * @param fromValidSetUid UID of the validation set object to copy values from.
	 * @throws Exception
	 */
	public void copyValues(long toValidSetUid, long fromValidSetUid) throws Exception
	{
		// The read statement differs for database type 4, and only that statement takes the value
		// length limit bound below.
		boolean isUDB = 4 == dbCtx.getDBType();
		if ( isUDB ) dbCtx.resetMessage( 1628 );
		else dbCtx.resetMessage( 1627 );

		// The source uid is bound first. For type 4 the length limit follows as a string with
		// input type 5.
		dbCtx.bindInput( fromValidSetUid );
		if ( isUDB )
		{
			int maxValidsetValueLength = DBLimits.getLimits(dbCtx).getMaxValidsetValueLength();
			dbCtx.bindInput(Integer.toString(maxValidsetValueLength), 5);
		}

		dbCtx.readStart();
		long dummyDisplayOrder = 0; // used for values that have no display order
		// A second DBIO runs message 1028, the insert that insertValue also uses, because dbCtx
		// still holds the open read. Its binds must keep insertValue's order: set uid, display
		// order, then the eight column values from read columns 2 to 9.
		DBIO insertVSDBIO = new DBIO( 1028 );
		while( dbCtx.read() )
		{
			long displayOrder = dbCtx.getLong(1);
			// Rows with display order 0 get 1, 2, 3 and so on, in read order. For example, source
			// orders 0, 5, 0 become 1, 5, 2. renumberValues then runs over the whole target set.
			if (displayOrder == 0)
				displayOrder = ++dummyDisplayOrder; // synthesise a displayorder
        	insertVSDBIO.bindInput( toValidSetUid );
        	insertVSDBIO.bindInput( displayOrder );	// used db value or synthesised value
        	insertVSDBIO.bindInput( dbCtx.getString(2) );
        	insertVSDBIO.bindInput( dbCtx.getString(3) );
        	insertVSDBIO.bindInput( dbCtx.getString(4) );
        	insertVSDBIO.bindInput( dbCtx.getString(5) );
        	insertVSDBIO.bindInput( dbCtx.getString(6) );
        	insertVSDBIO.bindInput( dbCtx.getString(7) );
        	insertVSDBIO.bindInput( dbCtx.getString(8) );
        	insertVSDBIO.bindInput( dbCtx.getString(9) );
		    insertVSDBIO.write( 65536 );
		}

		// Both DBIOs are closed before renumbering, which reuses dbCtx for its own statements.
		dbCtx.close();
		insertVSDBIO.close( 131072 );
		renumberValues( toValidSetUid );
	}

	/**
	 * Counts the values of a set. Returns 0 when the count query yields no row.
	 */
	private int countValues( long vsUid )
		throws DBIOException, DimBaseException, AdmObjectException
	{
		dbCtx.resetMessage( 1166 );
		dbCtx.bindInput( vsUid );

        dbCtx.readStart();
		int count = 0;
        if( dbCtx.read( 512 ) )
        	count = dbCtx.getInt( 1 );
        dbCtx.close( 131072 );
        return count;
	}

	/**
	 * Create a new validation set object with no values.
	 *
	 * @param vsUid UID of the new validation set object.
	 * @param validsetName Name of the new validation set.
	 * @param productName Name of the product that the validation set will be assigned to.
	 * @param numColumns Number of columns in the new validation set.
	 * @param description Description of the new validation set.
	 * @param validationErrorMessage The message displayed to the user if
	 * validation fails.
	 * @throws Exception if a database error occurs.
	 */
	public void create( long vsUid, String validsetName, String productName, int numColumns, String description, String validationErrorMessage) throws Exception
	{
		dbCtx.resetMessage( 1027 );
		dbCtx.bindInput( vsUid );
		dbCtx.bindInput( productName );
		dbCtx.bindInput( validsetName );
		dbCtx.bindInput( numColumns );
		// A null message or description is stored as an empty string. The other arguments are
		// bound as given.
		dbCtx.bindInput( validationErrorMessage != null ? validationErrorMessage : "");
		dbCtx.bindInput( description != null ? description : "" );
		dbCtx.write( 65536 );
		dbCtx.close( 131072 );
	}

	/**
	 * Delete a validation set and all its values.
	 *
	 * @param vsUid UID of the validation set object to delete
	 * @throws DBIOException if a database error occurs
	 * @throws DimBaseException if Dimensions returns an error message.
	 * @throws AdmObjectException if the validation set does not exists.
	 */
	public void delete( long vsUid ) throws DBIOException, DimBaseException, AdmObjectException
	{
		// The values are removed before the set definition row itself.
		deleteValues( vsUid );
		dbCtx.resetMessage( 1162 );
		dbCtx.bindInput( vsUid );
		dbCtx.write( 65536 );
		dbCtx.close( 131072 );
	}

	/**
	 * Delete all values of a validation set object.
	 *
	 * @param vsUid The UID of the validation set object
	 * @throws DBIOException if a database error occurs
	 * @throws DimBaseException if Dimensions returns an error message.
	 * @throws AdmObjectException if the validation set does not exists.
	 */
	public void deleteValues( long vsUid )
		throws DBIOException, DimBaseException, AdmObjectException
	{
		dbCtx.resetMessage( 1161 );
		dbCtx.bindInput( vsUid );
		dbCtx.write( 65536 );
		dbCtx.close( 131072 );
	}

	/**
	 * Returns the lowest display order in the given set, or 0 when no row is read.
	 */
	private int getLowestDisplayOrder(long vsUid)
	throws DBIOException, DimBaseException, AdmObjectException
	{
		dbCtx.resetMessage( 1169 );
		dbCtx.bindInput( vsUid );
        dbCtx.readStart();
        int value = 0;
        if( dbCtx.read( 512 ) )
        	value = dbCtx.getInt( 1 );
        dbCtx.close( 131072 );
		return value;
	}

	/**
	 * Check if a validation set object contains a value identified by display order.
	 * @param vsUid UID of the validation set to search for value
	 * @param displayOrder The display order of the value to check for.
	 * @return <code>true</code> if the validation set contains the value,
	 * <code>false</code> otherwise.
	 * @throws DBIOException if a database error occurs
	 * @throws DimBaseException if Dimensions returns an error message.
	 * @throws AdmObjectException if the validation set does not exists.
	 */
	public boolean hasValue( long vsUid, int displayOrder ) throws DBIOException, AdmObjectException, DimBaseException
	{
    	dbCtx.resetMessage( 1171 );
    	dbCtx.bindInput( vsUid );
  		dbCtx.bindInput( displayOrder );

      	dbCtx.readStart();
  		// True when the lookup returns at least one row. The row's contents are not read.
  		boolean flag = dbCtx.read( 512 );
  		dbCtx.close( 131072 );
  		return flag;
	}

	/**
	 * Insert a new value into a validation set.
	 * @param vsUid UID of the validation set object to insert value to.
	 * @param displayOrder Display order of the new value.
	 * @param column1Value Value of column1.
	 * @param column2Value Value of column2 or <code>null</code>.
	 * @param column3Value Value of column3 or <code>null</code>.
	 * @param column4Value Value of column4 or <code>null</code>.
	 * @param column5Value Value of column5 or <code>null</code>.
	 * @param column6Value Value of column6 or <code>null</code>.
	 * @param column7Value Value of column7 or <code>null</code>.
	 * @param column8Value Value of column8 or <code>null</code>.
	 * @throws DBIOException if a database error occurs
	 * @throws DimBaseException if Dimensions returns an error message.
	 * @throws AdmObjectException if the validation set does not exists.
	 */
	public void insertValue( long vsUid, int displayOrder, String column1Value, String column2Value, String column3Value,
		String column4Value, String column5Value, String column6Value, String column7Value, String column8Value)
		throws DBIOException, DimBaseException, AdmObjectException
	{
		// Each column, column1 included, goes through StringUtils.adjustValue with the database's
		// value length limit before binding.
		int maxValidsetValueLength = DBLimits.getLimits(dbCtx).getMaxValidsetValueLength();
		dbCtx.resetMessage( 1028 );
		dbCtx.bindInput( vsUid );
		dbCtx.bindInput( displayOrder );
    	dbCtx.bindInput( StringUtils.adjustValue(column1Value, maxValidsetValueLength, false) , String.class);
    	dbCtx.bindInput( StringUtils.adjustValue(column2Value, maxValidsetValueLength, false) , String.class);
    	dbCtx.bindInput( StringUtils.adjustValue(column3Value, maxValidsetValueLength, false) , String.class);
    	dbCtx.bindInput( StringUtils.adjustValue(column4Value, maxValidsetValueLength, false) , String.class);
    	dbCtx.bindInput( StringUtils.adjustValue(column5Value, maxValidsetValueLength, false) , String.class);
    	dbCtx.bindInput( StringUtils.adjustValue(column6Value, maxValidsetValueLength, false) , String.class);
    	dbCtx.bindInput( StringUtils.adjustValue(column7Value, maxValidsetValueLength, false) , String.class);
    	dbCtx.bindInput( StringUtils.adjustValue(column8Value, maxValidsetValueLength, false) , String.class);
    	dbCtx.write( 65536 );
		dbCtx.close( 131072 );
	}

	/**
	 * Remove a list of values from a validation set object.
	 *
	 * @param vsUid UID of the validation set object to remove values from.
	 * @param displayOrders List of display orders of values to remove.
	 * @throws DBIOException if a database error occurs
	 * @throws DimBaseException if Dimensions returns an error message.
	 * @throws AdmObjectException if the validation set does not exists.
	 */
	public void removeValues( long vsUid, List displayOrders ) throws DBIOException, DimBaseException, AdmObjectException
	 {
		// A null or empty list returns without touching the database.
		if ((displayOrders == null) || (displayOrders.isEmpty() ))
			return;
	 	boolean runQuery = true;
		int fromIndex, orderSize = displayOrders.size();

		while (runQuery)
		{
			List dispOrderList = new ArrayList();
			// Lists longer than 256 are removed in chunks of at most 256, taken from the end. For
			// example, 600 orders give the chunks [344,600), [88,344) and finally [0,88).
			if (orderSize > 256) // crop the user list
			{
				fromIndex = orderSize - 256;
				dispOrderList = Collections.unmodifiableList( displayOrders.subList(fromIndex, orderSize));
				orderSize = fromIndex;
			}
			else  // list is small enough to process in one hit
			{ 
				runQuery = false;
					// On a first pass with 256 or fewer orders this takes the whole list. On later
					// passes orderSize already holds the count left after the last chunk.
					if (displayOrders.size() <= 256)
						orderSize = displayOrders.size();
				dispOrderList = Collections.unmodifiableList(displayOrders.subList(0, orderSize));
			}

			dbCtx.resetMessage( 1170 );
			dbCtx.bindInput( vsUid );
			// Each chunk is bound as a list and runs as its own statement.
			dbCtx.bindInput( dispOrderList );
			dbCtx.write( 65536 );
			dbCtx.close( 131072 );
		}
	 }

	/**
	 * Renumber displayorders of a validation set.
	 *
	 * @param vsUid UID of the validation set object to renumber.
	 * @throws DBIOException if a database error occurs
	 * @throws DimBaseException if Dimensions returns an error message.
	 * @throws AdmObjectException if the validation set does not exists.
	 */
	public void renumberValues( long vsUid )
		throws DBIOException, DimBaseException, AdmObjectException, Exception
	{
		/*
		* Copy the rows of the target valset into a temporary table,
		* delete all rows from the target valset, then insert all rows back
		* into the target valset from the temporary table with new display orders.
		* The statement that fills the temporary table depends on the database type.
		*/
		dbCtx.resetMessage( 1576 );
		dbCtx.bindInput( vsUid );
		dbCtx.write( 65536 );
		dbCtx.close( 131072 );
		// If target valset does not contain any rows then we can stop now.
		int totalCount = countValues(vsUid);
		// An empty set returns here, before any temporary uid is taken.
		if ( totalCount == 0) return;

		// create a temporary table
		long tempUid = getNewUid();
		// The fill statement and its inputs depend on database type. Type 4 adds the length limit
		// and schema name, type 2 adds the row count and the schema name both bare and quoted, and
		// type 5 takes only the two uids.
		if ( 4 == dbCtx.getDBType() )
		{
	    	dbCtx.resetMessage( 1167 );
			dbCtx.bindInput( tempUid );
			dbCtx.bindInput( vsUid );
			int maxValidsetValueLength = DBLimits.getLimits(dbCtx).getMaxValidsetValueLength();
	    	dbCtx.bindInput(Integer.toString(maxValidsetValueLength),5);
			String schemaName = AdmCmd.getCurRootObj(BaseDatabase.class).getId();
			dbCtx.bindInput( schemaName, 5 );
		}
		else if (  2 == dbCtx.getDBType() )
		{
			dbCtx.resetMessage( 1577 );
			dbCtx.bindInput( tempUid );
			dbCtx.bindInput( vsUid );
	    	dbCtx.bindInput(totalCount);
			String schemaName = AdmCmd.getCurRootObj(BaseDatabase.class).getId();
			dbCtx.bindInput( schemaName, 5 );
			dbCtx.bindInput( "'"+schemaName+"'", 5 );
		}
		else if (  5 == dbCtx.getDBType() )
		{
  	    	dbCtx.resetMessage( 1416 );
    		dbCtx.bindInput( tempUid );
    		dbCtx.bindInput( vsUid );
		}
		else
		{
			// Any other type throws here, after message 1576 but before the target values are
			// deleted, so the target set keeps its rows.
			throw new IllegalArgumentException( "Error: unsupported database type "+dbCtx.getDBType() );
		}
		dbCtx.write( 65536 );
		dbCtx.close( 131072 );

		// delete target valset
    	dbCtx.resetMessage( 1161 );
		dbCtx.bindInput( vsUid );
		dbCtx.write( 65536 );
		dbCtx.close( 131072 );

		// Populate target valset from temporary table
		int displayOrder = getLowestDisplayOrder(tempUid);
		dbCtx.resetMessage( 1168 );
		dbCtx.bindInput(  tempUid );
		dbCtx.bindInput( vsUid );
		dbCtx.bindInput( displayOrder - 1 );
		dbCtx.write( 65536 );
		dbCtx.close( 131072 );
	}

	/**
	 * Update values of a validation set.
	 *
	 * @param vsUid UID of the validation set object to update values from.
	 * @param validsetName New name of the validation set.
	 * @param numColumns New number of columns in the validation set.
	 * @param description New description of the validation set.
	 * @param validationMessage The message displayed to the user if
	 * validation fails.
	 * @throws DBIOException if a database error occurs
	 * @throws DimBaseException if Dimensions returns an error message.
	 * @throws AdmObjectException if the validation set does not exists.
	 */
	public void update(long vsUid, String validsetName, Integer numColumns, String description, String validationMessage)
		throws DBIOException, DimBaseException, AdmObjectException
	{
		// An empty name counts as "no change", so this method never clears the name.
		if( validsetName != null && validsetName.length() == 0 )
			validsetName = null;

		// With nothing to change the SET list would be empty and the SQL invalid, so return
		// without a query.
		if(validsetName == null && numColumns == null && description == null && validationMessage == null)
			return;

		StringBuffer buf = new StringBuffer();
		buf.append( "UPDATE valid_set_defs SET " );
		boolean bAddComma = false;
		bAddComma = updateSQL( validsetName, buf, bAddComma, "vs_name", ":I2" );
		bAddComma = updateSQL( numColumns, buf, bAddComma, "no_cols", ":I3" );
		bAddComma = updateSQL( description, buf, bAddComma, "description", ":I4" );
		bAddComma = updateSQL( validationMessage, buf, bAddComma, "validation_error_msg", ":I5" );
		// vsUid is marker :I1 and is bound first.
		buf.append( " WHERE vs_uid=:I1" );
		String queryStr = buf.toString();
		dbCtx.resetSQL( queryStr );
		// All five inputs are bound in marker order whether or not their column made it into SET.
		// A null numColumns is bound as 1.
		dbCtx.bindInput( vsUid );
		dbCtx.bindInput( validsetName, String.class );
		dbCtx.bindInput( numColumns == null ? 1L : numColumns.intValue() );
		dbCtx.bindInput( description , String.class);
		dbCtx.bindInput( validationMessage, String.class );
		dbCtx.write( 65536 );
		dbCtx.close( 131072 );
	}

	/**
	 * Updates a value within a validation set identified by display order.
	 * @param vsUid UID of the validation set object.
	 * @param displayOrder The display order identifying the value.
	 * @param column1Value New value of column1 or <code>null</code> to leave it unchanged.
	 * @param column2Value New value of column2 or <code>null</code> to leave it unchanged.
	 * @param column3Value New value of column3 or <code>null</code> to leave it unchanged.
	 * @param column4Value New value of column4 or <code>null</code> to leave it unchanged.
	 * @param column5Value New value of column5 or <code>null</code> to leave it unchanged.
	 * @param column6Value New value of column6 or <code>null</code> to leave it unchanged.
	 * @param column7Value New value of column7 or <code>null</code> to leave it unchanged.
	 * @param column8Value New value of column8 or <code>null</code> to leave it unchanged.
	 * @throws DBIOException if a database error occurs
	 * @throws DimBaseException if Dimensions returns an error message.
	 * @throws AdmObjectException if the validation set does not exists.
	 */
	public void updateValue( long vsUid, int displayOrder, String column1Value, String column2Value, String column3Value,
			String column4Value, String column5Value, String column6Value, String column7Value, String column8Value)
			throws DBIOException, DimBaseException, AdmObjectException
	{
		int maxValidsetValueLength = DBLimits.getLimits(dbCtx).getMaxValidsetValueLength();
		StringBuffer buf = new StringBuffer(512);
		buf.append( "UPDATE valid_set_values SET " );
		boolean bAddComma = false;
		// Column k uses marker :I(k+2), because :I1 and :I2 are the uid and display order in the
		// WHERE clause. Null columns are left out of SET and so keep their stored value.
		bAddComma = updateSQL( column1Value, buf, bAddComma, "col1", ":I3" );
		bAddComma = updateSQL( column2Value, buf, bAddComma, "col2", ":I4" );
		bAddComma = updateSQL( column3Value, buf, bAddComma, "col3", ":I5" );
		bAddComma = updateSQL( column4Value, buf, bAddComma, "col4", ":I6" );
		bAddComma = updateSQL( column5Value, buf, bAddComma, "col5", ":I7" );
		bAddComma = updateSQL( column6Value, buf, bAddComma, "col6", ":I8" );
		bAddComma = updateSQL( column7Value, buf, bAddComma, "col7", ":I9" );
		bAddComma = updateSQL( column8Value, buf, bAddComma, "col8", ":I10" );
		buf.append( " WHERE vs_uid = :I1 AND display_order=:I2" );
		String queryStr = buf.toString();
		dbCtx.resetSQL( queryStr );
		// Binds follow marker order, and all eight columns are bound even when their column is
		// absent from SET.
		dbCtx.bindInput( vsUid );
		dbCtx.bindInput( displayOrder );
		dbCtx.bindInput( StringUtils.adjustValue(column1Value, maxValidsetValueLength, false) , String.class);
		dbCtx.bindInput( StringUtils.adjustValue(column2Value, maxValidsetValueLength, false) , String.class);
		dbCtx.bindInput( StringUtils.adjustValue(column3Value, maxValidsetValueLength, false) , String.class);
		dbCtx.bindInput( StringUtils.adjustValue(column4Value, maxValidsetValueLength, false) , String.class);
		dbCtx.bindInput( StringUtils.adjustValue(column5Value, maxValidsetValueLength, false) , String.class);
		dbCtx.bindInput( StringUtils.adjustValue(column6Value, maxValidsetValueLength, false) , String.class);
		dbCtx.bindInput( StringUtils.adjustValue(column7Value, maxValidsetValueLength, false) , String.class);
		dbCtx.bindInput( StringUtils.adjustValue(column8Value, maxValidsetValueLength, false) , String.class);
		dbCtx.write( 65536 );
		dbCtx.close( 131072 );
	}
}
