package solsario.adm.dimensions.exception;

/**
 *
 * Thrown when a role is invalid, so the requested command cannot be
 * executed.
 */
public class DimInvalidRoleException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimInvalidRoleException</code> with no detail
	 * message.
	 */
	public DimInvalidRoleException() {
		// The error mapping can build this through reflection; the detail message is then set by
		// the handler.
		super();
	}

	/**
	 * Constructs a <code>DimInvalidRoleException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimInvalidRoleException(final String msg) {
		super(msg);
	}
}
