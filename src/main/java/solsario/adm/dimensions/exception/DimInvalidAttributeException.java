package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that an
  * attribute given to a command is not valid for the object.
  */

public class DimInvalidAttributeException extends DimBaseCmdException {

	public DimInvalidAttributeException() {
		super();
	}

	public DimInvalidAttributeException(String msg) {
		super(msg);
	}
}
