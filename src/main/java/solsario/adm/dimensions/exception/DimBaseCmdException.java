package solsario.adm.dimensions.exception;

/**
  * This is the base class of the command exceptions, the exceptions
  * that signal an error reported while a Dimensions command was run.
  * <p>
  * RPCCmdExceptionHandler maps server error numbers to subclasses of this
  * exception: it creates them by their public no-arg constructor and then
  * passes the server message in with <code>setMessage</code>.
  */

public class DimBaseCmdException extends DimBaseException {

	private String _message = null;

	public DimBaseCmdException() {
		super();
	}

	public DimBaseCmdException(String msg) {
		super(msg);
	}

	/**
	 * Sets the message of this exception, replacing the one given
	 * to the constructor.
	 *
	 * @param msg The new detail message.
	 */
	public void setMessage(String msg) {
		_message = msg;
	}

	/**
	 * Returns the message set with <code>setMessage</code>, or else the
	 * message given to the constructor.
	 */
	public String getMessage() {
		if (_message != null) {
			return _message;
		}
		return super.getMessage();
	}
}
