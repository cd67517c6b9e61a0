package solsario.adm.dimensions.cmds.helper;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.server.core.AdmDmLengths;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;

/**
 * Limits of the database the session is connected to: they depend on the DBMS
 * (Oracle, UDB or SQL Server).
 */
public class DBLimits {

	/**
	 * Number of user attribute columns (attr_1 .. attr_220) of the object attribute tables
	 * (item_attributes, cm_attributes, bln_attributes, part_attributes, ws_attributes).
	 */
	private static final int MAX_ATTR_NO = 220;

	private final int maxValidsetValueLength;
	private final int maxAttrLength;
	private final int maxAttrNo;

	private DBLimits(int maxValidsetValueLength, int maxAttrLength, int maxAttrNo) {
		this.maxValidsetValueLength = maxValidsetValueLength;
		this.maxAttrLength = maxAttrLength;
		this.maxAttrNo = maxAttrNo;
	}

	/**
	 * Returns the limits of the database reached through the given DBIO.
	 *
	 * @param dbio a DBIO of the session.
	 * @return the limits.
	 * @exception DBIOException if the DBMS is not one of Oracle, UDB or SQL Server.
	 * @exception DimBaseException
	 * @exception AdmObjectException
	 */
	public static DBLimits getLimits(DBIO dbio) throws DBIOException, DimBaseException, AdmObjectException {
		int dbType = dbio.getDBType();
		switch (dbType) {
		case DBIO.DBMS_ORACLE:
			return new DBLimits(AdmDmLengths.DM_L_VALID_SET_VALUE_ORACLE, AdmDmLengths.DM_L_ATTR_VALUE_MAX_LEN, MAX_ATTR_NO);
		case DBIO.DBMS_UDB:
			return new DBLimits(AdmDmLengths.DM_L_VALID_SET_VALUE_UDB, AdmDmLengths.DM_L_ATTR_VALUE_MAX_LEN, MAX_ATTR_NO);
		case DBIO.DBMS_MSSQL:
			return new DBLimits(AdmDmLengths.DM_L_VALID_SET_VALUE_MSSQL, AdmDmLengths.DM_L_ATTR_VALUE_MAX_LEN, MAX_ATTR_NO);
		default:
			throw new DBIOException("Error: unsupported database type " + dbType);
		}
	}

	/**
	 * Returns the limits of the database of the current session.
	 *
	 * @return the limits.
	 * @exception AdmException
	 */
	public static DBLimits getLimits() throws AdmException {
		return getLimits(new DBIO());
	}

	/**
	 * @return the maximum length of a validset value.
	 */
	public int getMaxValidsetValueLength() {
		return maxValidsetValueLength;
	}

	/**
	 * @return the highest user attribute number.
	 */
	public int getMaxAttrNo() {
		return maxAttrNo;
	}

	/**
	 * @return the maximum length of a user attribute value.
	 */
	public int getMaxAttrLength() {
		return maxAttrLength;
	}
}
