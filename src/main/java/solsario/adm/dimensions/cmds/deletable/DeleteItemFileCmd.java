package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * <code>DeleteItemFileCmd</code> deletes the passed in item revision with the server command
 * <code>DI <i>item_spec</i> [/WORKSET=<i>project</i>] [/CHANGE_DOC_IDS=(<i>chdoc_id</i>,...)]</code>.
 * <p>
 * Valid optional attributes:
 * <p>
 * -AdmAttrNames.project - the project the item revision is deleted in
 * -CmdArguments.relatedChdocs - comma separated change documents the deletion is related to
 * <p>
 * <code>-CmdArguments.recursive</code> and <code>-CmdArguments.removeItems</code> are accepted
 * as "Deletable.UiDelete" passes them on, but an item deletion does not use them.
 * @see solsario.adm.dimensions.objects.ItemFile
 * @see solsario.adm.dimensions.cmds.deletable.UiDeleteCmd
 */
public class DeleteItemFileCmd extends RPCExecCmd
{
    public DeleteItemFileCmd() throws AttrException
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
               !(attrValue instanceof ItemFile))
                  throw new AttrException("DeleteItemFileCmd Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
    {
        validateAllAttrs();

        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
        String project = (String) getAttrValue("-AdmAttrNames.project");
        String chdocs = (String) getAttrValue("-CmdArguments.relatedChdocs");

        _cmdStr = "DI";
        _cmdStr += " " + Encoding.escapeSpec(admObj.getAdmSpec().getSpec());
        if (project != null && project.length() > 0)
            _cmdStr += " /WORKSET=" + Encoding.escapeSpec(project);
        if (chdocs != null && chdocs.length() > 0)
            _cmdStr += " /CHANGE_DOC_IDS=(" + escapeSpecList(chdocs) + ")";
        return super.execute();
    }

    private static String escapeSpecList(String list) {
        StringBuffer sb = new StringBuffer();
        String[] ids = list.split(",");
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].trim();
            if (id.length() == 0)
                continue;
            if (sb.length() > 0)
                sb.append(",");
            sb.append(Encoding.escapeSpec(id));
        }
        return sb.toString();
    }
}
