package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the
  * Dimensions rule being defined is not valid.
  */

public class DimInvalidRuleException extends DimBaseCmdException {

	public DimInvalidRuleException() {
		super();
	}

	public DimInvalidRuleException(String msg) {
		super(msg);
	}
}
