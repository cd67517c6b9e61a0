package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.FileAreaFile;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * <code>DeleteFileAreaFileCmd</code> deletes the passed in file area file with the server command
 * <code>DELF /FILENAME=<i>file</i></code>, the counterpart of the <code>PUTF</code> command
 * the file area files are fetched and updated with.
 * <p>
 * The arguments <code>-AdmAttrNames.project</code>, <code>-CmdArguments.recursive</code>,
 * <code>-CmdArguments.removeItems</code> and <code>-CmdArguments.relatedChdocs</code>
 * are accepted as "Deletable.UiDelete" passes them on, but a file deletion does not use them.
 * @see solsario.adm.dimensions.objects.FileAreaFile
 * @see solsario.adm.dimensions.cmds.deletable.UiDeleteCmd
 */
public class DeleteFileAreaFileCmd extends RPCExecCmd
{
    public DeleteFileAreaFileCmd() throws AttrException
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
               !(attrValue instanceof FileAreaFile))
                  throw new AttrException("DeleteFileAreaFileCmd Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
    {
        validateAllAttrs();

        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");

        _cmdStr = "DELF";
        _cmdStr += " /FILENAME=" + Encoding.escapeSpec(admObj.getAdmSpec().getSpec());
        return super.execute();
    }
}
