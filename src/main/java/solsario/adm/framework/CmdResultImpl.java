/*
 * Holds a command's outcome as a status code, an optional message and an optional result object,
 * all set only through the constructors. The boolean constructors turn true into OK and false into
 * FAIL. isOK treats any status at or above OK as success.
 */
package solsario.adm.framework;

/**
 * A command result implementation
 */
public class CmdResultImpl implements CmdResult {
  
  // CmdResult Interface
  
  private int _status;
  private String _msg;
  private Object _result;
  
  public int getStatus() { return _status; }
  public String getMessage() { return _msg; }
  public Object getResult() { return _result; }
  // ---------------------
  // Constructor Interface
  // ---------------------
  
  public CmdResultImpl() {
    // With no arguments the result reports plain OK, with no message and no result object.
    _status = CmdResult.OK;
    _msg = null;
    _result = null;    
  }

  public CmdResultImpl(int status) {
    _status = status;
    _msg = null;
    _result = null;    
  }
  
  public CmdResultImpl(boolean status) {
    // true becomes OK (1) and false becomes FAIL (0), so these constructors never produce the
    // negative error levels.
    if (status) _status = CmdResult.OK; else _status = CmdResult.FAIL;
    _msg = null;
    _result = null;    
  }   
      
  public CmdResultImpl(int status, String msg) {
    _status = status;
    _msg = msg;
    _result = null;
  }
  
  public CmdResultImpl(boolean status, String msg) {
    if (status) _status = CmdResult.OK; else _status = CmdResult.FAIL;
    _msg = msg;
    _result = null;
  }   

  public CmdResultImpl(int status, String msg, Object res) {
    _status = status;
    _msg = msg;
    _result = res;
  }
  
  public CmdResultImpl(boolean status, String msg, Object res) {
    if (status) _status = CmdResult.OK; else _status = CmdResult.FAIL;
    _msg = msg;
    _result = res;
  }
    
  // ---------------------
  // CmdResult Interface
  // ---------------------

  /**
   * Return a 'state' representation of the status.
   */
  public boolean isOK() { 
    // EXPECTED (2), SUCCEEDED (3) and IMPECCABLE (4) count as OK, while FAIL (0), ERROR (-1),
    // SEVERE (-2) and CRITICAL (-3) do not.
    if (getStatus() >= CmdResult.OK)
      return true;
    else
      return false; 
  }
      
}
