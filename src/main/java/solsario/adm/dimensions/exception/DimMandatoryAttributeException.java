package solsario.adm.dimensions.exception;

/**
 *
 * Thrown when a mandatory attribute is necessary to change an object, but has not been set.
 */
public class DimMandatoryAttributeException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimMandatoryAttributeException</code> exception with no detail
	 * message.
	 */
	public DimMandatoryAttributeException() {
		// Public and argument-free so the server error mapping can instantiate it; the detail text
		// is applied afterwards with setMessage.
		super();
	}

	/**
	 * Constructs a <code>DimMandatoryAttributeException</code> with the
	 * specified detail message.
	 *
	 * @param message
	 *            The detail message.
	 */
  public DimMandatoryAttributeException(final String message) {
		super(message);
	}
}
