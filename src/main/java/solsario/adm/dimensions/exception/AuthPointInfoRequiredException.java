package solsario.adm.dimensions.exception;

/**
 *
 * Thrown when an Authorization Point is not set.
 */
public class AuthPointInfoRequiredException extends DimBaseCmdException {

	/**
	 * Constructs an <code>AuthPointInfoRequiredException</code> with no detail
	 * message.
	 */
	public AuthPointInfoRequiredException() {
		// The error mapping can create this through reflection, and the handler supplies the
		// message afterwards.
		super();
	}

	/**
	 * Constructs an <code>AuthPointInfoRequiredException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public AuthPointInfoRequiredException(final String msg) {
		super(msg);
	}
}
