package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the
  * connection to the Dimensions database could not be made.
  */

public class DimDatabaseConnectException extends DimBaseCmdException {

	public DimDatabaseConnectException() {
		super();
	}

	public DimDatabaseConnectException(String msg) {
		super(msg);
	}
}
