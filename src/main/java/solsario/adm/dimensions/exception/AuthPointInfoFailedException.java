package solsario.adm.dimensions.exception;

/**
 *
 * Thrown when we were not able to select an Authorization Point.
 */
public class AuthPointInfoFailedException extends DimBaseCmdException {

	/**
	 * Constructs an <code>AuthPointInfoFailedException</code> with no detail
	 * message.
	 */
	public AuthPointInfoFailedException() {
		// Public and argument-free so RPCCmdExceptionHandler can create this class by name and
		// then call setMessage.
		super();
	}

	/**
	 * Constructs an <code>AuthPointInfoFailedException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public AuthPointInfoFailedException(final String msg) {
		super(msg);
	}
}
