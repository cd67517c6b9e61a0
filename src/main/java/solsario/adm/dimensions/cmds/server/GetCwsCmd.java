package solsario.adm.dimensions.cmds.server;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Queries the current work set (project) of the user.
 *
 * <ul>
 * <li><b>Alias:</b> Server.GetCws</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-AdmAttrNames.rel_is_default:</b> (Boolean, default true) TRUE for the user's default
 * project, FALSE for the current project of the session.</li>
 * </ul>
 * <li><b>Returns:</b> List, empty when the user has no project: with rel_is_default the uid
 * (Long) of the default project; without, the uid (Long) and the WorkSet object of the current
 * project (with its id, product and user directory).</li>
 * </ul>
 */
public class GetCwsCmd extends DBIOCmd {

	public GetCwsCmd() throws AttrException {
		super();
		setAlias("Server.GetCws");
		setAttrDef(new CmdArgDef("-AdmAttrNames.rel_is_default", false, Boolean.TRUE, Boolean.class));
	}

	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		validateAllAttrs();
		boolean isDefault = ((Boolean) getAttrValue("-AdmAttrNames.rel_is_default")).booleanValue();
		AdmObject user = AdmCmd.getCurRootObj(User.class);
		if (user == null) {
			throw new DBIOException("Error: No user is logged in!");
		}

		DBIO query = null;
		if (isDefault) {
			query = new DBIO("SELECT wc.obj_uid FROM users_profile up, ws_catalogue wc "
					+ "WHERE up.user_uid=:I1 AND wc.obj_uid=up.def_ws_uid");
		} else {
			query = new DBIO("SELECT wc.obj_uid FROM users_profile up, ws_catalogue wc "
					+ "WHERE up.user_uid=:I1 AND wc.obj_uid=NVL(up.cur_ws_uid, up.def_ws_uid)");
		}
		query.bindInput(((AdmUidObject) user).getAdmUid().getUid());
		query.readStart();
		List ret = new Vector();
		if (query.read()) {
			ret.add(new Long(query.getLong(1)));
		}
		query.close();

		if (!isDefault && ret.size() > 0) {
			String[] attrNames = {"-AdmAttrNames.id", "-AdmAttrNames.product_name", "-AdmAttrNames.wset_user_dir"};
			ret.add(AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(((Long) ret.get(0)).longValue(), WorkSet.class), Arrays.asList(attrNames)));
		}
		return ret;
	}
}
