/*
 * Builds and runs a command line that updates an existing file area, selected by the object's id,
 * from a chosen subset of its attributes. execute normalises the requested attribute names and
 * threads a set through one updateAttrSet call per supported attribute. executeUpdateFileArea then
 * reads each value through that set and checks that the area and any new network node exist. It
 * starts the command with ULCA or UA by area type and appends one switch per non-null value. Work
 * areas add a user list; other areas add status, and deployment areas also add filter, transfer
 * scripts and stage.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimMandatoryAttributeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.FileArea;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Command whose text is held in the inherited _cmdStr; super.execute() is called only once that
 * text is complete.
 */
public class UpdateAttrsFileAreaCmd extends RPCExecCmd {
	
	/**
	 * Registers three arguments: the object to update (required), the names of the attributes to
	 * change (optional, a String or a List), and an optional new id that triggers a rename.
	 */
	public UpdateAttrsFileAreaCmd() throws AttrException {
		super();
		setAlias("WithBody.Update");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", false));
		setAttrDef(new CmdArgDef("-AdmAttrNames.id", false, String.class));
	}

	/**
	 * Runs the inherited checks first, then accepts only FileArea objects for the object argument,
	 * so later casts and FileArea-specific attributes apply.
	 */
	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue)
			throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.AdmObject")) {
			if (!(attrValue instanceof FileArea)) {
				throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
			}
		}
	}

	/**
	 * validateAllAttrs must run first so the argument values read below have passed validateAttr.
	 */
	public Object execute() throws DBIOException, DimBaseException, AdmException {		
		this.validateAllAttrs();
		AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
		String id = (String) this.getAttrValue("-AdmAttrNames.id");
		List<String> attrNames = null;
		// A single name is wrapped in a one-element list, a List is copied, and a missing value
		// becomes an empty list, so updateAttrSet always receives a non-null list.
		if(this.getAttrValue("-CmdArguments.attributeNames") instanceof String) {
			attrNames = new ArrayList<String>(1);
			attrNames.add((String)this.getAttrValue("-CmdArguments.attributeNames"));
		}  else {
			//copy the list to check if the already held parameter is in the attrSet
			List<String> givenNames = (List<String>)this.getAttrValue("-CmdArguments.attributeNames");
			attrNames = givenNames != null ? new ArrayList<String>(givenNames) : new ArrayList<String>();
		}
		// The set starts as null and each call returns the set passed to the next one; the final
		// set is what executeUpdateFileArea reads values through.
		Set attrSet = null;
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_netnode_name");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_directory");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_username");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_password");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.description");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.template_id");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_name");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.stage_id");
		attrSet = updateAttrSet(attrSet, attrNames, "-CmdArguments.user_list");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.status");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_owner");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_transfer_pre_script");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_transfer_post_script");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.area_transfer_fail_script");

		
		return executeUpdateFileArea((AdmObject)admObj, attrSet, id);
	}

	private Object executeUpdateFileArea(AdmObject admObj, Set attrSet, String id) throws DimNotExistsException,
		DimMandatoryAttributeException, AdmException {
		// Each value is read from the object through attrSet, and a null result is treated below
		// as "leave unchanged", so the matching switch is omitted.
		String networkNodeName = 		(String)  this.getAttrValue(admObj, "-AdmAttrNames.area_netnode_name", attrSet);
		// Every string goes through StringUtils.adjustValue with its own numeric bound; only this
		// call omits the false flag the others pass.
		networkNodeName = 				StringUtils.adjustValue(networkNodeName, 127);
		String directory = 				(String)  this.getAttrValue(admObj, "-AdmAttrNames.area_directory", attrSet);
		directory = 					StringUtils.adjustValue(directory, 1024, false);
		String username = 				(String)  this.getAttrValue(admObj, "-AdmAttrNames.area_username", attrSet);
		username = 						StringUtils.adjustValue(username, 25, false);
		String password = 				(String)  this.getAttrValue(admObj, "-AdmAttrNames.area_password", attrSet);
		password = 						StringUtils.adjustValue(password, 32, false);
		String templateId = 			(String)  this.getAttrValue(admObj, "-AdmAttrNames.template_id", attrSet);
		templateId = 					StringUtils.adjustValue(templateId, 255, false);
		String type = 					(String)  this.getAttrValue(admObj, "-AdmAttrNames.type_name", attrSet);
		type = 							StringUtils.adjustValue(type, 25, false);
		String stage = 					(String)  this.getAttrValue(admObj, "-AdmAttrNames.stage_id", attrSet);
		stage = 						StringUtils.adjustValue(stage, 128, false);
		String description = 			(String)  this.getAttrValue(admObj, "-AdmAttrNames.description", attrSet);
		description = 					StringUtils.adjustValue(description, 240, false);
		String owner = 					(String)  this.getAttrValue(admObj, "-AdmAttrNames.area_owner", attrSet);
		owner = 						StringUtils.adjustValue(owner, 25, false);
		String preTransferScript = 		(String)  this.getAttrValue(admObj, "-AdmAttrNames.area_transfer_pre_script", attrSet);
		preTransferScript = 			StringUtils.adjustValue(preTransferScript, 512, false);
		String postTransferScript = 	(String)  this.getAttrValue(admObj, "-AdmAttrNames.area_transfer_post_script", attrSet);
		postTransferScript =			StringUtils.adjustValue(postTransferScript, 512, false);
		String failTransferScript = 	(String)  this.getAttrValue(admObj, "-AdmAttrNames.area_transfer_fail_script", attrSet);
		failTransferScript = 			StringUtils.adjustValue(failTransferScript, 512, false);
		Boolean status = 				(Boolean) this.getAttrValue(admObj, "-AdmAttrNames.status", attrSet);
		List<String> userList = 		(List<String>) this.getAttrValue(admObj, "-CmdArguments.user_list", attrSet);
		// Null and empty are kept apart here: null skips the switch, while an empty node name or
		// directory is rejected before any lookup.
		if (networkNodeName != null && networkNodeName.length() == 0)
			throw new DimMandatoryAttributeException("Error: network node name must be specified.");
		if (directory != null && directory.length() == 0)
			throw new DimMandatoryAttributeException("Error: directory must be specified.");

		String areaId = admObj.getId();
		
		// Both existence checks run before any command text is built, and the node is checked only
		// when a new node was supplied.
		if (!DoesExistHelper.fileAreaExists(areaId)) {
			throw new DimNotExistsException("Error: file area "
					+ areaId + " does not exist.");
		}
		if (networkNodeName != null && !DoesExistHelper.netNodeExists(networkNodeName)) {
			throw new DimNotExistsException("Error: network node "
					+ networkNodeName + " does not exist.");
		}
		
		//fall back to the stored node and directory when they are not being changed
		String netNode=networkNodeName;
		if(netNode==null)
			netNode = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.area_netnode_name");
		
		String dirPath=directory;
		if(dirPath==null)
			dirPath = (String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.area_directory");
		

		String areaName=admObj.getId();
		// Type must be known even when it is not being changed, because it selects the command
		// verb and which switches follow, so the stored value is used.
		if (type == null)
			type = (String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.type_name");
		// "LIBRARY CACHE" areas use ULCA and every other type uses UA; both are followed by the
		// escaped current id.
		if (type.equals("LIBRARY CACHE")) {
			_cmdStr = "ULCA ";
		}
		else{
			_cmdStr = "UA ";
		}


		_cmdStr = _cmdStr+ Encoding.escapeDMCLI(areaName);
		
		// A rename switch is added only when an id was given and differs from the current one; an
		// equal id adds nothing.
		if (id != null && !id.equals(admObj.getId())) {
    		_cmdStr += " /NEW_NAME=" +Encoding.escapeDMCLI(id);
    	}
		    	
		// Each optional switch is appended only for a non-null value, with its value escaped
		// through Encoding.escapeDMCLI.
		if (networkNodeName != null)
			_cmdStr = _cmdStr + " /NETWORK_NODE=" +Encoding.escapeDMCLI(networkNodeName);
		if (directory != null)
			_cmdStr = _cmdStr + " /DIRECTORY=" +Encoding.escapeDMCLI(directory);	
		
		if (username != null)
			_cmdStr = _cmdStr + " /USER=" +Encoding.escapeDMCLI(username);
		if (password != null)
			_cmdStr = _cmdStr + " /PASSWORD=" +Encoding.escapeDMCLI(password);
		
		if (description != null)
			_cmdStr = _cmdStr + " /DESCRIPTION=" +Encoding.escapeDMCLI(description);

		if (owner != null)
			_cmdStr = _cmdStr + " /OWNER=" +Encoding.escapeDMCLI(owner);
		
		// For WORK areas a null list adds nothing, a list such as ["A","B"] yields "
		// /USER_LIST=(A, B)" with each name escaped, and an empty list yields " /USER_LIST=(.)".
		if (type.equals("WORK")) {
			if (userList != null) {
				_cmdStr = _cmdStr + " /USER_LIST=(";
				if (!userList.isEmpty()) {
					for (int i = 0; i < userList.size(); i++) {
						if (i > 0)
							_cmdStr = _cmdStr + ", ";
						_cmdStr = _cmdStr
								+ Encoding
										.escapeDMCLI((String) userList.get(i));
					}
				} else {
					_cmdStr = _cmdStr + ".";
				}
				_cmdStr = _cmdStr + ")";
			}
		}
		else {
			// Status is three-way: true gives ONLINE, false gives OFFLINE, and null adds no
			// switch.
			if(status != null && status){
				_cmdStr = _cmdStr + " /STATUS="  + "\"ONLINE\"";
			}
			else if(status != null)
				_cmdStr = _cmdStr + " /STATUS="  + "\"OFFLINE\"";
			
			if (type.equals("DEPLOYMENT")){
				if (templateId != null) {
					if(!templateId.equals("<none>"))
						_cmdStr = _cmdStr + " /FILTER="  + Encoding.escapeDMCLI(templateId);
					else
						_cmdStr = _cmdStr + " /FILTER= \".\" ";
				}
				
				// The three script slots are always written for deployment areas, each null or
				// empty one as $NONE; for example only a pre script "a.sh" yields
				// "(a.sh,$NONE,$NONE)" with a.sh escaped.
				_cmdStr = _cmdStr + " /TRANSFER_SCRIPTS=(";
				if(preTransferScript!=null && preTransferScript.length()>0)
					_cmdStr += Encoding.escapeDMCLI(preTransferScript);
				else
					_cmdStr += "$NONE";
				_cmdStr += ",";
				if(postTransferScript!=null && postTransferScript.length()>0)
					_cmdStr += Encoding.escapeDMCLI(postTransferScript);
				else
					_cmdStr += "$NONE";
				_cmdStr += ",";
				if(failTransferScript!=null && failTransferScript.length()>0)
					_cmdStr += Encoding.escapeDMCLI(failTransferScript);
				else
					_cmdStr += "$NONE";
				_cmdStr += ")";
				if (stage != null)
					_cmdStr = _cmdStr + " /STAGE=" +Encoding.escapeDMCLI(stage);
			}
		}
		
		// The string returned by the inherited execution is wrapped in an AdmResult, which is then
		// used to fill in the base id for the FileArea type before being returned.
		AdmResult retResult = new AdmResult((String) super.execute());				
		
		AdmCmd.populateBaseIdFromAdmResult(this, retResult, FileArea.class);
		return retResult;
	}
}
