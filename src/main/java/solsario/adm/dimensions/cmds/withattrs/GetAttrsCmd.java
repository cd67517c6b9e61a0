package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * Returns the values of attributes of an object.
 *
 * <ul>
 * <li><b>Alias:</b> WithAttrs.Get</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.AdmObject:</b> (AdmObject, Required) the object.</li>
 * <li><b>-CmdArguments.attributeNames:</b> (String or List of String's, Required) fully qualified
 * attribute names, and user defined attribute names.</li>
 * <li><b>-CmdArguments.forceQuery:</b> (Boolean, default false) query every attribute, even those
 * the object holds a value for (e.g. a new value not yet stored).</li>
 * </ul>
 * <li><b>Returns:</b> List of the values, in the order of the names (null where an attribute
 * has no value)</li>
 * </ul>
 * The attributes the object holds no value for (all of them with forceQuery) are queried into
 * the object through "WithAttrs.Query" in one go.
 */
public class GetAttrsCmd extends DBIOCmd {

	public GetAttrsCmd() throws AttrException {
		super();
		setAlias("WithAttrs.Get");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", true));
		setAttrDef(new CmdArgDef("-CmdArguments.forceQuery", false, Boolean.FALSE, Boolean.class));
	}

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.attributeNames")) {
			if (!(attrValue instanceof String) && !(attrValue instanceof List)) {
				throw new AttrException("Error: Attribute name should be a singular String or a List of String's", attrDef, attrValue);
			}
		}
	}

	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		validateAllAttrs();
		AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
		boolean forceQuery = ((Boolean) getAttrValue("-CmdArguments.forceQuery")).booleanValue();
		List attrNames = null;
		if (getAttrValue("-CmdArguments.attributeNames") instanceof String) {
			attrNames = new Vector();
			attrNames.add(getAttrValue("-CmdArguments.attributeNames"));
		} else {
			attrNames = new Vector((List) getAttrValue("-CmdArguments.attributeNames"));
		}

		// the names to query: all of them when forced, else those without a value
		List queryNames = new Vector();
		for (int i = 0; i < attrNames.size(); i++) {
			String attrName = (String) attrNames.get(i);
			if (queryNames.contains(attrName)) {
				continue;
			}
			if (forceQuery || admObj.getAttrValue(attrName) == null) {
				queryNames.add(attrName);
			}
		}
		if (queryNames.size() > 0) {
			Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", admObj);
			cmd.setAttrValue("-CmdArguments.attributeNames", queryNames);
			cmd.execute();
		}

		List ret = new ArrayList(attrNames.size());
		for (int i = 0; i < attrNames.size(); i++) {
			ret.add(admObj.getAttrValue((String) attrNames.get(i)));
		}
		return ret;
	}
}
