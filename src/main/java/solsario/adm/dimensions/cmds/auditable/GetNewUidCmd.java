package solsario.adm.dimensions.cmds.auditable;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Allocates a new object uid.
 *
 * <ul>
 * <li><b>Alias:</b> Auditable.GetNewUid</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.dbioQuery:</b> (DBIO) the database context of the caller's transaction;
 * a new one is used when it is not given.</li>
 * </ul>
 * <li><b>Returns:</b> Integer, the new uid</li>
 * </ul>
 */
public class GetNewUidCmd extends DBIOCmd {

	public GetNewUidCmd() throws AttrException {
		super();
		setAlias("Auditable.GetNewUid");
		setAttrDef(new CmdArgDef("-CmdArguments.dbioQuery", false, DBIO.class));
	}

	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		validateAllAttrs();
		DBIO dbCtx = (DBIO) getAttrValue("-CmdArguments.dbioQuery");
		long uid = (dbCtx != null) ? getNewUid(dbCtx) : getNewUid();
		return new Integer((int) uid);
	}
}
