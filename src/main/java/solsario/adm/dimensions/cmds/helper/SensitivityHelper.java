package solsario.adm.dimensions.cmds.helper;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.AuthPointInfoFailedException;
import solsario.adm.dimensions.exception.AuthPointInfoRequiredException;
import solsario.adm.dimensions.objects.DimConnection;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.system.PasswordAuthPointInfo;
import solsario.adm.dimensions.system.PasswordAuthPointParam;
import solsario.adm.exception.AdmException;

/**
 * Sensitive lifecycle states and sensitive attributes.
 * <p>
 * A change to a sensitive lifecycle state or attribute definition (or to its sensitivity) is
 * allowed only after the user has given his password again.  The command carries it in
 * <code>-CmdArguments.auth_point_info</code> as a <code>PasswordAuthPointInfo</code>.
 */
public final class SensitivityHelper {

	private SensitivityHelper() {
	}

	/**
	 * Checks the password given to the command for a sensitive operation against the password of
	 * the logged in user.
	 *
	 * @param cmd the command doing the sensitive operation.
	 * @param p what the operation does (operation, lifecycle and states, or type and attribute).
	 * @exception AuthPointInfoRequiredException if the command carries no password.
	 * @exception AuthPointInfoFailedException if the password is not the user's.
	 * @exception AdmException
	 */
	public static void getAuthentication(AdmCmd cmd, PasswordAuthPointParam p) throws AdmException {
		Object info = cmd.getAttrValue("-CmdArguments.auth_point_info");
		if (info == null) {
			throw new AuthPointInfoRequiredException("Error: " + describe(p) + " is a sensitive operation and requires your password.");
		}
		if (!(info instanceof PasswordAuthPointInfo)) {
			throw new AuthPointInfoFailedException("Error: " + describe(p) + " requires a password authentication.");
		}
		String password = (String) ((PasswordAuthPointInfo) info).getData();

		// the password used to log in is kept with the connection object
		AdmObject conn = AdmCmd.getCurRootObj(DimConnection.class);
		String loginPassword = (conn != null) ? (String) conn.getAttrValue("-AdmAttrNames.dimconn_ospasswd") : null;
		if (loginPassword == null || password == null || !loginPassword.equals(password)) {
			throw new AuthPointInfoFailedException("Error: the password given for " + describe(p) + " is not valid.");
		}
	}

	/**
	 * Is the lifecycle state sensitive?
	 */
	public static boolean isLifecycleStateSensitive(String lifecycleId, String state) throws AdmException {
		boolean sensitive = false;
		DBIO dbCtx = new DBIO(1610); // QUERY_LC_STATE_INFO
		dbCtx.bindInput(lifecycleId);
		dbCtx.bindInput(state);
		dbCtx.readStart();
		if (dbCtx.read()) {
			String value = dbCtx.getString(1);
			sensitive = (value != null) && value.startsWith("Y");
		}
		dbCtx.close();
		return sensitive;
	}

	/**
	 * Would setting the sensitivity of the lifecycle state to newValue change it?
	 */
	public static boolean hasLifecycleStateSensitivityChanged(boolean newValue, String lifecycleId, String state) throws AdmException {
		return newValue != isLifecycleStateSensitive(lifecycleId, state);
	}

	/**
	 * Has the lifecycle any sensitive state?
	 */
	public static boolean doesLifecycleHaveSensitiveStates(String lifecycleId) throws AdmException {
		DBIO dbCtx = new DBIO("SELECT status FROM lc_state_info WHERE lifecycle_id=:I1 AND sensitive='Y'");
		dbCtx.bindInput(lifecycleId);
		dbCtx.readStart();
		boolean found = dbCtx.read();
		dbCtx.close();
		return found;
	}

	/**
	 * Is the attribute of the type sensitive?
	 */
	public static boolean isAttributeSensitive(int attrNo, long typeUid) throws AdmException {
		boolean sensitive = false;
		DBIO dbCtx = new DBIO("SELECT sensitive FROM user_obj_attributes WHERE attr_no=:I1 AND type_uid=:I2");
		dbCtx.bindInput(attrNo);
		dbCtx.bindInput(typeUid);
		dbCtx.readStart();
		if (dbCtx.read()) {
			String value = dbCtx.getString(1);
			sensitive = (value != null) && value.startsWith("Y");
		}
		dbCtx.close();
		return sensitive;
	}

	/**
	 * Would setting the sensitivity of the attribute to newValue change it?
	 */
	public static boolean hasAttributeSensitivityChanged(boolean newValue, int attrNo, long typeUid) throws AdmException {
		return newValue != isAttributeSensitive(attrNo, typeUid);
	}

	/**
	 * Has the type any sensitive attribute?
	 */
	public static boolean doesTypeHaveSensitiveAttributes(long typeUid) throws AdmException {
		DBIO dbCtx = new DBIO("SELECT attr_no FROM user_obj_attributes WHERE type_uid=:I1 AND sensitive='Y'");
		dbCtx.bindInput(typeUid);
		dbCtx.readStart();
		boolean found = dbCtx.read();
		dbCtx.close();
		return found;
	}

	/**
	 * Describes the operation for the error messages.
	 */
	private static String describe(PasswordAuthPointParam p) {
		StringBuffer sb = new StringBuffer();
		sb.append("the ").append(p.getOperation()).append(" of ");
		if (p.getLifecycleId() != null) {
			if (p.getStatus() != null) {
				sb.append("state ").append(p.getStatus()).append(" of ");
			}
			sb.append("lifecycle ").append(p.getLifecycleId());
		} else if (p.getAttrNo() != -1) {
			sb.append("attribute ").append(p.getAttrNo()).append(" of type ").append(p.getTypeUid());
		} else {
			sb.append("type ").append(p.getTypeUid());
		}
		return sb.toString();
	}
}
