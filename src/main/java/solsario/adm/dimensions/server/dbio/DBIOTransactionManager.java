package solsario.adm.dimensions.server.dbio;

import java.util.List;

import solsario.adm.dimensions.util.Debug;

/**
 * This class manages database transaction for operations via DBIO class on database.
 * What are the advantages offered comparing with direct use of DBIO instance:
 *<ul>
 *   <li>Automatically arbitrate several performable operations on DB from single DBIO instance.
 *   If everything is ok and no exception occurs - it does commit on returning,
 *   otherwise performs rollback and does not commit and throws exception.
 *   <li>Tries to commit all changes
 *   done by actions and rollback if something go wrong.
 *</ul>
 * Note: All action are performed using DBIO of the same nonautocommit connection instance.
 * Example:
 * <pre>
 *DBIOTransactionManager dbioTran = new DBIOTransactionManager();
 *try{
 *  dbioTran.execute(new DBIOTransactionManager.DBIOTransaction(){
 *    public void execute(DBIO dbio) throws Exception {
 *      dbio.setSQL("SQML select * from...");
 *      dbio.readStart();
 *      List result = dbio.readResultList(Project.class);
 *      Project  p = (Project)result.get(0);
 *      dbio.setSQL("update action_audit_xref...");
 *      dbio.bindInput(p.getMw_socket());
 *      dbio.bindInput(p.getMw_timestamp());
 *      dbio.write();
 *    }
 *  });
 *}catch (Exception ex){
 *  // Exception handling.
 *}
 *</pre>
 *
 *
 */
public class DBIOTransactionManager {

  /** Connection to session dbconn to manage its own DBIO statement.*/
  private DBIO dbContext = null;
  /**
   * Reset to true at the start of each execute. The failure path sets it false so the finally
   * block skips commit after a rollback.
   */
  private boolean doCommit = true;

  /**
   * Returns connection instance to corresponding to created DBIOTransactionManager object.
   * @return DBIO Database context.
   * @throws solsario.adm.dimensions.exception.DimDatabaseConnectException
   * @throws solsario.adm.dimensions.exception.DimInvalidPropertyException
   * @throws solsario.adm.exception.AdmObjectException
   * @throws solsario.adm.dimensions.exception.DBIOException
   */
  public DBIO getDBContext() throws solsario.adm.dimensions.exception.DimDatabaseConnectException, solsario.adm.dimensions.exception.DimInvalidPropertyException, solsario.adm.exception.AdmObjectException, solsario.adm.dimensions.exception.DBIOException{
    // Created lazily. After a successful commit the field is set to null, so the next execute gets
    // a new DBIO; after a failure the same one is kept and reused.
    if (dbContext == null){
      // autoCommit false keeps all writes of one execute in a single transaction for the commit or
      // rollback below.
      dbContext = new DBIO(false);
    }
    return dbContext;
  }

  /**
   * Run operation from DBIOTransaction instance using database connection and transaction context for it.
   * @param dbioTransaction
   * @throws solsario.adm.exception.AdmException
   */
  public void execute(DBIOTransaction dbioTransaction) throws solsario.adm.exception.AdmException{
    try {
        doCommit = true;
        dbContext = getDBContext();
        dbioTransaction.execute(dbContext);
    } catch (Exception ex){
      if (dbContext !=null){
        try{
          // A rollback failure is only logged, so the action's own exception is the one rethrown.
          dbContext.rollback();
        }catch(Exception e){ Debug.println(e); } // roll back is best effort operation.
        doCommit = false;
      }
      Debug.println(ex);
      throw new solsario.adm.exception.AdmException(ex);
    } finally {
      if((dbContext !=null) && (doCommit)){
        try{
          dbContext.commit();
        }catch(Exception ex){
          Debug.println(ex);
          // Thrown from finally, so a commit failure after a successful action still reaches the
          // caller.
          throw new solsario.adm.dimensions.exception.DimBaseCmdException(ex.toString());
        }finally{
          //don't try to close dbconn - it is single per session, only drop the reference
          dbContext = null;
        }
      }
    }
  }

  /**
   * Run actions sequentially in internal transaction.
   *
   * @param transactions Array of actions of DBIOTransaction type.
   * @throws Exception
   */
  public void execute(final DBIOTransaction[] transactions) throws Exception{
      execute(new DBIOTransaction(){
          public void execute(DBIO dbContext) throws Exception{
              // Actions run in array order on one DBIO. The first exception stops the rest and
              // rolls back the earlier ones too.
              for (int i = 0; i < transactions.length; i++) transactions[i].execute(dbContext);
          }
      });

  }

  /** Run actions sequentially in internal transaction.
   * @param transactions List of actions of DBIOTransaction type.
   * @throws Exception
   */
  public void execute(final List transactions) throws Exception{
    execute(new DBIOTransaction(){
        public void execute(DBIO dbContext) throws Exception{
            // A list element that is not a DBIOTransaction throws ClassCastException, which also
            // rolls back the whole run.
            for (int i = 0; i < transactions.size(); i++) ((DBIOTransaction)transactions.get(i)).execute(dbContext);
        }
    });
  }

  /** DBIOTransaction interface.
   * Implement this interface by  anonymous classes to query DB.
   *
   * Example:
   * <pre>
   * DBIOTransactionManager dbioTran = new DBIOTransactionManager();
   * try {
   *  dbioTran.execute(new DBIOTransaction(){
   *    public void execute(DBIO dbioContext){
   *      ...
   *    }
   *  });
   * } catch (Exception ex){
   *   ErrorReport.reportException(ex);
   * }
   * ...
   * </pre>
   */
  public interface DBIOTransaction{
    /**
     * The manager commits or rolls back after this returns, so the body needs no commit of its
     * own.
     */
    void execute(DBIO dbioContext) throws Exception;
  }

}
