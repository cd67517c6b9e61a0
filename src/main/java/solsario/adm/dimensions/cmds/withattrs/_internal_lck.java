package solsario.adm.dimensions.cmds.withattrs;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Locks or unlocks a project (work set).
 * <p>
 * The command to be executed is chosen by the -AdmAttrNames.locked attribute:<br>
 * <code>LCK <i>project_spec</i></code> locks the project,<br>
 * <code>ULCK <i>project_spec</i></code> unlocks it.
 */
public class _internal_lck extends RPCExecCmd {
	/**
	 * Constructs the command and defines valid attributes
	 * @throws AttrException if there is a system issue with the attributes passed to the command
	 */
	public _internal_lck() throws AttrException{
	    setAlias("_internal_lck");   
	    setAttrDef(new CmdArgDef("-CmdArguments.AdmObject",true,AdmObject.class));
	    setAttrDef(new CmdArgDef("-AdmAttrNames.locked",false,Boolean.class));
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
	        if(!(obj instanceof WorkSet))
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
        Boolean locked = (Boolean) getAttrValue("-AdmAttrNames.locked");
        if(locked == null)
        	throw new DimInvalidAttributeException("Error: -AdmAttrNames.locked not specified");
		_cmdStr = locked.booleanValue() ? "LCK " : "ULCK ";
		_cmdStr+=Encoding.escapeSpec(obj.getAdmSpec().getSpec());
		return super.execute();
	}
	
}
