package solsario.adm.dimensions.cmds.relatable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.NetBaseDatabase;
import solsario.adm.dimensions.objects.NetConfig;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.RoleDefinition;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;

/**
 * Handles the generic Relatable queries ("Relatable.QueryChildren", "Relatable.QueryChild",
 * "Relatable.QueryParent") for the pairs of classes that have no command of their own:
 * <ul>
 * <li>User to Product with <code>-AdmAttrNames.rel_is_default</code>: the user's default product;</li>
 * <li>NetConfig to NetBaseDatabase: the base databases of the network configuration;</li>
 * <li>BaseDatabase to Type: the object types, optionally filtered by
 * <code>-AdmAttrNames.object_uid</code>;</li>
 * <li>LifeCycle to RoleDefinition: the roles of the lifecycle's transitions.</li>
 * </ul>
 * Any other pair is refused by {@link QueryRelsCmd}.
 */
public class QueryRelsGenericCmd extends QueryRelsCmd {

	public QueryRelsGenericCmd() throws AttrException {
		super();
	}

	@Override
	protected List internalExecute(AdmObject admObj, Class admSecClass, boolean queryChildren, FilterImpl filter, boolean relationships,
			boolean isDefault, boolean count, boolean isSecClassUidObj) throws DBIOException, DimBaseException, AdmException {
		if (queryChildren) {
			if (admObj instanceof User && admSecClass.equals(Product.class) && isDefault) {
				return queryDefaultProduct(admObj, relationships);
			}
			if (admObj instanceof NetConfig && admSecClass.equals(NetBaseDatabase.class)) {
				return queryNetBaseDatabases(admObj, relationships);
			}
			if (admObj instanceof BaseDatabase && admSecClass.equals(Type.class)) {
				return queryTypes(admObj, filter, relationships);
			}
			if (admObj instanceof LifeCycle && admSecClass.equals(RoleDefinition.class)) {
				return queryLifecycleRoles(admObj, relationships);
			}
		}
		return super.internalExecute(admObj, admSecClass, queryChildren, filter, relationships, isDefault, count, isSecClassUidObj);
	}

	/**
	 * The default product of the user.
	 */
	private List queryDefaultProduct(AdmObject user, boolean relationships) throws AdmException {
		List ret = new ArrayList();
		DBIO query = new DBIO("SELECT pc.obj_uid, pc.product_id FROM users_profile up, product_catalogue pc "
				+ "WHERE up.user_uid=:I1 AND pc.product_id=up.def_product_id");
		query.bindInput(((AdmUidObject) user).getAdmUid().getUid());
		query.readStart();
		while (query.read()) {
			AdmBaseId spec = AdmHelperCmd.newAdmBaseId(query.getString(2), Product.class);
			addRelation(ret, relationships, user.getAdmBaseId(), AdmHelperCmd.newAdmBaseId(query.getLong(1), Product.class, null, spec));
		}
		query.close();
		return ret;
	}

	/**
	 * The base databases of the network configuration (pcms_db_details).
	 */
	private List queryNetBaseDatabases(AdmObject netConfig, boolean relationships) throws AdmException {
		List ret = new ArrayList();
		DBIO query = new DBIO("SELECT db_uid, db_name FROM pcms_db_details ORDER BY db_name");
		query.readStart();
		while (query.read()) {
			AdmBaseId spec = AdmHelperCmd.newAdmBaseId(query.getString(2), NetBaseDatabase.class);
			addRelation(ret, relationships, netConfig.getAdmBaseId(), AdmHelperCmd.newAdmBaseId(query.getLong(1), NetBaseDatabase.class, null, spec));
		}
		query.close();
		return ret;
	}

	/**
	 * The object types of the base database, as PRODUCT:TYPE-parent class specifications.
	 */
	private List queryTypes(AdmObject baseDb, FilterImpl filter, boolean relationships) throws AdmException {
		Long typeUid = null;
		if (filter != null) {
			for (Iterator it = filter.criteria().iterator(); it.hasNext();) {
				FilterCriterion crit = (FilterCriterion) it.next();
				if (crit.getAttrName().equals("-AdmAttrNames.object_uid") && crit.getValue() != null) {
					typeUid = new Long(((Number) crit.getValue()).longValue());
				}
			}
		}

		StringBuffer sb = new StringBuffer("SELECT type_uid, product_id, type_name, type_flag FROM obj_types");
		if (typeUid != null) {
			sb.append(" WHERE type_uid=:I1");
		}
		sb.append(" ORDER BY product_id, type_name");
		DBIO query = new DBIO(sb.toString());
		if (typeUid != null) {
			query.bindInput(typeUid.longValue());
		}

		List ret = new ArrayList();
		query.readStart();
		while (query.read()) {
			Class parentClass = getParentClass(query.getString(4));
			if (parentClass == null) {
				continue;
			}
			String spec = query.getString(2) + ":" + query.getString(3) + "-" + parentClass.getName();
			AdmBaseId twin = AdmHelperCmd.newAdmBaseId(spec, Type.class);
			addRelation(ret, relationships, baseDb.getAdmBaseId(), AdmHelperCmd.newAdmBaseId(query.getLong(1), Type.class, null, twin));
		}
		query.close();
		return ret;
	}

	/**
	 * The roles named on the transitions of the lifecycle.
	 */
	private List queryLifecycleRoles(AdmObject lifeCycle, boolean relationships) throws AdmException {
		List ret = new ArrayList();
		DBIO query = new DBIO("SELECT DISTINCT role FROM life_cycles WHERE lifecycle_id=:I1 AND role IS NOT NULL ORDER BY 1");
		query.bindInput(lifeCycle.getId());
		query.readStart();
		while (query.read()) {
			addRelation(ret, relationships, lifeCycle.getAdmBaseId(), new AdmSpec(query.getString(1), RoleDefinition.class));
		}
		query.close();
		return ret;
	}

	private static Class getParentClass(String typeFlag) {
		if ("I".equals(typeFlag)) {
			return Item.class;
		} else if ("C".equals(typeFlag)) {
			return ChangeDocument.class;
		} else if ("B".equals(typeFlag)) {
			return Baseline.class;
		} else if ("P".equals(typeFlag)) {
			return Part.class;
		} else if ("W".equals(typeFlag)) {
			return WorkSet.class;
		}
		return null;
	}
}
