/*
 * Loads requested attributes onto one object or a list of objects and returns the same instances,
 * populated in place. execute checks its arguments and then runs three stages over a shared list
 * of attribute names. Pre-execute checks names and loads user attributes, SuperQuery reads are
 * decoded row by row through populateAdmObject, and post-execute handles the id and type
 * attributes. Each stage removes the names it handled, so any name left at the end is raised as
 * DimInvalidAttributeException. Lists are handled in slices of 1000 objects, and the first
 * object's scope sets the query scope for the whole list.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.AdmUidObjectImpl;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.GlobalAttributeDefinition;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.Requirement;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.collections.AdmObjectList;
import solsario.adm.dimensions.objects.collections.AdmObjectListImpl;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmSpecTwin;
import solsario.adm.dimensions.objects.core.AdmTwin;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.core.AdmUidTwin;
import solsario.adm.dimensions.objects.userattrs.Attribute;
import solsario.adm.dimensions.objects.userattrs.AttributeDefinition;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.query.AttributeMapEntry;
import solsario.adm.dimensions.server.query.SuperQuery;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * Executes queries for {@link solsario.adm.dimensions.objects.core.AdmObject},
 * and any extra attributes in the list. The attributes must be fully qualified
 * attribute names, except for user attributes.
 * 
 * <ul>
 * <li><b>Alias:</b> WithAttrs.Query</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.attributeNames:</b> (String or List of String's,
 * Required) Fully qualified list of attributes to be queried, including the
 * user defined attributes.</li>
 * <li><b>-CmdArguments.AdmObject:</b> (
 * {@link solsario.adm.dimensions.objects.core.AdmObject}) object to be
 * queried.</li>
 * <li><b>-CmdArguments.AdmObjectList:</b> (List of
 * <code>{@link solsario.adm.dimensions.objects.core.AdmObject}</code>) list of
 * Dimensions objects to be queried.</li>
 * <li><b>-CmdArguments.filter:</b> an optional
 * <code>{@link solsario.adm.dimensions.objects.collections.Filter}</code>
 * object.</li>
 * <li><b>-CmdArguments.revise:</b> (Boolean, default false)</li>
 * <li><b>-CmdArguments.use_super_query:</b> (Boolean, default false)</li>
 * <li><b>-CmdArguments.multiple:</b> (Boolean, default false)</li>
 * </ul>
 * <li><b>Returns:</b>
 * <code>{@link solsario.adm.dimensions.objects.core.AdmObject}</code> or list of
 * <code>{@link solsario.adm.dimensions.objects.core.AdmObject}</code>'s</li>
 * <li><b>SuperQuery Support:</b> Yes</li>
 * </ul>
 */
public class QueryAttrsCmd extends DBIOCmd {
	/**
	 * Only attributeNames is required, and it has no class, so its String-or-List check is done in
	 * validateAttr. The three flags default to Boolean.FALSE, so execute can unbox them without
	 * null checks.
	 */
	public QueryAttrsCmd() throws AttrException {
		// Sets up aliases and attribute definitions
		setAlias("WithAttrs.Query");
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", true));
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", false,
				AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObjectList", false,
				AdmObjectList.class));
		setAttrDef(new CmdArgDef("-CmdArguments.filter", false 
				,Filter.class));
		setAttrDef(new CmdArgDef("-CmdArguments.revise", false, Boolean.FALSE,
				Boolean.class));
		setAttrDef(new CmdArgDef("-CmdArguments.use_super_query", false,
				Boolean.FALSE, Boolean.class));
		setAttrDef(new CmdArgDef("-CmdArguments.multiple", false,
				Boolean.FALSE, Boolean.class));
	}

	/*
	 * Check to make sure that the attribute names argument is a String or a
	 * List
	 */
	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue)
			throws AttrException {
		// Let super class validate default
		super.validateAttr(name, attrDef, attrValue);
		// Validate the attribute names argument
		if (name.equals("-CmdArguments.attributeNames")) {
			// List of strings or just a string
			if (!(attrValue instanceof String)
					&& !(attrValue instanceof List)) {
				// Not a list of strings or just a string
				throw new AttrException(
						"Error: Attribute name should be a singular String or a List of String's",
						attrDef, attrValue);
			}
		}
	}

	/**
	 * Copies one SuperQuery row onto admObj by walking the attribute map entries in order, so
	 * entry k reads column k (1-based, hence get(i - 1)). The column type of each entry, as listed
	 * in the comment below, picks the conversion. When an entry has its own object type, that type
	 * replaces the object's type for any AdmSpec, AdmUid or looked-up object built from the
	 * column. Null entries and unlisted column types are skipped, and nothing happens if the map
	 * list or the object is null.
	 */
	protected void populateAdmObject(SuperQuery sq, AdmObject admObj,
			AdmBaseId baseId) throws DimBaseException, AttrException,
			DBIOException, AdmObjectException, AdmException {
		Vector attrMapList = sq.getAttrMapList();
		if (attrMapList != null && admObj != null) {
			AttributeMapEntry entry = null;
			Class objType = null;
			/* loop through each of the attribute map entries */
			for (int i = 1; i <= attrMapList.size(); i++) {
				entry = (AttributeMapEntry) attrMapList.get(i - 1);
				if (entry != null) {
					objType = admObj.getAdmBaseId().getObjType();
					if (entry.getObjType() != null)
						objType = entry.getObjType();
					/*
					 * Column Types ---------------------- 1 = AdmSpec (String)
					 * 2 = AdmUid (Long) 3 = object looked up by AdmSpec
					 * (String) 4 = object looked up by AdmUid (Long) 5 =
					 * Boolean 6 = Integer 7 = Long 8 = Object 9 = String 10 =
					 * Class
					 * 
					 * Column Decodes (for Boolean) -----------------
					 * 2 = Long to Boolean (1 = True, else False) 3 = String to
					 * Boolean (y, yes, true = True, else False)
					 */
					if (entry.getColumnType() == 1) { // -AdmSpecCol
						// With an entry object type, the spec is stored as a named attribute.
						// Without one, it becomes the object's own spec, but only for an
						// AdmUidObjectImpl; other objects are left untouched.
						if (entry.getObjType() != null) {
							admObj.setAttrValue(entry.getAttrName(),
									new AdmSpec(sq.getString(i), objType,
											baseId));
						} else if (admObj instanceof AdmUidObjectImpl) {
							AdmSpec admSpec = null;
							// If the object's raw uid is an AdmTwin, the spec is built as an
							// AdmSpecTwin and linked back to that raw uid through setTwin.
							if (((AdmUidObjectImpl) admObj).getAdmUidRaw() != null
									&& ((AdmUidObjectImpl) admObj)
											.getAdmUidRaw() instanceof AdmTwin) {
								admSpec = new AdmSpecTwin(sq.getString(i),
										objType, baseId);
								((AdmSpecTwin) admSpec)
										.setTwin(((AdmUidObjectImpl) admObj)
												.getAdmUidRaw());
							} else
								admSpec = new AdmSpec(sq.getString(i), objType,
										baseId);
							((AdmUidObjectImpl) admObj).setAdmSpec(admSpec);
						}
					} else if (entry.getColumnType() == 2) { // -AdmUidCol
						// Without an entry object type, the uid becomes the object's own
						// object_uid. The object is cast to AdmUidObjectImpl without a check, so
						// this column type needs such an object.
						if (entry.getObjType() != null) {
							admObj.setAttrValue(entry.getAttrName(),
									new AdmUid(sq.getLong(i), objType, baseId));
						} else {
							AdmUid admUid = null;
							// This mirrors the spec case: a twin raw spec makes the uid an
							// AdmUidTwin linked to that spec.
							if (((AdmUidObjectImpl) admObj).getAdmSpecRaw() != null
									&& ((AdmUidObjectImpl) admObj)
											.getAdmSpecRaw() instanceof AdmTwin) {
								admUid = new AdmUidTwin(sq.getLong(i), objType,
										baseId);
								((AdmUidTwin) admUid)
										.setTwin(((AdmUidObjectImpl) admObj)
												.getAdmSpecRaw());
							} else
								admUid = new AdmUid(sq.getLong(i), objType,
										baseId);
							admObj.setAttrValue("-AdmAttrNames.object_uid", admUid);
						}
					} else if (entry.getColumnType() == 3) { // -AdmBaseAdmSpec
						AdmSpec admSpec = new AdmSpec(sq.getString(i), objType,
								baseId);
						// Column type 3 resolves the spec to a full object by running
						// Creatable.GetObject for objType and stores the object that command
						// returns.
						Cmd cmd = AdmCmd.getCmd("Creatable.GetObject", objType);
						cmd.setAttrValue("-CmdArguments.AdmBaseId", admSpec);
						admObj.setAttrValue(entry.getAttrName(), cmd.execute());
					} else if (entry.getColumnType() == 4) { // -AdmBaseAdmUid
						long uid = sq.getLong(i);
						// A uid of -1 or 0 stores a null attribute and runs no lookup. Any other
						// uid is resolved through Creatable.GetObject, as in column type 3.
						if (uid == -1 || uid == 0)
							admObj.setAttrValue(entry.getAttrName(), null);
						else {
							AdmUid admUid = new AdmUid(uid, objType, baseId);
							Cmd cmd = AdmCmd
									.getCmd("Creatable.GetObject", objType);
							cmd.setAttrValue("-CmdArguments.AdmBaseId", admUid);
							admObj.setAttrValue(entry.getAttrName(), cmd
									.execute());
						}
					} else if (entry.getColumnType() == 10) {
						Class foundClass = null;
						try {
							// The column holds a class name. If Class.forName cannot load it, the
							// attribute is left unset rather than set to null.
							foundClass = Class.forName(sq.getString(i));
						} catch (ClassNotFoundException ex) {
							foundClass = null;
						}
						if (foundClass != null) {
							admObj.setAttrValue(entry.getAttrName(), foundClass);
						}
					} else if (entry.getColumnType() == 5) {
						// Decode 2 gives true only for a long of exactly 1. Decode 3 lowercases
						// the string, so "Y", "Yes" and "TRUE" all give true and null gives false.
						// Any other decode sets nothing.
						if (entry.getColumnDecode() == 2) {
							admObj.setAttrValue(entry.getAttrName(),
									(sq.getLong(i) == 1));
						} else if (entry.getColumnDecode() == 3) {
							String value = sq.getString(i);
							if (value != null)
								value = value.toLowerCase();
							Boolean tmp = Boolean.FALSE;
							if (value != null
									&& (value.equals("y")
											|| value.equals("yes") || value
											.equals("true"))) {
								tmp = Boolean.TRUE;
							}
							admObj.setAttrValue(entry.getAttrName(), tmp);
						}
					} else if (entry.getColumnType() == 6) {
						// Column types 6 to 9 copy the value as an Integer, Long, raw Object or
						// String with no further conversion.
						admObj.setAttrValue(entry.getAttrName(), new Integer(sq
								.getInt(i)));
					} else if (entry.getColumnType() == 7) {
						admObj.setAttrValue(entry.getAttrName(), new Long(sq
								.getLong(i)));
					} else if (entry.getColumnType() == 8) {
						admObj.setAttrValue(entry.getAttrName(), sq.getObject(i));
					} else if (entry.getColumnType() == 9) {
						admObj.setAttrValue(entry.getAttrName(), sq.getString(i));
					}
				}
			} // for loop (for each column)
		} // if (attrMapList != null)
	}

	/**
	 * 
	 * @return An AdmObject or an AdmObjectList containing all of the AdmObjects
	 *         and their fully populated attributes
	 */
	@Override
	public Object execute() throws DBIOException, DimBaseException,
			AdmException {
		/* Get the not required params */
		validateAllAttrs();
		AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
		AdmObjectList admObjList = (AdmObjectList) getAttrValue("-CmdArguments.AdmObjectList");
		boolean revise = ((Boolean) getAttrValue("-CmdArguments.revise"))
				.booleanValue();
		boolean useSuperQuery = ((Boolean) getAttrValue("-CmdArguments.use_super_query"))
				.booleanValue();
		boolean isMultiple = ((Boolean) getAttrValue("-CmdArguments.multiple"))
				.booleanValue();
		/* Exactly one of an object or a non-empty list must be given */
		if (admObj == null && admObjList == null) {
			throw new DBIOException("Must specify an object or a list of objects!");
		}
		if (admObj != null && admObjList != null) {
			throw new DBIOException("Cannot specify an object and a list of objects!");
		}
		if (admObjList != null) {
			if (admObjList.size() == 0) {
				throw new DBIOException("Must specify at least one object!");
			}
			// For a list, the first element is used as admObj. Its class picks the attribute maps,
			// and its scope sets baseId for every query.
			admObj = (AdmObject) admObjList.get(0);
		}
		Filter filter = (Filter) getAttrValue("-CmdArguments.filter");
		List attrNames = null;
		// A single String becomes a one-element Vector, and a List is copied, so the removals done
		// in later stages act on the copy, not on the argument.
		if (getAttrValue("-CmdArguments.attributeNames") instanceof String) {
			attrNames = new Vector();
			attrNames.add(getAttrValue("-CmdArguments.attributeNames"));
		} else
			attrNames = new Vector(
					(List) getAttrValue("-CmdArguments.attributeNames"));
		/* Determine the scope uid from the object's scope, if any */
		AdmBaseId baseId = null;
		// baseId stays null when the object has no scope, or when the scope does not resolve to an
		// AdmUidObject. It is passed as the scope of every SuperQuery and of every AdmUid or
		// AdmSpec built from the rows.
		if (admObj.getAdmBaseId().getScope() != null) {
			AdmObject scopeObj = AdmHelperCmd.getObject(admObj.getAdmBaseId()
					.getScope());
			if (scopeObj instanceof AdmUidObject) {
				baseId = ((AdmUidObject) scopeObj).getAdmUid();
			}
		}
		if (attrNames.size() > 0) {
			// A list goes through the batched pre-execute, whose result is the name list left
			// after the last object of the last slice. A single object runs the two pre-execute
			// steps directly.
			if (admObjList != null) {
				attrNames = internalPreExecuteList(admObjList, filter,
						attrNames, baseId, revise, isMultiple, useSuperQuery);
			} else {
				attrNames = internalPreExecute(admObj, filter, attrNames, true);
				/* handle the user attributes here */
				attrNames = internalPreExecuteSQ(admObj, filter, attrNames,
						baseId, true, revise, isMultiple, useSuperQuery);
			}
		} // if (attrNames.size() > 0)
		/* Create the query from the attrNames */
		SuperQuery sq = null;
		// Names still present after pre-execute are read with SuperQuery. attrMaps[0] from
		// CmdUtils.constructAttrMaps supplies the column mappings passed to addSelect.
		if (attrNames.size() > 0) {
			Map attrMaps[] = CmdUtils.constructAttrMaps(admObj.getClass(),
					attrNames);
			if (admObjList != null) {
				List sqAttrNames = attrNames;
				// Uid-based objects are fetched up to 1000 per query, with a where clause on the
				// list of their uids.
				if (admObj instanceof AdmUidObject) {
					// If object is an AdmUidObject then query in batches of uids
					int curIndex = 0;
					List curObjList = null;
					while (curIndex < admObjList.size()) {
						// curIndex advances before the slice is taken. For 2500 objects that gives
						// slices 0-1000, 1000-2000 and 2000-2500, and the loop ends once curIndex
						// reaches 3000. Advancing first also keeps the continue below from
						// repeating the same slice.
						curIndex += 1000;
						if (curIndex > admObjList.size()) {
							curObjList = admObjList.subList((int) (curIndex - 1000), admObjList.size());
						} else {
							curObjList = admObjList.subList((int) (curIndex - 1000), (int) (curIndex));
						}
						sq = new SuperQuery();
						sq.setFlags(8192);
						sq.setObjectType(admObj.getClass());
						sq.setScope(baseId);
						// object_uid is selected first, so column 1 of every row is the uid that
						// getObjectFromList matches against the current slice.
						sq.addSelect("-AdmAttrNames.object_uid");
						// An unsupported query type skips the slice without reassigning attrNames.
						if (!sq.isSupported())
							continue;
						sq.addWhere("-AdmAttrNames.object_uid", CmdUtils.getUidList(curObjList),
								8);
						// sqAttrNames keeps the pre-execute list for every slice, while attrNames
						// takes what readStartWithAttrs returns. The names that move on are
						// therefore those from the last slice read.
						sq.addSelect(sqAttrNames, attrMaps[0]);
						attrNames = sq.readStartWithAttrs(sqAttrNames);
						while (sq.read()) {
							populateAdmObject(sq, CmdUtils.getObjectFromList(
									new Long(sq.getLong(1)), curObjList), baseId);
						}
					}
				} else {
					// Objects that are not AdmUidObjects are queried one by one by spec, each with
					// its own class as the query's object type.
					for (int i = 0; i < admObjList.size(); i++) {
						admObj = (AdmObject) admObjList.get(i);
						sq = new SuperQuery();
						sq.setFlags(8192);
						sq.setObjectType(admObj.getClass());
						sq.setScope(baseId);
						sq.addSelect("-AdmAttrNames.object_spec");
						if (!sq.isSupported())
							continue;
						sq
								.addWhere("-AdmAttrNames.object_spec", admObj.getAdmSpec()
										.getSpec());
						sq.addSelect(sqAttrNames, attrMaps[0]);
						attrNames = sq.readStartWithAttrs(sqAttrNames);
						// For a GlobalAttributeDefinition, a row is applied only when column 1,
						// the selected spec, equals the object's spec exactly.
						if (admObj instanceof GlobalAttributeDefinition) {
							while (sq.read()) {
								String spec = sq.getString(1);
								if (spec != null
										&& spec.equals(admObj.getAdmSpec()
												.getSpec())) {
									populateAdmObject(sq, admObj, baseId);
								}
							}
						} else {
							while (sq.read()) {
								populateAdmObject(sq, admObj, baseId);
							}
						}
					} // for loop (for each obj)
					admObj = (AdmObject) admObjList.get(0);
				}
			} // if (admObjList != null)
			else { // if (admObjList == null)
				sq = new SuperQuery();
				sq.setFlags(8192);
				sq.setObjectType(admObj.getClass());
				sq.setScope(baseId);
				// A single object is selected and matched by uid when it is an AdmUidObject, and
				// by spec otherwise.
				if (admObj instanceof AdmUidObject) {
					sq.addSelect("-AdmAttrNames.object_uid");
				} else {
					sq.addSelect("-AdmAttrNames.object_spec");
				}
				// If the query type is not supported, no row is read, and the names remain for
				// post-execute and the final check.
				if (sq.isSupported()) {
					if (admObj instanceof AdmUidObject) {
						// An AdmUidObjectImpl whose raw uid is null is matched by its spec instead
						// of its uid.
						if (admObj instanceof AdmUidObjectImpl) {
							if (((AdmUidObjectImpl) admObj).getAdmUidRaw() != null) {
								if (admObj instanceof Requirement) { // Requirement
									// uids are bound
									// as integers
									List values = new ArrayList();
									values
											.add(new Integer(
													(int) ((AdmUidObject) admObj)
															.getAdmUid()
															.getUid()));
									sq.addWhere("-AdmAttrNames.object_uid", values, 8);
								} else
									sq.addWhere("-AdmAttrNames.object_uid",
											((AdmUidObject) admObj).getAdmUid()
													.toString());
							} else {
								sq.addWhere("-AdmAttrNames.object_spec", admObj
										.getAdmSpec().getSpec());
							}
						} else {
							sq.addWhere("-AdmAttrNames.object_uid",
									((AdmUidObject) admObj).getAdmUid()
											.toString());
						}
					} else {
						sq.addWhere("-AdmAttrNames.object_spec", admObj.getAdmSpec()
								.getSpec());
					}
					sq.addSelect(attrNames, attrMaps[0]);
					attrNames = sq.readStartWithAttrs(attrNames);
					while (sq.read()) {
						populateAdmObject(sq, admObj, baseId);
					}
				}
			} // end else top level objects
		}
		/* update the objects basic attributes */
		if (attrNames.size() > 0) {
			// Post-execute runs only while names remain. For lists, it returns the names left by
			// the last object of the last slice.
			if (admObjList != null) {
				attrNames = internalPostExecuteList(admObjList, filter,
						attrNames);
			} else {
				attrNames = internalPostExecute(admObj, filter, attrNames);
			}
		}
		// remove any remaining user attribute names
		hasUserAttrs(attrNames, true, false);
		if (attrNames.size() > 0) {
			throw new DimInvalidAttributeException((String) attrNames.get(0));
		}
		if (admObjList != null)
			return admObjList;
		else
			return admObj;
	}

	/**
	 * Splits the list into slices of 1000, with the same index arithmetic as execute. Each slice
	 * runs internalPreExecuteBatchedList on a fresh copy of attrNames, so every slice starts from
	 * the full name list. Only the last slice's result is returned; execute rejects empty lists,
	 * for which this would return null.
	 */
	protected List internalPreExecuteList(AdmObjectList admObjList,
			Filter filter, List attrNames, AdmBaseId baseId, boolean revise,
			boolean isMultiple, boolean useSuperQuery) throws DBIOException,
			DimBaseException, AdmException {
		List ret = null;
		int curIndex = 0;
		AdmObjectList curObjList = null;
		while (curIndex < admObjList.size()) {
			curIndex += 1000;
			if (curIndex > admObjList.size()) {
				curObjList = new AdmObjectListImpl(admObjList.subList((int) (curIndex - 1000),
						admObjList.size()));
			} else {
				curObjList = new AdmObjectListImpl(admObjList.subList((int) (curIndex - 1000),
						(int) (curIndex)));
			}
			ret = internalPreExecuteBatchedList(curObjList, filter, new Vector(
					attrNames), baseId, revise, isMultiple, useSuperQuery);
		}
		return ret;
	}

	/**
	 * Runs both pre-execute steps for every object, but only the last object's results become the
	 * returned list. internalPreExecuteSQ works on a copy, so earlier objects still get their user
	 * attributes loaded without changing the list that later objects see.
	 */
	protected List internalPreExecuteBatchedList(AdmObjectList admObjList,
			Filter filter, List attrNames, AdmBaseId baseId, boolean revise,
			boolean isMultiple, boolean useSuperQuery) throws DBIOException,
			DimBaseException, AdmException {
		for (int i = 0; i < admObjList.size(); i++) {
			if (i == admObjList.size() - 1) {
				attrNames = internalPreExecute((AdmObject) admObjList.get(i),
						filter, attrNames, true);
				/* handle the user attributes here */
				attrNames = internalPreExecuteSQ((AdmObject) admObjList.get(i),
						filter, attrNames, baseId, true, revise, isMultiple,
						useSuperQuery);
			} else {
				internalPreExecute((AdmObject) admObjList.get(i), filter,
						attrNames, false);
				/* handle the user attributes here */
				internalPreExecuteSQ((AdmObject) admObjList.get(i), filter,
						attrNames, baseId, false, revise, isMultiple,
						useSuperQuery);
			}
		}
		return attrNames;
	}

	/**
	 * Mirrors internalPreExecuteList for post-execute: slices of 1000, a fresh copy of the names
	 * for each slice, and the last slice's result returned.
	 */
	protected List internalPostExecuteList(AdmObjectList admObjList,
			Filter filter, List attrNames) throws DBIOException,
			DimBaseException, AdmException {
		List ret = null;
		int curIndex = 0;
		AdmObjectList curObjList = null;
		while (curIndex < admObjList.size()) {
			curIndex += 1000;
			if (curIndex > admObjList.size()) {
				curObjList = new AdmObjectListImpl(admObjList.subList((int) (curIndex - 1000),
						admObjList.size()));
			} else {
				curObjList = new AdmObjectListImpl(admObjList.subList((int) (curIndex - 1000),
						(int) (curIndex)));
			}
			ret = internalPostExecuteBatchedList(curObjList, filter, new Vector(
					attrNames));
		}
		return ret;
	}

	/**
	 * Applies internalPostExecute to every object so each gets its id and type handled, and keeps
	 * only the last object's remaining names as the result.
	 */
	protected List internalPostExecuteBatchedList(AdmObjectList admObjList,
			Filter filter, List attrNames) throws DBIOException,
			DimBaseException, AdmException {
		for (int i = 0; i < admObjList.size(); i++) {
			if (i < admObjList.size() - 1)
				internalPostExecute((AdmObject) admObjList.get(i), filter,
						attrNames);
			else
				attrNames = internalPostExecute((AdmObject) admObjList.get(i),
						filter, attrNames);
		}
		return attrNames;
	}

	/**
	 * A request for both object_uid and object_spec raises DimInvalidAttributeException. Otherwise
	 * the list is returned as it came in.
	 */
	protected List internalPreExecute(AdmObject admObj, Filter filter,
			List origAttrNames, boolean removeAttrs) throws DBIOException,
			DimBaseException, AdmException {
		// DO NOT MODIFY ATTRNAMES HERE, ONLY origAttrNames UNLESS YOU ARE
		// COPYING
		// INTO A NEW ONE
		if (origAttrNames.contains("-AdmAttrNames.object_uid")
				&& origAttrNames.contains("-AdmAttrNames.object_spec")) {
			throw new DimInvalidAttributeException("-AdmAttrNames.object_spec"
					+ "," + "-AdmAttrNames.object_uid"
					+ " - Cannot query for both specification and uid!");
		}
		return origAttrNames;
	}

	/**
	 * Decides how user attribute names are served. With useSuperQuery they stay in the returned
	 * copy for the SuperQuery to read, except on a Product, where any such name raises
	 * UnsupportedOperationException. Without useSuperQuery they are removed from the copy and
	 * loaded at once by getUserDefinedAttributes. That call casts the object to AdmUidObject, so
	 * the object must be one whenever user names are present.
	 */
	protected List internalPreExecuteSQ(AdmObject admObj, Filter filter,
			List origAttrNames, AdmBaseId baseId, boolean removeAttrs,
			boolean revise, boolean isMultiple, boolean useSuperQuery)
			throws DBIOException, DimBaseException, AdmException {
		// DO NOT MODIFY ATTRNAMES HERE, ONLY origAttrNames UNLESS YOU ARE
		// COPYING
		// INTO A NEW ONE
		// clone it
		List attrNames = new Vector(origAttrNames);
		if (useSuperQuery && (admObj instanceof Product)) {
			// Product level user attributes are not supported by the SuperQuery
			HasUserAttrs huaReturn = hasUserAttrs(attrNames, true, true);
			if (huaReturn.hasUserAttrs()) { 
				throw new UnsupportedOperationException("Cannot currently use SuperQuery for product level user attrs!");
			}
		}
		if (!useSuperQuery) {
			HasUserAttrs huaReturn = hasUserAttrs(attrNames, true, true);
			if (huaReturn.hasUserAttrs()) { 
				// usesNumbers() is true when the -AdmAttrNames.user_defined_attributes_numbers
				// marker was in the list, so the values are then stored under attribute numbers.
				getUserDefinedAttributes((AdmUidObject) admObj, filter, huaReturn.usesNumbers(), revise,
						isMultiple, huaReturn.getUserAttrNames());
			}
		}
		return attrNames;
	}

	/**
	 * Handles -AdmAttrNames.id and -AdmAttrNames.type on a copy of the list, removing each name
	 * when present and returning the copy.
	 */
	protected List internalPostExecute(AdmObject admObj, Filter filter,
			List origAttrNames) throws DBIOException, DimBaseException,
			AdmException {
		// DO NOT MODIFY ATTRNAMES HERE, ONLY origAttrNames UNLESS YOU ARE
		// COPYING
		// INTO A NEW ONE
		// clone it
		List attrNames = new Vector(origAttrNames);
		if (attrNames.contains("-AdmAttrNames.id")) {
			// Clear the cached spec and twin so that the spec is read again
			attrNames.remove("-AdmAttrNames.id");
			// Only an AdmUidObjectImpl has its cached spec cleared. If its uid is an AdmUidTwin,
			// that twin link is cut too.
			if (admObj instanceof AdmUidObjectImpl) {
				((AdmUidObjectImpl) admObj).setAdmSpecRaw(null);
				if (((AdmUidObjectImpl) admObj).getAdmUid() instanceof AdmUidTwin) {
					((AdmUidTwin) ((AdmUidObjectImpl) admObj).getAdmUid()).setTwin(null);
				}
			}
			admObj.getAdmSpec();
		}
		if (attrNames.contains("-AdmAttrNames.type")) {
			attrNames.remove("-AdmAttrNames.type");
			String productName = null;
			String typeName = null;
			// Product and User objects do not read product and type names here. The branches below
			// give them fixed or product-derived names.
			if (!(admObj instanceof Product) && !(admObj instanceof User)) {
				productName = (String) AdmHelperCmd.getAttributeValue(admObj,
						"-AdmAttrNames.product_name");
				typeName = (String) AdmHelperCmd.getAttributeValue(admObj,
						"-AdmAttrNames.type_name");
			}
			DBIO query = null;
			// The numbered DBIO query is chosen by the object's class, tested in this order. An
			// object of any other class raises DimInvalidAttributeException.
			if (admObj instanceof ChangeDocument) {
				query = new DBIO(1009);
			} else if (admObj instanceof Item) {
				query = new DBIO(1003);
			} else if (admObj instanceof WorkSet) {
				query = new DBIO(1012);
			} else if (admObj instanceof Baseline) {
				query = new DBIO(1039);
			} else if (admObj instanceof Part) {
				query = new DBIO(1040);
			} else if (admObj instanceof Product) {
				query = new DBIO(1198);
				productName = (String) AdmHelperCmd.getAttributeValue(admObj,
						"-AdmAttrNames.product_name");
				typeName = "PRODUCT";
				query.bindInput("P"); // bound before the product and type names
			} else if (admObj instanceof User) {
				query = new DBIO(1198);
				productName = "$GENERIC";
				typeName = "USER";
				query.bindInput("U"); // bound before the product and type names
			} else {
				throw new DimInvalidAttributeException(
						"-AdmAttrNames.type - Object type is not supported for type lookup!");
			}
			// Inputs are bound in order, so for Product and User the extra leading input moves the
			// product and type names to the second and third inputs.
			query.bindInput(productName);
			query.bindInput(typeName);
			query.readStart();
			// Only the first result row is used. If no row comes back, the type attribute is not
			// set, although its name has already been removed.
			if (query.read()) {
				// The Type's id combines the uid from column 1 with a spec of the form
				// product:type-className. For example, a change document of type CR in product
				// PROD gets PROD:CR- followed by the ChangeDocument class name.
				AdmObject type = AdmHelperCmd.getObject(
						AdmHelperCmd.newAdmBaseId(query.getLong(1),
								Type.class, null, AdmHelperCmd.newAdmBaseId( 
										productName +":"
										+ typeName + "-" + admObj.getClass().getName(), Type.class, null, null)));
				type.setAttrValue("-AdmAttrNames.description", query
						.getString(2));
				// Columns 3 to 8 describe the lifecycle: column 3 goes to the LifeCycle
				// constructor and the rest become its attributes. The lifecycle's id attribute is
				// then copied onto the type as lifecycle_id.
				LifeCycle chdocLifeCycle = new LifeCycle(query.getString(3));
				chdocLifeCycle.setAttrValue("-AdmAttrNames.description", query
						.getString(4));
				chdocLifeCycle.setAttrValue("-AdmAttrNames.originator", query
						.getString(5));
				chdocLifeCycle.setAttrValue("-AdmAttrNames.create_date", query
						.getString(6));
				chdocLifeCycle.setAttrValue("-AdmAttrNames.user_name", query
						.getString(7));
				chdocLifeCycle.setAttrValue("-AdmAttrNames.update_date", query
						.getString(8));
				// Item and ChangeDocument rows carry extra columns. Column 9 is a flag that counts
				// as true only when it starts with "Y", columns 10 to 14 are permission strings,
				// and column 15 is the template number. For other classes the template number is
				// in column 9.
				if (admObj instanceof Item || admObj instanceof ChangeDocument) {
					type
							.setAttrValue(
									"-AdmAttrNames.cm_rules_are_enabled",
									(query.getString(9) != null && query
											.getString(9).startsWith("Y")));
					type.setAttrValue("-AdmAttrNames.type_perm_update_attrs",
							query.getString(10));
					type.setAttrValue("-AdmAttrNames.type_perm_relate_parts",
							query.getString(11));
					type.setAttrValue("-AdmAttrNames.type_perm_relate_chdocs",
							query.getString(12));
					type.setAttrValue("-AdmAttrNames.type_perm_relate_itemsa",
							query.getString(13));
					type.setAttrValue("-AdmAttrNames.type_perm_relate_itemsr",
							query.getString(14));
					type.setAttrValue("-AdmAttrNames.type_template2", new Integer(query.getInt(15)));
				} else {
					type.setAttrValue("-AdmAttrNames.type_template2", new Integer(query.getInt(9)));
				}
				type.setAttrValue("-AdmAttrNames.lifecycle_id",
						chdocLifeCycle.getAttrValue("-AdmAttrNames.id"));
				admObj.setAttrValue("-AdmAttrNames.type", type);
			}
			// The query is closed whether or not a row matched.
			query.close();
		}
		return attrNames;
	}

	/**
	 * Runs the given SQL, binding the object's uid first when bindUid is set, and sets the
	 * object's spec from column 1. With several rows the last one wins, and with none it raises
	 * DBIOException. The spec reuses the uid's object type and scope objects, and the object must
	 * be an AdmUidObjectImpl for the final cast.
	 */
	protected void queryAdmSpec(AdmObject admObj, String sql, boolean bindUid)
			throws DBIOException, DimBaseException, AdmException {
		// Query for specification
		AdmSpec admSpec = null;
		AdmUid admUid = (AdmUid) AdmHelperCmd.getAttributeValue(admObj,
				"-AdmAttrNames.object_uid");
		DBIO query = new DBIO(sql);
		if (bindUid)
			query.bindInput(admUid.getUid());
		query.readStart();
		while (query.read()) {
			admSpec = new AdmSpec(query.getString(1), admUid.getObjType(), admUid
					.getScopeObjects());
		}
		// If admSpec is null something is very wrong
		if (admSpec == null) {
			throw new DBIOException("Query for specification failed!");
		}
		( (AdmUidObjectImpl) admObj).setAdmSpec(admSpec);
	}

	/**
	 * Works like the SQL overload, but runs a numbered DBIO query.
	 */
	protected void queryAdmSpec(AdmObject admObj, int queryNo, boolean bindUid)
			throws DBIOException, DimBaseException, AdmException {
		// Query for specification
		AdmSpec admSpec = null;
		AdmUid admUid = (AdmUid) AdmHelperCmd.getAttributeValue(admObj,
				"-AdmAttrNames.object_uid");
		DBIO query = new DBIO(queryNo);
		if (bindUid)
			query.bindInput(admUid.getUid());
		query.readStart();
		while (query.read()) {
			admSpec = new AdmSpec(query.getString(1), admUid.getObjType(), admUid
					.getScopeObjects());
		}
		// If admSpec is null something is very wrong
		if (admSpec == null) {
			throw new DBIOException("Query for specification failed!");
		}
		( (AdmUidObjectImpl) admObj).setAdmSpec(admSpec);
	}

	/*
	 * Object must be an AdmUidObjectImpl
	 */
	protected void queryAdmUid(AdmObject admObj, String sql)
			throws DBIOException, DimBaseException, AdmException {
		// Query for uid
		AdmUid admUid = null;
		// Runs the SQL with no inputs bound and builds the uid from column 1 of the last row,
		// reusing the object_spec attribute's type and scope objects. No row raises DBIOException.
		AdmSpec admSpec = (AdmSpec) AdmHelperCmd.getAttributeValue(admObj,
				"-AdmAttrNames.object_spec");
		DBIO query = new DBIO(sql);
		query.readStart();
		while (query.read()) {
			admUid = new AdmUid(query.getLong(1), admSpec.getObjType(), admSpec
					.getScopeObjects());
		}
		// If admUid is null something is very wrong
		if (admUid == null) {
			throw new DBIOException("Query for uid failed!");
		}
		( (AdmUidObjectImpl) admObj).setAdmUidRaw(admUid);
		// The uid is stored both as the raw uid and as the object_uid attribute.
		admObj.setAttrValue("-AdmAttrNames.object_uid", admUid);
	}

	/**
	 * Numbered-query variant of queryAdmUid that binds each element of inputs in list order before
	 * reading. A null or empty list binds nothing.
	 */
	protected void queryAdmUid(AdmObject admObj, int queryNo, List inputs)
			throws DBIOException, DimBaseException, AdmException {
		// Query for uid
		AdmUid admUid = null;
		AdmSpec admSpec = (AdmSpec) AdmHelperCmd.getAttributeValue(admObj,
				"-AdmAttrNames.object_spec");
		DBIO query = new DBIO(queryNo);
		if (inputs != null && !inputs.isEmpty()) {
			Iterator iter = inputs.iterator();
			while (iter.hasNext())
				query.bindInput(iter.next());
		}
		query.readStart();
		while (query.read()) {
			admUid = new AdmUid(query.getLong(1), admSpec.getObjType(), admSpec
					.getScopeObjects());
		}
		// If admUid is null something is very wrong
		if (admUid == null) {
			throw new DBIOException("Query for uid failed!");
		}
		( (AdmUidObjectImpl) admObj).setAdmUidRaw(admUid);
		admObj.setAttrValue("-AdmAttrNames.object_uid", admUid);
	}

	/**
	 * Holds what hasUserAttrs found: whether any user attribute name was present, whether the
	 * numbers marker was present, and the collected user names. The names stay null unless
	 * collection was requested and at least one name was found.
	 */
	class HasUserAttrs {
		private boolean _hasUserAttrs = false;

		public boolean hasUserAttrs() {
			return _hasUserAttrs;
		}

		// if true, user attributes are set under their attribute numbers
		private boolean _usesNumbers = false;

		public boolean usesNumbers() {
			return _usesNumbers;
		}

		private List _userAttrNames = null;

		public List getUserAttrNames() {
			return _userAttrNames;
		}

		public HasUserAttrs(boolean userAttrs, boolean numbers,
				List userAttrNames) {
			_hasUserAttrs = userAttrs;
			_usesNumbers = numbers;
			_userAttrNames = userAttrNames;
		}
	}

	/**
	 * A name counts as a user attribute when it is -AdmAttrNames.user_defined_attributes or does
	 * not start with '-'. The numbers marker only sets the numbers flag and is never collected,
	 * and null or empty names are ignored. Example: ["-AdmAttrNames.id", "COLOR",
	 * "-AdmAttrNames.user_defined_attributes_numbers"] with remove and collection on leaves
	 * ["-AdmAttrNames.id"] and returns found, numbers, and ["COLOR"].
	 */
	private HasUserAttrs hasUserAttrs(List attrNames, boolean remove,
			boolean getUserAttrNames) {
		boolean foundUserAttr = false;
		boolean useNumbers = false;
		List userAttrNames = null;
		String attrName = null;
		for (int i = 0; i < attrNames.size(); i++) {
			attrName = (String) attrNames.get(i);
			if (attrName != null && attrName.length() > 0) {
				if (attrName
						.equals("-AdmAttrNames.user_defined_attributes_numbers")) {
					useNumbers = true;
					if (remove) {
						// Stepping i back after a removal keeps the next name, which shifts into
						// index i, from being skipped.
						attrNames.remove(i);
						i--;
					}
				} else if (attrName
						.equals("-AdmAttrNames.user_defined_attributes")
						|| attrName.charAt(0) != '-') {
					foundUserAttr = true;
					if (getUserAttrNames) {
						if (userAttrNames == null) {
							userAttrNames = new Vector();
						}
						userAttrNames.add(attrNames.get(i));
					}
					if (remove) {
						attrNames.remove(i);
						i--;
					}
				}
			}
		}
		return new HasUserAttrs(foundUserAttr, useNumbers, userAttrNames);
	}

	/**
	 * Fetches attribute definitions through WithAttrs.GetDefs for the requested names and drops
	 * null entries. It then builds one Attribute per definition, keyed by name, fills in its
	 * values and sets each on the object. Type objects get only default values, while other
	 * objects read their values from the attributes table for their class.
	 */
	private void getUserDefinedAttributes(AdmUidObject admUidObj,
			Filter filter, boolean useNumbers, boolean revise,
			boolean isMultiple, List userAttrNames) throws DBIOException,
			DimBaseException, AdmException {
		List attrNames = new Vector();
		attrNames.addAll(userAttrNames);
		// The numbers marker is passed to WithAttrs.GetDefs along with the names.
		if (useNumbers)
			attrNames.add("-AdmAttrNames.user_defined_attributes_numbers");
		Cmd cmd = AdmCmd.getCmd("WithAttrs.GetDefs", admUidObj);
		cmd.setAttrValue("-CmdArguments.attributeNames", attrNames);
		cmd.setAttrValue("-CmdArguments.filter", filter);
		if (isMultiple)
			cmd.setAttrValue("-CmdArguments.multiple", Boolean.TRUE);
		List attrdefsWithNulls = (List) cmd.execute();
		List attrdefs = new ArrayList();
		for (int j = 0; j < attrdefsWithNulls.size(); j++) {
			if (attrdefsWithNulls.get(j) != null)
				attrdefs.add(attrdefsWithNulls.get(j));
		}
		if (attrdefs != null && attrdefs.size() > 0) {
			AttributeDefinition attrdef = null;
			HashMap attributes = new HashMap();
			if (admUidObj instanceof Type) {
				for (int i = 0; i < attrdefs.size(); i++) {
					attrdef = (AttributeDefinition) attrdefs.get(i);
					Attribute attribute = new Attribute();
					attribute.setAttributeDefinition(attrdef);
					attribute.setAttrNo(attrdef.getAttrNo());
					// Defaults are skipped when isMultiple is set. A String default is added only
					// if it is non-empty, and a List default only if it has elements.
					if (attrdef.getDefaultValue() != null
							&& !isMultiple) {
						Vector attrvalues = attribute.getAttrValues();
						if (attrdef.getDefaultValue() instanceof String
								&& ((String) attrdef.getDefaultValue())
										.length() > 0) {
							attrvalues.add(attrdef.getDefaultValue());
						} else if (attrdef.getDefaultValue() instanceof List) {
							if (((List) attrdef.getDefaultValue()).size() > 0) {
								attrvalues.addAll((List) attrdef
										.getDefaultValue());
							}
						}
					}
					attributes.put(attrdef.getName(), attribute);
				}
			}
			else {
				String temp = "";
				// The query selects seq plus one SUBSTR column per definition, cut to that
				// definition's max length, so definition i is read from column i + 2. With
				// definitions numbered 3 (max 240) and 7 (max 30) on an Item, the text becomes
				// SELECT oa.seq, SUBSTR(oa.attr_3,1,240), SUBSTR(oa.attr_7,1,30) FROM
				// item_attributes oa WHERE oa.obj_uid= followed by the uid, then AND oa.seq >= 0
				// ORDER BY oa.seq.
				String attrQuery = "SELECT oa.seq";
				for (int i = 0; i < attrdefs.size(); i++) {
					attrdef = (AttributeDefinition) attrdefs.get(i);
					Attribute attribute = new Attribute();
					attribute.setAttributeDefinition(attrdef);
					attribute.setAttrNo(attrdef.getAttrNo());
					attributes.put(attrdef.getName(), attribute);
					temp = ", SUBSTR(oa.attr_" + attrdef.getAttrNo() + ",1,"
							+ attrdef.getMaxLength() + ")";
					attrQuery = attrQuery + temp;
				}
				temp = " FROM ";
				if (admUidObj instanceof Baseline) {
					temp = temp + "bln_attributes";
				} else if (admUidObj instanceof ChangeDocument) {
					temp = temp + "cm_attributes";
				} else if (admUidObj instanceof Item) {
					temp = temp + "item_attributes";
				} else if (admUidObj instanceof Part
						|| admUidObj instanceof Product) {
					temp = temp + "part_attributes";
				} else if (admUidObj instanceof User) {
					temp = temp + "sysobj_attributes";
				} else if (admUidObj instanceof WorkSet) {
					temp = temp + "ws_attributes";
				}
				temp = temp + " oa WHERE oa.";
				if (admUidObj instanceof Baseline) {
					temp = temp + "obj_uid=";
				} else if (admUidObj instanceof ChangeDocument) {
					temp = temp + "ch_uid=";
				} else if (admUidObj instanceof Item) {
					temp = temp + "obj_uid=";
				} else if (admUidObj instanceof Part
						|| admUidObj instanceof Product) {
					temp = temp + "obj_uid=";
				} else if (admUidObj instanceof User) {
					temp = temp + "obj_uid=";
				} else if (admUidObj instanceof WorkSet) {
					temp = temp + "obj_uid=";
				}
				// Product attributes are read from the part_attributes rows of the product's top
				// part, found through CmdUtils.getTopPartOfProduct.
				if (admUidObj instanceof Product) {
					AdmUidObject part = (AdmUidObject) CmdUtils
							.getTopPartOfProduct(admUidObj);
					temp += part.getAdmUid().toString();
				} else {
					temp += admUidObj.getAdmUid().toString();
				}
				temp = temp + " AND oa.seq >= 0 ORDER BY oa.seq";
				attrQuery = attrQuery + temp;
				DBIO query1 = new DBIO(attrQuery);
				query1.readStart();
				Vector attrvalues = null;
				// Rows arrive in seq order. Single-valued attributes keep only the seq 1 row,
				// while multi-valued ones get one value per row, with null read as an empty
				// string.
				while (query1.read()) {
					int seq = query1.getInt(1);
					for (int i = 0; i < attrdefs.size(); i++) {
						Attribute attribute = (Attribute) attributes
								.get(((AttributeDefinition) attrdefs.get(i))
										.getName());
						attrvalues = attribute.getAttrValues();
						attrdef = attribute.getAttributeDefinition();
						// On revise, attributes not carried over from revisions
						// get their default values
						if (revise && !attrdef.isAllRevisions()
								&& !attrdef.isPrevRevision()) {
							// The default is added only while the value list is still empty, so it
							// appears once however many rows are read.
							if (attrdef.getDefaultValue() != null
									&& attrvalues.isEmpty()) {
								if (attrdef.getDefaultValue() instanceof String
										&& ((String) attrdef.getDefaultValue())
												.length() > 0) {
									attrvalues.add(attrdef.getDefaultValue());
								} else if (attrdef.getDefaultValue() instanceof List) {
									if (((List) attrdef.getDefaultValue())
											.size() > 0) {
										attrvalues.addAll((List) attrdef
												.getDefaultValue());
									}
								}
							}
						} else {
							String value = query1.getString(i + 2);
							if (value == null)
								value = "";
							if (attrdef.isMultiValued() || seq == 1)
								attrvalues.add(value);
						}
					}
				}
				for (int i = 0; i < attrdefs.size(); i++) {
					Attribute attribute = (Attribute) attributes
							.get(((AttributeDefinition) attrdefs.get(i))
									.getName());
					attrvalues = attribute.getAttrValues();
					attrdef = attribute.getAttributeDefinition();
					if (attrdef.isMultiValued()) {
						int lastNonEmpty;
						// Trailing empty or null values of a multi-valued attribute are trimmed,
						// keeping at least one element if there was any. For example, ["a", "",
						// "b", "", ""] becomes ["a", "", "b"] and ["", ""] becomes [""]. An empty
						// list stays empty because lastNonEmpty starts at -1 and setSize(0) is
						// applied.
						for (lastNonEmpty = attrvalues.size() - 1; lastNonEmpty > 0; lastNonEmpty--) {
							Object obj = attrvalues.get(lastNonEmpty);
							if (obj != null && !obj.equals(""))
								break;
						}
						attrvalues.setSize(lastNonEmpty + 1);
					}
				}
			}
			for (int i = 0; i < attrdefs.size(); i++) {
				attrdef = (AttributeDefinition) attrdefs.get(i);
				Attribute attribute = (Attribute) attributes.get(attrdef
						.getName());
				// With the numbers flag, the attribute is stored under its number as a string, for
				// example "7"; otherwise it is stored under its definition name.
				if (useNumbers) {
					admUidObj.setAttrValue(String.valueOf(attrdef.getAttrNo()),
							attribute);
				} else {
					admUidObj.setAttrValue(attrdef.getName(), attribute);
				}
			}
		}
	}

	/* used for Sets */
	@Override
	protected Set updateAttrSet(Set attrSet, List attrNames, String attrName) {
		// Moves attrName from the list into the set, creating the set on first use. List.remove
		// drops only the first occurrence. When the name is absent, the set comes back unchanged,
		// possibly null.
		if (attrNames.remove(attrName)) {
			if (attrSet == null)
				attrSet = new HashSet();
			attrSet.add(attrName);
		}
		return attrSet;
	}
}
