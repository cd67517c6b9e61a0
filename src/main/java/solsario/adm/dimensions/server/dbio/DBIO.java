package solsario.adm.dimensions.server.dbio;

import java.util.List;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimConnectionException;

/** DBIO is Oracle like way to access DB from java inside Dimensions
 * server. In general it mimics OracleJDBCThin interfase as close as possible without direct support from
 * Oracle driver Java classes.
 *
 */
public class DBIO {



  /* Statements may be nested, but not more than 1000 levels deep. */
  public static final int MAX_NUM_SQL_EXPRESSIONS = 1000;

  /**
   * Database kind codes. DBMS_ERR is -1, so it never collides with the real kinds, which run from
   * 1 to 8 without gaps.
   */
  public static final int DBMS_ERR = -1;
  public static final int DBMS_DB2 = 1;
  public static final int DBMS_MSSQL = 2;
  public static final int DBMS_XDB = 3;
  public static final int DBMS_UDB = 4;
  public static final int DBMS_ORACLE = 5;
  public static final int DBMS_SQLANYWHERE = 6;
  public static final int DBMS_GENERIC = 7;
  public static final int DBMS_POSTGRESQL = 8;

  /** This constant indicates the input item is of type string. It applies to atach/addInput method.
   *<p><b>Notice!</b> These constants should have the same values as in DBIOThruRPC. */
  public static final int DB_ARG_STRING_LITERAL = 5;


  /** This constant indicates the input item is of type Oracle clob.*/
  public static final int DB_ARG_CLOB = 7;
  /** This constant indicates the input item is of type Oracle blob.*/
  public static final int DB_ARG_BLOB = 9;

  /** This constant indicates to skip arguments. Use it in class argument.
   */
  public static final int DB_IGNORE_REST = 32;

  /** This flag indicates not to close statement or its cursor.
   * It is used with readXXX and write methods.
   */
  public static final int DB_DONT_CLOSE = 512;

  /** This flag indicates not to commit transaction. It is used with write operations.
   */
  public static final int DB_DONT_COMMIT = 65536;

  /** This flag indicates not to release connection to returned pool. It is used with write operations.
   */
  public static final int DB_DONT_RELEASE = 131072;



  /** Actual means of accessing DB. see DBIOThruRPC and DBIOViaSQ
   * on details about how different non-defaults types of DBIO (via string or message number)
   * implemented.
   */
  private DBIOImp imp = null;

  /**
   * Answered by whichever implementation the constructor picked. The imp field is set only in
   * constructors, so the backend never changes for an instance.
   */
  public int getDBType() throws solsario.adm.dimensions.exception.DBIOException, DimConnectionException {
    return imp.getDBType();
  }
  public int getNoToBind() throws solsario.adm.dimensions.exception.DBIOException {
    return imp.getNoToBind();
  }
    /** Return character encoding or null if OEM
     * @return
     */
  public String getCharEncoding(){
      // Null means OEM, so check the result before handing it to anything that needs a charset
      // name.
      return imp.getCharEncoding();
  }

  /** Default DBIO db open statement.
   * User should supply SQL statement text using setSQL before using other operations.
   *
   * To open db readonly connection use setSQL("SQML;...")
   * To open db connection with risk of making changes use setSQL("UPDATE ...")
   * @throws solsario.adm.dimensions.exception.DimDatabaseConnectException
   */
  public DBIO() throws solsario.adm.dimensions.exception.DimDatabaseConnectException, solsario.adm.dimensions.exception.DimInvalidPropertyException, solsario.adm.exception.AdmObjectException, solsario.adm.dimensions.exception.DBIOException{
    // Only the (sqml, outputTypes) constructor uses DBIOViaSQ; this one and the other three use
    // DBIOThruRPC. No statement is set yet, so setSQL or resetMessage must come before readStart
    // or write.
    imp = new DBIOThruRPC();
  }

    public DBIO(boolean autoCommit) throws solsario.adm.dimensions.exception.DimDatabaseConnectException, solsario.adm.dimensions.exception.DimInvalidPropertyException, solsario.adm.exception.AdmObjectException, solsario.adm.dimensions.exception.DBIOException {
        // With autoCommit false, each write stays uncommitted until commit() or rollback().
        // DBIOTransactionManager builds its DBIO this way.
        imp = new DBIOThruRPC(autoCommit);
    }

  /** DBIO opened to execute specified SQL statement directly.
   *
   * To open db readonly connection use setSQL("SQML;...")
   * To open db connection with risk of making changes use setSQL("UPDATE ...")
   * In case of errors this method raises exception, specific to the class of error occured.
   */
  public DBIO(String query) throws solsario.adm.dimensions.exception.DimInvalidPropertyException, solsario.adm.dimensions.exception.DimDatabaseConnectException, solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
    imp = new DBIOThruRPC(query);
  }

  /** Create new DBIO instance and set sql statement by message number.
   *
   *  Use getPreparedSQL to get current SQL statement.
   * @param msgNum Number of MSG contected to a SQL statement with bind parameters.
   */
  public DBIO (int msgNum) throws solsario.adm.dimensions.exception.MessageFileNotFoundException, solsario.adm.dimensions.exception.MessageNotFoundException, solsario.adm.dimensions.exception.DimDatabaseConnectException, solsario.adm.dimensions.exception.DimInvalidPropertyException, solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
    // The SQL text is looked up by message number; getPreparedSQL shows what was loaded.
    imp = new DBIOThruRPC(msgNum);
  }

  /** Create new DBIO which provide select-only access to DB(no direct changes of data in tables by design).
   *@param sqml SQML statement.
   *@param outputTypes Result types for sqml statement.
   * @throws solsario.adm.dimensions.exception.DimDatabaseConnectException
   * @throws solsario.adm.dimensions.exception.DimInvalidPropertyException
   * @throws solsario.adm.dimensions.exception.MessageNotFoundException
   * @throws solsario.adm.dimensions.exception.DBIOException
   * @throws solsario.adm.dimensions.exception.MessageFileNotFoundException
   * @throws solsario.adm.exception.AdmObjectException
   */
  public DBIO(String sqml, List outputTypes) throws solsario.adm.dimensions.exception.MessageFileNotFoundException, solsario.adm.dimensions.exception.MessageNotFoundException, solsario.adm.dimensions.exception.DimDatabaseConnectException, solsario.adm.dimensions.exception.DimInvalidPropertyException, solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
      // This is the select-only path. outputTypes lists the result types of the statement.
      imp = new DBIOViaSQ(sqml, outputTypes);
  }


  /** reset DBIO statement by message number
   * loads new message.
   * @param msgNum message number
  */

  public void resetMessage(int msgNum) throws solsario.adm.dimensions.exception.MessageFileNotFoundException, solsario.adm.dimensions.exception.MessageNotFoundException, solsario.adm.dimensions.exception.DimDatabaseConnectException, solsario.adm.dimensions.exception.DimInvalidPropertyException, solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
    // Replaces the statement on the same instance, so one DBIO can run several message-numbered
    // statements in turn.
    imp.resetMessage(msgNum);
  }

  /** Reset DBIO statement by SQML/ED string.
   *
   * supplied string containing valid SQML/ED statement.
   * It makes possible to rerun same instance of DBIO multiple times.
   */
  public void setSQL(String SQL){
     // Unlike resetSQL, this declares no checked exceptions. Use resetSQL when a previously opened
     // statement has to be closed before the new text applies.
     imp.setSQL(SQL);
  }

  /** Reset DBIO statement by SQML/ED string.
   *
   * If some statement was previously opened it is closed and new / SQL / is set.
   * @param SQL SQML/ED text. To get access to db use SQML, to change db directly you can use transition from SQML to ED.
   * Note in latest case string should begin with - ("UPDATE ...")
   */
  public void resetSQL(String SQL) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.dimensions.exception.DimDatabaseConnectException, solsario.adm.dimensions.exception.DimInvalidPropertyException, solsario.adm.exception.AdmObjectException{
    // A statement starting with "UPDATE" switches from SQML to ED and must then be run with write
    // rather than readStart.
    imp.resetSQL(SQL);
  }

  public String viewSQL(){
    return imp.viewSQL();
  }

  public String getPreparedSQL(){
    return imp.getPreparedSQL();
  }
  /** Closes its working resources - DB resultSets, connections, streams.
   * Always call this method at the end of your work.
   * In case if you have seen exception - probably it is not needed.
   * You should also close DBIO to release connection, which can be returned to pool before that.
   * Note that this method does not commit transactions. If you were making updates you should aslo do dbio.commit.
   * Example:
   * <pre>
   *   DBIO dbio = new DBIO();
   *   try {
   *     dbio.setSQL("SQMLstatement...");
   *     ...
   *   } catch (Exception e){
   *      // no more dbio needed.
   *      dbio.close();
   *   } finally {
   *      // happy end
   *      dbio.commit();
   *      dbio.close();
   *      dbio = null;
   *   }
   *</pre>
   */
  public void close() throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
      // Same as close(0), with no flags. It does not commit, so after writes without autoCommit
      // call commit() first.
      imp.close(0);
  }

  /*
   * @see solsario.adm.dimensions.server.dbio.DBIOImp#close(int)
   */
  public void close(int flags) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException {
    // close() passes 0 here.
    imp.close(flags);
  }

    /** Input to dbio as pair of value and body class.
  *
   * If you are mixing calls to addInput and bindInput - be careful.
   */
  public void bindInput(Object myO, Class objClass) throws  solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
    imp.bindInput(myO, objClass);
  }

    /** Binds a boolean as "Y" or "N".
     * @param b
     */
    public void bindInput(boolean b) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException {
        // "Y"/"N" is a String, so it reaches the implementation through the Object overload.
        // Booleans are therefore stored as one-letter text, never as 1/0.
        imp.bindInput(b ? "Y" : "N");
    }
    /** Adds a boolean as "Y" or "N".
     * @param b
     */
    public String addInput(boolean b) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException {
        // Same Y/N mapping as bindInput(boolean), so a value added here matches one bound there.
        return imp.addInput(b ? "Y" : "N");
    }

    public void bindInput (long input) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
      // An int argument widens to this long overload instead of boxing to Object, because Java
      // prefers widening. A boxed Long goes to bindInput(Object).
      imp.bindInput(input);
   }
   public String addInput(long input) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
      // Same overload rule as bindInput(long): an int widens here, while Long and Integer objects
      // go to addInput(Object).
      return imp.addInput(input);
   }

   /** general method for diment data(including string)
    *
    * @param myO Object to add as input to DBIO
    * @throws solsario.adm.exception.AdmObjectException
    * @throws solsario.adm.dimensions.exception.DBIOException
    */
   public void bindInput(Object myO) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException {
     imp.bindInput(myO);
   }
   public String addInput(Object myO) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException {
      // Returns the implementation's string for the added input; bindInput(Object) returns
      // nothing.
      return imp.addInput(myO);
  }

  /** Interface to set inputs with direct castKind2Class flags( @See solsario.adm.dimensions.server.core.ParamDecoder ). By default see
   * bindInput(Object myO).
   * @param myO
   * @param castKind2Class
   * @throws solsario.adm.exception.AdmObjectException
   * @throws solsario.adm.dimensions.exception.DBIOException
   */
  public void bindInput(Object myO, int castKind2Class) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
    // castKind2Class overrides the default mapping that bindInput(Object) would apply. The flag
    // values come from ParamDecoder.
    imp.bindInput(myO, castKind2Class);
  }

    /** Adds input with direct castKind2Class flags.
   * @param myO Object itself.
   * @param castKind2Class Cast flags for the object.
   * @throws solsario.adm.exception.AdmObjectException
   * @throws solsario.adm.dimensions.exception.DBIOException
   */
  public String addInput(Object myO,  int castKind2Class) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
      return imp.addInput(myO,castKind2Class);
  }

  /** attach inputs of BLOB type
   * @param myO
   * @throws solsario.adm.exception.AdmObjectException
   * @throws solsario.adm.dimensions.exception.DBIOException
   */
  public void bindBlob(byte[] myO) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
      // BLOB and CLOB need separate calls because both take byte[] and could not be told apart by
      // overload.
      imp.bindBlob(myO);
  }
  public void bindClob(byte[] myO) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
      // CLOB text is passed as bytes, so the caller chooses the encoding. getCharEncoding reports
      // the encoding, or null for OEM.
      imp.bindClob(myO);
  }


  /** Create cursor and run DBIO.
   * In case of ED you should call write instead.
  *
   * @throws solsario.adm.exception.AdmObjectException
   * @throws solsario.adm.dimensions.exception.DBIOException
   * @throws solsario.adm.dimensions.exception.DimConnectionException
   */
   public void readStart(int flags) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException{
      // flags combine DB_* bits with |, e.g. DB_DONT_CLOSE | DB_DONT_COMMIT = 512 + 65536 = 66048.
      // The bits do not overlap, so the sum equals the OR.
      imp.readStart(flags);
  }
    public void readStart() throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException{
      // Equal to readStart(0).
      imp.readStart(0);
    }

  /** Create cursor and run DBIO.
   * In case of SQML statement use readStart please.
   *
   * @return Rows affected.
   * @throws solsario.adm.exception.AdmObjectException
   * @throws solsario.adm.dimensions.exception.DBIOException
   * @throws solsario.adm.dimensions.exception.DimConnectionException
   */
  public int write(int flags ) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException{
    // With DB_DONT_COMMIT set, the rows stay uncommitted until commit(). With DB_DONT_RELEASE set,
    // the connection is not returned to the pool.
    return imp.write(flags);
  }
    public int write() throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException{
      // Passes 0, so none of the DB_DONT_* suppressions apply.
      return imp.write(0);
    }

    /**Commit last transaction and does not close opened connection/statement/resultSet.
     * @throws solsario.adm.exception.AdmObjectException
     * @throws solsario.adm.dimensions.exception.DBIOException
     */
  public void commit() throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException {
    // Leaves the statement and connection open, so close() is still needed afterwards.
    imp.commit();
  }
    public void rollback() throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException {
        // Undoes uncommitted writes. DBIOTransactionManager calls this when an action throws.
        imp.rollback();
    }


    /** read all data from resultSet and closes in the end.
  *@return True if statement was closed at the end of read.
  * @throws solsario.adm.exception.AdmObjectException
  * @throws solsario.adm.dimensions.exception.DBIOException
  * @throws solsario.adm.dimensions.exception.DimConnectionException
  */
   public boolean read(int flags) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException{
      // DB_DONT_CLOSE in flags asks that the statement stay open; the return value tells whether
      // it was closed.
      return imp.read(flags);
   }
    public boolean read() throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException{
      return imp.read(0);

    }

  /**Read data from current row at columnNumber.
  *
  *  Please note:
  *  - data per each row is returned as String. These is default object mapping used by SQMLstatement interface.
  *
  * @param idx Column number.
  * @return Object In general it is String.
  * @throws solsario.adm.exception.AdmObjectException
  * @throws solsario.adm.dimensions.exception.DBIOException
  */
   public Object getObject(int idx) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
      // Returns whatever object the implementation holds for the column. Under the SQML mapping
      // this is in general a String, so casts to other types can fail.
      return imp.getObject(idx);
  }

    /**Read data into String from current row at columnNumber.
     *
     *  Please note:
     *  - data per each row is returned as String. These is default object mapping used by SQMLstatement interface.
     *
     * @param i Column number.
     * @return String
     * @throws solsario.adm.exception.AdmObjectException
     * @throws solsario.adm.dimensions.exception.DBIOException
     */
    public String getString(int i) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
     return imp.getString(i);
   }

    /**Read data into byte[] from current row at columnNumber.
     *
     * @param i Column number.
     * @param offset
     * @param length
     * @return byte[]
     * @throws solsario.adm.exception.AdmObjectException
     * @throws solsario.adm.dimensions.exception.DBIOException
     */
  public byte[] getClobAsBytes(int i, int offset, int length ) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException{
    // offset and length select a slice, so a large CLOB can be read in parts. Unlike getString,
    // this also declares DimConnectionException.
    return imp.getClobAsBytes(i, offset, length );
  }
  public byte[] getBlob(int i, int offset, int length ) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException{
    // Same slicing as getClobAsBytes, for BLOB columns.
    return imp.getBlob(i, offset, length );
  }
   public String getClob(int i, int offset, int length ) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException{
     // Same slicing, but returns the CLOB slice as a String.
     return imp.getClob(i, offset, length );
   }


   /**Read data into long from current row at columnNumber.
    *
    * @param i Column number.
    * @return long
    * @throws solsario.adm.exception.AdmObjectException
    * @throws solsario.adm.dimensions.exception.DBIOException
    */
    public long getLong(int i) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
     return imp.getLong(i);
   }
    /**Read data into int from current row at columnNumber.
     *
     * @param i Column number.
     * @return int
     * @throws solsario.adm.exception.AdmObjectException
     * @throws solsario.adm.dimensions.exception.DBIOException
     */
     public int getInt(int i) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException{
      return imp.getInt(i);
    }

  /**Read results of given kind starting at column index.
  *
  * @param fromIndex Column number.
  * @param kind Kind of the results.
  * @return List
  * @throws solsario.adm.exception.AdmObjectException
  * @throws solsario.adm.dimensions.exception.DBIOException
  */
   public List readResultList(int fromIndex, Class kind) throws solsario.adm.exception.AdmObjectException, DBIOException, DimConnectionException{
    // fromIndex sets the first column used; the overload below without an index leaves the start
    // to the implementation.
    return imp.readResultList(fromIndex, kind);
 }
  public List readResultList(Class kind) throws solsario.adm.exception.AdmObjectException, DBIOException, DimConnectionException{
     return imp.readResultList(kind);
  }

  /** Run read and return result as list of kinds.
  *
   * @param kindArray
   * @return List
   * @throws solsario.adm.exception.AdmObjectException
   * @throws solsario.adm.dimensions.exception.DBIOException
   * @throws solsario.adm.dimensions.exception.DimConnectionException
   */
  public List readAllResults(Class[] kindArray) throws solsario.adm.exception.AdmObjectException, DBIOException, DimConnectionException{
     return imp.readAllResults(kindArray);
  }

  //
  // The above methods should be sufficient to process most SQML statements, but
  // there may be situations where result extraction must be performed at an
  // even lower level (eg to deal with unknown number of return columns.
  // - for such reasons the following operations have been made available
  //

  public int getColumnCount() {
    // Use with getColumnLabel to walk the columns when their number is not known in advance.
    return imp.getColumnCount();
  }
  public String getColumnLabel(int index) {
    return imp.getColumnLabel(index);
  }
  public String[] getSQMLresults(){
    return imp.getSQMLresults();
  }


}
