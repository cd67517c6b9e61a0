package solsario.adm.dimensions.cmds.withattrs;

import java.util.Set;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.Customer;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Provides direct access to the update command for PCMS customer objects.
 * The command to be executed is identified by the type of the -CmdArguments.AdmObject attribute.
 * The attribute "-CmdArguments.attributeNames" can be used to filter the optional attributes
 * output by this command
 */
public class _internal_upd extends RPCExecCmd {
	/**
	 * Constructs the command and defines valid attributes
	 * @throws AttrException if there is a system issue with the attributes passed to the command
	 */
	public _internal_upd() throws AttrException{
	    // Registered under this alias; the command identifies itself by this name.
	    setAlias("_internal_upd");   
	    // The customer object is required; attributeNames is an optional filter.
	    setAttrDef(new CmdArgDef("-CmdArguments.AdmObject",true,AdmObject.class));
	    setAttrDef(new CmdArgDef("-CmdArguments.attributeNames",false,Set.class));
	}
	
	/**
	 * Attribute type checking for this command; specifically enforces the supported object types.
	 * @param name of the attribute to validate
	 * @param def is the definition for this attribute
	 * @param obj is the new value for this attribute
	 * @exception throws an attribute exception if the value cannot be set.
	 */
	@Override
	public void validateAttr(String name, AttrDef def, Object obj) throws AttrException{
		super.validateAttr(name,def,obj);	
	    if(name.equals("-CmdArguments.AdmObject")) {  
	        // Only customers are accepted, so after validateAllAttrs the Customer branch in
	        // execute always runs.
	        if(!(obj instanceof Customer))
	        	throw new AttrException("Error: Object type is not supported!",def,obj);
        }
	}
	
	/**
	 * Command string formatting
	 * 
	 * @return the result of the underlying command execution
	 * @throws AdmException for network or other processing issues
	 * @throws DimBaseCmdException in the case the base command within Dimensions fails.
	 */
	@Override
	public Object execute() throws DimBaseCmdException, AdmException {
		validateAllAttrs();
        AdmObject obj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
        // Null when no filter was supplied; it is passed unchanged to the optional lookups.
        Set attrSet = (Set)getAttrValue("-CmdArguments.attributeNames");
		if(obj instanceof Customer) {
			_cmdStr = "UCU ";
			//first make a required attribute an actual command argument
			_cmdStr+=Encoding.escapeDMCLI((String)AdmHelperCmd.getAttributeValue(obj,"-AdmAttrNames.id"));
			// Location and project are read without the filter because they identify the customer
			// being updated.
			_cmdStr+=" /LOCATION="+Encoding.escapeDMCLI((String)AdmHelperCmd.getAttributeValue(obj,"-AdmAttrNames.customer_location"));
			_cmdStr+=" /PROJECT="+Encoding.escapeDMCLI((String)AdmHelperCmd.getAttributeValue(obj,"-AdmAttrNames.customer_project"));
			//now handle optional attributes
			String comment = (String)getAttrValue(obj,"-AdmAttrNames.comment",attrSet);
			// Optional switches are added only when the filtered lookup returns a value.
			if(comment!= null) _cmdStr+=" /COMMENT="+Encoding.escapeDMCLI(comment);
			String contact = (String)getAttrValue(obj,"-AdmAttrNames.customer_contact",attrSet);
			if(contact!= null) _cmdStr+=" /CONTACT="+Encoding.escapeDMCLI(contact);
			// This reads the same attributes as LOCATION, PROJECT and the id, but through the
			// filtered lookup, so the NEW_ switches appear only when that lookup returns a value.
			String newLocation = (String)getAttrValue(obj,"-AdmAttrNames.customer_location",attrSet);
			if(newLocation!= null) _cmdStr+=" /NEW_LOCATION="+Encoding.escapeDMCLI(newLocation);
			String newProject = (String)getAttrValue(obj,"-AdmAttrNames.customer_project",attrSet);
			if(newProject!= null) _cmdStr+=" /NEW_PROJECT="+Encoding.escapeDMCLI(newProject);
			String newName = (String)getAttrValue(obj,"-AdmAttrNames.id",attrSet);
			// Example: "UCU <id> /LOCATION=<loc> /PROJECT=<proj> /NEW_NAME=<name>" when only the
			// id passes the filter.
			if(newName!= null) _cmdStr+=" /NEW_NAME="+Encoding.escapeDMCLI(newName);
		}
		// The parent runs _cmdStr, which was built in the branch above.
		return super.execute();
	}
	
}
