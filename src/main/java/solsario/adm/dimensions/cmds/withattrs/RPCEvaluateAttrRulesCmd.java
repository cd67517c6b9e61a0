package solsario.adm.dimensions.cmds.withattrs;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Asks the server to evaluate the attribute update rules of an object (or of a type, in a given
 * status) for the transition to the next status.
 *
 * <ul>
 * <li><b>Alias:</b> RPC EvaluateAttrRules</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>uidObject:</b> (AdmUidObject, Optional) the object; null when the object is not created yet.</li>
 * <li><b>typeObject:</b> (AdmUidObject, Required) the type of the object.</li>
 * <li><b>prodname:</b> (String, Required) the product of the type.</li>
 * <li><b>typename:</b> (String, Required) the type name.</li>
 * <li><b>admclass:</b> (String, Required) the class flag of the type (B, C, I, P, U, W).</li>
 * <li><b>status:</b> (String, Required) the current status.</li>
 * <li><b>nextstatus:</b> (String, Optional) the next status, empty for none.</li>
 * <li><b>attrnums:</b> (String, Required) the attribute numbers, separated by blanks.</li>
 * <li><b>partuids:</b> (String, Optional) the design part uids, separated by blanks.</li>
 * </ul>
 * <li><b>Returns:</b> String, the reply of the server: <code>SUCCESS: <i>rule</i>...</code>,
 * one rule per attribute number, separated by the BEL character, each the updatable and the mandatory flag (<code>Y</code>/<code>N</code>).</li>
 * </ul>
 * Sends <code>EVALUATEATTRRULES <i>product</i>:<i>type</i> /CLASS=<i>class</i> /TYPE_UID=<i>uid</i>
 * [/OBJ_UID=<i>uid</i>] /STATUS=<i>status</i> [/NEXT_STATUS=<i>status</i>] /ATTRIBUTES=(<i>no</i>,...)
 * [/PART_UIDS=(<i>uid</i>,...)]</code>.
 */
public class RPCEvaluateAttrRulesCmd extends RPCExecCmd {

	public RPCEvaluateAttrRulesCmd() throws AttrException {
		super();
		setAlias("RPC EvaluateAttrRules");
		setAttrDef(new CmdArgDef("uidObject", false, AdmUidObject.class));
		setAttrDef(new CmdArgDef("typeObject", true, AdmUidObject.class));
		setAttrDef(new CmdArgDef("prodname", true, String.class));
		setAttrDef(new CmdArgDef("typename", true, String.class));
		setAttrDef(new CmdArgDef("admclass", true, String.class));
		setAttrDef(new CmdArgDef("status", true, String.class));
		setAttrDef(new CmdArgDef("nextstatus", false, String.class));
		setAttrDef(new CmdArgDef("attrnums", true, String.class));
		setAttrDef(new CmdArgDef("partuids", false, String.class));
	}

	@Override
	public Object execute() throws DimBaseCmdException, AdmException {
		validateAllAttrs();
		AdmUidObject uidObject = (AdmUidObject) getAttrValue("uidObject");
		AdmUidObject typeObject = (AdmUidObject) getAttrValue("typeObject");
		String nextStatus = (String) getAttrValue("nextstatus");
		String partUids = (String) getAttrValue("partuids");

		StringBuffer sb = new StringBuffer("EVALUATEATTRRULES ");
		sb.append(Encoding.escapeSpec(getAttrValue("prodname") + ":" + getAttrValue("typename")));
		sb.append(" /CLASS=").append(Encoding.escapeDMCLI((String) getAttrValue("admclass")));
		sb.append(" /TYPE_UID=").append(typeObject.getAdmUid().getUid());
		if (uidObject != null) {
			sb.append(" /OBJ_UID=").append(uidObject.getAdmUid().getUid());
		}
		sb.append(" /STATUS=").append(Encoding.escapeDMCLI((String) getAttrValue("status")));
		if (nextStatus != null && nextStatus.length() > 0) {
			sb.append(" /NEXT_STATUS=").append(Encoding.escapeDMCLI(nextStatus));
		}
		sb.append(" /ATTRIBUTES=(").append(toList((String) getAttrValue("attrnums"))).append(")");
		if (partUids != null && partUids.trim().length() > 0) {
			sb.append(" /PART_UIDS=(").append(toList(partUids)).append(")");
		}
		_cmdStr = sb.toString();
		return RPCGetRSAttrsCmd.getReply((String) super.execute());
	}

	/**
	 * Turns a blank separated list into a comma separated one.
	 */
	private static String toList(String s) {
		StringBuffer sb = new StringBuffer();
		String[] parts = s.trim().split("\\s+");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(parts[i]);
		}
		return sb.toString();
	}
}
