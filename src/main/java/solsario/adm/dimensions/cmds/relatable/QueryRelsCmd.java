package solsario.adm.dimensions.cmds.relatable;

import java.util.List;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Relationship;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Base class of the Relatable query commands: "Relatable.QueryChildren", "Relatable.QueryChild",
 * "Relatable.QueryParents" and "Relatable.QueryParent".
 * <p>
 * The command reads its arguments, works out from its alias whether the children or the parents
 * of the given object are wanted, and hands over to {@link #internalExecute}, which the subclass
 * for a given pair of classes implements.  "QueryChildren" and "QueryParents" return the
 * <code>List</code> built by <code>internalExecute</code>; "QueryChild" and "QueryParent" return
 * its first entry, or null when nothing is related.
 * <p>
 * The entries are the <code>AdmBaseId</code>s of the related objects, or <code>Relationship</code>
 * objects when <code>-CmdArguments.relationships</code> is TRUE.
 */
public abstract class QueryRelsCmd extends DBIOCmd {

	/**
	 * Constructor.  Defines the standard arguments of the Relatable queries.
	 *
	 * @exception AttrException
	 */
	public QueryRelsCmd() throws AttrException {
		super();
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.SecAdmObjectClass", true, Class.class));
		setAttrDef(new CmdArgDef("-CmdArguments.relationships", false, Boolean.FALSE, Boolean.class));
		setAttrDef(new CmdArgDef("-CmdArguments.filter", false, FilterImpl.class));
		setAttrDef(new CmdArgDef("-AdmAttrNames.rel_is_default", false, Boolean.FALSE, Boolean.class));
	}

	/**
	 * Validates the arguments, reads them and runs the query.
	 *
	 * @return a List for "QueryChildren"/"QueryParents"; the first entry or null for
	 *         "QueryChild"/"QueryParent".
	 * @exception DBIOException
	 * @exception DimBaseException
	 * @exception AdmException
	 */
	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		validateAllAttrs();

		AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
		Class admSecClass = (Class) getAttrValue("-CmdArguments.SecAdmObjectClass");
		FilterImpl filter = (FilterImpl) getAttrValue("-CmdArguments.filter");
		boolean relationships = ((Boolean) getAttrValue("-CmdArguments.relationships")).booleanValue();
		boolean isDefault = ((Boolean) getAttrValue("-AdmAttrNames.rel_is_default")).booleanValue();
		boolean isSecClassUidObj = AdmUidObject.class.isAssignableFrom(admSecClass);

		// the alias tells the direction and whether one or all related objects are wanted
		String alias = getAlias();
		boolean queryChildren;
		boolean single;
		if (alias.endsWith("QueryChildren")) {
			queryChildren = true;
			single = false;
		} else if (alias.endsWith("QueryChild")) {
			queryChildren = true;
			single = true;
		} else if (alias.endsWith("QueryParents")) {
			queryChildren = false;
			single = false;
		} else if (alias.endsWith("QueryParent")) {
			queryChildren = false;
			single = true;
		} else {
			throw new DimBaseCmdException("Error: " + alias + " is not a Relatable query command!");
		}

		List ret = internalExecute(admObj, admSecClass, queryChildren, filter, relationships, isDefault, false, isSecClassUidObj);
		if (single) {
			return ((ret == null) || ret.isEmpty()) ? null : ret.get(0);
		}
		return ret;
	}

	/**
	 * Returns the objects related to the given object.  A subclass handles one pair of classes;
	 * this base handles none and refuses the query.
	 *
	 * @param admObj the object whose relations are queried.
	 * @param admSecClass the class of the related objects.
	 * @param queryChildren true for the children of admObj, false for its parents.
	 * @param filter the filter given to the command, or null.
	 * @param relationships true to return Relationship objects instead of AdmBaseIds.
	 * @param isDefault true to return only the default relation (-AdmAttrNames.rel_is_default).
	 * @param count true to return the number of related objects instead of the objects.
	 * @param isSecClassUidObj true when admSecClass is an AdmUidObject class.
	 * @return the list of AdmBaseIds or Relationships.
	 * @exception DBIOException
	 * @exception DimBaseException
	 * @exception AdmException
	 */
	protected List internalExecute(AdmObject admObj, Class admSecClass, boolean queryChildren, FilterImpl filter, boolean relationships,
			boolean isDefault, boolean count, boolean isSecClassUidObj) throws DBIOException, DimBaseException, AdmException {
		throw new DimBaseCmdException("Error: querying the " + (queryChildren ? "children" : "parents") + " of class "
				+ admSecClass.getName() + " of a " + admObj.getClass().getName() + " is not supported!");
	}

	/**
	 * Adds a relation to the result list: the child, or the Relationship from parent to child
	 * when relationships are asked for.
	 *
	 * @param ret the result list.
	 * @param relationships true to add a Relationship, false to add the child id.
	 * @param parent the id of the parent object.
	 * @param child the id of the child object.
	 * @exception AdmObjectException
	 */
	protected void addRelation(List ret, boolean relationships, AdmBaseId parent, AdmBaseId child) throws AdmObjectException {
		if (relationships) {
			ret.add(new Relationship(parent, child));
		} else {
			ret.add(child);
		}
	}
}
