/*
 * Updates the scope, description and the prompts for parameters 2 to 8 of a stored user report
 * definition, after a check that the command's target object is a UserReportDefinition.
 * internalPreExecute checks the ADMIN_REPORTMAN privilege and gathers the supported attribute
 * names into a set with updateAttrSet. When that set has entries it passes them to executeUpdate.
 * executeUpdate confirms that the definition exists, checks the scope and the order of the prompts
 * against the stored prompts, then has updateSQL build an UPDATE whose SET list names only the
 * non-null values, and runs it keyed by report name and operating system.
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
import solsario.adm.dimensions.objects.UserReportDefinition;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * This class implements the UpdateAttrsUserReportDef command which is used to update one or more attributes of an existing 
 * user_report_definition.
 */
public class UpdateAttrsUserReportDefCmd extends UpdateAttrsCmd
{
	public UpdateAttrsUserReportDefCmd() throws AttrException
	{
		super();
	}
	
    /**
     * Validate a specified attribute value.
     *
     * @param name Attribute name.
     * @param attrDef The attribute definition for this attribute.
     * @param attrValue The new value proposed for this attribute.
     * 
     * @throws AttrException
     */
    @Override
    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
    {
		// The base validation runs first, so the type check below only adds to it.
		super.validateAttr(name, attrDef, attrValue);

		// Only the AdmObject argument gets the extra check; a target of any other class is
		// rejected with an AttrException.
		if (name.equals("-CmdArguments.AdmObject"))
		{
			if (!(attrValue instanceof UserReportDefinition))
				throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
    } // validateAttr

	@Override
	protected List internalPreExecute(AdmObject admObj, List origAttrNames) 
    	throws DBIOException, DimBaseException, AdmException 
	{
		// Check ADMIN_REPORTMAN privilege:
		if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_REPORTMAN"))
		{
			// The privilege is checked before anything is read or written, so a caller without it
			// changes nothing.
			throw new DimNoPrivilegeException("ADMIN_REPORTMAN");
		}

		// Create /Init
		List attrNames = new ArrayList( origAttrNames );
		
		// updateAttrSet works on a copy, so the caller's origAttrNames is left as it was; the
		// first call passes null and each later call passes the set returned by the one before.
		Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.urd_scope");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.description");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.urd_prompt2");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.urd_prompt3");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.urd_prompt4");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.urd_prompt5");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.urd_prompt6");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.urd_prompt7");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.urd_prompt8");

		// Execute the update
		if (attrSet != null && !attrSet.isEmpty())
		{
			// A request naming none of these attributes leaves the set null or empty and skips the
			// database work entirely.
			executeUpdate(admObj, attrSet);
		}

		return attrNames;
	} // internalPreExecute
	
	private void executeUpdate(AdmObject admObj, Set attrSet)
			throws DBIOException, DimBaseException, AdmException
	{
		// The id and operating system come straight from the object rather than from attrSet; they
		// select the row and are bound last, to :I10 and :I11.
		String reportId = (String)admObj.getAttrValue("-AdmAttrNames.id");
		String opSys = (String)admObj.getAttrValue("-AdmAttrNames.urd_op_sys");
		
		// Check whether report definition actually exists:
		if (!DoesExistHelper.userReportDefExists(reportId, opSys))
		{
			throw new DimAlreadyExistsException("Error: user report definition " + reportId + ";" + opSys + " does not exist.");
		}

		String reportScope = (String)getAttrValue(admObj, "-AdmAttrNames.urd_scope", attrSet);
		String description = (String)getAttrValue(admObj, "-AdmAttrNames.description", attrSet);
		String userPrompt2 = (String)getAttrValue(admObj, "-AdmAttrNames.urd_prompt2", attrSet);
		String userPrompt3 = (String)getAttrValue(admObj, "-AdmAttrNames.urd_prompt3", attrSet);
		String userPrompt4 = (String)getAttrValue(admObj, "-AdmAttrNames.urd_prompt4", attrSet);
		String userPrompt5 = (String)getAttrValue(admObj, "-AdmAttrNames.urd_prompt5", attrSet);
		String userPrompt6 = (String)getAttrValue(admObj, "-AdmAttrNames.urd_prompt6", attrSet);
		String userPrompt7 = (String)getAttrValue(admObj, "-AdmAttrNames.urd_prompt7", attrSet);
		String userPrompt8 = (String)getAttrValue(admObj, "-AdmAttrNames.urd_prompt8", attrSet);

		// Attributes were named but every value resolved to null, so the UPDATE would have an
		// empty SET list.
		if (reportScope == null && description == null && 
			userPrompt2 == null &&
			userPrompt3 == null &&
			userPrompt4 == null &&
			userPrompt5 == null &&
			userPrompt6 == null &&
			userPrompt7 == null &&
			userPrompt8 == null &&
			!attrSet.isEmpty())
		{
			throw new DimInvalidAttributeException("Must specify user report definition attributes to be updated");
		}
		
		// A null scope skips this check; any other value must be exactly "*", "CTS", "DT" or
		// "VMB", compared case-sensitively.
		if (reportScope != null && !reportScope.equals("*") &&
			!reportScope.equals("CTS") && 
			!reportScope.equals("DT") &&
			!reportScope.equals("VMB"))
		{
			throw new DimInvalidAttributeException("Error: invalid report scope.");
		}
		
		// Each value goes through StringUtils.adjustValue before it is merged or bound, with 240
		// for the description and 15 for each prompt.
		description = StringUtils.adjustValue(description, 240, false);
		userPrompt2 = StringUtils.adjustValue(userPrompt2, 15, false);
		userPrompt3 = StringUtils.adjustValue(userPrompt3, 15, false);
		userPrompt4 = StringUtils.adjustValue(userPrompt4, 15, false);
		userPrompt5 = StringUtils.adjustValue(userPrompt5, 15, false);
		userPrompt6 = StringUtils.adjustValue(userPrompt6, 15, false);
		userPrompt7 = StringUtils.adjustValue(userPrompt7, 15, false);
		userPrompt8 = StringUtils.adjustValue(userPrompt8, 15, false);
		
		// Check prompts for correctness and settings for all values:
		AdmObject reportClone = AdmHelperCmd.getObject(admObj.getAdmBaseId(), Arrays.asList(new Object[] {
																							"-AdmAttrNames.urd_prompt2",
																							"-AdmAttrNames.urd_prompt3",
																							"-AdmAttrNames.urd_prompt4",
																							"-AdmAttrNames.urd_prompt5",
																							"-AdmAttrNames.urd_prompt6",
																							"-AdmAttrNames.urd_prompt7",
																							"-AdmAttrNames.urd_prompt8"}));
		
		// reportClone has the original values for these parameters and
		// we want to use the original value where the attribute value is
		// null and here we determine which value to use:
		String userPrompts[] = { (String)reportClone.getAttrValue("-AdmAttrNames.urd_prompt2"),
								 (String)reportClone.getAttrValue("-AdmAttrNames.urd_prompt3"),
								 (String)reportClone.getAttrValue("-AdmAttrNames.urd_prompt4"),
								 (String)reportClone.getAttrValue("-AdmAttrNames.urd_prompt5"),
								 (String)reportClone.getAttrValue("-AdmAttrNames.urd_prompt6"),
								 (String)reportClone.getAttrValue("-AdmAttrNames.urd_prompt7"),
								 (String)reportClone.getAttrValue("-AdmAttrNames.urd_prompt8")
							   };
		// Each non-null new prompt replaces the stored value, so the check below sees the prompts
		// as they will stand after the update.
		if (userPrompt2 != null)
			userPrompts[0] = userPrompt2;
		
		if (userPrompt3 != null)
			userPrompts[1] = userPrompt3;
		
		if (userPrompt4 != null)
			userPrompts[2] = userPrompt4;
		
		if (userPrompt5 != null)
			userPrompts[3] = userPrompt5;
		
		if (userPrompt6 != null)
			userPrompts[4] = userPrompt6;
		
		if (userPrompt7 != null)
			userPrompts[5] = userPrompt7;
		
		if (userPrompt8 != null)
			userPrompts[6] = userPrompt8;
		
		// Start at the end of the array and work backwards:
		int i = 6;
		// Scans back from prompt 8 to find the last non-empty prompt; i ends at -1 when all seven
		// are null or empty.
		while (i >= 0)
		{
			if (userPrompts[i] == null || userPrompts[i].length() == 0)
				i--;
			else
				break;
		}
		
		// Every prompt before the last non-empty one must be set. For example, with prompts {"a",
		// "", "c", null, null, null, null}, i stops at 2, and j = 1 finds the empty value, giving
		// "parameter 4 but not for parameter 3".
		for (int j = 0; j < i; j++)
		{
			if (userPrompts[j] == null || userPrompts[j].length() == 0)
				throw new DimInvalidAttributeException("Error: you have specified a prompt for parameter " + (i + 2) + 
													   " but not for parameter " + (j + 2) + " which precedes it.");
		}

		// Now build the SQL and execute it:
		StringBuffer buf = new StringBuffer(512);
		// Only non-null values add a column, so attributes that were not supplied keep their
		// stored values.
		buf.append("UPDATE user_report_data SET ");
		boolean bAddComma = false;
		
		// With reportScope null, prompt2 "X" and description "D", the calls produce
		// "prompt_2=:I2,report_desc=:I9". The order of the calls sets the column order but not the
		// marker numbers.
		bAddComma = updateSQL(reportScope, buf, bAddComma, "scope", ":I1");
		bAddComma = updateSQL(userPrompt2, buf, bAddComma, "prompt_2", ":I2");
		bAddComma = updateSQL(userPrompt3, buf, bAddComma, "prompt_3", ":I3");
		bAddComma = updateSQL(userPrompt4, buf, bAddComma, "prompt_4", ":I4");
		bAddComma = updateSQL(userPrompt5, buf, bAddComma, "prompt_5", ":I5");
		bAddComma = updateSQL(userPrompt6, buf, bAddComma, "prompt_6", ":I6");
		bAddComma = updateSQL(userPrompt7, buf, bAddComma, "prompt_7", ":I7");
		bAddComma = updateSQL(userPrompt8, buf, bAddComma, "prompt_8", ":I8");
		bAddComma = updateSQL(description, buf, bAddComma, "report_desc", ":I9");
		
		// The key markers are :I10 and :I11 whichever SET columns were added.
		buf.append(" WHERE report_name = :I10 AND op_sys=:I11");
		String queryStr = buf.toString();

		DBIO query = new DBIO(queryStr);
		
		// All nine values are bound in marker order, :I1 to :I9, with String.class given as the
		// type so that null values can be bound too.
		query.bindInput(reportScope, String.class);
		query.bindInput(userPrompt2, String.class);
		query.bindInput(userPrompt3, String.class);
		query.bindInput(userPrompt4, String.class);
		query.bindInput(userPrompt5, String.class);
		query.bindInput(userPrompt6, String.class);
		query.bindInput(userPrompt7, String.class);
		query.bindInput(userPrompt8, String.class);
		query.bindInput(description, String.class);
		query.bindInput(reportId);
		query.bindInput(opSys);

		// The statement is written and closed here; this method contains no commit or rollback of
		// its own.
		query.write();
		query.close();
	}
	
	// Helper function for building up a SQL query:
	// Return true to indicate that we need to add a comma:
	private boolean updateSQL(Object columnValue, StringBuffer buf, boolean bAddComma, String column, String marker)
	{
		// Appends "column=marker" only for a non-null value, and puts a comma first unless nothing
		// has been added yet.
		if (columnValue != null)
		{
			if (bAddComma)
				buf.append(',');
			
			buf.append(column);
			buf.append('=');
			buf.append(marker);
			
			bAddComma = true;
		}
		
		// Returns true once any column has been added, so the caller threads the flag through each
		// call in turn.
		return bAddComma;
	}
}
