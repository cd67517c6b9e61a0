package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that a
  * connection property or setting has an invalid value.
  */

public class DimInvalidPropertyException extends DimBaseCmdException {

	public DimInvalidPropertyException() {
		super();
	}

	public DimInvalidPropertyException(String msg) {
		super(msg);
	}
}
