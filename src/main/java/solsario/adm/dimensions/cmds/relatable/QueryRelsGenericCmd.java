package solsario.adm.dimensions.cmds.relatable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.LocalAttributeDefinition;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.NetBaseDatabase;
import solsario.adm.dimensions.objects.NetConfig;
import solsario.adm.dimensions.objects.NetInstance;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.RoleDefinition;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.UpdateRulesObject;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.AttributeBlock;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.core.Constants;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/**
 * Handles the generic Relatable queries ("Relatable.QueryChildren", "Relatable.QueryChild",
 * "Relatable.QueryParent") for the pairs of classes that have no command of their own:
 * <ul>
 * <li>User to Product with <code>-AdmAttrNames.rel_is_default</code>: the user's default product;</li>
 * <li>NetConfig to NetBaseDatabase: the base databases of the network configuration;</li>
 * <li>BaseDatabase to Type: the object types, optionally filtered by
 * <code>-AdmAttrNames.object_uid</code>;</li>
 * <li>LifeCycle to RoleDefinition: the roles of the lifecycle's transitions;</li>
 * <li>RoleDefinition to User, with the filter criteria <code>-CmdArguments.AdmRelType</code> (the
 * Delegated relationship type) and <code>-CmdArguments.AdmScopeObject</code>: the users the role is
 * delegated to on that object;</li>
 * <li>Type to UpdateRulesObject: the attribute update rules object of the type;</li>
 * <li>Type to LocalAttributeDefinition: the attributes of the type, optionally filtered by
 * <code>-AdmAttrNames.ATTRDEF_ATTRNO</code>;</li>
 * <li>AttributeBlock to Type: the type whose attributes are in the block;</li>
 * <li>parent LifeCycle of an Item, ChangeDocument or Baseline: the lifecycle of its type;</li>
 * <li>parent WorkSet of a WorkSet or Baseline with <code>-CmdArguments.filterItemIsDerived</code>:
 * the project it was derived or created from;</li>
 * <li>parent NetInstance of a NetBaseDatabase: the instance of the node and database service that
 * its specification (NODE:ID@SERVICE) names.</li>
 * </ul>
 * A pair that has a command of its own (registered with its secobjtype) is handed on to that
 * command with the same arguments. Any other pair is refused by {@link QueryRelsCmd}.
 */
public class QueryRelsGenericCmd extends QueryRelsCmd {

	public QueryRelsGenericCmd() throws AttrException {
		super();
	}

	/**
	 * Hands the query on to the command registered for the pair, if it has one; else runs it here.
	 */
	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		Cmd cmd = AdmCmd.getCmd(getAlias(), getAttrValue("-CmdArguments.AdmObject"), (Class) getAttrValue("-CmdArguments.SecAdmObjectClass"));
		if (cmd.getClass().equals(getClass())) {
			return super.execute();
		}
		for (Iterator it = getAllAttrValueNames().iterator(); it.hasNext();) {
			String name = (String) it.next();
			cmd.setAttrValue(name, getAttrValue(name));
		}
		return cmd.execute();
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
				Object typeUid = getCriterion(filter, "-AdmAttrNames.object_uid");
				return queryTypes(admObj, (typeUid == null) ? null : "type_uid=:I1", typeUid, relationships);
			}
			if (admObj instanceof LifeCycle && admSecClass.equals(RoleDefinition.class)) {
				return queryLifecycleRoles(admObj, relationships);
			}
			if (admObj instanceof RoleDefinition && admSecClass.equals(User.class) && isDelegation(filter)) {
				return queryDelegatedUsers(admObj, (AdmUidObject) getCriterion(filter, "-CmdArguments.AdmScopeObject"), relationships);
			}
			if (admObj instanceof Type && admSecClass.equals(UpdateRulesObject.class)) {
				return readRelations(query("SELECT cc.obj_uid, cc.product_id||':'||cc.obj_id FROM cpl_rels cr, cpl_catalogue cc "
						+ "WHERE cr.obj_uid=:I1 AND cr.rel_class IN (1, 50, 51, 53, 54) AND cc.obj_uid=cr.related_uid AND cc.obj_class=cr.rel_class",
						getUid(admObj), null), admObj, admSecClass, true, relationships);
			}
			if (admObj instanceof Type && admSecClass.equals(LocalAttributeDefinition.class)) {
				Object attrNo = getCriterion(filter, "-AdmAttrNames.ATTRDEF_ATTRNO");
				return readRelations(query("SELECT type_uid||':'||attr_no FROM user_obj_attributes WHERE type_uid=:I1"
						+ ((attrNo == null) ? "" : " AND attr_no=:I2") + " ORDER BY attr_no", getUid(admObj), attrNo),
						admObj, admSecClass, true, relationships);
			}
			if (admObj instanceof AttributeBlock && admSecClass.equals(Type.class)) {
				return queryTypes(admObj, "type_uid IN (SELECT uoa.type_uid FROM user_obj_attributes uoa, cpl_catalogue cb "
						+ "WHERE cb.obj_uid=:I1 AND uoa.product_id=cb.product_id AND uoa.attribute_block=cb.obj_id)", getUid(admObj), relationships);
			}
		} else {
			if (admSecClass.equals(LifeCycle.class) && getTypeUidSQL(admObj) != null) {
				return readRelations(query("SELECT lifecycle_id FROM obj_types WHERE type_uid IN (" + getTypeUidSQL(admObj) + ")",
						getUid(admObj), null), admObj, admSecClass, false, relationships);
			}
			if (admSecClass.equals(WorkSet.class) && (admObj instanceof WorkSet || admObj instanceof Baseline)
					&& Boolean.TRUE.equals(getCriterion(filter, "-CmdArguments.filterItemIsDerived"))) {
				String from = (admObj instanceof WorkSet) ? "ws_catalogue oc WHERE oc.obj_uid=:I1 AND ws.obj_uid=oc.parent_workset_uid"
						: "bln_catalogue oc WHERE oc.obj_uid=:I1 AND ws.obj_uid=oc.workset_uid";
				return readRelations(query("SELECT ws.obj_uid, wsc.product_id||':'||wsc.obj_id FROM ws_catalogue ws, ws_spec_catalogue wsc, "
						+ from + " AND wsc.obj_spec_uid=ws.obj_spec_uid", getUid(admObj), null), admObj, admSecClass, false, relationships);
			}
			if (admObj instanceof NetBaseDatabase && admSecClass.equals(NetInstance.class)) {
				return readRelations(query("SELECT ni.i_instance_uid, nn.s_name||':'||ni.s_db_service FROM pcms_sys.admsys_instances ni, "
						+ "pcms_sys.admsys_networknodes nn WHERE nn.s_name=:I1 AND ni.s_db_service=:I2 AND ni.i_networknode_uid=nn.i_networknode_uid",
						admObj.getAttrValue("-AdmAttrNames.netinstance_node"), admObj.getAttrValue("-CmdArguments.NetInstance")),
						admObj, admSecClass, false, relationships);
			}
		}
		return super.internalExecute(admObj, admSecClass, queryChildren, filter, relationships, isDefault, count, isSecClassUidObj);
	}

	/**
	 * The default product of the user.
	 */
	private List queryDefaultProduct(AdmObject user, boolean relationships) throws AdmException {
		return readRelations(query("SELECT pc.obj_uid, pc.product_id FROM users_profile up, product_catalogue pc "
				+ "WHERE up.user_uid=:I1 AND pc.product_id=up.def_product_id", getUid(user), null), user, Product.class, true, relationships);
	}

	/**
	 * The base databases of the network configuration (pcms_db_details).
	 */
	private List queryNetBaseDatabases(AdmObject netConfig, boolean relationships) throws AdmException {
		return readRelations(new DBIO("SELECT db_uid, sender_id FROM pcms_db_details ORDER BY db_name"), netConfig, NetBaseDatabase.class, true,
				relationships);
	}

	/**
	 * The object types (all of them, or those that the condition selects), as PRODUCT:TYPE-parent
	 * class specifications.
	 */
	private List queryTypes(AdmObject admObj, String where, Object input, boolean relationships) throws AdmException {
		StringBuffer sb = new StringBuffer("SELECT type_uid, product_id, type_name, type_flag FROM obj_types");
		if (where != null) {
			sb.append(" WHERE ").append(where);
		}
		sb.append(" ORDER BY product_id, type_name");
		DBIO query = query(sb.toString(), input, null);

		List ret = new ArrayList();
		query.readStart();
		while (query.read()) {
			Class parentClass = getParentClass(query.getString(4));
			if (parentClass == null) {
				continue;
			}
			String spec = query.getString(2) + ":" + query.getString(3) + "-" + parentClass.getName();
			AdmBaseId twin = AdmHelperCmd.newAdmBaseId(spec, Type.class);
			addRelation(ret, relationships, admObj.getAdmBaseId(), AdmHelperCmd.newAdmBaseId(query.getLong(1), Type.class, null, twin));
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

	/**
	 * The users the role is delegated to on the object: its relationships (sysobj_rels, class 4
	 * for a ChangeDocument, 11 for other objects) whose attribute 1 names the role.
	 */
	private List queryDelegatedUsers(AdmObject roleDef, AdmUidObject scope, boolean relationships) throws AdmException {
		DBIO query = query("SELECT up.user_uid, up.user_name FROM sysobj_rels sr, sysobjrel_attributes sa, users_profile up "
				+ "WHERE sr.obj_uid=:I1 AND sr.rel_class=:I2 AND sa.rel_uid=sr.rel_uid AND sa.attr_1=:I3 AND up.user_uid=sr.related_uid "
				+ "ORDER BY up.user_name", new Long(scope.getAdmUid().getUid()), new Long((scope instanceof ChangeDocument) ? 4 : 11));
		query.bindInput(roleDef.getId());
		return readRelations(query, roleDef, User.class, true, relationships);
	}

	/**
	 * True when the filter asks for the Delegated relationships on an object given by uid.
	 */
	private static boolean isDelegation(FilterImpl filter) throws AdmException {
		Object relType = getCriterion(filter, "-CmdArguments.AdmRelType");
		return (getCriterion(filter, "-CmdArguments.AdmScopeObject") instanceof AdmUidObject) && (relType instanceof AdmUidObject)
				&& ((AdmUidObject) relType).getAdmUid().getUid() == Constants.RELTYPE_UID_DELEGATED;
	}

	/**
	 * The SQL that selects the type uid of an Item, ChangeDocument or Baseline whose uid is bound
	 * as :I1; null for other objects.
	 */
	private static String getTypeUidSQL(AdmObject admObj) {
		if (admObj instanceof Item) {
			return "SELECT type_uid FROM item_catalogue WHERE obj_uid=:I1";
		} else if (admObj instanceof ChangeDocument) {
			return "SELECT type_uid FROM cm_catalogue WHERE ch_uid=:I1";
		} else if (admObj instanceof Baseline) {
			return "SELECT bsc.type_uid FROM bln_catalogue bc, bln_spec_catalogue bsc WHERE bc.obj_uid=:I1 AND bsc.obj_spec_uid=bc.obj_spec_uid";
		}
		return null;
	}

	/**
	 * Reads the related objects from the rows of the query: (uid, specification) for uid objects,
	 * identified by the specification bound to its uid twin; (specification) for others. Each is added as a child of admObj, or as its parent.
	 */
	private List readRelations(DBIO query, AdmObject admObj, Class relClass, boolean children, boolean relationships) throws AdmException {
		boolean uidObj = AdmUidObject.class.isAssignableFrom(relClass);
		List ret = new ArrayList();
		query.readStart();
		while (query.read()) {
			AdmBaseId related = null;
			if (uidObj) {
				related = AdmHelperCmd.newAdmBaseId(query.getString(2), relClass, null, AdmHelperCmd.newAdmBaseId(query.getLong(1), relClass));
			} else {
				related = AdmHelperCmd.newAdmBaseId(query.getString(1), relClass);
			}
			if (children) {
				addRelation(ret, relationships, admObj.getAdmBaseId(), related);
			} else if (relationships) {
				addRelation(ret, true, related, admObj.getAdmBaseId());
			} else {
				ret.add(related);
			}
		}
		query.close();
		return ret;
	}

	/**
	 * A query with up to two inputs (null inputs are not bound).
	 */
	private static DBIO query(String sql, Object input1, Object input2) throws AdmException {
		DBIO query = new DBIO(sql);
		if (input1 != null) {
			query.bindInput(input1);
		}
		if (input2 != null) {
			query.bindInput(input2);
		}
		return query;
	}

	private static Long getUid(AdmObject admObj) throws AdmException {
		return new Long(((AdmUidObject) admObj).getAdmUid().getUid());
	}

	/**
	 * The value of the filter's criterion for the attribute, or null.
	 */
	private static Object getCriterion(FilterImpl filter, String attrName) {
		if (filter != null) {
			for (Iterator it = filter.criteria().iterator(); it.hasNext();) {
				FilterCriterion crit = (FilterCriterion) it.next();
				if (crit.getAttrName().equals(attrName) && crit.getValue() != null) {
					return crit.getValue();
				}
			}
		}
		return null;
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
