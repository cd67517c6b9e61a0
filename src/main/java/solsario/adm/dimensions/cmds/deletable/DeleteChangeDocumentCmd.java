package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * <code>DeleteChangeDocumentCmd</code> deletes the passed in change document
 * with the server command <code>DC <i>chdoc_id</i></code>.
 * <p>
 * The arguments <code>-AdmAttrNames.project</code>, <code>-CmdArguments.recursive</code>,
 * <code>-CmdArguments.removeItems</code> and <code>-CmdArguments.relatedChdocs</code>
 * are accepted as "Deletable.UiDelete" passes them on, but a change document
 * deletion does not use them.
 * @see solsario.adm.dimensions.objects.ChangeDocument
 * @see solsario.adm.dimensions.cmds.deletable.UiDeleteCmd
 */
public class DeleteChangeDocumentCmd extends RPCExecCmd
{
    public DeleteChangeDocumentCmd() throws AttrException
    {
        super();
        setAlias("Deletable.Delete");
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.project", false, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.recursive", false, Boolean.FALSE, Boolean.class));
        setAttrDef(new CmdArgDef("-CmdArguments.removeItems", false, Boolean.FALSE, Boolean.class));
        setAttrDef(new CmdArgDef("-CmdArguments.relatedChdocs", false, String.class));
    }

    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
    {
        super.validateAttr(name, attrDef, attrValue);
        if ((name.equals("-CmdArguments.AdmObject")) &&
               !(attrValue instanceof ChangeDocument))
                  throw new AttrException("DeleteChangeDocumentCmd Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
    {
        validateAllAttrs();

        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");

        _cmdStr = "DC";
        _cmdStr += " " + Encoding.escapeSpec(admObj.getAdmSpec().getSpec());
        return super.execute();
    }
}
