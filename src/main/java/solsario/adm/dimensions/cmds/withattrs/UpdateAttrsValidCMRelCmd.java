/*
 * Updates which request attributes track the minimum and maximum status of a valid CM relationship
 * between a request type and an item or request type. validateAttr limits the command to
 * ValidCMRelationship objects. internalPreExecute collects the two status attribute names from a
 * copy of the incoming list and, when either was requested, calls executeUpdate. executeUpdate
 * only acts when the related parent class is ChangeDocument; it checks privileges, types, products
 * and attribute ownership, then writes two numbered database messages, committing on success and
 * rolling back on failure. getRelUid supplies the relationship UID those writes are keyed on.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.ValidCMRelationship;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * @see ValidCMRelationship
 */
public class UpdateAttrsValidCMRelCmd extends UpdateAttrsCmd {
    /**
     * Constructor for UpdateAttrsValidCMRelCmd
     */
    public UpdateAttrsValidCMRelCmd() throws AttrException {
        super();
    }

    /* (non-Javadoc)
     * @see solsario.adm.dimensions.cmds.withattrs.UpdateAttrsCmd#validateAttr(String, AttrDef, Object)
     */
    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		// Base validation runs first, so the type check below only narrows what the parent already
		// accepted.
		super.validateAttr(name, attrDef, attrValue);

        // Only valid CM relationships can be updated by this command
        if (name.equals("-CmdArguments.AdmObject")) {
        	if (!(attrValue instanceof ValidCMRelationship)) {
                throw new AttrException("Object type is not supported!", attrDef, attrValue);
        	}
        }
    }

	protected java.util.List internalPreExecute(AdmObject admObj, java.util.List origAttrNames) throws DBIOException, DimBaseException, AdmException {
		// The copy is what updateAttrSet works on and what is returned, so the caller's list is
		// never the one changed.
		java.util.List attrNames = new java.util.ArrayList(origAttrNames);

		// The set from the first call is fed into the second so both status names end up in one
		// set; when neither was requested it is null or empty and no SQL runs.
		Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.cmrel_min_status_attrdef");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.cmrel_max_status_attrdef");

		if ((attrSet != null) && (!attrSet.isEmpty())) {
			executeUpdate(admObj, attrSet);
		}
		
		return attrNames;
	}

	private void executeUpdate(AdmObject admObj, Set attrSet) throws DBIOException, DimBaseException, AdmException {
		// Only relationships whose related parent class is a request are handled
		Object parentClass = admObj.getAttrValue("-AdmAttrNames.cmrel_related_parent_class");
		if (!ChangeDocument.class.equals(parentClass))
			return;

		// The parent and child types come from the relationship itself rather than from attrSet,
		// because this command never changes them.
		AdmObject parentTypeObj = (AdmObject)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.cmrel_type_obj");
		AdmObject childTypeObj = (AdmObject)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.cmrel_related_type_obj");
		
		// Either value may be null when only the other attribute was requested; the stored value
		// is then fetched further down.
		AdmObject minAttrDef = (AdmObject)getAttrValue(admObj, "-AdmAttrNames.cmrel_min_status_attrdef", attrSet);
		AdmObject maxAttrDef = (AdmObject)getAttrValue(admObj, "-AdmAttrNames.cmrel_max_status_attrdef", attrSet);
		
		// The order of names fixes the indexes used below: 0 is the product, 1 the type id, 2 the
		// type's class, which is why both results must have exactly three entries.
		List attrNames = java.util.Arrays.asList(new String[]{"-AdmAttrNames.product_name", "-AdmAttrNames.id", "-AdmAttrNames.parent_class"});
		List attrs1 = AdmHelperCmd.getAttributeValues(parentTypeObj, attrNames);
		List attrs2 = AdmHelperCmd.getAttributeValues(childTypeObj, attrNames);

		if ((attrs1 == null) || (attrs1.size() != 3)) {
			throw new DimBaseCmdException("Failed to query attributes of parent request type.");
		}

		if ((attrs2 == null) || (attrs2.size() != 3)) {
			throw new DimBaseCmdException("Failed to query attributes of child object type.");
		}

		// Ids are trimmed and upper-cased before the privilege check, existence checks and
		// messages, e.g. " prod " becomes "PROD".
		String parentProductId = ((String)attrs1.get(0)).trim().toUpperCase();
		String parentTypeId = ((String)attrs1.get(1)).trim().toUpperCase();
		Class parentTypeClass = (Class)attrs1.get(2);
		// The privilege is checked against the parent's product only; the child's product is never
		// checked for it.
		if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", parentProductId)) {
			throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", parentProductId);
		}
		
		String childProductId = ((String)attrs2.get(0)).trim().toUpperCase();
		String childTypeId = ((String)attrs2.get(1)).trim().toUpperCase();
		Class childTypeClass = (Class)attrs2.get(2);

		if (!ChangeDocument.class.equals(parentTypeClass)) {
			throw new DimInvalidAttributeException("Type " + parentProductId + ":" + parentTypeId + " is not a request type.");
		}
		if ((!Item.class.equals(childTypeClass)) && (!ChangeDocument.class.equals(childTypeClass))) {
			throw new DimInvalidAttributeException("Type " + childProductId + ":" + childTypeId + " is not an item or request type.");
		}

		if (!DoesExistHelper.productExists(parentProductId)) {
			throw new DimAlreadyExistsException( "Product " + parentProductId + " does not exist.");
		}
		if (!DoesExistHelper.productExists(childProductId)) {
			throw new DimAlreadyExistsException( "Product " + childProductId + " does not exist.");
		}

		if (!DoesExistHelper.typeExists(parentProductId, parentTypeId,
						TypeUtils.getTypeFlag(parentTypeClass))) {
			throw new DimAlreadyExistsException("Request type " + parentProductId + ":" + parentTypeId + " does not exist.");
		}		
		// The parent type UID is needed both for the local attribute checks and for finding the
		// relationship row.
		long parentTypeUid = ((AdmUidObject)parentTypeObj).getAdmUid().getUid();
		
		if (!DoesExistHelper.typeExists(childProductId, childTypeId,
						TypeUtils.getTypeFlag(childTypeClass))) {
			throw new DimAlreadyExistsException( "The " + TypeUtils.getClassName(childTypeClass) + 
													" type " + childProductId + ":" + childTypeId + " does not exist.");
		}
		long childTypeUid = ((AdmUidObject)childTypeObj).getAdmUid().getUid();
		
		boolean bDeassignMinAttr = false, bDeassignMaxAttr = false;

		// An attribute definition carrying a true -CmdArguments.remove asks for that side to be
		// cleared rather than set; a null flag counts as false.
		if (minAttrDef != null) {
			Boolean remove = (Boolean)minAttrDef.getAttrValue("-CmdArguments.remove");
			if ((remove != null) && remove) {
				bDeassignMinAttr = true;
			}
		}

		if (maxAttrDef != null) {
			Boolean remove = (Boolean)maxAttrDef.getAttrValue("-CmdArguments.remove");
			if ((remove != null) && remove) {
				bDeassignMaxAttr = true;
			}
		}
		
		// The underscored copies fall back to the stored values, so the side not being updated is
		// still validated; e.g. updating only the max still checks the stored min against the
		// parent type and against the new max.
		AdmObject _minAttrDef = minAttrDef, _maxAttrDef = maxAttrDef;
		int minAttrNo = 0, maxAttrNo = 0;
		String minAttrName = null, maxAttrName = null;

		if (_minAttrDef == null) {
			_minAttrDef = (AdmObject)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.cmrel_min_status_attrdef");
		}
		if (_maxAttrDef == null) {
			_maxAttrDef = (AdmObject)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.cmrel_max_status_attrdef");
		}

		if (_minAttrDef != null) {
			minAttrNo = ((Integer)_minAttrDef.getAttrValue("-AdmAttrNames.ATTRDEF_ATTRNO")).intValue();
			minAttrName = (String)AdmHelperCmd.getAttributeValue(_minAttrDef, "-AdmAttrNames.id");
			
			// Each status attribute must exist as a local attribute of the parent request type,
			// looked up by attribute number and parent type UID.
			if (!DoesExistHelper.localAttributeExists(minAttrNo, parentTypeUid)) {
				throw new DimAlreadyExistsException( "The " + TypeUtils.getClassName(childTypeClass) + " attribute " + minAttrName + 
						" does not exist or is invalid for request type " + parentProductId + ":" + parentTypeId);
			}
		}
	
		if (_maxAttrDef != null) {
			maxAttrNo = ((Integer)_maxAttrDef.getAttrValue("-AdmAttrNames.ATTRDEF_ATTRNO")).intValue();
			maxAttrName = (String)AdmHelperCmd.getAttributeValue(_maxAttrDef, "-AdmAttrNames.id");

			if (!DoesExistHelper.localAttributeExists(maxAttrNo, parentTypeUid)) {
				throw new DimAlreadyExistsException( "The " + TypeUtils.getClassName(childTypeClass) + " attribute " + maxAttrName + 
						" does not exist or is invalid for request type " + parentProductId + ":" + parentTypeId);
			}
		}
		
		// Clearing happens after the existence checks, so an attribute being removed must still be
		// valid; an attribute number of 0 means "none" from here on.
		if (bDeassignMinAttr) {
			minAttrNo = 0;
			minAttrName = null;
		}
		if (bDeassignMaxAttr) {
			maxAttrNo = 0;
			maxAttrName = null;
		}
		
		// The same number is rejected only when both sides are set: min 5 and max 5 fails, min 0
		// and max 5 passes.
		if ((minAttrNo > 0) && (maxAttrNo > 0) && (maxAttrNo == minAttrNo)) {
			throw new DimInvalidAttributeException("One cannot use the same attribute for tracking both the min and max status.");
		}

		if (Item.class.equals(childTypeClass) && !childProductId.equalsIgnoreCase(parentProductId)) {
			throw new DimInvalidAttributeException("Currently relationships between requests and items across different products are not supported.");
		}
		
		// Now, get the relationship UID and do the SQL updates
		
		long relUid = getRelUid(parentTypeUid, childTypeUid);
		DBIO query = null;
		// doCommit stays true unless the catch block ran with a live query, so the finally block
		// commits only after both writes succeed.
		boolean doCommit = true;

		try {
			query = new DBIO(false);
			
			// Messages 1329 and 1330 take the same three inputs: the relationship UID, then min
			// and max as strings, with 0 bound as a null String. E.g. min 3 and max 0 bind "3" and
			// null.
			query.resetMessage(1329);
			query.bindInput(relUid);
			query.bindInput((minAttrNo > 0) ? ("" + minAttrNo) : null, String.class);
			query.bindInput((maxAttrNo > 0) ? ("" + maxAttrNo) : null, String.class);
			query.write(65536);
			query.close(131072);
			
			query.resetMessage(1330);
			query.bindInput(relUid);
			query.bindInput((minAttrNo > 0) ? ("" + minAttrNo) : null, String.class);
			query.bindInput((maxAttrNo > 0) ? ("" + maxAttrNo) : null, String.class);
			query.write(65536);
			query.close(131072);
			
			// The in-memory object is cleared only after both writes, so it is not changed when
			// the database update fails.
			if (bDeassignMinAttr) {
				admObj.setAttrValue("-AdmAttrNames.cmrel_min_status_attrdef", null);
			}
			if (bDeassignMaxAttr) {
				admObj.setAttrValue("-AdmAttrNames.cmrel_max_status_attrdef", null);
			}			
		} catch (Exception e) {
			// Indicate to rollback the transaction
            if (query != null) {
                // A failed rollback is only logged, so the exception rethrown is always the
                // original one wrapped in AdmException.
                try {
                    query.rollback();
                } catch (Exception ex) {
                	Debug.println(ex);
                }

                doCommit = false;
            }			

            Debug.println(e);
            throw new AdmException(e);
		} finally {
			// If the DBIO constructor itself failed, query is null and there is nothing to commit.
			if ((query != null) && doCommit) {
                try {
                    query.commit();
                } catch (Exception ex) {
                	Debug.println(ex);
                    // A commit failure surfaces as DimBaseCmdException instead of the method
                    // returning normally.
                    throw new DimBaseCmdException(ex.toString());
                }
			}
		}
	}
	
	/**
	 * Gets the UID of the existing relationship, or a new UID if there is none.
	 * 
	 * @param parentTypeUid The parent (request) type UID for the relationship.
	 * @param childTypeUid The child (item/request) type UID for the relationship.
	 * @return The relationship UID.
	 * @throws AdmException
	 */
	private long getRelUid(long parentTypeUid, long childTypeUid) throws AdmException {
		// 0 marks "no existing relationship found".
		long relUid = 0;
		DBIO query = new DBIO(1320);
		query.bindInput(parentTypeUid);
		query.bindInput(childTypeUid);
		query.readStart();
		// Only the first row is read; any further rows for the same type pair are ignored.
		if (query.read()) {
			relUid = query.getLong(1);
		}
		query.close();
		if (relUid == 0) {
			// With no existing row a fresh UID is taken, so the 1329 and 1330 writes always get a
			// non-zero relationship UID to key on.
			relUid = getNewUid();
		}
		return relUid;
	}
}
