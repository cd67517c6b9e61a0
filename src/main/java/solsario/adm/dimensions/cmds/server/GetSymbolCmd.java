package solsario.adm.dimensions.cmds.server;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Asks the server for the value of one of its symbols (e.g. PCMS_ESCAPE_CHAR).
 *
 * <ul>
 * <li><b>Alias:</b> GetSymbol</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>symbol:</b> (String, Required) the name of the symbol.</li>
 * </ul>
 * <li><b>Returns:</b> String, the value of the symbol (empty when the server has none)</li>
 * </ul>
 * Sends <code>GETSYMBOL <i>symbol</i></code>; the server replies <code>SUCCESS: <i>value</i></code>.
 */
public class GetSymbolCmd extends RPCExecCmd {

	public GetSymbolCmd() throws AttrException {
		super();
		setAlias("GetSymbol");
		setAttrDef(new CmdArgDef("symbol", true, String.class));
	}

	@Override
	public Object execute() throws DimBaseCmdException, AdmException {
		validateAllAttrs();
		_cmdStr = "GETSYMBOL " + Encoding.escapeDMCLI((String) getAttrValue("symbol"));
		String reply = (String) super.execute();
		if (reply == null) {
			return null;
		}
		if (reply.startsWith("SUCCESS:")) {
			reply = reply.substring("SUCCESS:".length());
		}
		// the value is the first line of the reply, without the separating blank
		int eol = reply.indexOf('\n');
		if (eol != -1) {
			reply = reply.substring(0, eol);
		}
		if (reply.startsWith(" ")) {
			reply = reply.substring(1);
		}
		if (reply.endsWith("\r")) {
			reply = reply.substring(0, reply.length() - 1);
		}
		return reply;
	}
}
