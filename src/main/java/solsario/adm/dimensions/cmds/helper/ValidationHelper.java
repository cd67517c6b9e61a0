package solsario.adm.dimensions.cmds.helper;

import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.server.core.AdmDmLengths;
import solsario.adm.dimensions.server.core.SpecialCharacters;
import solsario.adm.dimensions.util.StringUtils;

/**
 * Validation of the identifiers and texts given to the admin commands.
 * <p>
 * Each method trims the value, upper-cases identifiers that the database keeps in upper case,
 * checks the length against the database column and returns the normalised value.  With
 * <code>optional</code> set a null value is accepted and returned as null; otherwise a null or
 * empty value is an error.  Errors are reported with <code>DimInvalidAttributeException</code>.
 */
public final class ValidationHelper {

	/** Number of value columns of a validset (validset_column1_values .. validset_column8_values). */
	private static final int MAX_VALIDSET_COLUMNS = 8;

	private ValidationHelper() {
	}

	public static String validateLifecycleId(String lifecycleId) throws DimInvalidAttributeException {
		return validateLifecycleId(lifecycleId, false);
	}

	public static String validateLifecycleId(String lifecycleId, boolean optional) throws DimInvalidAttributeException {
		return validate(lifecycleId, optional, true, AdmDmLengths.DM_L_LIFECYCLE, null, "lifecycle name");
	}

	public static String validateDescription(String description) throws DimInvalidAttributeException {
		return validateDescription(description, true);
	}

	public static String validateDescription(String description, boolean optional) throws DimInvalidAttributeException {
		return validate(description, optional, false, AdmDmLengths.DM_L_DESCRIPTION, null, "description");
	}

	public static String validateLifecycleStatus(String status) throws DimInvalidAttributeException {
		return validate(status, false, true, AdmDmLengths.DM_L_STATUS, SpecialCharacters.INVALID_LIFECYCLE_STATE_CHARS,
				"lifecycle state name");
	}

	public static String validateProductId(String productId) throws DimInvalidAttributeException {
		return validate(productId, false, true, AdmDmLengths.DM_L_PRODUCT_ID, null, "product name");
	}

	public static String validateItemTypeId(String typeId) throws DimInvalidAttributeException {
		return validate(typeId, false, true, AdmDmLengths.DM_L_ITEM_TYPE, null, "item type name");
	}

	public static String validateTypeId(String typeId) throws DimInvalidAttributeException {
		return validate(typeId, false, true, AdmDmLengths.DM_L_TYPE_NAME, null, "type name");
	}

	/**
	 * Request relationship names keep their case.
	 */
	public static String validateChdocRelName(String relName) throws DimInvalidAttributeException {
		return validate(relName, false, false, AdmDmLengths.DM_L_RELNAME, null, "relationship name");
	}

	public static String validateValidsetId(String validsetId, boolean optional) throws DimInvalidAttributeException {
		return validate(validsetId, optional, true, AdmDmLengths.DM_L_VALID_SET_ID, null, "validset name");
	}

	/**
	 * The number of columns of a validset must be in range 1 to 8.
	 */
	public static Integer validateValidsetNumCols(Integer numCols, boolean optional) throws DimInvalidAttributeException {
		if (numCols == null) {
			if (optional) {
				return null;
			}
			throw new DimInvalidAttributeException("Error: number of validset columns must be specified.");
		}
		if (numCols.intValue() < 1 || numCols.intValue() > MAX_VALIDSET_COLUMNS) {
			throw new DimInvalidAttributeException("Error: number of validset columns must be in range 1 to " + MAX_VALIDSET_COLUMNS + ".");
		}
		return numCols;
	}

	/**
	 * Trims (and upper-cases) the value and checks it.
	 *
	 * @param value the value to check.
	 * @param optional true if null is allowed.
	 * @param toUpperCase true for identifiers kept in upper case.
	 * @param maxLength the length of the database column.
	 * @param invalidChars characters the value must not contain, or null.
	 * @param what the name of the value in the error messages.
	 * @return the normalised value.
	 */
	private static String validate(String value, boolean optional, boolean toUpperCase, int maxLength, String invalidChars,
			String what) throws DimInvalidAttributeException {
		if (value == null) {
			if (optional) {
				return null;
			}
			throw new DimInvalidAttributeException("Error: " + what + " must be specified.");
		}
		String ret = StringUtils.adjustValue(value, 0, toUpperCase);
		if (ret.length() == 0) {
			if (optional) {
				return ret;
			}
			throw new DimInvalidAttributeException("Error: " + what + " must be specified.");
		}
		if (ret.length() > maxLength) {
			throw new DimInvalidAttributeException("Error: " + what + " " + ret + " is longer than " + maxLength + " characters.");
		}
		if (invalidChars != null && StringUtils.containsSpecialChars(ret, invalidChars)) {
			throw new DimInvalidAttributeException("Error: " + what + " " + ret + " contains one of the invalid characters " + invalidChars);
		}
		return ret;
	}
}
