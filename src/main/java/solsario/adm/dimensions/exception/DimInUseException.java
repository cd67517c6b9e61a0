package solsario.adm.dimensions.exception;

/**
 *
 * Thrown by Dimensions cmds when the object is in use.
 */
public class DimInUseException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimInUseException</code> with no detail
	 * message.
	 */
	public DimInUseException() {
		// Used when the error mapping creates this by name; setMessage supplies the text
		// afterwards.
		super();
	}

	/**
	 * Constructs a <code>DimInUseException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimInUseException(final String msg) {
		super(msg);
	}
}
