/*
 * Updates a PreservationPolicy's default rule and description by building a DPRP command with the
 * /UPDATE qualifier and handing it to the inherited RPCExecCmd execution. validateAttr rejects any
 * object that is not a PreservationPolicy.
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

public class UpdateAttrsPreservationPolicyCmd extends RPCExecCmd {
    public UpdateAttrsPreservationPolicyCmd() throws AttrException {
        setAlias("WithBody.Update");
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
    }

    public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(attrName,attrDef,attrValue);
        if(attrName.equals("-CmdArguments.AdmObject") && !(attrValue instanceof PreservationPolicy)) {
            throw new AttrException("UpdateAttrsPreservationPolicyCmd Error: Object type is not supported!", attrDef, attrValue);
        }
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException {
        // validateAllAttrs runs first, so the type check in validateAttr applies before any
        // attribute is read from the object.
        validateAllAttrs();

        AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");

        String defaultRule = (String)admObj.getAttrValue("-AdmAttrNames.default_rule");
        String desc = (String)admObj.getAttrValue("-AdmAttrNames.description");

        // The spec is escaped with escapeSpec and each value with escapeDMCLI. A null attribute
        // drops its qualifier, so a policy with only a default rule R yields "DPRP <spec>
        // /DEFAULT_RULE=R /UPDATE", and one with neither yields just the spec followed by /UPDATE.
        _cmdStr = "DPRP ";
        _cmdStr += Encoding.escapeSpec(admObj.getAdmSpec().getSpec());
        if(defaultRule != null) _cmdStr += " /DEFAULT_RULE=" + Encoding.escapeDMCLI(defaultRule);
        if(desc != null) _cmdStr += " /DESCRIPTION=" + Encoding.escapeDMCLI(desc);
        _cmdStr += " /UPDATE";

        return super.execute();
    }
}
