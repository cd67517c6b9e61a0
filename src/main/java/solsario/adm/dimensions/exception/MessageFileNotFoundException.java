package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the
  * Dimensions message file could not be found or read.
  */

public class MessageFileNotFoundException extends DimBaseCmdException {

	public MessageFileNotFoundException() {
		super();
	}

	public MessageFileNotFoundException(String msg) {
		super(msg);
	}
}
