package solsario.adm.dimensions.cmds.auditable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.Relationship;
import solsario.adm.dimensions.objects.RelationshipType;
import solsario.adm.dimensions.objects.RoleDefinition;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * Answers whether a user holds a role definition, either for a single scope object or through a
 * role-assignment query filtered by product, part, workset, capability and assignment kind. Every
 * answer, true or false, is cached under the argument key.
 */
public class HasRoleCmd extends DBIOCmd {

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		// The object under test must be a role definition. The scope may be absent, or one of
		// Baseline, ChangeDocument, Item or Product.
		if(name.equals("-CmdArguments.AdmObject")) {
			if(!(attrValue instanceof RoleDefinition)) throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);		
		}
		else if(name.equals("-CmdArguments.AdmScopeObject")) {
			if((attrValue != null) && !(attrValue instanceof Baseline) && !(attrValue instanceof ChangeDocument) && !(attrValue instanceof Item) && !(attrValue instanceof Product)) throw new AttrException("Error: Scope object type is not supported!", attrDef, attrValue);		
		}
	}
	
	/** Constructor.
	 * @exception AttrException
	 */
	public HasRoleCmd() throws AttrException {
		setAlias("Auditable.HasRole");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		// When no user is given, the current root User is used.
		setAttrDef(new CmdArgDef("-CmdArguments.user", false, AdmCmd.getCurRootObj(User.class), User.class));
		setAttrDef(new CmdArgDef("-CmdArguments.AdmScopeObject", false, AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.Part", false, Part.class));
		setAttrDef(new CmdArgDef("-CmdArguments.Workset", false, WorkSet.class));
		setAttrDef(new CmdArgDef("-CmdArguments.capability", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.real", false, Boolean.class));
		// Capability accepts only "S", "L" or "P". Leaving it unset matches any capability in the
		// query.
		getAttrDef("-CmdArguments.capability").addValidSetValue("S");
		getAttrDef("-CmdArguments.capability").addValidSetValue("L");
		getAttrDef("-CmdArguments.capability").addValidSetValue("P");
    }
	

	/**
	 * Builds an element-wise comparable list of every argument. Absent arguments stay as null
	 * entries so positions never shift. For example, a role and a user with only capability "P"
	 * give [constant, roleClone, userClone, null, null, null, "P", null].
	 */
	public Object generateKey(AdmObject admObj, User user, AdmObject admScopeObj, AdmObject part, AdmObject workset, String capability, Boolean real) throws DBIOException, AdmException {
		List ret = new ArrayList();
		ret.add("-Constants.has_role_cache_key");
		ret.add(admObj.getAdmBaseId().toCloneString());
		ret.add(user.getAdmBaseId().toCloneString());
		ret.add(((admScopeObj != null) ? admScopeObj.getAdmBaseId().toCloneString() : null));
		ret.add(((part != null) ? part.getAdmBaseId().toCloneString() : null));
		ret.add(((workset != null) ? workset.getAdmBaseId().toCloneString() : null));
		ret.add(capability);
		ret.add(real);
		return ret;
	}
	
		
	/**
	 * Returns its argument, so callers can cache and return in one statement.
	 */
	public Boolean putInCache(Object key, Boolean hasRole) {
		AdmCmd.getCache().put(key, hasRole);
		return hasRole;
	}
	

	@Override
	public Object execute() throws DBIOException, AdmException {
		validateAllAttrs();		
		
		// Get the arguments' values.
		AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
		User user = (User) getAttrValue("-CmdArguments.user");
		AdmObject admScopeObj = (AdmObject) getAttrValue("-CmdArguments.AdmScopeObject");
		AdmObject part = (AdmObject) getAttrValue("-CmdArguments.Part");
		AdmObject workset = (AdmObject) getAttrValue("-CmdArguments.Workset");
		String capability = (String) getAttrValue("-CmdArguments.capability");
		Boolean real = (Boolean) getAttrValue("-CmdArguments.real");
		
		// Check the cache.
		Object key = generateKey(admObj, user, admScopeObj, part, workset, capability, real);
		// A cached false is returned as readily as a cached true.
		if(AdmCmd.getCache().contains(key)) return (Boolean) AdmCmd.getCache().get(key);

		// Check the scope_object to see if it is not a product.
		if((admScopeObj != null) && !(admScopeObj instanceof Product)) return putInCache(key, hasRole(admObj, admScopeObj, user));	
		
		// Get the different values to be used in the query.
		String product_name = null;
		// A "$GENERIC" role takes its product from the part, then the workset, then a Product
		// scope. Otherwise the role's own product wins.
		if(!AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.product_name").equals("$GENERIC")) product_name = (String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.product_name");
		else if(part != null) product_name = (String) AdmHelperCmd.getAttributeValue(part, "-AdmAttrNames.product_name");
		else if(workset != null) product_name = (String) AdmHelperCmd.getAttributeValue(workset, "-AdmAttrNames.product_name");
		if((product_name == null) && (admScopeObj != null) && (admScopeObj instanceof Product)) product_name = admScopeObj.getId();
		
		String part_id = null;
		String part_variant = null;
		if(part != null) {
			// A part from another product can never match, so false is cached without querying.
			// This also happens when no product name was found at all.
			if(!AdmHelperCmd.getAttributeValue(part, "-AdmAttrNames.product_name").equals(product_name)) return putInCache(key, Boolean.FALSE);
			part_id = (String) AdmHelperCmd.getAttributeValue(part, "-AdmAttrNames.id");
			part_variant = (String) AdmHelperCmd.getAttributeValue(part, "-AdmAttrNames.variant");
		}
		
		String workset_id = null;
		if(workset != null) {
			// The same product check applies to the workset.
			if(!AdmHelperCmd.getAttributeValue(workset, "-AdmAttrNames.product_name").equals(product_name)) return putInCache(key, Boolean.FALSE);
			workset_id = (String) AdmHelperCmd.getAttributeValue(workset, "-AdmAttrNames.id");
		}

		// Query the database.		
		boolean ret = false;
		
		DBIO query = new DBIO(1073);
		
		// Inputs are bound positionally, so this order of seven values must stay fixed. "%" is
		// bound for each unset value.
		query.bindInput(user.getAdmSpec().getSpec());
		query.bindInput((String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.id"));
		
		if(product_name != null) query.bindInput(product_name);
		else query.bindInput("%");

		if(part_id != null) query.bindInput(part_id);
		else query.bindInput("%");
		
		if(part_variant != null) query.bindInput(part_variant);
		else query.bindInput("%");
		
		if(workset_id != null) query.bindInput(workset_id);
		else query.bindInput("%");
		
		if(capability != null) query.bindInput(capability);
		else query.bindInput("%");

		// real=true binds "R", real=false binds "CR", and unset binds "%".
		if(real != null) {
			if(real.booleanValue()) query.bindInput("R");
			else query.bindInput("CR");
		}
		else query.bindInput("%");
		
		// Any returned row means the user has the role.
		query.readStart();		
		ret = query.read();
		query.close();

		return putInCache(key, ret);
	}
	
	
	/** Helper method to query if an object has a particular role.
	 *	@param roleDef The role definition for which to test.
	 *  @param admObj The object to test.
	 *  @param user The user to test.
	 * 	@return Returns <code>true</code> if the user has the role for the object; otherwise, <code>false</code>.
	 * 	@exception AdmException 
	 */
	private boolean hasRole(AdmObject roleDef, AdmObject admObj, AdmObject user) throws AdmException {
		boolean ret = false;
		Boolean hasRole = null;
		Hashtable objs = null;
		Hashtable roles = null;
		AdmObject fromAssignedParent = null;
		AdmObject fromAssignedChild = null;
		
		// See if we ever made this call before. Check the user's attribute cache. Look up:
		//		attr_value = <user>.-Constants.has_role_cache_key[user.getId()][admObj][roleDef.getId()]
		Hashtable userRoles = (Hashtable) user.getAttrValue("-Constants.has_role_cache_key");
		// This per-user cache lives on the user object and is keyed user id, then object clone
		// string, then role id. It only returns when a Boolean is stored at the last level.
		if(userRoles != null) {
			objs = (Hashtable) userRoles.get(user.getId());
			if(objs != null) {
				roles = (Hashtable) objs.get(admObj.getAdmBaseId().toCloneString());
				if(roles != null) {
					hasRole = (Boolean) roles.get(roleDef.getId());
					if(hasRole != null) return hasRole.booleanValue();
				}
			}
		}
		
		// Look through the role assignments of the object for this role and user.
		List assignedRoles = getRoles(admObj);
		// Stops at the first assignment whose parent is this role and whose child is this user.
		for(int i=0; (i < assignedRoles.size()) && !ret; i++) {
			fromAssignedParent = AdmHelperCmd.getObject((AdmBaseId) AdmHelperCmd.getAttributeValue((AdmObject) assignedRoles.get(i), "-AdmAttrNames.rel_parent"));
			fromAssignedChild = AdmHelperCmd.getObject((AdmBaseId) AdmHelperCmd.getAttributeValue((AdmObject) assignedRoles.get(i), "-AdmAttrNames.rel_child"));
			// Only ids are compared, so the fake $ORIGINATOR relationship matches the originator
			// user by name.
			if(fromAssignedParent.getId().equals(roleDef.getId()) && fromAssignedChild.getId().equals(user.getId())) ret = true;
		}
		
		// Put the value into the attribute cache. Put:
		//		attr_value = <user>.-Constants.has_role_cache_key[user.getId()][admObj][roleDef.getId()]
		if(userRoles == null) {
			// Creates any missing level of the nested cache. False results are stored too, so
			// later calls skip the lookup.
			userRoles = new Hashtable();
			user.setAttrValue("-Constants.has_role_cache_key", userRoles);
		}
		if(objs == null) {
			objs = new Hashtable();
			userRoles.put(user.getId(), objs);
		}
		if(roles == null) {
			roles = new Hashtable();
			objs.put(admObj.getAdmBaseId().toCloneString(), roles);
		}
		hasRole = Boolean.valueOf(ret);
		roles.put(roleDef.getId(), hasRole);
     			
		return ret;
	}
	
	/** Helper method to query if this user is providing a CCB-approved replacement.
	 *	@param rel The relationship between the user and the CCB-approved replacement.
	 *  @param scope The object on which the change review is being done.
	 *	@return Returns true if this is a CCB-approved replacement.
	 *	@throws AdmException
	 */
	private boolean isReplacement(AdmObject rel, AdmObject scope) throws AdmException {
		// Scope object must be a uid object.
		if(!(scope instanceof AdmUidObject)) return false;
		// Scopes that are change documents bind a different class value in the query.
		long objClass = 11;
		if(scope instanceof ChangeDocument) objClass = 4;
		
		StringBuffer query = new StringBuffer();
		query.append("SELECT SUBSTR(sa.attr_4, 1, 1) FROM sysobjrel_attributes sa,");
		query.append(" sysobj_rels sr, users_profile up WHERE sr.obj_uid=:I1 AND");
		query.append(" sr.rel_class=:I2 AND sa.attr_1=:I3 AND sr.rel_uid=sa.rel_uid AND");
		query.append(" sr.related_uid=up.user_uid AND up.user_name=:I4");
		String sql = new String(query);
		query = null;
		DBIO dbio = new DBIO(sql);
		dbio.bindInput(((AdmUidObject) scope).getAdmUid().getUid());
		dbio.bindInput(objClass);
		// The rel_parent id is bound to attr_1 and the rel_child id to the user name.
		dbio.bindInput(AdmHelperCmd.getAttributeValue(AdmHelperCmd.getObject( (AdmBaseId) rel.getAttrValue("-AdmAttrNames.rel_parent") ), "-AdmAttrNames.id"));
		dbio.bindInput(AdmHelperCmd.getAttributeValue(AdmHelperCmd.getObject( (AdmBaseId) rel.getAttrValue("-AdmAttrNames.rel_child") ), "-AdmAttrNames.id"));
		dbio.readStart();			 		
		boolean ret = false;
		// Only a first character of "Y" counts. No row means false.
		if(dbio.read()) ret = (dbio.getString(1).equals("Y")) ? true : false;
		dbio.close();
		
     	return ret;
	}
	
	/** Helper method to get the relationships of the roles for the lifecycle of the given source object.
     *	@param admObj The source object.
     *	@return The returned list contains Relationship objects for the originator of the source object, 
     *  plus the role assignments to users for all lifecycle roles. Note that the origin users are
     *  mapped to $ORIGINATOR if possible.
     *	@exception AdmException 
     */
    private List getRoles(AdmObject admObj) throws AdmException {
    	AdmObject lifeCycle = AdmHelperCmd.getObject(getTheLifecycle(admObj));
    	List lifeCycleRoleDefs = AdmHelperCmd.getObjects(getTheRoleDefinitions(lifeCycle));
    	// Delegated assignments are queried per role. The real type is used only on the fake
    	// originator relationship.
    	AdmObject relTypeDelegated = AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(132L, RelationshipType.class));
    	AdmObject relTypeReal = AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(130L, RelationshipType.class));
    	
    	List ret = new Vector();
    	List assignedUsers = null;
    	boolean doneOriginator = false;
    	boolean getRealAssignments = true;
    	AdmObject lifeCycleRoleDef = null;
    	for(int i=0; i < lifeCycleRoleDefs.size(); i++) {
    		// Reset for each role, so one role's assignments never affect another.
    		getRealAssignments = true;
    		lifeCycleRoleDef = (AdmObject) lifeCycleRoleDefs.get(i);
    		assignedUsers = getTheUserAssignments(lifeCycleRoleDef, admObj, relTypeDelegated);
   			ret.addAll(assignedUsers);
    		for(int j=0; j < assignedUsers.size(); j++) {
    			// Any assignment that is not a replacement turns off the real originator entry for
    			// this role. A role with no assignments keeps it on.
    			if(!isReplacement((AdmObject) assignedUsers.get(j), admObj)) getRealAssignments = false;
    		}
   			// Whether or not this adds the entry, the fallback below does. So the list always
   			// holds at least one fake originator relationship.
   			if(getRealAssignments && lifeCycleRoleDef.getId().equals("$ORIGINATOR")) {
    			doneOriginator = true;
    			ret.add(fakeOriginatorRel(admObj, relTypeReal));
    		}
    	}

    	// As a fall-back: if no originator relationship was added, add a fake one using real assignment.
    	if(!doneOriginator) ret.add(fakeOriginatorRel(admObj, relTypeReal));
    	
    	return ret;
    }
    
    /** Helper method to get the lifecycle of the given source object.
     *	@param admObj The source object.
     *	@return The source object's lifecycle.
     *	@exception AdmException 
     */
    private AdmBaseId getTheLifecycle(AdmObject admObj) throws AdmException {
    	// Asks for the parent of class LifeCycle. The result is an id, resolved by the caller.
    	Cmd cmd = AdmCmd.getCmd("Relatable.QueryParent", admObj);
		cmd.setAttrValue("-CmdArguments.SecAdmObjectClass", LifeCycle.class);
		return (AdmBaseId) cmd.execute();
    }
    
    /** Helper method to get the roles of the given source object's lifecycle.
     *	@param lifeCycle The source object's lifecycle.
     *	@return The roles of the source object's lifecycle.
     *	@exception AdmException 
     */
    private List getTheRoleDefinitions(AdmObject lifeCycle) throws AdmException {
    	// Returns the lifecycle's child role definitions as ids, resolved by the caller.
    	Cmd cmd = AdmCmd.getCmd("Relatable.QueryChildren", lifeCycle);
		cmd.setAttrValue("-CmdArguments.SecAdmObjectClass", RoleDefinition.class);
		return (List) cmd.execute();
    }

    /** Helper method to get the relationships of the role for the given source object.
     *	@param roleDef The role for the source object.
     *	@param admObj The source object.
     *	@param relType The relationship type (delegated, real, ...).
     *	@exception AdmException 
     */
    private List getTheUserAssignments(AdmObject roleDef, AdmObject admObj, AdmObject relType) throws AdmException {
    	Filter filter = new FilterImpl();
    	filter.criteria().add(new FilterCriterion("-CmdArguments.AdmRelType", relType));
    	filter.criteria().add(new FilterCriterion("-CmdArguments.AdmScopeObject", admObj));
		Cmd cmd = AdmCmd.getCmd("Relatable.QueryChildren", roleDef);
		cmd.setAttrValue("-CmdArguments.SecAdmObjectClass", User.class);
		// Relationships, not users, are requested, because hasRole reads rel_parent and rel_child
		// from each entry.
		cmd.setAttrValue("-CmdArguments.relationships", Boolean.TRUE);
		cmd.setAttrValue("-CmdArguments.filter", filter);
		return (List) cmd.execute();
    }
    
    /** Helper method to return a fake relationship between $ORIGINATOR and the origin user.
     *	@param admObj The source object.
     *	@param relType The relationship type (delegated, real, ...).
     *	@return A relationship object from $ORIGINATOR to the origin user.
     *	@exception AdmException 
     */
    private AdmObject fakeOriginatorRel(AdmObject admObj, AdmObject relType) throws AdmException {
    	// The parent is the $ORIGINATOR role and the child is the user named by the object's
    	// originator attribute. This relationship is built in memory and never stored.
    	AdmObject rel = new Relationship(AdmHelperCmd.newAdmBaseId("$ORIGINATOR", RoleDefinition.class),
    										AdmHelperCmd.newAdmBaseId((String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.originator"), User.class));
    	rel.setAttrValue("-AdmAttrNames.rel_type", relType);
    	rel.setAttrValue("-AdmAttrNames.rel_capability", "P");
    	return rel;
    }
    
}
