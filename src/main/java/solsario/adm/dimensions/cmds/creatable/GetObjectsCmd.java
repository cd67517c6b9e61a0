package solsario.adm.dimensions.cmds.creatable;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Returns the Dimensions objects for a list of base identifiers.
 *
 * <ul>
 * <li><b>Alias:</b> Creatable.GetObjects</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.AdmBaseIds:</b> (List of AdmBaseId's, Required) the identifiers.</li>
 * <li><b>-CmdArguments.attributeNames:</b> (String or List of String's) attributes to be queried
 * into each object.</li>
 * </ul>
 * <li><b>Returns:</b> List of {@link solsario.adm.dimensions.objects.core.AdmObject}'s, in the
 * order of the identifiers</li>
 * </ul>
 * Each object is obtained as "Creatable.GetObject" obtains it.
 */
public class GetObjectsCmd extends DBIOCmd {

	public GetObjectsCmd() throws AttrException {
		super();
		setAlias("Creatable.GetObjects");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmBaseIds", true, List.class));
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", false));
	}

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.attributeNames") && attrValue != null) {
			if (!(attrValue instanceof String) && !(attrValue instanceof List)) {
				throw new AttrException("Error: Attribute name should be a singular String or a List of String's", attrDef, attrValue);
			}
		}
		if (name.equals("-CmdArguments.AdmBaseIds") && attrValue != null) {
			List ids = (List) attrValue;
			for (int i = 0; i < ids.size(); i++) {
				if (!(ids.get(i) instanceof AdmBaseId)) {
					throw new AttrException("Error: Base identifier list should hold AdmBaseId's only", attrDef, attrValue);
				}
			}
		}
	}

	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		validateAllAttrs();
		List ids = (List) getAttrValue("-CmdArguments.AdmBaseIds");
		List attrNames = GetObjectCmd.getAttrNames(getAttrValue("-CmdArguments.attributeNames"));
		List ret = new Vector(ids.size());
		for (int i = 0; i < ids.size(); i++) {
			ret.add(GetObjectCmd.getObject((AdmBaseId) ids.get(i), attrNames));
		}
		return ret;
	}
}
