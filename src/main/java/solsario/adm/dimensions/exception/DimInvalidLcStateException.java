package solsario.adm.dimensions.exception;

/**
 *
 * Thrown by Dimensions cmds when we use an incorrect
 * lifecycle state.
 */
public class DimInvalidLcStateException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimInvalidLcStateException</code> with no detail
	 * message.
	 */
	public DimInvalidLcStateException() {
		// Reflective creation needs this public no-argument form; RPCCmdExceptionHandler sets the
		// server message after construction.
		super();
	}

	/**
	 * Constructs a <code>DimInvalidLcStateException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimInvalidLcStateException(final String msg) {
		super(msg);
	}
}
