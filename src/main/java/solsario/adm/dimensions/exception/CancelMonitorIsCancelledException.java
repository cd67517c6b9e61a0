package solsario.adm.dimensions.exception;

/**
 * This exception is thrown to signal the fact that an operation
 * has been cancelled by a CancelMonitor. 
 */

public class CancelMonitorIsCancelledException extends DimBaseCmdException {

    /**
     * Argument-free form used when this class is created by name.
     */
    public CancelMonitorIsCancelledException() {
	    super();
    }    
    public CancelMonitorIsCancelledException(String msg) {
	    super(msg);
    }

}
