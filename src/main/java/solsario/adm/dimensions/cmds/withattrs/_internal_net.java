package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.NetBaseDatabase;
import solsario.adm.dimensions.objects.NetCodeSet;
import solsario.adm.dimensions.objects.NetContact;
import solsario.adm.dimensions.objects.NetFileSys;
import solsario.adm.dimensions.objects.NetInstance;
import solsario.adm.dimensions.objects.NetNode;
import solsario.adm.dimensions.objects.NetObject;
import solsario.adm.dimensions.objects.NetOpSys;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * Provides direct access to the "UxxY" Net commands which update PCMS network objects.
 * The command to be executed is identified by the type of the -CmdArguments.AdmObject attribute.
 * The attribute "-CmdArguments.attributeNames" can be used to filter the optional attributes
 * output by this command
 */
public class _internal_net extends RPCExecCmd {
	/**
	 * Constructs the command and defines valid attributes
	 * @throws AttrException if there is a system issue with the attributes passed to the command
	 */
	public _internal_net() throws AttrException{
	    // Registered under this alias; the command identifies itself by this name.
	    setAlias("_internal_net");   
	    // The Net object is the only required argument; its class decides which update command is
	    // built.
	    setAttrDef(new CmdArgDef("-CmdArguments.AdmObject",true,AdmObject.class));
	    // Optional filter naming which optional attributes go into the command; it may be absent,
	    // so execute reads it as a possibly null Set.
	    setAttrDef(new CmdArgDef("-CmdArguments.attributeNames",false,Set.class));
	}
	
	/**
	 * Attribute type checking for this command; specifically enforces the supported Net object types.
	 * @param name of the attribute to validate
	 * @param def is the definition for this attribute
	 * @param obj is the new value for this attribute
	 * @exception throws an attribute exception if the value cannot be set.
	 */
	@Override
	public void validateAttr(String name, AttrDef def, Object obj) throws AttrException{
		// Runs the base check first, so the value already has the declared AdmObject type before
		// the subtype test.
		super.validateAttr(name,def,obj);		
        if(name.equals("-CmdArguments.AdmObject")) {
            // This list must match the branches in execute one for one; a type accepted here
            // without its own branch would leave _cmdStr unset for that object.
            if(!(obj instanceof NetBaseDatabase) && 
               !(obj instanceof NetCodeSet) && 
               !(obj instanceof NetContact) && 
               !(obj instanceof NetFileSys) && 
               !(obj instanceof NetInstance) && 
               !(obj instanceof NetNode) && 
               !(obj instanceof NetObject) && 
               !(obj instanceof NetOpSys))
                throw new AttrException("Object type is not supported",def,obj);
    	}
	}
	
	/**
	 * Builds the command string for the given Net object type and runs it through the parent RPCExecCmd.
	 * Optional attributes are only added to the command string when their value is non-null.
	 * 
	 * @return the result of the underlying command execution
	 * @throws AdmException for network or other processing issues
	 * @throws DimBaseCmdException in the case the base command within Dimensions fails.
	 */
	@Override
	public Object execute() throws DimBaseCmdException, AdmException {
		// Validation comes before any attribute is read, so the required object is present and one
		// of the accepted types when it is cast below.
		validateAllAttrs();
        AdmObject obj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
        // Null when no filter was supplied; it is handed unchanged to every optional-attribute
        // lookup.
        Set attrSet = (Set)getAttrValue("-CmdArguments.attributeNames");
		
		// Only the first matching branch builds the command string, and each branch replaces
		// _cmdStr rather than appending to it.
		if(obj instanceof NetBaseDatabase) {
            //Set the command name
            _cmdStr = "UBDB ";
                           
            //add/set the required fields from the main Object
            _cmdStr+=" /BDB_NAME="+Encoding.escapeDMCLI(obj.getId());
            //
            // must lookup NetInstance to get the database service and the NetNode
            //
            Cmd relatableNetInstCmd = AdmCmd.getCmd("Relatable.QueryParent",obj);
            // Asks for the parent of this database restricted to NetInstance, because the
            // database's service and node come from that instance.
            relatableNetInstCmd.setAttrValue("-CmdArguments.SecAdmObjectClass",NetInstance.class);
            // Sized for the single attribute requested when the instance is loaded.
            List attrNames = new ArrayList(1);
            attrNames.add("-AdmAttrNames.id");
            // The query result is cast to AdmBaseId and loaded as a full object so its attributes
            // can be read.
            AdmObject netInst = AdmHelperCmd.getObject((AdmBaseId)relatableNetInstCmd.execute(),attrNames);
            // Node name and service name both come from the parent instance, not from the database
            // object.
            String dbNode = (String)AdmHelperCmd.getAttributeValue(netInst,"-AdmAttrNames.netinstance_node");
            String dbService = (String)AdmHelperCmd.getAttributeValue(netInst,"-AdmAttrNames.id");
            // These two switches are always added; they follow BDB_NAME and come before the
            // optional switches.
            _cmdStr+=" /DB_SERVICE="+Encoding.escapeDMCLI(dbService);
            _cmdStr+=" /NN_NAME="+Encoding.escapeDMCLI(dbNode);

            //grab optional fields from the NetBaseDatabase object
            String contact = (String)getAttrValue(obj,"-AdmAttrNames.netbasedb_contact",attrSet);
            // Each optional switch is added only when its lookup returns a value; null means the
            // switch is left out.
            if(contact!=null) _cmdStr+=" /CO_NAME="+Encoding.escapeDMCLI(contact);
            
            String root = (String)getAttrValue(obj,"-AdmAttrNames.netbasedb_root_dir",attrSet);
            if(root!=null) _cmdStr+=" /PCMS_ROOT_DIR="+Encoding.escapeDMCLI(root);
            
            Boolean rep = (Boolean)getAttrValue(obj,"-AdmAttrNames.cap_replicate",attrSet);
            // Boolean attributes go out as Y or N; a null Boolean leaves the switch out entirely.
            if(rep!=null) _cmdStr+=" /CAP_REPLICATE="+Encoding.escapeDMCLI(rep.booleanValue()?"Y":"N");
        
            String desc = (String)getAttrValue(obj,"-AdmAttrNames.description",attrSet);
            if(desc!=null) _cmdStr+=" /DESCRIPTION="+Encoding.escapeDMCLI(desc);
        
            String version = (String)getAttrValue(obj,"-AdmAttrNames.version",attrSet);
            if(version!=null) _cmdStr+=" /PCMS_VER="+Encoding.escapeDMCLI(version);

            String site = (String)getAttrValue(obj,"-AdmAttrNames.netbasedb_site_id",attrSet);
            if(site!=null) _cmdStr+=" /SITE_NO="+Encoding.escapeDMCLI(site);
		}
		else if (obj instanceof NetCodeSet){
            _cmdStr = "UCST ";
            // Code sets are named by their spec, not their id.
            _cmdStr+=" /CDST_NUMBER="+Encoding.escapeDMCLI(obj.getAdmSpec().getSpec());
            // description is always added to the UCST command
            String desc = (String)AdmHelperCmd.getAttributeValue(obj,"-AdmAttrNames.description");
            // Unlike the optional fields, this switch is added even when no description was read.
            _cmdStr+=" /DESCRIPTION="+Encoding.escapeDMCLI(desc);
		}
        else if (obj instanceof NetContact){
        	_cmdStr = "UCO ";
			_cmdStr+=" /CO_NAME="+Encoding.escapeDMCLI(obj.getAdmSpec().getSpec());
            //grab optional fields from the netContact object
            String address = (String)getAttrValue(obj,"-AdmAttrNames.netcontact_address",attrSet);
            if(address!=null) _cmdStr+=" /ADDRESS="+Encoding.escapeDMCLI(address);
            
            String email = (String)getAttrValue(obj,"-AdmAttrNames.email",attrSet);
            if(email!=null) _cmdStr+=" /EMAIL="+Encoding.escapeDMCLI(email);
            
            String contactId = (String)getAttrValue(obj,"-AdmAttrNames.netcontact_id",attrSet);
            if(contactId!=null) _cmdStr+=" /CONTACT_ID="+Encoding.escapeDMCLI(contactId);

            String title = (String)getAttrValue(obj,"-AdmAttrNames.netcontact_title",attrSet);
            if(title!=null) _cmdStr+=" /TITLE="+Encoding.escapeDMCLI(title);

            String type = (String)getAttrValue(obj,"-AdmAttrNames.netcontact_type",attrSet);
            if(type!=null) _cmdStr+=" /CONTACT_TYPE="+Encoding.escapeDMCLI(type);
		}
        else if (obj instanceof NetFileSys){
            _cmdStr = "UFS ";
            // File systems are also named by their spec.
            _cmdStr+=" /FS_NAME="+Encoding.escapeDMCLI(obj.getAdmSpec().getSpec());
            // description is always added to the UFS command
            String desc = (String)AdmHelperCmd.getAttributeValue(obj,"-AdmAttrNames.description");
            _cmdStr+=" /DESCRIPTION="+Encoding.escapeDMCLI(desc);
        }
		else if (obj instanceof NetInstance){
            _cmdStr = "UINS ";
            //ID MUST be provided, use the adm attribute "-AdmAttrNames.id"
            String service = (String)AdmHelperCmd.getAttributeValue(obj,"-AdmAttrNames.id");
            // Service and node are both required by UINS, so neither one is filtered or
            // null-checked.
            _cmdStr+=" /DB_SERVICE="+Encoding.escapeDMCLI(service);
            //NODE must be provided, always call it using the local attribute
            String netNode = (String)AdmHelperCmd.getAttributeValue(obj,"-AdmAttrNames.netinstance_node");
            _cmdStr+=" /NN_NAME="+Encoding.escapeDMCLI(netNode);
            //grab optional fields from the NetInstance object
            Boolean active = (Boolean)getAttrValue(obj,"-AdmAttrNames.active",attrSet);
            // Same Y/N mapping as CAP_REPLICATE.
            if(active!=null) _cmdStr+=" /DB_ACTIVE="+Encoding.escapeDMCLI(active.booleanValue()?"Y":"N");

            String directory = (String)getAttrValue(obj,"-AdmAttrNames.netinstance_home_dir",attrSet);
            if(directory!=null) _cmdStr+=" /DB_HOME_DIR="+Encoding.escapeDMCLI(directory);
            
            String transport = (String)getAttrValue(obj,"-AdmAttrNames.netinstance_transport",attrSet);
            if(transport!=null) _cmdStr+=" /DB_TRANSPORT="+Encoding.escapeDMCLI(transport);            
            
            String twoTask = (String)getAttrValue(obj,"-AdmAttrNames.netinstance_two_task",attrSet);
            if(twoTask!=null) _cmdStr+=" /DB_TWO_TASK="+Encoding.escapeDMCLI(twoTask);
		}
        else if (obj instanceof NetNode){
            // Example: "UNN  /NN_NAME=<spec> /LOGICAL=Y" when only the logical flag is returned.
            _cmdStr = "UNN ";
            //add/set the required fields from the main Object
            _cmdStr+=" /NN_NAME="+Encoding.escapeDMCLI(obj.getAdmSpec().getSpec());
            
            //grab optional fields from the NetNode object
            String desc = (String)getAttrValue(obj,"-AdmAttrNames.description",attrSet);
            if(desc!=null) _cmdStr+=" /DESCRIPTION="+Encoding.escapeDMCLI(desc);
            
            String physicalName = (String)getAttrValue(obj,"-AdmAttrNames.netnode_physical_name",attrSet);
            if(physicalName!=null) _cmdStr+=" /PHYSICAL_NAME="+Encoding.escapeDMCLI(physicalName);
            
            Boolean logical = (Boolean)getAttrValue(obj,"-AdmAttrNames.netnode_logical",attrSet);
            if(logical!=null) _cmdStr+=" /LOGICAL="+Encoding.escapeDMCLI(logical.booleanValue()?"Y":"N");
            
            String netContact = (String)getAttrValue(obj,"-AdmAttrNames.netnode_contact",attrSet);
            if(netContact!=null) _cmdStr+=" /CO_NAME="+Encoding.escapeDMCLI(netContact);
            
            String netOpSys = (String)getAttrValue(obj,"-AdmAttrNames.netnode_opsys",attrSet);
            if(netOpSys!=null) _cmdStr+=" /OS_NAME="+Encoding.escapeDMCLI(netOpSys);
	    }
        else if (obj instanceof NetObject){
            _cmdStr = "UNWO ";
            //add/set the required fields from the main Object
            _cmdStr+=" /NWO_NAME="+Encoding.escapeDMCLI(obj.getAdmSpec().getSpec());
            
            //grab optional fields
            String description = (String)getAttrValue(obj,"-AdmAttrNames.description",attrSet);
            if(description!=null) _cmdStr+=" /DESCRIPTION="+Encoding.escapeDMCLI(description);
            
            String process = (String)getAttrValue(obj,"-AdmAttrNames.netobj_process",attrSet);
            if(process!=null) _cmdStr+=" /PROCESS="+Encoding.escapeDMCLI(process);
		}
        else if (obj instanceof NetOpSys){
            _cmdStr = "UOS ";
            //add/set the required fields from the main Object
            _cmdStr+=" /OS_NAME="+Encoding.escapeDMCLI(obj.getAdmSpec().getSpec());
            
            //grab optional fields from the NetOpSys object
            String fileSys = (String)getAttrValue(obj,"-AdmAttrNames.case",attrSet);
            if(fileSys!=null) _cmdStr+=" /CASE="+Encoding.escapeDMCLI(fileSys);         
            String libProtection = (String)getAttrValue(obj,"-AdmAttrNames.lib_protection",attrSet);
            if(libProtection!=null) _cmdStr+=" /LIB_PROTECTION="+Encoding.escapeDMCLI(libProtection);            
		}
		//run command
		return super.execute();
	}
    
	
}
