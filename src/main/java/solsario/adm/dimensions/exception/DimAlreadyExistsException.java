package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the
  * Dimensions object already exists (in server repository).
  */

public class DimAlreadyExistsException extends DimBaseCmdException {

	/**
	 * Reflective creation in RPCCmdExceptionHandler relies on this public constructor.
	 */
	public DimAlreadyExistsException() {
		super();
	}

	public DimAlreadyExistsException(String msg) {
		super(msg);
	}
}
