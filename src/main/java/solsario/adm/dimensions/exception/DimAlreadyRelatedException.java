package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the
  * Dimensions object relation already exists (in server repository).
  */

public class DimAlreadyRelatedException extends DimBaseCmdException {

	/**
	 * Kept public and argument-free so the error mapping can build it.
	 */
	public DimAlreadyRelatedException() {
		super();
	}

	public DimAlreadyRelatedException(String msg) {
		super(msg);
	}
}
