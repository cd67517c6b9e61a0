package solsario.adm.dimensions.exception;

/**
 *
 * Thrown by Dimensions cmds when the object is locked.
 */
public class DimLockedException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimLockedException</code> with no detail
	 * message.
	 */
	public DimLockedException() {
		// Used when this is created by class name; the handler sets the message afterwards.
		super();
	}

	/**
	 * Constructs a <code>DimLockedException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimLockedException(final String msg) {
		super(msg);
	}
}
