package solsario.adm.dimensions.exception;

/**
 *
 * Thrown by Dimensions cmds when the request is not pending.
 */
public class DimNotPendingException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimNotPendingException</code> with no detail
	 * message.
	 */
	public DimNotPendingException() {
		// Argument-free so RPCCmdExceptionHandler can create it by name, then set the message.
		super();
	}

	/**
	 * Constructs a <code>DimNotPendingException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimNotPendingException(final String msg) {
		super(msg);
	}
}
