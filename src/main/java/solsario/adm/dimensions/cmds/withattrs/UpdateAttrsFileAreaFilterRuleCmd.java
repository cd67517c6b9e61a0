/*
 * Rewrites one row of area_filter_rules, found by the rule's UID, from the attributes chosen for
 * update. execute normalises the requested names and threads an attribute set through seven
 * updateAttrSet calls. The worker checks the template-management privilege, reads each value
 * through the set, requires at least one of pattern, format, type or part, and collects column
 * assignments into one SQL UPDATE that it writes and commits.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidRuleException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.FileAreaFilterRule;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class UpdateAttrsFileAreaFilterRuleCmd extends DBIOCmd {
	
	public UpdateAttrsFileAreaFilterRuleCmd() throws AttrException {
		super();
		setAlias("WithAttrs.Update");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", false));
	}

	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.AdmObject")) {
			if (!(attrValue instanceof FileAreaFilterRule)) {
				throw new AttrException("Error: Object type is not supported!",	attrDef, attrValue);
			}
		}
	}

	public Object execute() throws DBIOException, DimBaseException, AdmException {
		this.validateAllAttrs();
		// The cast relies on validateAttr having rejected non-FileAreaFilterRule objects during
		// validateAllAttrs.
		FileAreaFilterRule admObj = (FileAreaFilterRule) this.getAttrValue("-CmdArguments.AdmObject");
		List<String> attrNames = null;
		// A single name is wrapped in a list, a List is copied, and a missing value becomes an
		// empty list.
		if(this.getAttrValue("-CmdArguments.attributeNames") instanceof String) {
			attrNames = new ArrayList<String>(1);
			attrNames.add((String)this.getAttrValue("-CmdArguments.attributeNames"));
		}  else {
			//copy the list to check if the already held parameter is in the attrSet
			List<String> givenNames = (List<String>)this.getAttrValue("-CmdArguments.attributeNames");
			attrNames = givenNames != null ? new ArrayList<String>(givenNames) : new ArrayList<String>();
		}
		Set attrSet = null;
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_filter_rule_seq");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rule_type");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.file_pattern");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.format");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_filter_rule_part");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_filter_rule_recurse_part");
		executeUpdateFileAreaFilterRule(admObj, attrSet);
		return null;
	}

	private void executeUpdateFileAreaFilterRule(FileAreaFilterRule admObj, Set attrSet) 
		throws AdmException {
		// The privilege check runs before any value is read, so an unprivileged caller causes no
		// database access.
		if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_TEMPLATEMAN")) {
			throw new DimNoPrivilegeException("ADMIN_TEMPLATEMAN");
		}
		// Collects "column = value" pieces; each append adds a comma first only when something is
		// already present.
		StringBuffer vals = new StringBuffer();

		// The sequence is written unquoted as a number; string values below are escaped with
		// Encoding.escapeSQL and wrapped in single quotes.
		Integer seq = (Integer) this.getAttrValue(admObj, "-AdmAttrNames.area_filter_rule_seq", attrSet);
		if(seq!=null) {
			if(vals.length()!=0)
				vals.append(",");
			vals.append("seq = ");
			vals.append(seq.toString());
		}
		String ruleType = (String) this.getAttrValue(admObj, "-AdmAttrNames.rule_type", attrSet);
		if(ruleType!=null) {
			if(vals.length()!=0)
				vals.append(",");
			vals.append("rule_type = '");
			vals.append(Encoding.escapeSQL(ruleType));
			vals.append("'");
		}
		String filePattern = 	(String) this.getAttrValue(admObj, "-AdmAttrNames.file_pattern", attrSet);
		String format = 		(String) this.getAttrValue(admObj, "-AdmAttrNames.format", attrSet);
		Type type = 			(Type) 	 this.getAttrValue(admObj, "-AdmAttrNames.type", attrSet);
		Part part = 			(Part)   this.getAttrValue(admObj, "-AdmAttrNames.area_filter_rule_part", attrSet);
		String recurse = 		(String) this.getAttrValue(admObj, "-AdmAttrNames.area_filter_rule_recurse_part", attrSet);
		
        // Empty strings count as missing: a pattern of "" with null format, type and part is
        // rejected. Sequence and rule type do not satisfy this rule.
        if ((null == filePattern || 0 == filePattern.length()) &&
                (null == format || 0 == format.length()) &&
                null == type &&
                null == part) {
     		 throw new DimInvalidRuleException("file path pattern, data format, design part and item type cannot be all empty.  At least one of the attributes must be set");
        }
        
		if(filePattern!=null) {
			if(vals.length()!=0)
				vals.append(",");
			vals.append("file_pattern = '");
			vals.append(Encoding.escapeSQL(filePattern));
			vals.append("'");
		}
		if(format != null) {
			if(vals.length()!=0)
				vals.append(",");
			vals.append("format = '");
			vals.append(Encoding.escapeSQL(format));
			vals.append("'");
		}			
		// A null type writes type_uid = NULL, so the column is cleared whenever no type value
		// comes back.
		if(type != null) {
			long typeUid = type.getAdmUid().getUid();
			if(vals.length()!=0)
				vals.append(",");
			vals.append("type_uid = ");
			vals.append(Long.toString(typeUid));
		} else {
			if(vals.length()!=0)
				vals.append(",");
			vals.append("type_uid = NULL");
		}
		// With a part, recurse "true" in any case gives 'Y', any other text such as "yes" gives
		// 'N', and null gives NULL.
		if(part!=null) {
			long partUid = part.getAdmUid().getUid();
			if(vals.length()!=0)
				vals.append(",");
			vals.append("design_part_uid = ");
			vals.append(Long.toString(partUid));
			if(recurse!=null) {
				if(vals.length()!=0)
					vals.append(",");
				vals.append("recurse_design_part = ");
				vals.append(Boolean.valueOf(recurse).booleanValue()?"'Y'":"'N'");
			} else {
				if(vals.length()!=0)
					vals.append(",");
				vals.append("recurse_design_part = NULL");
			}
		} else {
			// Without a part both part columns are cleared together, whatever recurse holds.
			if(vals.length()!=0)
				vals.append(",");
			vals.append("design_part_uid = NULL, recurse_design_part = NULL");
		}
		if(vals.length()!=0) {
			// With seq 3, pattern "src" and no type or part this becomes "UPDATE area_filter_rules
			// SET seq = 3,file_pattern = 'src',type_uid = NULL,design_part_uid = NULL,
			// recurse_design_part = NULL WHERE area_filter_rule_uid = " plus the rule's UID, with
			// "src" escaped.
			String sql="UPDATE area_filter_rules SET "+vals.toString()+" WHERE area_filter_rule_uid = "+Long.toString(admObj.getAdmUid().getUid());
			DBIO query = new DBIO(sql);
			query.write();
			query.commit();
		}
	}
}
