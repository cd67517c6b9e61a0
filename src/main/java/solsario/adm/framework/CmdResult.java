package solsario.adm.framework;

/**
 * Result interface for cmds.
 */
public interface CmdResult {
  /**
   * Return a bonafide status.
   */
  public int getStatus();
  
  // Constant Statuses
  
  public final static int CRITICAL = -3;
  /**
   * Values run from CRITICAL (-3) up to IMPECCABLE (4). CmdResultImpl.isOK treats OK (1) and above
   * as success, and FAIL (0) and below as failure.
   */
  public final static int SEVERE = -2;
  public final static int ERROR = -1;
  public final static int FAIL = 0;
  public final static int OK = 1;
  public final static int EXPECTED = 2;
  public final static int SUCCEEDED = 3;
  public final static int IMPECCABLE = 4;
  
  /**
   * Return a 'state' representation of the status.
   */
  public boolean isOK();

  /**
   * Return a message associated with the status of the command,
   * this might be 'Success', 'Failed', etc. The purpose is to
   * provide a user-friendly message about what happened.
   */
  public String getMessage();
    
  /**
   * Return the object result of executing this command.
   */
  public Object getResult();
}
