/*
 * Declares the operations that DBIO forwards one-for-one to its backing implementation. DBIO's
 * constructors pick DBIOThruRPC, or DBIOViaSQ for the SQML-plus-output-types constructor. A
 * statement is set by message number or SQL text, and inputs are bound or added in order. Then
 * readStart or read runs a query and write runs an update, after which the column getters read the
 * current row. DBIOTransactionManager drives commit and rollback around caller actions, and every
 * DBIO overload without flags passes 0 to the flagged method here.
 */
package solsario.adm.dimensions.server.dbio;

import java.util.List;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimConnectionException;

/** DBIOImp  is just interface to real DBIO implementation, which can be
 * either DBIOThruRPC or DBIOViaSQ.
 *
 */
interface DBIOImp{
    
    //Genereal
    public int getNoToBind() throws solsario.adm.dimensions.exception.DBIOException;
    public int getDBType () throws solsario.adm.dimensions.exception.DBIOException, DimConnectionException;

    public void resetMessage(int msgNum) throws solsario.adm.dimensions.exception.MessageFileNotFoundException, solsario.adm.dimensions.exception.MessageNotFoundException, solsario.adm.dimensions.exception.DimDatabaseConnectException, solsario.adm.dimensions.exception.DimInvalidPropertyException, solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;

    /**
     * Unlike resetSQL, this declares no checked exception, so an implementation cannot report a
     * problem through it.
     */
    public void setSQL(String SQL);
    public String getCharEncoding();
    
    public void resetSQL(String SQL) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.dimensions.exception.DimDatabaseConnectException, solsario.adm.dimensions.exception.DimInvalidPropertyException, solsario.adm.exception.AdmObjectException;
    public String viewSQL();
    
    public String getPreparedSQL();
    /**
     * DBIO.close() calls this with 0, so a no-argument close always means no flags.
     */
    public void close(int flag) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
    
  //
  // DBIO_(t) bind operations.
  // To use these Inputs/outputs described in sql file as numbers from 1 to n
  //
  public void bindInput(Object value, Class objClass) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
  public void bindInput(long value) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
  /**
   * The add variants return a String where the bind variants return nothing; DBIO hands that
   * String straight back to its caller.
   */
  public String addInput(long value) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
  /**
   * DBIO.bindInput(boolean) reaches here as the String "Y" or "N", so implementations never
   * receive a boolean.
   */
  public void bindInput (Object value) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException ;
  public String addInput (Object value) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
    
    /** attach inputs of BLOB type
     * @param myO
     * @throws solsario.adm.exception.AdmObjectException
     * @throws solsario.adm.dimensions.exception.DBIOException
     */
    public void bindBlob(byte[] myO) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
    /**
     * Takes raw bytes rather than a String, matching getClobAsBytes on the read side.
     */
    public void bindClob(byte[] myO) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
    /** Interface to set inputs with direct castKind2Class flags( @See solsario.adm.dimensions.server.core.ParamDecoder ). By default see
     * bindInput(Object myO).
     * @param value
     * @param castKind2Class
     * @throws solsario.adm.exception.AdmObjectException
     * @throws solsario.adm.dimensions.exception.DBIOException
     */
    public void bindInput(Object value,  int castKind2Class) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
    /**
     * castKind2Class is an int of cast flags, not the Class taken by the other two-argument
     * bindInput.
     */
    public String addInput(Object value,  int castKind2Class) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
    
 /**
  * DBIO.readStart() passes 0; SQML queries go here, while ED statements go through write.
  */
 public void readStart(int flags) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException;

 /**
  * DBIO.write() passes 0; flags are DBIO bit values, e.g. DB_DONT_COMMIT | DB_DONT_RELEASE = 65536
  * + 131072 = 196608.
  */
 public int write(int flags) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException;
    /**Commit last transaction and does not close opened connection/statement/resultSet.
   * @throws solsario.adm.exception.AdmObjectException
   * @throws solsario.adm.dimensions.exception.DBIOException
   */
    public void commit() throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
    /**
     * DBIOTransactionManager calls this when an action throws, then skips its commit and logs any
     * rollback failure instead of rethrowing it.
     */
    public void rollback() throws  solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;

  /**
   * Returns true when the statement was closed at the end of the read; DBIO.read() passes 0.
   */
  public boolean read(int flags) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException;
  
     
  public Object getObject(int idx) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
  public String getString(int i) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
      public String getClob(int i, int offset, int length ) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException;
    /**
     * Each large-object getter takes a column index plus an offset and length window; getClob
     * gives text, the other two give bytes.
     */
    public byte[] getBlob(int i, int offset, int length ) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException;
    public byte[] getClobAsBytes(int i, int offset, int length ) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException, DimConnectionException;
  public long getLong(int i) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
  public int getInt(int i) throws solsario.adm.dimensions.exception.DBIOException, solsario.adm.exception.AdmObjectException;
  /**
   * resNumber is the starting column, which DBIO calls fromIndex.
   */
  public List readResultList(int resNumber, Class kind) throws solsario.adm.exception.AdmObjectException, DBIOException, DimConnectionException;
  public List readResultList(Class kind) throws solsario.adm.exception.AdmObjectException, DBIOException, DimConnectionException;

  /** Run read and return result as list of kinds.
   * @param kindArray Array of kinds of properties.
   * @return List
   * @throws solsario.adm.exception.AdmObjectException
   * @throws solsario.adm.dimensions.exception.DBIOException
   * @throws solsario.adm.dimensions.exception.DimConnectionException
   */
  public List readAllResults(Class[] kindArray) throws solsario.adm.exception.AdmObjectException, DBIOException, DimConnectionException;

  /**
   * These three declare no checked exceptions, unlike the typed getters, and serve when the number
   * of result columns is not known beforehand.
   */
  public int getColumnCount();
  public String getColumnLabel(int index);
  public String[] getSQMLresults();

    
}
