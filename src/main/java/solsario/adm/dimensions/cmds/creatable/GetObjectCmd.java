package solsario.adm.dimensions.cmds.creatable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * Returns the Dimensions object for a base identifier.
 *
 * <ul>
 * <li><b>Alias:</b> Creatable.GetObject</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.AdmBaseId:</b> (AdmBaseId, Required) the specification or uid of the object;
 * its object type is the class of the object returned.</li>
 * <li><b>-CmdArguments.attributeNames:</b> (String or List of String's) attributes to be queried
 * into the object before it is returned.</li>
 * </ul>
 * <li><b>Returns:</b> the {@link AdmObject}</li>
 * </ul>
 * The object is built from its identifier; the requested attributes are queried through
 * "WithAttrs.Query". That the identifier names a stored object is not checked: for one never
 * stored (a LifeCycle, which "QueryAttrsCmd" queries, for one) nothing is found and the
 * attributes come back null. A project reads its specification and working
 * directory from its stored row first.
 */
public class GetObjectCmd extends DBIOCmd {

	public GetObjectCmd() throws AttrException {
		super();
		setAlias("Creatable.GetObject");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmBaseId", true, AdmBaseId.class));
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", false));
	}

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.attributeNames") && attrValue != null) {
			if (!(attrValue instanceof String) && !(attrValue instanceof List)) {
				throw new AttrException("Error: Attribute name should be a singular String or a List of String's", attrDef, attrValue);
			}
		}
		if (name.equals("-CmdArguments.AdmBaseId") && attrValue != null) {
			if (((AdmBaseId) attrValue).getObjType() == null) {
				throw new AttrException("Error: Base identifier has no object type!", attrDef, attrValue);
			}
		}
	}

	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		validateAllAttrs();
		AdmBaseId admBaseId = (AdmBaseId) getAttrValue("-CmdArguments.AdmBaseId");
		return getObject(admBaseId, getAttrNames(getAttrValue("-CmdArguments.attributeNames")));
	}

	/**
	 * Builds the object for the identifier and queries the given
	 * attributes.
	 *
	 * @param admBaseId the identifier of the object.
	 * @param attrNames the attributes to query, or null.
	 * @return the object.
	 * @exception AdmException
	 */
	static AdmObject getObject(AdmBaseId admBaseId, List attrNames) throws AdmException {
		AdmObject admObj = newObject(admBaseId);

		List queryNames = new Vector();
		if (attrNames != null) {
			for (int i = 0; i < attrNames.size(); i++) {
				if (!queryNames.contains(attrNames.get(i))) {
					queryNames.add(attrNames.get(i));
				}
			}
		}
		if (admObj instanceof WorkSet && queryNames.size() > 0) {
			readWorkSetRow((WorkSet) admObj, admBaseId, queryNames);
		}

		if (queryNames.size() > 0) {
			Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", admObj);
			cmd.setAttrValue("-CmdArguments.attributeNames", queryNames);
			cmd.execute();
		}
		return admObj;
	}

	/**
	 * Reads the stored row of a project given by uid or specification: its specification (product
	 * and id) and the current user's working directory for it. The names read are removed from the
	 * list.
	 */
	private static void readWorkSetRow(WorkSet ws, AdmBaseId admBaseId, List queryNames) throws AdmException {
		DBIO query = new DBIO("SELECT osc.product_id, osc.obj_id, wud.user_dir "
				+ "FROM ws_catalogue oc JOIN ws_spec_catalogue osc ON osc.obj_spec_uid = oc.obj_spec_uid "
				+ "LEFT JOIN ws_user_dirs wud ON wud.ws_uid = oc.obj_uid AND wud.user_name = :I2 "
				+ "WHERE " + (admBaseId instanceof AdmUid ? "oc.obj_uid" : "osc.product_id || ':' || osc.obj_id") + " = :I1");
		if (admBaseId instanceof AdmUid) {
			query.bindInput(((AdmUid) admBaseId).getUid());
		} else {
			query.bindInput(((AdmSpec) admBaseId).getSpec());
		}
		query.bindInput(((BaseSession) DimSystem.getSystem().getSession()).getUserId());
		query.readStart();
		if (!query.read()) {
			throw new DBIOException("Query for specification failed!");
		}
		ws.setAdmSpec(new AdmSpec(query.getString(1) + ":" + query.getString(2), WorkSet.class));
		if (queryNames.contains("-AdmAttrNames.wset_user_dir")) {
			ws.setAttrValue("-AdmAttrNames.wset_user_dir", query.getString(3));
		}
		query.close();
		queryNames.remove("-AdmAttrNames.object_spec");
		queryNames.remove("-AdmAttrNames.product_name");
		queryNames.remove("-AdmAttrNames.id");
		queryNames.remove("-AdmAttrNames.wset_user_dir");
	}

	/**
	 * Creates an object of the identifier's type from the identifier, through the constructor
	 * taking an AdmBaseId, or the one taking an AdmSpec or AdmUid.
	 */
	static AdmObject newObject(AdmBaseId admBaseId) throws AdmException {
		Class objType = admBaseId.getObjType();
		if (objType == null || !AdmObject.class.isAssignableFrom(objType)) {
			throw new AdmObjectException("Error: Object type is not supported!");
		}
		Constructor ctor = findConstructor(objType, AdmBaseId.class);
		if (ctor == null) {
			if (admBaseId instanceof AdmSpec) {
				ctor = findConstructor(objType, AdmSpec.class);
			} else if (admBaseId instanceof AdmUid) {
				ctor = findConstructor(objType, AdmUid.class);
			}
		}
		if (ctor == null) {
			throw new AdmObjectException("Error: Cannot create an object of class " + objType.getName() + " from " + admBaseId + "!");
		}
		try {
			return (AdmObject) ctor.newInstance(new Object[] { admBaseId });
		} catch (InvocationTargetException e) {
			Throwable cause = e.getTargetException();
			if (cause instanceof AdmException) {
				throw (AdmException) cause;
			}
			throw new AdmObjectException("Error: Cannot create an object of class " + objType.getName() + ": " + cause);
		} catch (Exception e) {
			throw new AdmObjectException("Error: Cannot create an object of class " + objType.getName() + ": " + e);
		}
	}

	private static Constructor findConstructor(Class objType, Class argType) {
		try {
			return objType.getConstructor(new Class[] { argType });
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * The attribute names argument as a List: a single String becomes a one-name list.
	 */
	static List getAttrNames(Object attrNames) {
		if (attrNames == null) {
			return null;
		}
		if (attrNames instanceof String) {
			List ret = new Vector();
			ret.add(attrNames);
			return ret;
		}
		return (List) attrNames;
	}
}
