package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the
  * Dimensions specified message does not (server) exist.
  */

public class MessageNotFoundException extends DimBaseCmdException {

	/**
	 * The error mapping can instantiate this through reflection.
	 */
	public MessageNotFoundException() {
		super();
	}

	public MessageNotFoundException(String msg) {
		super(msg);
	}
}
