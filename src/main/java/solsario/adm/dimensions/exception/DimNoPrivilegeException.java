package solsario.adm.dimensions.exception;

/**
  * This is a command exception which signals that the current
  * user does not hold the privilege needed for the operation.
  */

public class DimNoPrivilegeException extends DimBaseCmdException {

	public DimNoPrivilegeException() {
		super();
	}

	/**
	 * @param privilege The name of the missing privilege, e.g. ADMIN_LIFECYCLEMAN.
	 */
	public DimNoPrivilegeException(String privilege) {
		super("Error: You do not have the privilege " + privilege + " required for this operation.");
	}

	/**
	 * @param privilege The name of the missing privilege, e.g. PRODUCT_OBJTYPEMAN.
	 * @param productId The product in which the privilege is missing.
	 */
	public DimNoPrivilegeException(String privilege, String productId) {
		super("Error: You do not have the privilege " + privilege + " required for this operation in product "
				+ productId + ".");
	}
}
