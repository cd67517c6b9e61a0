package solsario.adm.dimensions.server.dbio;

import com.serena.dmnet.LCNetClnt;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimConnectionException;
import solsario.adm.dimensions.exception.DimDatabaseConnectException;
import solsario.adm.dimensions.exception.DimInvalidPropertyException;
import solsario.adm.dimensions.exception.MessageFileNotFoundException;
import solsario.adm.dimensions.exception.MessageNotFoundException;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.session.Session;

/**
  Implementation of DBIOImp which uses SQML to talk to the database
  via the Dim server.
  */

class DBIOViaSQ implements DBIOImp {

    //////////////////// Constants //////////////////////////////

    // State values
    private static final int INITIAL = 0;
    private static final int PREPARED = 1;
    private static final int EXECUTED = 2;
    private static final int GOT_ROW = 3;
    private static final int NO_MORE_ROWS = 4;
    private static final int CLOSED = 5;

    //////////////////// Instance Fields //////////////////////////////

    // The connection to use
    private LCNetClnt m_conn = null; // connection
    /**
     * -1 marks the type as not yet fetched from the server.
     */
    private int m_dbType = -1; // DBMS type

    // Current query state etc.
    private int m_state;
    /**
     * This stays null until a readStart call succeeds.
     */
    private String[] m_SQMLresults; // [0] is the rewritten SQL [1] is the SQML sent to db
    private LCNetClnt.Qid m_query;
    private Object[] m_current_row;
    private String m_sqml;
    private LCNetClnt.SQLState sqlState;

	/**
	 * Define the external representation of the read output args.
	 */
	private List m_outputTypes;

    //////////////////// Implementation //////////////////////////////

    // Initialisation
    private void init() {

        sqlState = new LCNetClnt.SQLState();
        m_outputTypes = null;

        // The state moves from INITIAL to EXECUTED in readStart, then to GOT_ROW on each row read.
        // It ends at NO_MORE_ROWS or CLOSED.
        m_state = INITIAL;

        try {

            // A failure here is only logged, so construction always succeeds. m_conn stays null,
            // which makes getDBType throw and close skip the server call.
            m_conn = ((Session)DimSystem.getSystem().getSession()).getConnection();

        } catch (Exception ex) {

            Debug.println( "SQL: could not get a connection");
            Debug.println( ex);

        }

        m_query = null;
        m_current_row = null;
        sqlState.reset();

    }

    // Factor out the common state reset code
    private void reset() throws DBIOException {

        // The query is closed with flags 131072 before the fields are cleared. The state ends up
        // INITIAL, not CLOSED.
        close( 131072);
        m_state = INITIAL;
        m_query = null;
        m_current_row = null;
        sqlState.reset();

    }

    ////////////// DBIO Constructor

    /**
    @param superquery a SQL statement written in the SQ SuperQuery language.
    @param outputTypes an ordered List of the external object types for the result.
     */
    public DBIOViaSQ( String superquery, List outputTypes) {

        init();

        m_sqml = superquery;

		/**
		 * Record the database output data types.
		 */
		m_outputTypes = outputTypes;

    }

    ////////////// Internal querying methods

    /**
      Set the SQL which is to be executed
      @param SQL The text of the query.
      */
    public void setSQL( String SQL) { m_sqml = SQL; }

    public String viewSQL() {
        return m_sqml.toString();
    }

    ///////////// Interface:

    /**
      Close the cursor/query
      @param flags used to indicate any transaction behaviour
      @exception DBIOException If there is an error at the database
      level
      */
    public void close( int flags) throws DBIOException {

        // Once CLOSED, close returns without a server call, so repeated closes are harmless.
        if (m_state == CLOSED) return;

        if (m_conn != null) {

            try {

                if (m_query != null) {

                    int ret = m_conn.rpcDBclose( m_query, flags, sqlState);

                    if (ret != 1) {

                        logSQLError( "Error: LCNetClnt.rpcDBClose() failed.");

                        String message = sqlState.getSQLMessage();

                        // This exception is thrown inside the try, so the catch below rewraps it.
                        // Callers see the "Failed to close" text with this message in brackets.
                        throw new DBIOException( message);

                    }

                    // The query id is cleared, and the state set to CLOSED, only after a
                    // successful close. After a failure both are left as they were, so close can
                    // be called again.
                    m_query = null;

                }

            } catch (Exception ex) {

				throw new DBIOException("Error: Failed to close database connection. (" + ex.getMessage() + ")");
			}

        }

        m_state = CLOSED;

    }

    /**
     * Method to return the dim server's character encoding.
     */
	public String getCharEncoding() {

		return m_conn.getCharEncoding();

	}

    /**
      Execute the query. Causes the query to be executed and results cached at the
      server.
      @param flags the API flags that indicates what to do when.
      @exception DBIOException If there is an error at the database
      level
      @exception AdmObjectException Indicates an invalid configuration
      @exception DimConnectionException Indicates a lost connection
      */
    public void readStart( int flags) throws DBIOException, AdmObjectException, DimConnectionException {

		/**
		 * Create the output arguments.
		 */
		List inArgs = new ArrayList(); //Not used as no bind parameters for this type of usage.
		List outArgs = new ArrayList();

		// m_outputTypes must hold Integer values. One output is created per entry, in list order,
		// so outputs line up with column positions.
		int count = m_outputTypes.size();

		for ( int i = 0; i < count; i++) {

			int outputType = ((Integer)m_outputTypes.get(i)).intValue();

			/**
			 * Ensure Clobs and Blobs are represented as byte arrays since we will not
			 * be accessing the streams and reading them in the correct order; forward
			 * one way only.
			 */
			if ( outputType == 6)
				outArgs.add( m_conn.newOutput( (outputType | 0x20000000), 0));
			else
				outArgs.add( m_conn.newOutput( (outputType | 0x10000000), 1));
		}

        boolean isDebug = solsario.adm.dimensions.util.Debug.isEnabled();
        long t0 = 0;

        if (isDebug) {

            // t0 is needed only for the timing message, which is printed only in debug mode.
            t0 = System.currentTimeMillis();
            String s = "DBIOThruSQ.readStart: SQL [\"" + m_sqml + "\"]";
            solsario.adm.dimensions.util.Debug.println( s);

        }

        try {

            // get the ungrammared query but we want the execute to actually execute!
            List arrayholder = new ArrayList(1);
            // On success the server places the String array in element 0 of arrayholder.
            m_query = m_conn.rpcDBReadStartSqEx( m_sqml, flags, inArgs, outArgs, arrayholder, sqlState);

            // m_SQMLresults is replaced only when a query id comes back. After a failed call it
            // keeps any earlier value.
            if (m_query != null)
                m_SQMLresults = (String[]) arrayholder.get(0);

        } catch (java.io.IOException ex) {

            // A transport failure leaves the state unchanged. It is reported as a lost connection
            // rather than as a database error.
            throw new DimConnectionException( ex);

        }

        if (m_query == null) {

            logSQLError( "DBIOThruRPC.readStart: LCNetClnt.rpcDBreadStart() failed");
            String message = "Error: failed to query database. (" + sqlState.getSQLMessage() + ")";

			throw new DBIOException( message);

        }

        // EXECUTED is set only after a query id has been returned.
        m_state = EXECUTED;

        if (isDebug) {

            long t1 = System.currentTimeMillis();
            long td = t1 - t0;
            String s2 = "DBIOThruSQ.readStart: successful [time taken " + td + " ms]";
            solsario.adm.dimensions.util.Debug.println(s2);

        }

    }

    /**
      Helper method to get the next row or detect if there are no rows left
      @param flags normally CACHE or NOCACHE
      @exception DBIOException If there is an error at the database
      level
      @exception DimConnectionException Indicates a lost connection
      */
    private void getNextRow( int flags) throws DBIOException, DimConnectionException {

        int ret;

        try {

            // The fetch always passes 0. The caller's flags only decide what happens when no row
            // is returned.
            ret = m_conn.rpcDBread( (LCNetClnt.Qid)m_query, 0, sqlState);

        } catch (java.io.IOException ex) {

            throw new DimConnectionException( ex);

        }

        // 1 means a row was fetched and -1 means an error.
        if (ret == 1)
            m_state = GOT_ROW;

        else if (ret == -1) {

			logSQLError("Error: LCNetClnt.rpcDBread() failed.");

			String message = "Error: failed to query database. (" + sqlState.getSQLMessage() + ")";

            throw new DBIOException(message);

        } else {

            // Any result other than 1 or -1 means the rows are exhausted. With bit 0x200 clear the
            // query is closed and the state becomes CLOSED. With it set the state becomes
            // NO_MORE_ROWS and the query id is kept. In both cases read returns false.
            if ((flags & 0x200) == 0)
                // close() relinquishes lock
                close( 0);

            else
                m_state = NO_MORE_ROWS;

        }

    }

    /**
      Helper method to cache the contents of a row
      @exception DBIOException If there is an error at the database
      level
      */
	private void cacheCurrentRow() throws DBIOException {

        if (m_state != GOT_ROW)
            throw new DBIOException("Error: no row to cache");

        int cc= m_query.getColumnCount();

        // The row buffer is allocated for the first row and reused. Later rows overwrite it in
        // place, so its length is the column count of the first row. reset() sets it back to null.
        if (m_current_row == null)
            m_current_row = new Object[cc];

        for (int i=0; i<cc; i++)
            m_current_row[i] = m_query.getObject(i+1);

    }

    /**
      Read the next row from the executed query.
      @param flags normally CACHE or NOCACHE
      @return true if row read, false for no more rows
      @exception DBIOException If there is an error at the database
      level
      @exception DimConnectionException Indicates a lost connection
      */
    public boolean read( int flags) throws DBIOException, DimConnectionException {

        // A server read happens only from EXECUTED or GOT_ROW. In INITIAL, NO_MORE_ROWS or CLOSED,
        // read returns false without contacting the server.
        if (m_state == EXECUTED || m_state == GOT_ROW)
            getNextRow( flags);

        if (m_state != GOT_ROW) return false;

        cacheCurrentRow();

        // The row is cached before the close, so getString, getLong and the others still work on
        // it afterwards. The next read returns false because the state is CLOSED. getBlob and
        // getClob also fail, since they require GOT_ROW.
        if ((flags & 0x20) != 0)
            close( flags);

        return true;

    }

    public Object getObject( int pos) throws DBIOException {

        if (m_current_row == null)
            throw new DBIOException( "Get column when no row available");

        if( pos>m_current_row.length)
            throw new DBIOException("Column index out of range");

        // pos is one-based. With 3 cached columns, pos 3 reads index 2.
        return m_current_row[pos-1];

    }

    public String getString( int pos) throws DBIOException {

        if (m_current_row == null)
            throw new DBIOException( "Get column when no row available");

        if( pos>m_current_row.length)
            throw new DBIOException("Column index out of range");

        // Null stays null and numbers are converted with toString. Any other type, such as a byte
        // array, is rejected.
        if (m_current_row[pos-1] == null)
            return null;

        if (m_current_row[pos-1] instanceof String)
            return m_current_row[pos-1].toString();
        if (m_current_row[pos-1] instanceof Number)
            return m_current_row[pos-1].toString();

        throw new DBIOException( "Result column is wrong type");

    }

    /**
     * Retrieves a portion of a byte array representing a blob for the current
     * row at column position <i>pos</i>.
     *
     * @param pos       Position of blob column which is a parameter marker ? at position pos'.
     * @param offset    Offset into the blob.
     * @param len       Number of bytes to retrieve.
     * @return          Byte array representing blob at specified position in result bind area.
     *
     * @exception DBIOException If there is an error at the database level
     * @exception DimConnectionException Indicates a lost connection
     */
    public byte[] getBlob( int pos, int offset, int len) throws DBIOException, DimConnectionException {

		if (m_state != GOT_ROW)
			throw new DBIOException("Get column when no row available");

        if (m_current_row == null)
            throw new DBIOException( "Get column when no row available");

        // The large-object column is addressed one past the cached columns. With 3 cached columns,
        // pos must be exactly 4, and any other value is rejected.
        if( pos != m_current_row.length+1)
            throw new DBIOException("Column index out of range");

        byte[] retVal;

		try {

			// This reads from the live query, so it needs GOT_ROW. The cached row alone is not
			// enough.
			retVal = m_conn.rpcDBreadBlobBytes( (LCNetClnt.Qid)m_query, 512, pos, offset, len, sqlState);

		} catch (java.io.IOException ex) {

			throw new DimConnectionException( ex);
		}

		if (retVal != null)
        	return retVal;

		logSQLError("Error: LCNetClnt.rpcDBreadBlobBytes() failed.");

		String message = "Error: failed to query database. (" + sqlState.getSQLMessage() + ")";

		throw new DBIOException(message);
    }

    /**
     * Retrieves a portion of a byte array representing a clob for the current
     * row at column position <i>pos</i>.
     *
     * @param pos       Position of clob column which is a parameter marker ? at position pos'.
     * @param offset    Offset into the clob.
     * @param len       Number of bytes to retrieve.
     * @return          Byte array representing clob at specified position in result bind area.
     *
     * @exception DBIOException If there is an error at the database level.
     * @exception AdmObjectException
     * @exception DimConnectionException Indicates a lost connection.
     */
    public byte[] getClobAsBytes( int pos, int offset, int len) throws DBIOException, AdmObjectException, DimConnectionException {

		if (m_state != GOT_ROW)
			throw new DBIOException("Get column when no row available");

        if (m_current_row == null)
            throw new DBIOException( "Get column when no row available");

        if( pos != m_current_row.length+1)
            throw new DBIOException("Column index out of range");

        byte[] retVal;

		try {

			retVal = m_conn.rpcDBreadClobBytes( (LCNetClnt.Qid)m_query, 512, pos, offset, len, sqlState);

		} catch (java.io.IOException ex) {

			throw new DimConnectionException( ex);
		}

		if (retVal != null)
        	return retVal;

		logSQLError("Error: LCNetClnt.rpcDBreadClobBytes() failed.");

		String message = "Error: failed to query database. (" + sqlState.getSQLMessage() + ")";

		throw new DBIOException(message);
    }

    /**
     * Retrieves a portion of the character data for the current row
     * for a clob at column position <i>pos</i>.
     *
     * @param pos       Position of clob column which is a parameter marker ? at position pos'.
     * @param offset    Offset into the clob.
     * @param len       Number of characters to retrieve.
     * @return          String representing clob data at specified position in result bind area.
     *
     * @exception DBIOException If there is an error at the database level.
     * @exception AdmObjectException
     * @exception DimConnectionException Indicates a lost connection.
     */
    public String getClob( int pos, int offset, int len) throws DBIOException, AdmObjectException, DimConnectionException {

		if (m_state != GOT_ROW)
			throw new DBIOException("Get column when no row available");

        if (m_current_row == null)
            throw new DBIOException( "Get column when no row available");

        if( pos != m_current_row.length+1)
            throw new DBIOException("Column index out of range");

        String retVal;

		try {

			retVal = m_conn.rpcDBreadClob( (LCNetClnt.Qid)m_query, 512, pos, offset, len, sqlState);

		} catch (java.io.IOException ex) {

			throw new DimConnectionException( ex);
		}

		if (retVal != null)
        	return retVal;

		logSQLError("Error: LCNetClnt.rpcDBreadClobBytes() failed.");

		String message = "Error: failed to query database. (" + sqlState.getSQLMessage() + ")";

		throw new DBIOException(message);

    }

    public long getLong( int pos) throws DBIOException {

        if (m_current_row == null)
            throw new DBIOException( "Get column when no row available");

        if( pos>m_current_row.length)
            throw new DBIOException("Column index out of range");

        // A null column reads as 0, so null and zero cannot be told apart here. A String that does
        // not parse throws NumberFormatException, not DBIOException.
        if (m_current_row[pos-1] == null)
            return 0;

        if (m_current_row[pos-1] instanceof Number)
            return ((Number) (m_current_row[pos-1])).longValue();

        if (m_current_row[pos-1] instanceof String)
            return Long.parseLong((String)m_current_row[pos-1]);

        throw new DBIOException( "Result column is wrong type");

    }

    public int getInt( int pos) throws DBIOException, AdmObjectException {

        if (m_current_row == null)
            throw new DBIOException("Get column when no row available");

        if( pos>m_current_row.length)
            throw new DBIOException("Column index out of range");

        if (m_current_row[pos-1] == null)
            return 0;

        // Number.intValue narrows, so a value outside the int range comes back with its high bits
        // dropped.
        if (m_current_row[pos-1] instanceof Number)
            return ((Number) (m_current_row[pos-1])).intValue();

        if (m_current_row[pos-1] instanceof String)
			return Integer.parseInt((String)m_current_row[pos-1]);

        throw new DBIOException( "Result column is wrong type");

    }

	/**
	* Read column pos of all rows where pos and kind must be consistent
	* @param pos Position of column to read (one-based)
	* @param kind The kind of ADM object to return (java.lang or java.util
	* classes only, Object for any other kind. Clobs and Blobs are not supported - byte
	* arrays are used instead and must be specified with a kind of Object.class).
	* @return a list containing all the objects in column pos.
	* @exception DBIOException If there is an error at the database level.
	* @exception AdmObjectException
	* @exception DimConnectionException Indicates a lost connection.
	*/
    public List readResultList( int pos, Class kind) throws AdmObjectException, DBIOException, DimConnectionException {

        // The query is started only from INITIAL or CLOSED. From EXECUTED or GOT_ROW, reading
        // continues from the current position. From NO_MORE_ROWS, read returns false at once and
        // the list is empty.
        if (m_state==INITIAL||m_state==CLOSED)
            readStart(0); // SQL is already set

        ArrayList ret = new ArrayList();

        // read(0) leaves bit 0x200 clear, so reading past the last row closes the query. A second
        // call to readResultList then finds CLOSED and executes the query again.
        if (kind == String.class)
            while (read(0))
                ret.add( getString( pos));

        else if (kind == Long.class)
            while (read(0))
                ret.add( new Long( getLong( pos)));

        else if (kind == Integer.class)
            while (read(0))
                ret.add( new Integer( getInt( pos)));

        else
            while (read(0))
                ret.add( getObject( pos));

        return ret;

    }

	/**
	* Read all rows for first column where
	* kind must be consistent
	* @param kind The kind of ADM object to return (java.lang or java.util
	* classes only, Object for any other kind; clobs and blobs are not supported
	* thus byte arrays will be returned).
	* @return a list containing all the objects in the first column.
	* @exception DBIOException If there is an error at the database level.
	* @exception AdmObjectException
	* @exception DimConnectionException Indicates a lost connection.
	*/
    public List readResultList( Class kind) throws AdmObjectException, DBIOException, DimConnectionException {

        // start at the first column (positions are one-based)
        return readResultList( 1, kind);

    }

	/**
	* Read all output columns for all rows in result where
	* kinds must be consistent
	* @param kindArray An array of the kinds of ADM object to return (java.lang or java.util
	* classes only, Object for anything else other than clobs and blobs - byte arrays
	* are returned).
	* @return a list containing all the objects as rows, columns.
	* @exception DBIOException If there is an error at the database level.
	* @exception AdmObjectException
	* @exception DimConnectionException Indicates a lost connection.
	*/
    public List readAllResults( Class[] kindArray) throws AdmObjectException, DBIOException, DimConnectionException {

        if (m_state==INITIAL||m_state==CLOSED)
            readStart(0); // SQL is already set

        int nc = kindArray.length;

        List ret[] = new ArrayList[nc];

        for (int i=0; i<nc; i++)
            ret[i] = new ArrayList();

        Class kind;

        while (read(0)) {

            for (int pos=0; pos<nc; pos++) {

                kind = kindArray[pos];

                List mylist = ret[pos];

                if (kind == String.class)
                    mylist.add( getString( pos+1));

                else if (kind == Long.class)
                    mylist.add( new Long( getLong( pos+1)));

                else if (kind == Integer.class)
                    mylist.add( new Integer(getInt(pos+1)));

                else
                    mylist.add( getObject( pos+1));

            }

        }

        // The result is column-major, one list per entry of kindArray. Two rows with kinds
        // {String, Long} give [[a, b], [1, 2]]. Arrays.asList returns a fixed-size list backed by
        // the array.
        return Arrays.asList( ret);

    }

    public int getColumnCount() {

        return m_query.getColumnCount();

    }

    public String getColumnLabel( int col) {

        // Labels come from the position, not the server. Column 2 is "Column2".
        return "Column" + col;

    }

    /**
     * @return the database type
     */
    public int getDBType() throws DBIOException, DimConnectionException {

        if (m_conn==null)
            throw new DBIOException("No connection to database");

        // -1 means the type has not been fetched yet. Only an accepted value is stored, so after a
        // failure the next call asks the server again.
        if (m_dbType==-1) {

            String dbInfoString = null;

            try {

            // try to get from server
            dbInfoString = m_conn.rpcDBinfoString( "DBMSINFO", sqlState);

            } catch (java.io.IOException ex) {

                throw new DimConnectionException(ex);

            }

            if (dbInfoString == null) {

                logSQLError("Error: LCNetClnt.rpcDBinfoString() failed.");

                String message = "Error: failed to query database type. (" + sqlState.getSQLMessage() + ")";

                throw new DBIOException(message);

            }

            // Integer.parseInt rejects surrounding whitespace, so the server string is trimmed
            // first.
            dbInfoString = dbInfoString.trim();

            try {

                // attempt to map to internal database code
                int dbType = Integer.parseInt(dbInfoString);

                // The DBIOException thrown here is not caught by the NumberFormatException handler
                // below, so its message reaches the caller unchanged.
                if ((dbType!=5)&&
                    (dbType!=4)&&
                    (dbType!=2))
                    throw new DBIOException("Unsupported DBMS type " + dbInfoString);

                m_dbType = dbType;

            } catch (NumberFormatException ex) {

                throw new DBIOException("Failed to quert database type");

            }

        }

        return m_dbType;

    }

    //////////////// Private instance methods

    private void logSQLError( String message) {

        // SQL state details are built only when debug output is enabled.
        if (Debug.isEnabled()) {

            Object[] args = new Object[3];
            // Concatenating with "" passes the code to MessageFormat as text, so it is inserted
            // without number formatting.
            args[0] = sqlState.getSQLCode() + "";
            args[1] = sqlState.getSQLState();
            args[2] = sqlState.getSQLMessage();

            String s  = MessageFormat.format( " SQL Code: {0}, SQL State: {1}, SQL Message: {2}", args);

            Debug.println( message + s);

        }

    }

    //////////////////////// Result Accessors ///////////////////////////////

    /**
     * @return the rewritten SQL and the SQML sent to the db
     */
    public String[] getSQMLresults()
    {
        return m_SQMLresults;
    }

    //////////////////////// Interfaces that we do not support ////////////////////

    public int getNoToBind() throws DBIOException {

        // The operations below always throw the unchecked IllegalStateException, so a handler for
        // DBIOException does not catch them.
        throw new IllegalStateException("Invalid function call - programming error");

    }

    public void resetMessage( int msgNum)
       throws MessageFileNotFoundException, MessageNotFoundException,
              DimDatabaseConnectException, DimInvalidPropertyException,
              DBIOException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public void resetSQL( String SQL)
        throws DBIOException, DimDatabaseConnectException,
               DimInvalidPropertyException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public String getPreparedSQL() {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public void bindInput( Object value, Class objClass) throws DBIOException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public void bindClob( byte[] value) throws DBIOException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public void bindBlob( byte[] value) throws DBIOException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public void bindInput( long value) throws DBIOException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public String addInput( long value) throws DBIOException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public void bindInput( Object value) throws DBIOException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public String addInput( Object value) throws DBIOException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public void bindInput( Object value, int flags) throws DBIOException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public String addInput( Object value, int flags) throws DBIOException, AdmObjectException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public int write( int flags) throws DBIOException, AdmObjectException, DimConnectionException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public void commit() throws DBIOException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

    public void rollback() throws DBIOException {

        throw new IllegalStateException("Invalid function call - programming error");

    }

}
