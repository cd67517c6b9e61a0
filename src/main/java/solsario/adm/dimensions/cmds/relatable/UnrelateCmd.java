package solsario.adm.dimensions.cmds.relatable;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Removes an item revision from a project.
 *
 * <ul>
 * <li><b>Alias:</b> Relatable.Unrelate</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.AdmObject:</b> (ItemFile, Required) the item revision.</li>
 * <li><b>-CmdArguments.AdmParentObject:</b> (WorkSet, Required) the project.</li>
 * <li><b>-CmdArguments.relatedChdocs:</b> (String) comma separated change document ids.</li>
 * </ul>
 * <li><b>Returns:</b> the reply of the server</li>
 * </ul>
 * Command: <code>RIWS <i>item spec</i> /WORKSET=<i>project</i> [/CHANGE_DOC_IDS=(<i>ids</i>)]</code>
 */
public class UnrelateCmd extends RPCExecCmd {

	public UnrelateCmd() throws AttrException {
		super();
		setAlias("Relatable.Unrelate");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.AdmParentObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.relatedChdocs", false, String.class));
	}

	@Override
	public void validateAttr(String name, AttrDef def, Object obj) throws AttrException {
		super.validateAttr(name, def, obj);
		if (name.equals("-CmdArguments.AdmObject") && !(obj instanceof ItemFile)) {
			throw new AttrException("Error: Object type is not supported!", def, obj);
		}
		if (name.equals("-CmdArguments.AdmParentObject") && !(obj instanceof WorkSet)) {
			throw new AttrException("Error: Object type is not supported!", def, obj);
		}
	}

	@Override
	public Object execute() throws DimBaseCmdException, AdmException {
		validateAllAttrs();
		AdmObject itemFile = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
		AdmObject workSet = (AdmObject) getAttrValue("-CmdArguments.AdmParentObject");
		String chdocs = (String) getAttrValue("-CmdArguments.relatedChdocs");

		_cmdStr = "RIWS " + Encoding.escapeSpec(itemFile.getAdmSpec().getSpec());
		_cmdStr += " /WORKSET=" + Encoding.escapeSpec(workSet.getAdmSpec().getSpec());
		if (chdocs != null && chdocs.length() > 0) {
			StringBuffer sb = new StringBuffer();
			String[] ids = chdocs.split(",");
			for (int i = 0; i < ids.length; i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(Encoding.escapeSpec(ids[i].trim()));
			}
			_cmdStr += " /CHANGE_DOC_IDS=(" + sb.toString() + ")";
		}
		return super.execute();
	}
}
