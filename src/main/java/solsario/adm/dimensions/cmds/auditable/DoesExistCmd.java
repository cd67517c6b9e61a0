package solsario.adm.dimensions.cmds.auditable;

import java.util.List;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Checks whether a query returns a row.
 *
 * <ul>
 * <li><b>Alias:</b> Auditable.DoesExist</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.sqlQueryStr:</b> (String) the SQL query.</li>
 * <li><b>-CmdArguments.sqlQueryNo:</b> (Integer) the number of the query in the message file,
 * used when no SQL query is given.</li>
 * <li><b>-CmdArguments.sqlInputs:</b> (List) the values bound to the query, in bind order.</li>
 * </ul>
 * <li><b>Returns:</b> Boolean, TRUE if the query returns at least one row</li>
 * </ul>
 */
public class DoesExistCmd extends DBIOCmd {

	public DoesExistCmd() throws AttrException {
		super();
		setAlias("Auditable.DoesExist");
		setAttrDef(new CmdArgDef("-CmdArguments.sqlQueryStr", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.sqlQueryNo", false, Integer.class));
		setAttrDef(new CmdArgDef("-CmdArguments.sqlInputs", false, List.class));
	}

	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		validateAllAttrs();
		String queryStr = (String) getAttrValue("-CmdArguments.sqlQueryStr");
		Integer queryNo = (Integer) getAttrValue("-CmdArguments.sqlQueryNo");
		List inputs = (List) getAttrValue("-CmdArguments.sqlInputs");

		DBIO query = null;
		if (queryStr != null && queryStr.length() > 0) {
			query = new DBIO(queryStr);
		} else if (queryNo != null) {
			query = new DBIO(queryNo.intValue());
		} else {
			throw new DBIOException("Error: Must specify a query string or a query number!");
		}

		if (inputs != null) {
			for (int i = 0; i < inputs.size(); i++) {
				query.bindInput(inputs.get(i));
			}
		}
		query.readStart();
		boolean exists = query.read();
		query.close();
		return Boolean.valueOf(exists);
	}
}
