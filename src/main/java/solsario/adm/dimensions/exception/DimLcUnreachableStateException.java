package solsario.adm.dimensions.exception;

/**
 * Subtype of DimLcInconsistentLifecycleException, so a catch for this subtype must come before the
 * parent's.
 */
public class DimLcUnreachableStateException extends DimLcInconsistentLifecycleException {

	/**
	 * Constructs a <code>DimLcUnreachableStateException</code> with no detail
	 * message.
	 */
	public DimLcUnreachableStateException() {
		super();
	}

	/**
	 * Constructs a <code>DimLcUnreachableStateException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimLcUnreachableStateException(final String msg) {
		super(msg);
	}
}
