package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that no
  * item revision matches the given file (server repository).
  */

public class DimItemFileNotFoundException extends DimBaseCmdException {

	public DimItemFileNotFoundException() {
		super();
	}

	public DimItemFileNotFoundException(String msg) {
		super(msg);
	}
}
