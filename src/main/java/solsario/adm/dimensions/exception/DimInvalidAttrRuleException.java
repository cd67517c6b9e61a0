package solsario.adm.dimensions.exception;

/**
 * Like any DimBaseCmdException subclass with a public no-argument constructor, it can be named in
 * the error mapping.
 */
public class DimInvalidAttrRuleException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimInvalidAttrRuleException</code> with no detail
	 * message.
	 */
	public DimInvalidAttrRuleException() {
		super();
	}

	/**
	 * Constructs a <code>DimInvalidAttrRuleException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimInvalidAttrRuleException(final String msg) {
		super(msg);
	}
}
