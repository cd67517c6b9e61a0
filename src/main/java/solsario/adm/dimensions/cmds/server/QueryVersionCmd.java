package solsario.adm.dimensions.cmds.server;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Queries the versions of the server and of its database schema.
 *
 * <ul>
 * <li><b>Alias:</b> Server.QueryVersion</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.typeOfServerVersion:</b> (Integer, default 1) 1 for the internal version
 * of the server, 2 for its display version.</li>
 * </ul>
 * <li><b>Returns:</b> List of three Strings: the schema version and the schema revision (the base
 * database catalogue entry, <code>sysobj_catalogue</code> class 100) and the server version.</li>
 * </ul>
 * The server version is asked with <code>VERSION</code> (internal) or <code>VERSION /DISPLAY</code>;
 * it is the first line the server replies.
 */
public class QueryVersionCmd extends RPCExecCmd {

	public QueryVersionCmd() throws AttrException {
		super();
		setAlias("Server.QueryVersion");
		setAttrDef(new CmdArgDef("-CmdArguments.typeOfServerVersion", false, new Integer(1), Integer.class));
	}

	@Override
	public Object execute() throws DimBaseCmdException, AdmException {
		validateAllAttrs();
		int typeOfVersion = ((Integer) getAttrValue("-CmdArguments.typeOfServerVersion")).intValue();
		if (typeOfVersion != 1 && typeOfVersion != 2) {
			throw new DimBaseCmdException("Error: Unknown type of server version " + typeOfVersion + "!");
		}

		// schema version of the base database
		String schemaVersion = null;
		String schemaRevision = null;
		DBIO query = new DBIO("SELECT sc.description, sc.revision FROM sysobj_catalogue sc WHERE sc.obj_class=100");
		query.readStart();
		if (query.read()) {
			schemaVersion = query.getString(1);
			schemaRevision = query.getString(2);
		}
		query.close();
		if (schemaVersion == null) {
			throw new DBIOException("Error: The base database has no schema version!");
		}

		// version of the server
		_cmdStr = (typeOfVersion == 2) ? "VERSION /DISPLAY" : "VERSION";
		String reply = (String) super.execute();
		String version = reply;
		if (version != null) {
			if (version.startsWith("SUCCESS:")) {
				version = version.substring("SUCCESS:".length());
			}
			int eol = version.indexOf('\n');
			if (eol != -1) {
				version = version.substring(0, eol);
			}
			version = version.trim();
		}

		List ret = new Vector();
		ret.add(schemaVersion);
		ret.add(schemaRevision);
		ret.add(version);
		return ret;
	}
}
