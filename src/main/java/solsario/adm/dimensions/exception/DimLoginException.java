package solsario.adm.dimensions.exception;

/**
  * This is a command exception to signal a login failure.
  */

public class DimLoginException extends DimBaseCmdException {

	public DimLoginException() {
		super();
	}

  /**
   * The handler passes the connect failure text after its prefix.
   */
  public DimLoginException(String msg) {
	  super(msg);
  }

}
