package solsario.adm.dimensions.session;

import solsario.adm.dimensions.exception.DimLoginException;

/**
 * Login exception raised for licensing problems.
 *
 */
public class DimLicenseException extends DimLoginException {

	/**
	 * The reason is handed unchanged to the DimLoginException constructor.
	 */
	public DimLicenseException(String reason) {
		super(reason);
	}
}
