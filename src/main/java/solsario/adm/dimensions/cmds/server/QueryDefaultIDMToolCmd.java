/*
 * Looks up the request provider id stored for the "$GENERIC" product in product_catalogue and,
 * when the id is non-zero, fetches that RequestProvider through the "Creatable.GetObjects"
 * command, returning the list that command gives back. It returns null both when no row matches
 * and when the stored id is 0.
 */
package solsario.adm.dimensions.cmds.server;

import java.util.Arrays;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.objects.RequestProvider;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/**
 * Command to obtain the List holding the default IDM tool request provider for this server.
 */
public class QueryDefaultIDMToolCmd extends DBIOCmd {
	
	/**
	 * Creates this <code>Cmd</code>.
	 */
	public QueryDefaultIDMToolCmd() throws AttrException {
		super();
		
		setAlias("Server.QueryDefaultIDMTool");
	}

 	@Override
 	public Object execute() throws DBIOException, AdmException	{
        validateAllAttrs();

		Object ret = null;

		DBIO query = new DBIO("select request_provider from product_catalogue where product_id = :I1");
		// Binds the :I1 placeholder to the literal product id "$GENERIC".
		query.bindInput("$GENERIC");
	
		query.readStart();

		if (query.read()) {
			
			long id = query.getLong(1);
			
			// An id of 0 counts as having no provider, and null is returned rather than an empty
			// list.
			if (id != 0){
				AdmBaseId base_id = AdmHelperCmd.newAdmBaseId(id, RequestProvider.class);
				Cmd cmd = AdmCmd.getCmd("Creatable.GetObjects", RequestProvider.class);
				// Only the id attribute is requested for the fetched object.
				cmd.setAttrValue("-CmdArguments.attributeNames", Arrays.asList(new String[] {"-AdmAttrNames.id"}));
				cmd.setAttrValue("-CmdArguments.AdmBaseIds", Arrays.asList(new AdmBaseId[] {base_id}));
				ret = (List)cmd.execute();
			}
		}
		// The query is closed only after the nested command has run.
		query.close();
		return ret;
	}
}
