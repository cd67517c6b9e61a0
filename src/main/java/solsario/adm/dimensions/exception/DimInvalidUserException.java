package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the
  * user is not a valid Dimensions user.
  */

public class DimInvalidUserException extends DimBaseCmdException {

	public DimInvalidUserException() {
		super();
	}

	public DimInvalidUserException(String msg) {
		super(msg);
	}
}
