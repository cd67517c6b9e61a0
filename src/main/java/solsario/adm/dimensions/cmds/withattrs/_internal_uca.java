package solsario.adm.dimensions.cmds.withattrs;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.Attachment;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Command <code>_internal_uca</code> builds a UC command for an attachment object.
 * <p>
 * The UC command syntax is UC <i>change_doc_id</i> [<i>cmd_options</i>] [<i>alter_attributes</i>]<br>
 * Mandatory cmd_options are specified in this class<br>
 * Optional cmd_options are not supported<br>
 * Mandatory attribute<br>
 * /ATTACHMENTS=([FILENAME=<i>filename</i>, DESCRIPTION=<i>description</i>])
 * where the file name is the attachment's id and the description is taken from -AdmAttrNames.description.
 * The change document is the scope of the attachment.
 */
public class _internal_uca extends RPCExecCmd {
	/**
	 * Constructs the command and defines valid attributes
	 * @throws AttrException if there is a system issue with the attributes passed to the command
	 */
	public _internal_uca() throws AttrException{
	    // Registered under this alias; the command identifies itself by this name.
	    setAlias("_internal_uca");   
	    // The attachment is the only argument; no optional attributes are defined.
	    setAttrDef(new CmdArgDef("-CmdArguments.AdmObject",true,AdmObject.class));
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
	        // Only attachments are accepted, so execute can take the change document from the
	        // attachment's scope.
	        if(!(obj instanceof Attachment))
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
		// The change document is the scope of the attachment's base id; it is loaded only to get
		// its spec.
		AdmObject chdoc = AdmHelperCmd.getObject(obj.getAdmBaseId().getScope());
		// Result looks like: UC <doc spec> /ATTACHMENTS=([FILENAME=<attachment id>,
		// DESCRIPTION=<description>]).
		StringBuffer sb = new StringBuffer("UC ");
		sb.append(Encoding.escapeDMCLI(chdoc.getAdmSpec().getSpec()));
		sb.append(" /ATTACHMENTS=([FILENAME=");
		// Each value is escaped on its own, so the brackets and commas around it stay as command
		// syntax.
		sb.append(Encoding.escapeDMCLI(obj.getId()));
		sb.append(", DESCRIPTION=");
		sb.append(Encoding.escapeDMCLI((String)AdmHelperCmd.getAttributeValue(obj,"-AdmAttrNames.description")));
		sb.append("])");
		_cmdStr = sb.toString();
		// The parent runs _cmdStr, so it has to be assigned before this call.
		return super.execute();
	}
	
}
