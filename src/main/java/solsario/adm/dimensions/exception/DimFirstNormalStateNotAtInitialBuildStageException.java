package solsario.adm.dimensions.exception;

/**
 *
 * Thrown when a CDD's FIRST_NORMAL_STATE is not at the same
 * Build Stage as INITIAL_STATE.
 */
public class DimFirstNormalStateNotAtInitialBuildStageException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimFirstNormalStateNotAtInitialBuildStageException</code> with no detail
	 * message.
	 */
	public DimFirstNormalStateNotAtInitialBuildStageException() {
		// Extends DimBaseCmdException, so the server error mapping can produce it through this
		// constructor and then set the message.
		super();
	}

	/**
	 * Constructs a <code>DimFirstNormalStateNotAtInitialBuildStageException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimFirstNormalStateNotAtInitialBuildStageException(final String msg) {
		super(msg);
	}
}
