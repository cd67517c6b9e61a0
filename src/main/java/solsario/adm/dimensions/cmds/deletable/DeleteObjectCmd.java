package solsario.adm.dimensions.cmds.deletable;

import java.util.Hashtable;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.FileAreaFile;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * <code>DeleteObjectCmd</code> deletes the passed in baseline, change document, project
 * or file area file with the server command of its type:
 * <code>DBL <i>baseline_spec</i></code>, <code>DC <i>chdoc_id</i></code>,
 * <code>DWS <i>project_spec</i></code> or <code>DELF /FILENAME=<i>file</i></code>
 * (the counterpart of the <code>PUTF</code> command the file area files are fetched and
 * updated with).
 * <p>
 * The arguments <code>-AdmAttrNames.project</code>, <code>-CmdArguments.recursive</code>,
 * <code>-CmdArguments.removeItems</code> and <code>-CmdArguments.relatedChdocs</code>
 * are accepted as "Deletable.UiDelete" passes them on, but these deletions do not use them.
 * @see solsario.adm.dimensions.cmds.deletable.UiDeleteCmd
 */
public class DeleteObjectCmd extends RPCExecCmd
{
    private static final Hashtable s_cmdPrefixes = new Hashtable();
    static
    {
        s_cmdPrefixes.put(Baseline.class, "DBL ");
        s_cmdPrefixes.put(ChangeDocument.class, "DC ");
        s_cmdPrefixes.put(WorkSet.class, "DWS ");
        s_cmdPrefixes.put(FileAreaFile.class, "DELF /FILENAME=");
    }

    public DeleteObjectCmd() throws AttrException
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
               (attrValue == null || !s_cmdPrefixes.containsKey(attrValue.getClass())))
                  throw new AttrException("DeleteObjectCmd Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
    {
        validateAllAttrs();

        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");

        _cmdStr = (String) s_cmdPrefixes.get(admObj.getClass());
        _cmdStr += Encoding.escapeSpec(admObj.getAdmSpec().getSpec());
        return super.execute();
    }
}
