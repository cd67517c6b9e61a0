package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the
  * user has no default workset (project) to log in to.
  */

public class DimNoDefaultWorksetException extends DimBaseCmdException {

	public DimNoDefaultWorksetException() {
		super();
	}

	public DimNoDefaultWorksetException(String msg) {
		super(msg);
	}
}
