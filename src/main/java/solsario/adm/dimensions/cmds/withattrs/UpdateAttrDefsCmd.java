/*
 * Registers user-defined attribute definitions for an object in the database. execute turns the
 * names argument into a working list and, for each usable name, calls updateUserDefinedAttrDef.
 * That method derives product, type and scope from the object's spec string and reuses or
 * allocates an attribute number through attrExists and getNextFreeAttrNumber. It then inserts an
 * attribute-block record for that number. Names the loop skips stay in the list and make execute
 * throw, reporting the first of them.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.DBLimits;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.AttributeDefinition;
import solsario.adm.dimensions.objects.userattrs.AttributeLovDefinition;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class UpdateAttrDefsCmd extends DBIOCmd {

    /**
     * Parameters:
     *  1. CmdArguments.AdmObject
     *  2. CmdArguments.attributeNames
     */

    public UpdateAttrDefsCmd() throws AttrException {
        // Set the alias of the Command
        setAlias("WithAttrs.UpdateDefs");
        
        // Set up the CmdDefArgs
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
        setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", true));
    }
    
    /**
     * Runs after the superclass checks and only restricts the names argument to a String or a
     * List; list elements are not checked here and are cast to String later in execute.
     */
    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        if (name.equals("-CmdArguments.attributeNames")) {
            if (!(attrValue instanceof String) && !(attrValue instanceof List)) {
                throw new AttrException("Error: Attribute name should be a singular String or a List of String's", attrDef, attrValue);
            }
        }
    }

    public Object execute() throws DimBaseException, AdmException
    {
        // Runs the per-argument checks, including validateAttr above, before any argument value is
        // read.
        validateAllAttrs();

		AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
		
        
        // prepare attribute names list
        List/*<String>*/ attrNames = null;
        // A single String becomes a one-element list, and a List is copied into a new Vector, so
        // removals in the loop below never touch the caller's list.
        if (getAttrValue("-CmdArguments.attributeNames") instanceof String) {
            attrNames = new Vector/*<String>*/();
            attrNames.add((String)getAttrValue("-CmdArguments.attributeNames"));
        } else {
            attrNames = new Vector/*<String>*/((List/*<String>*/)getAttrValue("-CmdArguments.attributeNames"));
        }

		// update each attribute
        String attrName = null;
        for (int i = 0; i < attrNames.size(); i++) {
			attrName = (String)attrNames.get(i);
			// Null, empty and dash-prefixed names are skipped and left in the list, so they reach
			// the exception after the loop; for example, with ["Colour", "-X"], Colour is
			// processed and removed and "-X" is reported.
			if (attrName == null || attrName.length() <= 0 || 
						attrName.charAt(0) == '-') 
				continue;

            updateUserDefinedAttrDef((AdmUidObject)admObj, attrName);
        	// Removing the processed name shifts the next one into index i, so i is stepped back;
        	// with ["A","B"], removing index 0 moves "B" to 0, and i-- followed by i++ revisits 0.
        	attrNames.remove(i);
        	i--;
        }
        
        // raise exception if there are other still unrecognized attribute names
        if (attrNames.size() > 0) {
        	// Only the first leftover name goes into the exception.
        	throw new DimInvalidAttributeException((String)attrNames.get(0));
        }

        // no return value
        return null;
    }
    
    /**
     * Inserts an attribute record only when no attribute with this scope and upper-cased name
     * exists, then always tries to insert a block record tying that attribute number to the
     * object's product and type. It throws DimAlreadyExistsException when the block record is
     * already there.
     */
    private void updateUserDefinedAttrDef(AdmUidObject admUidObj, String attrName) 
    		throws DimBaseException, AdmException {
		AttributeDefinition userDefinedAttrDef = 
			(AttributeDefinition)admUidObj.getAttrDef(attrName);

		// Get the Value Set uid
		AttributeLovDefinition ald = userDefinedAttrDef.getLov();
		// Stays empty when the definition has no value set, and that empty string is bound as the
		// value set uid.
		String vsUid = "";
		if (ald != null) {
			vsUid = ald.getAdmUid().toString();
		}

		// extract product and type ids from the spec
        String tmpSpec = admUidObj.getAdmSpec().getSpec();
		// The product is the text before the first ':' and the type is the text between it and the
		// first '-'; for example, a spec "P:T-Item" gives productId "P" and typeId "T".
		int index = tmpSpec.indexOf(':');
		int index2 = tmpSpec.indexOf('-');
		String productId = tmpSpec.substring(0, index);
		String typeId = tmpSpec.substring(index + 1, index2);
		long typeUid = admUidObj.getAdmUid().getUid();

		// The global type is stored as "U" when the spec ends in User.
		if (typeId.equals("$GLOBAL") && tmpSpec.endsWith("User")) {
			typeId = "U";
		}
		// uid 6 is mapped to 54
		if (typeUid == 6) {
			typeUid = 54;
		}

		String scope = "";
		String attrType = "";

		// Scope comes from the spec's suffix; a spec ending in none of these three leaves scope
		// empty, and that empty value is used in the lookups and inserts below.
		if (tmpSpec.endsWith("ChangeDocument")) {
			scope = "C";
		} else if (tmpSpec.endsWith("Item")) {
			scope = "I";
		} else if (tmpSpec.endsWith("User")) {
				scope = "U";
		}

		// Multi-lined or multi-valued definitions are written with attribute type "2", all others
		// with "1".
		if (userDefinedAttrDef.isMultiLined() || userDefinedAttrDef.isMultiValued()) {
			attrType = "2";
		} else {
			attrType = "1";
		}

		// Does a record exist with the passed in variables already?

		DBIO query = null;
		// An empty product makes attrExists use the lookup without product and type, so this finds
		// any existing attribute by scope and upper-cased name alone, storing its number or 0.
		userDefinedAttrDef.setAttrNo(attrExists("", scope, userDefinedAttrDef.getName().toUpperCase(), ""));

		// If attribute does not exist in the ATTRIBUTE table then insert a record.
		if (userDefinedAttrDef.getAttrNo() <= 0) {

			// Get the next free attribute number

			userDefinedAttrDef.setAttrNo(getNextFreeAttrNumber(scope));

			// Insert a new record into the CPL_ATTRIBUTES table

			query = new DBIO(1042);
			// Inputs are bound by position, so this order must match the placeholders of the
			// insert statement; the trailing comments name each column.
			query.bindInput(userDefinedAttrDef.getAttrNo());            // attr_no
			query.bindInput(attrType);                                  // attr_type
			query.bindInput(userDefinedAttrDef.getPrompt());            // user_prompt
			query.bindInput(userDefinedAttrDef.getDisplayWidth());      // display_width
			query.bindInput(userDefinedAttrDef.getActualWidth());       // actual_width
			query.bindInput(userDefinedAttrDef.getName().toUpperCase()); // name
			query.bindInput(userDefinedAttrDef.isDisplayed()?"Y":"N");  // displayed
			query.bindInput(userDefinedAttrDef.getTypeOfAttr());        // attr_def
			query.bindInput(userDefinedAttrDef.isCatalogDisplay()?"Y":"N"); // selectable
			query.bindInput(scope);                                // scope
			query.bindInput("");                                    // htmlform
			query.write();		
		}

		// Insert new record into the CPL_ATTR_BLOCKS table.

		// Truncate the prompt to at most 15 characters.
		
		String tmpPrompt = userDefinedAttrDef.getPrompt();
		// Only the block record gets the shortened prompt; the attribute record above was written
		// with the full prompt.
		if (tmpPrompt.length() > 15) {
			tmpPrompt = tmpPrompt.substring(0, 15);
		}
		
		// does attribute blocks record exists with the passed in variables already?

		int retAttrNo = attrExists(productId, scope, userDefinedAttrDef.getName().toUpperCase(), typeId);
		// Any non-zero result means the pairing exists, and the else branch throws instead of
		// inserting a duplicate.
		if (retAttrNo == 0) {
			query = new DBIO(1043);
			query.bindInput(productId);                               // product
			query.bindInput(userDefinedAttrDef.getAttrNo());          // attr_no
			query.bindInput(scope);                                 // scope
			query.bindInput(userDefinedAttrDef.getName().toUpperCase());         // name
			query.bindInput(tmpPrompt);                               // user_prompt
			query.bindInput(typeId);                                  // table_type
			// The type uid is bound as text, after the 6-to-54 mapping above.
			query.bindInput(String.valueOf(typeUid));               // type uid
			query.bindInput(vsUid);                                 // value_set_uid
			query.bindInput("1");                                   // value_set_version
			query.bindInput("");                                    // attribute_block
			query.bindInput("");                                    // block_prompt
			query.bindInput("");                                    // join_clause
			query.bindInput(userDefinedAttrDef.getHelpMsg());         // help_message
			query.bindInput(userDefinedAttrDef.isDisplayed()?"Y":"N"); // displayed
			query.bindInput(userDefinedAttrDef.getTypeOfAttr());      // attr_def
			query.bindInput(userDefinedAttrDef.isAllRevisions()?"Y":"N"); // all_revisions
			query.bindInput(userDefinedAttrDef.getDefaultValue());    // default_value
			query.bindInput("");                                    // extra_value
			query.bindInput("");                                    // event_flag
			query.bindInput(userDefinedAttrDef.isPrevRevision()?"Y":"N"); // prev_revision
			query.write();			
		}
		else {
			throw new DimAlreadyExistsException("Error: Attribute \"" + 
					userDefinedAttrDef.getName().toUpperCase() + 
					"\" already exists on type \"" + typeId + "\"!");
		}
    }
    
    /**
     * Chooses the statement by whether productId is empty; only the product form binds product and
     * type, ahead of scope and name. Returns the first column of the last row read, or 0 when no
     * row matches.
     */
    private int attrExists(String productId, String scope, String variable, String type)
			throws DimBaseCmdException, AdmObjectException, AdmException {

		DBIO query = null;
		int uid = 0;

		if (productId.equals("")) {
			query = new DBIO(1045);
		}
		else {
			query = new DBIO(1046);
			query.bindInput(productId);
			query.bindInput(type);
		}

		query.bindInput(scope);
		query.bindInput(variable);

		query.readStart();

		while (query.read()) {
			uid = query.getInt(1);
		}

		return uid;

	}
    
    /**
     * Returns the lowest free attribute number for the scope, counting from 1 and stopping at the
     * first row that differs from the expected number. For example, rows 1, 2, 4 give 3, and rows
     * 1, 2, 3 with a maximum of 3 push i to 4, which throws.
     */
    private int getNextFreeAttrNumber(String flag) throws DimBaseCmdException, AdmObjectException, AdmException {
		DBIO query = null;

		try {
			query = new DBIO(1044);
			query.bindInput(flag);
			query.readStart();
		} catch (DBIOException ex) {
			Debug.println("Error querying attribute numbers - " + ex);
			throw ex;
		}
		int i = 1;
		// The upper bound comes from the limits looked up for this query.
		int max = DBLimits.getLimits(query).getMaxAttrNo();

		while (query.read()) {
			if (i <= max && query.getInt(1) == i)
				i++;
			else
				break;
		}
		if (i > max)
			throw new DimAlreadyExistsException("There are already the maximum, " + max + ", global attribute definitions.");

		return i;
	}
}
