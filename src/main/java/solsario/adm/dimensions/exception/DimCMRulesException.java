package solsario.adm.dimensions.exception;

/**
 *
 * Thrown by Dimensions cmds when CMRules are not met.
 */
public class DimCMRulesException extends DimBaseCmdException {

	/**
	 * Constructs a <code>DimCMRulesException</code> with no detail
	 * message.
	 */
	public DimCMRulesException() {
		// RPCCmdExceptionHandler can create this by class name, then sets the server text through
		// setMessage.
		super();
	}

	/**
	 * Constructs a <code>DimCMRulesException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            The detail message.
	 */
	public DimCMRulesException(final String msg) {
		super(msg);
	}
}
