package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimNoDefaultWorksetException;
import solsario.adm.dimensions.objects.DimDirectory;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * <code>DeleteDimDirectoryCmd</code> deletes the passed in project directory with the server command
 * <code>DWSD <i>directory</i> /WORKSET=<i>project</i> [/RECURSIVE] [/REMOVE_ITEMS] [/CHANGE_DOC_IDS=(<i>chdoc_id</i>,...)]</code>.
 * <p>
 * Valid optional attributes:
 * <p>
 * -AdmAttrNames.project - the project of the directory; when not given the project is the scope
 *                         of the directory, else the current project
 * -CmdArguments.recursive - delete the sub-directories too
 * -CmdArguments.removeItems - remove the items of the directory from the project
 * -CmdArguments.relatedChdocs - comma separated change documents the deletion is related to
 * @see solsario.adm.dimensions.objects.DimDirectory
 * @see solsario.adm.dimensions.cmds.deletable.UiDeleteCmd
 */
public class DeleteDimDirectoryCmd extends RPCExecCmd
{
    public DeleteDimDirectoryCmd() throws AttrException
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
               !(attrValue instanceof DimDirectory))
                  throw new AttrException("DeleteDimDirectoryCmd Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
    {
        validateAllAttrs();

        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
        boolean recursive = ((Boolean) getAttrValue("-CmdArguments.recursive")).booleanValue();
        boolean removeItems = ((Boolean) getAttrValue("-CmdArguments.removeItems")).booleanValue();
        String chdocs = (String) getAttrValue("-CmdArguments.relatedChdocs");

        _cmdStr = "DWSD";
        _cmdStr += " " + Encoding.escapeSpec(admObj.getAdmSpec().getSpec());
        _cmdStr += " /WORKSET=" + Encoding.escapeSpec(getProjectSpec(admObj));
        if (recursive)
            _cmdStr += " /RECURSIVE";
        if (removeItems)
            _cmdStr += " /REMOVE_ITEMS";
        if (chdocs != null && chdocs.length() > 0)
            _cmdStr += " /CHANGE_DOC_IDS=(" + escapeSpecList(chdocs) + ")";
        return super.execute();
    }

    /**
     * Returns the project of the directory: the project argument, else the project
     * the directory is scoped to, else the current project.
     */
    private String getProjectSpec(AdmObject admObj) throws AdmException
    {
        String project = (String) getAttrValue("-AdmAttrNames.project");
        if (project != null && project.length() > 0)
            return project;

        AdmBaseId scope = admObj.getAdmSpec().getScope();
        if (scope == null)
            scope = admObj.getAdmBaseId().getScope();
        AdmObject workSet = null;
        if (scope != null && scope.getObjType() == WorkSet.class)
            workSet = AdmHelperCmd.getObject(scope);
        else
            workSet = AdmCmd.getCurRootObj(WorkSet.class);

        if (workSet == null)
            throw new DimNoDefaultWorksetException("Error: no project specified for directory " + admObj.getAdmSpec().getSpec());
        return workSet.getAdmSpec().getSpec();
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
