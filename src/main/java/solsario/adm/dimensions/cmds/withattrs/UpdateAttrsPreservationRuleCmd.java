/*
 * Updates the rule for one item type in a preservation policy by building a DPRP command and
 * running it through the inherited RPCExecCmd execution. The item type name and the rule are
 * supplied as command arguments rather than read from the object's attributes. validateAttr
 * accepts only a PreservationPolicy object.
 */
package solsario.adm.dimensions.cmds.withattrs;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.PreservationPolicy;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class UpdateAttrsPreservationRuleCmd extends RPCExecCmd {
	/**
	 * Declares the policy object, the item type name and the rule as arguments under the alias
	 * WithBody.Update.
	 */
	public UpdateAttrsPreservationRuleCmd() throws AttrException {
		setAlias("WithBody.Update");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-AdmAttrNames.type_name", true, String.class));
		setAttrDef(new CmdArgDef("-AdmAttrNames.preservation_rule", true, String.class));
	}
	
	public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(attrName,attrDef,attrValue);
		if(attrName.equals("-CmdArguments.AdmObject") && !(attrValue instanceof PreservationPolicy)) {
			throw new AttrException("UpdateAttrsPreservationRuleCmd Error: Object type is not supported!", attrDef, attrValue);
		}
	}
	
	public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException {
		validateAllAttrs();
		
		AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
		String rule = (String)getAttrValue("-AdmAttrNames.preservation_rule");
		String typeName = (String)getAttrValue("-AdmAttrNames.type_name");
		
		// Unlike the policy update, both qualifiers are always appended. For type T and rule R the
		// text is "DPRP <escaped spec> /ITEM_TYPE=T /RULE=R /UPDATE", with T and R passed through
		// escapeDMCLI.
		_cmdStr = "DPRP " + Encoding.escapeSpec(admObj.getAdmSpec().getSpec());
		_cmdStr += " /ITEM_TYPE=" + Encoding.escapeDMCLI(typeName);
		_cmdStr += " /RULE=" + Encoding.escapeDMCLI(rule);
		_cmdStr += " /UPDATE";	
		
	
		return super.execute();
	}
	
}
