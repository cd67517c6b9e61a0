package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the
  * Dimensions object requests an attribute which has the
  * name of a reserved word.
  */

public class DimReservedWordException extends DimBaseCmdException {

	/**
	 * Reflective creation by the error mapping uses this constructor.
	 */
	public DimReservedWordException() {
		super();
	}

	public DimReservedWordException(String msg) {
		super(msg);
	}

}
