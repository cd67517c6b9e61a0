package solsario.adm.dimensions.exception;

/**
 *
 * Thrown by Dimensions proxies when an Admin model object was added
 * and finalized but not connected to the CDD.
 */
public class DimConnectionException extends DimBaseException {

	/**
	 * Creates a new instance of <code>DimConnectionException</code>
	 * without detail message;
	 */
  public DimConnectionException() {
    super();
  }

	/**
	 * Creates a new instance of <code>DimConnectionException</code> with
	 * the passed in message for this exception.
	 *
	 * @param s Passed in message used for this exception.
	 */
  public DimConnectionException(final String s) {
    super(s);
  }

	/**
   * Creates a new instance of <code>DimConnectionException</code> with
	 * the message of the passed in <code>Throwable</code>.
	 *
   * @param cause The passed in <code>Throwable</code> to use as
	 *                a source for the message for this exception.
	 */
  public DimConnectionException(final Throwable cause) {
    // The cause's toString, which includes its class name, becomes the message; a null cause
    // leaves the message null.
    super((cause == null) ? null : cause.toString());
    // Legal here because no cause was set yet; initCause may be called only once.
    initCause(cause);
  }

}
