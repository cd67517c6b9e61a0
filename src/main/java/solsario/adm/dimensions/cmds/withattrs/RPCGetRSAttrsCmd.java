package solsario.adm.dimensions.cmds.withattrs;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Asks the server for the user-defined attributes of the role sections a role can see
 * for an object (or for a type, in a given status).
 *
 * <ul>
 * <li><b>Alias:</b> RPC GetRSAttrs</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>uidObject:</b> (AdmUidObject, Optional) the object; null when the object is not created yet.</li>
 * <li><b>typeObject:</b> (AdmUidObject, Required) the type of the object.</li>
 * <li><b>status:</b> (String, Required) the lifecycle status.</li>
 * <li><b>role:</b> (String, Required) the role.</li>
 * <li><b>user:</b> (String, Required) the user.</li>
 * </ul>
 * <li><b>Returns:</b> String, the reply of the server: <code>SUCCESS: <i>attr_no attr_no ...</i></code>
 * (attribute numbers separated by blanks).</li>
 * </ul>
 * Sends <code>GETRSATTRS /TYPE_UID=<i>uid</i> [/OBJ_UID=<i>uid</i>] /STATUS=<i>status</i>
 * /ROLE=<i>role</i> /USER=<i>user</i></code>.
 */
public class RPCGetRSAttrsCmd extends RPCExecCmd {

	public RPCGetRSAttrsCmd() throws AttrException {
		super();
		setAlias("RPC GetRSAttrs");
		setAttrDef(new CmdArgDef("uidObject", false, AdmUidObject.class));
		setAttrDef(new CmdArgDef("typeObject", true, AdmUidObject.class));
		setAttrDef(new CmdArgDef("status", true, String.class));
		setAttrDef(new CmdArgDef("role", true, String.class));
		setAttrDef(new CmdArgDef("user", true, String.class));
	}

	@Override
	public Object execute() throws DimBaseCmdException, AdmException {
		validateAllAttrs();
		AdmUidObject uidObject = (AdmUidObject) getAttrValue("uidObject");
		AdmUidObject typeObject = (AdmUidObject) getAttrValue("typeObject");

		StringBuffer sb = new StringBuffer("GETRSATTRS");
		sb.append(" /TYPE_UID=").append(typeObject.getAdmUid().getUid());
		if (uidObject != null) {
			sb.append(" /OBJ_UID=").append(uidObject.getAdmUid().getUid());
		}
		sb.append(" /STATUS=").append(Encoding.escapeDMCLI((String) getAttrValue("status")));
		sb.append(" /ROLE=").append(Encoding.escapeDMCLI((String) getAttrValue("role")));
		sb.append(" /USER=").append(Encoding.escapeDMCLI((String) getAttrValue("user")));
		_cmdStr = sb.toString();
		return getReply((String) super.execute());
	}

	/**
	 * Returns the reply as <code>SUCCESS: <i>payload</i></code>, the payload being the first line
	 * of the output of the server.
	 */
	static String getReply(String reply) {
		if (reply == null || !reply.startsWith("SUCCESS:")) {
			return reply;
		}
		String payload = reply.substring("SUCCESS:".length());
		int eol = payload.indexOf('\n');
		if (eol != -1) {
			payload = payload.substring(0, eol);
		}
		if (payload.startsWith(" ")) {
			payload = payload.substring(1);
		}
		if (payload.endsWith("\r")) {
			payload = payload.substring(0, payload.length() - 1);
		}
		return "SUCCESS: " + payload;
	}
}
