/*
 * Updates an attribute block's prompt and append-only setting through the UpdateAttrsCmd hook.
 * validateAttr rejects any target object that is not an AttributeBlock. internalPreExecute first
 * checks the current user's product privilege and collects the two block settings from the
 * requested names. If any are present, executeUpdate writes them, and the method returns its
 * working copy of the names. executeUpdate builds an UPDATE that sets only the columns whose
 * values are present.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.AttributeBlock;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * UpdateAttrs for update attribute block.
 * 
 */
public class UpdateAttrsAttributeBlockCmd extends UpdateAttrsCmd {
    
    public UpdateAttrsAttributeBlockCmd() throws AttrException {
    }

    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.AdmObject") && !(attrValue instanceof AttributeBlock)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	/**
	 * @see solsario.adm.dimensions.cmds.withattrs.UpdateAttrsCmd#internalPreExecute(AdmObject, List)
	 */
	protected List internalPreExecute(AdmObject admObj, List origAttrNames)
			throws DBIOException, DimBaseException, AdmException {

		// check privilege first: only users with product object type management
		// privilege can update attribute blocks
		String productName = (String)admObj.getAttrValue(
				"-AdmAttrNames.product_name");
		// The privilege is checked against the object's own product before any name is examined or
		// any row is changed.
		if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", 
				productName)) {
			throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", 
					productName);
		}
		
		// The working copy is what gets passed on and returned, so the caller's list is left as it
		// was.
		List attrNames = new ArrayList(origAttrNames);
        // The first call starts from null and the second receives its result, so both names
        // collect in one set; the update runs only when that set is non-null and non-empty.
        Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.attrblock_prompt");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.attrblock_append_only");
        if (attrSet != null && !attrSet.isEmpty()) {
        	executeUpdate(admObj, attrSet);
        }
        return attrNames;
	}

	private void executeUpdate(AdmObject admObj, Set attrSet) 
			throws DBIOException, DimBaseException, AdmException {
		
		long blockUid = ((AdmUidObject)admObj).getAdmUid().getUid();
		List attrs = AdmHelperCmd.getAttributeValues(admObj, 
				Arrays.asList(new Object[] { 
				"-AdmAttrNames.product_name", 
				"-AdmAttrNames.id" }));
		String productName = (String)attrs.get(0);
		String blockName = (String)attrs.get(1);
		String prompt = (String)getAttrValue(
				admObj, "-AdmAttrNames.attrblock_prompt", attrSet);
		Boolean isAppendOnly = (Boolean)getAttrValue(
				admObj, "-AdmAttrNames.attrblock_append_only", attrSet);

		// check the attribute block exists
		if(!DoesExistHelper.attributeBlockExists(productName, blockName)) {
			throw new DimAlreadyExistsException("Error: attribute block " + 
					blockName + " does not exists in product " + productName);
		}
		
		// either one in model or one in param must have valid instance for update
		if (prompt == null && isAppendOnly == null && !attrSet.isEmpty()) {
			throw new DimInvalidAttributeException(
				"Must specify attribute block attributes to be updated");
		}
		
		// adjust value for string values
		prompt = StringUtils.adjustValue(prompt, 240, false);
		// A prompt that is present but empty after adjustment is rejected rather than written.
		if (prompt != null && prompt.length() == 0) {
			throw new DimInvalidAttributeException(
				"Error: user prompt must be specified");
		}
		
		// prepare update sql
		StringBuffer buf = new StringBuffer(512);
		buf.append("UPDATE cpl_attributes SET ");
		boolean bAddComma = false;
        // add update for prompt
		bAddComma = updateSQL(prompt, buf, bAddComma, "attr_2", ":I1");
        // add update for append only
		bAddComma = updateSQL(isAppendOnly, buf, bAddComma, "attr_1", ":I2");
		buf.append(" WHERE obj_uid = :I3 AND seq=1");
		String queryStr = buf.toString();
		
		DBIO query = new DBIO(queryStr);
		
		query.bindInput(prompt != null ? prompt : "");
		// Append-only true is stored as 2, while false or an absent value is stored as 1.
		query.bindInput(isAppendOnly != null ? isAppendOnly.booleanValue()?2:1 : 1L);
		query.bindInput(blockUid);
		query.write();
		query.close();
	}

	/**
	 * Appends column=marker only for a non-null value, with a comma before every column but the
	 * first, and returns whether the next column needs a comma.
	 */
	private boolean updateSQL(Object columnValue, StringBuffer buf,
			boolean bAddComma, String column, String marker) {
		if (columnValue != null) {
		    if (bAddComma) {
				buf.append(',');
		    }
			buf.append(column);
		    buf.append('=');
		    buf.append(marker);
			bAddComma = true;
		}
		return bAddComma;
	}

}
