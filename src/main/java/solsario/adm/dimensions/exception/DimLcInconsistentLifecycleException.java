package solsario.adm.dimensions.exception;

/**
 *
 * Thrown when a lifecycle does not have consistent states
 * which is a prerequisite to perform any operation on that
 * lifecycle.
 */
public class DimLcInconsistentLifecycleException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimLcInconsistentLifecycleException</code> with no detail
	 * message.
	 */
	public DimLcInconsistentLifecycleException() {
		// Its three subclasses, a loop in the normal path, no unique state and an unreachable
		// state, can all be caught through this type.
		super();
	}

	/**
	 * Constructs a <code>DimLcInconsistentLifecycleException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimLcInconsistentLifecycleException(final String msg) {
		super(msg);
	}
}
