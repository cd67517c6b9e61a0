/*
 * Builds a command string for one Item or Part argument and runs it through the inherited RPC
 * execution. The constructor registers the object argument, validateAttr narrows its type, and
 * execute validates, reads the argument, fills _cmdStr via buildCmd, then hands off to the parent.
 */
package solsario.adm.dimensions.cmds.actionable;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class SuspendCmd extends RPCExecCmd {

    public SuspendCmd() throws AttrException {
        setAlias("Actionable.Suspend");
        // The argument is registered as required and typed AdmObject; the narrower Item or Part
        // check is in validateAttr.
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
    }

    @Override
    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        // Only this argument gets the extra type check, after the parent's validation.
        if (name.equals("-CmdArguments.AdmObject"))
            if (!(attrValue instanceof Item) && !(attrValue instanceof Part))
                throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    public void buildCmd(AdmObject admObj) throws AdmObjectException {
        // The prefix follows the runtime type: an Item gives "SI", a Part gives "SPV".
        if (admObj instanceof Item) 
            _cmdStr = "SI";
        else if (admObj instanceof Part) 
            _cmdStr = "SPV";
        
        _cmdStr += " " + Encoding.escapeDMCLI(admObj.getAdmSpec().getSpec());
    }

    @Override
    public Object execute() throws DimBaseCmdException, AdmException {
        // Validation runs before buildCmd, so the argument is already an Item or Part when the
        // prefix is chosen.
        validateAllAttrs();
        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
        buildCmd(admObj);
        // The parent runs the _cmdStr set by buildCmd, and its result is returned unchanged.
        return super.execute();
    }

}
