package solsario.adm.dimensions.cmds.server;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.SecurityZone;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Queries the security zone of a user: whether the user's access is restricted to a set of
 * products, and which.
 *
 * <ul>
 * <li><b>Alias:</b> Server.QuerySecurityZone</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.AdmObject:</b> (User, Required) the user.</li>
 * </ul>
 * <li><b>Returns:</b> {@link SecurityZone}: not effective when the user has no zone, else
 * effective with the Product objects of the zone</li>
 * </ul>
 */
public class QuerySecurityZoneCmd extends DBIOCmd {

	public QuerySecurityZoneCmd() throws AttrException {
		super();
		setAlias("Server.QuerySecurityZone");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
	}

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.AdmObject") && !(attrValue instanceof User)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		validateAllAttrs();
		AdmUidObject user = (AdmUidObject) getAttrValue("-CmdArguments.AdmObject");
		long userUid = user.getAdmUid().getUid();

		boolean effective = false;
		DBIO query = new DBIO("SELECT effective FROM security_zones WHERE user_uid=:I1");
		query.bindInput(userUid);
		query.readStart();
		if (query.read()) {
			String flag = query.getString(1);
			effective = (flag != null) && flag.startsWith("Y");
		}
		query.close();

		List products = new ArrayList();
		if (effective) {
			query = new DBIO("SELECT pc.obj_uid, pc.product_id FROM security_zone_products szp, product_catalogue pc "
					+ "WHERE szp.user_uid=:I1 AND pc.obj_uid=szp.product_uid ORDER BY pc.product_id");
			query.bindInput(userUid);
			query.readStart();
			while (query.read()) {
				Product product = new Product(new AdmSpec(query.getString(2), Product.class));
				product.setAdmUid(new AdmUid(query.getLong(1), Product.class));
				products.add(product);
			}
			query.close();
		}
		return new SecurityZone(effective, products);
	}
}
