package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the
  * Dimensions object does not (server) exist.
  */

public class DimNotExistsException extends DimBaseCmdException {

	/**
	 * Used when the error mapping builds this through reflection.
	 */
	public DimNotExistsException() {
		super();
	}

  public DimNotExistsException(String msg) {
	  super(msg);
  }

}
