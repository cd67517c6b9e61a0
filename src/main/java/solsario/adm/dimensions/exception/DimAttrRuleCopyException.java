package solsario.adm.dimensions.exception;

/**
  * This is a exception which signals that we are not able
  * to copy an object attribute rule using CMRuleDef's ruleCopy()
  * method.
  */

public class DimAttrRuleCopyException extends DimBaseCmdException {

	/**
	 * Usable by reflection; the handler then sets the message.
	 */
	public DimAttrRuleCopyException() {
		super();
	}

	public DimAttrRuleCopyException(String msg) {
		super(msg);
	}
}
