package solsario.adm.dimensions.exception;

/**
 *
 * Thrown by Dimensions cmds when the database branch is wrong.
 */
public class DimInvalidBranchException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimInvalidBranchException</code> with no detail
	 * message.
	 */
	public DimInvalidBranchException() {
		// Used when this is created by class name from the error mapping; the detail message is
		// set afterwards.
		super();
	}

	/**
	 * Constructs a <code>DimInvalidBranchException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimInvalidBranchException(final String msg) {
		super(msg);
	}
}
