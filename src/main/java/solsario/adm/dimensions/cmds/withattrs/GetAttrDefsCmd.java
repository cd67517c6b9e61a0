package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.userattrs.AttributeDefinition;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * Returns the definitions of user defined attributes of an object.
 *
 * <ul>
 * <li><b>Alias:</b> WithAttrs.GetDefs</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.AdmObject:</b> (AdmObject, Required) the object.</li>
 * <li><b>-CmdArguments.attributeNames:</b> (String or List of String's, Required) user defined
 * attribute names; <code>-AdmAttrNames.user_defined_attributes</code> for all of them, plus
 * <code>-AdmAttrNames.user_defined_attributes_numbers</code> when the attributes are named by
 * their numbers.</li>
 * <li><b>-CmdArguments.filter:</b> an optional {@link Filter}, as for "WithAttrs.QueryDefs".</li>
 * <li><b>-CmdArguments.multiple:</b> (Boolean, default false)</li>
 * </ul>
 * <li><b>Returns:</b> List of {@link AttributeDefinition}'s: one per requested name, null for a
 * name that has no definition; all definitions for <code>-AdmAttrNames.user_defined_attributes</code></li>
 * </ul>
 * The definitions are queried into the object by "WithAttrs.QueryDefs" and read back from it.
 */
public class GetAttrDefsCmd extends DBIOCmd {

	public GetAttrDefsCmd() throws AttrException {
		super();
		setAlias("WithAttrs.GetDefs");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", true));
		setAttrDef(new CmdArgDef("-CmdArguments.filter", false, Filter.class));
		setAttrDef(new CmdArgDef("-CmdArguments.multiple", false, Boolean.FALSE, Boolean.class));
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
		List attrNames = null;
		if (getAttrValue("-CmdArguments.attributeNames") instanceof String) {
			attrNames = new Vector();
			attrNames.add(getAttrValue("-CmdArguments.attributeNames"));
		} else {
			attrNames = new Vector((List) getAttrValue("-CmdArguments.attributeNames"));
		}

		Cmd cmd = AdmCmd.getCmd("WithAttrs.QueryDefs", admObj);
		cmd.setAttrValue("-CmdArguments.attributeNames", attrNames);
		cmd.setAttrValue("-CmdArguments.filter", getAttrValue("-CmdArguments.filter"));
		cmd.setAttrValue("-CmdArguments.multiple", getAttrValue("-CmdArguments.multiple"));
		cmd.execute();

		List ret = new ArrayList();
		for (int i = 0; i < attrNames.size(); i++) {
			String attrName = (String) attrNames.get(i);
			if (attrName == null || attrName.length() == 0 || attrName.equals("-AdmAttrNames.user_defined_attributes_numbers")) {
				continue;
			}
			if (attrName.equals("-AdmAttrNames.user_defined_attributes")) {
				// every user defined attribute definition the object now holds
				List attrDefs = admObj.getAllAttrDefs();
				if (attrDefs != null) {
					for (int j = 0; j < attrDefs.size(); j++) {
						Object attrDef = attrDefs.get(j);
						if (attrDef instanceof AttributeDefinition && !ret.contains(attrDef)) {
							ret.add(attrDef);
						}
					}
				}
			} else if (attrName.charAt(0) != '-') {
				AttrDef attrDef = admObj.getAttrDef(attrName);
				ret.add((attrDef instanceof AttributeDefinition) ? attrDef : null);
			}
		}
		return ret;
	}
}
