package solsario.adm.dimensions.exception;

/**
 * Handlers for DimLcInconsistentLifecycleException also receive this; a catch for this subtype
 * must come first.
 */
public class DimLcNoUniqueStateException extends DimLcInconsistentLifecycleException {

	/**
	 * Constructs a <code>DimLcNoUniqueStateException</code> with no detail
	 * message.
	 */
	public DimLcNoUniqueStateException() {
		super();
	}

	/**
	 * Constructs a <code>DimLcNoUniqueStateException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimLcNoUniqueStateException(final String msg) {
		super(msg);
	}
}
