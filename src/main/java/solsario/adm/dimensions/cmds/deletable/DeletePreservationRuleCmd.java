/*
 * Deletes a preservation rule by building a server command string from the rule's product name, id
 * and item type, then handing off to the inherited RPC execution. The constructor registers one
 * required object argument. validateAttr narrows that argument to PreservationRule. execute
 * validates the arguments before it reads them and fills _cmdStr.
 */
package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.PreservationRule;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * <code>DeletePreservationRuleCmd</code> handles delete the passed in AdmObject.
 * @see solsario.adm.dimensions.objects.PreservationRule
 * @see solsario.adm.dimensions.objects.core.AdmObject
 */
public class DeletePreservationRuleCmd extends RPCExecCmd
{
    public DeletePreservationRuleCmd() throws solsario.adm.framework.AttrException
    {
        super();
        setAlias("Deletable.Delete");
        // The argument is declared as any AdmObject; the narrower PreservationRule check lives in
        // validateAttr below.
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, solsario.adm.dimensions.objects.core.AdmObject.class));
    }

    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
    {
        super.validateAttr(name, attrDef, attrValue);
        // The base validation runs first; only the object argument gets the extra type check, so
        // other names pass through unchanged.
        if ((name.equals("-CmdArguments.AdmObject")) &&
               !(attrValue instanceof solsario.adm.dimensions.objects.PreservationRule))
                  throw new AttrException("DeletePreservationRuleCmd Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
    {
        validateAllAttrs();

        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");

        String id = (String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.id");
        String productName = (String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.product_name");
        String typeName = (String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.type_name");
        // With product name P and id R1 the spec becomes P:R1 before escaping.
        String thePolcySpec = productName + ":" + id;

        _cmdStr = "DPRP";
        _cmdStr += " " + Encoding.escapeSpec(thePolcySpec);
        _cmdStr += " /ITEM_TYPE=" +typeName;
        _cmdStr += " /DELETE";    
        // The inherited execute is called only after _cmdStr is complete; for example, type T
        // yields "DPRP", the escaped P:R1, then "/ITEM_TYPE=T /DELETE".
        return super.execute();
    }
    
}
