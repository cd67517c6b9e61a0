package solsario.adm.dimensions.cmds.server;

import java.util.Arrays;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Makes the server reload the attribute definitions of a type after they have been changed
 * in the database.
 *
 * <ul>
 * <li><b>Alias:</b> Server.RefreshAttrCache</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.AdmObject:</b> (Type, Required) the type whose attributes changed.</li>
 * </ul>
 * <li><b>Returns:</b> String, the reply of the server.</li>
 * </ul>
 * Sends <code>REFRESHATTRCACHE <i>product</i>:<i>type</i> /CLASS=<i>type flag</i></code>
 * (the type flag being B, C, I, P, U or W).
 */
public class RefreshAttrCacheCmd extends RPCExecCmd {

	public RefreshAttrCacheCmd() throws AttrException {
		super();
		setAlias("Server.RefreshAttrCache");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
	}

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.AdmObject") && !(attrValue instanceof Type)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	@Override
	public Object execute() throws DimBaseCmdException, AdmException {
		validateAllAttrs();
		AdmObject typeObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
		List attrs = AdmHelperCmd.getAttributeValues(typeObj, Arrays.asList(new String[] {
				"-AdmAttrNames.product_name", "-AdmAttrNames.id", "-AdmAttrNames.parent_class" }));
		String productName = (String) attrs.get(0);
		String typeName = (String) attrs.get(1);
		Class parentClass = (Class) attrs.get(2);
		if (productName == null || typeName == null || parentClass == null) {
			throw new DimBaseCmdException("Error: Type " + typeObj.getAdmBaseId() + " has no product, name or class!");
		}
		// the product type's attributes are those of design parts
		String typeFlag = Product.class.equals(parentClass) ? "P" : TypeUtils.getTypeFlag(parentClass);

		_cmdStr = "REFRESHATTRCACHE " + Encoding.escapeSpec(productName + ":" + typeName) + " /CLASS=" + typeFlag;
		return super.execute();
	}
}
