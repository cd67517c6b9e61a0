package solsario.adm.dimensions.exception;

/**
 * A catch for DimLcInconsistentLifecycleException also receives this, so any catch for this
 * subtype must come first.
 */
public class DimLcLoopInNormalPathException extends DimLcInconsistentLifecycleException {

	/**
	 * Constructs a <code>DimLcLoopInNormalPathException</code> with no detail
	 * message.
	 */
	public DimLcLoopInNormalPathException() {
		super();
	}

	/**
	 * Constructs a <code>DimLcLoopInNormalPathException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimLcLoopInNormalPathException(final String msg) {
		super(msg);
	}
}
