package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.userattrs.AttributeDefinition;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * PutUserDefinedAttrsCmd can be used to add/modify user defined attributes on
 * any of Dimension's main object types.
 * 
 * This command uses DM's CLI commands to modify attribute values, so the user also has the choice
 * of setting some of DM's system attribute values (such as format, description, etc) in the same call.
 * 
 */
public class PutUserDefinedAttrsCmd extends RPCExecCmd {
    public PutUserDefinedAttrsCmd() throws AttrException {
        super();
        setAlias("PutUserDefinedAttrsCmd");
        // The object is the only required argument; every other argument is optional and is
        // skipped when null.
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
        setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", false));
        setAttrDef(new CmdArgDef("-AdmAttrNames.format", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.description", false, String.class));
        // subset of the wset attrs
        setAttrDef(new CmdArgDef("-AdmAttrNames.wset_is_branch", false, Boolean.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.wset_is_enforced_rev", false, Boolean.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.wset_is_trunk", false, Boolean.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.wset_is_parallel_extract", false, Boolean.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.wset_is_manual_deployment", false, Boolean.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.wset_is_copy_on_deploy", false, Boolean.class));

        setAttrDef(new CmdArgDef("-AdmAttrNames.wset_cm_rules_usage", false, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.Workset", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.path_control", false, Boolean.class));
        // Despite its name, this is a Boolean: true selects /DEPLOYMENT_METHOD=REQUEST and false
        // selects BASELINE.
        setAttrDef(new CmdArgDef("-AdmAttrNames.wset_deploy_method", false, Boolean.class));

    }

    // for AdmObject attribute, call the super class' validations, plus check
    // the type passed in.
    @Override
    public void validateAttr(String argName, AttrDef ad, Object value) throws AttrException {
        // The base validation always runs first. Arguments other than these two get no further
        // checks here.
        super.validateAttr(argName, ad, value);
        if (argName.equals("-CmdArguments.AdmObject")) {
            if (!((value instanceof Item) || (value instanceof Baseline) || (value instanceof ChangeDocument)
                    || (value instanceof Part) || (value instanceof Product) || (value instanceof User) || (value instanceof WorkSet))) {
                throw new AttrException("Error: Object type is not supported!", ad, value);
            }
        } else if (argName.equals("-CmdArguments.attributeNames")) {
            // verify the type of parameter
            if (value != null) {
                // The names must be a single String or a List. The elements of a List are not
                // checked.
                if (!((value instanceof String) || (value instanceof List))) {
                    throw new AttrException("Error: Attribute name should be" + " a single String or a List of Strings", ad, value);
                }
            }
        }
    }

    @Override
    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException {
        // make sure all required attributes are set
        validateAllAttrs();

        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
        String format = (String) getAttrValue("-AdmAttrNames.format");
        String desc = (String) getAttrValue("-AdmAttrNames.description");

        // special cm attributes
        Boolean isBranch = (Boolean) getAttrValue("-AdmAttrNames.wset_is_branch");
        Boolean isEnforcedRev = (Boolean) getAttrValue("-AdmAttrNames.wset_is_enforced_rev");
        Boolean isManualDeployment = (Boolean) getAttrValue("-AdmAttrNames.wset_is_manual_deployment");
        Boolean isCopyOnDeployment = (Boolean) getAttrValue("-AdmAttrNames.wset_is_copy_on_deploy");
        Boolean isTrunk = (Boolean) getAttrValue("-AdmAttrNames.wset_is_trunk");
        Boolean isParallelExtract = (Boolean) getAttrValue("-AdmAttrNames.wset_is_parallel_extract");

        String workset = (String) getAttrValue("-CmdArguments.Workset");
        String cm_rules = (String) getAttrValue("-AdmAttrNames.wset_cm_rules_usage");

        Boolean pathControlEnabled = (Boolean) getAttrValue("-AdmAttrNames.path_control");
        Boolean deployMethodIsRequest = (Boolean) getAttrValue("-AdmAttrNames.wset_deploy_method");

        List attrNames = null;
        // convert attributeNames to a List, regardless of
        // whether a single attribute name or a list of names was passed in.
        if (getAttrValue("-CmdArguments.attributeNames") != null) {
            if (getAttrValue("-CmdArguments.attributeNames") instanceof String) {
                attrNames = new ArrayList(1);
                attrNames.add(getAttrValue("-CmdArguments.attributeNames"));
            } else {
                // The list is copied, so the names are read from a snapshot rather than the
                // caller's list. Its elements are not type-checked here.
                attrNames = new ArrayList((List) getAttrValue("-CmdArguments.attributeNames"));
            }
        }

        // Each command string starts from the object's update command and its escaped spec;
        // qualifiers are appended after it.
        _cmdStr = getCmdStringfromObj(admObj);

        // initialize some parts of the command
        if (workset != null) {
            // The workset qualifier is only added for ItemFile objects; for other types the
            // workset argument is ignored.
            if (admObj instanceof ItemFile) {
                _cmdStr += (" /WORKSET=" + Encoding.escapeDMCLI(workset));
            }
        }

        Object ret = null;
        boolean updateSysAttrs = false;

        // User-defined attributes run as their own command. When system attributes are also set,
        // two commands run and the result of the second is returned. When nothing is set, no
        // command runs and null is returned.
        if (attrNames != null) {
            // set the user-defined attributes in a command of their own,
            // then start a new command for the system attributes
            _cmdStr += (" " + AttributeDefinition.getAttrsCmdStringFromObject(admObj, attrNames));
            ret = super.execute();
            // Start a fresh command for the system attributes. This drops the /WORKSET qualifier
            // added above, so it is appended again just before the second run.
            _cmdStr = getCmdStringfromObj(admObj);
        }

        // An empty format or description is treated as unset and adds no qualifier.
        if (format != null && format.length() > 0) {
            _cmdStr += (" /FORMAT=" + Encoding.escapeDMCLI(format));
            updateSysAttrs = true;
        }

        if (desc != null && desc.length() > 0) {
            _cmdStr += (" /DESCRIPTION=" + Encoding.escapeDMCLI(desc));
            updateSysAttrs = true;
        }

        // wset_is_branch takes precedence: wset_is_trunk is only read when wset_is_branch is null.
        // Both map onto the same pair of qualifiers, so branch=false gives /TRUNK and trunk=false
        // gives /BRANCH.
        if (isBranch != null) {
            if (isBranch.booleanValue() == true) {
                _cmdStr += " /BRANCH";
            } else {
                _cmdStr += " /TRUNK";
            }
            updateSysAttrs = true;
        } else if (isTrunk != null) {
            if (isTrunk.booleanValue() == true) {
                _cmdStr += " /TRUNK";
            } else {
                _cmdStr += " /BRANCH";
            }
            updateSysAttrs = true;
        }

        if (isEnforcedRev != null) {
            if (isEnforcedRev.booleanValue() == true) {
                _cmdStr += " /AUTO_REV";
            } else {
                _cmdStr += " /NOAUTO_REV";
            }
            updateSysAttrs = true;
        }

        if (isManualDeployment != null) {
            if (isManualDeployment.booleanValue() == true) {
                _cmdStr += " /DEPLOYMENT_MODEL=\"MANUAL\"";
            } else {
                _cmdStr += " /DEPLOYMENT_MODEL=\"AUTOMATIC\"";
            }
            updateSysAttrs = true;
        }

        // A null manual-deployment flag does not block the deployment method; only an explicit
        // false does.
        if ((deployMethodIsRequest != null) && ((isManualDeployment == null) || (isManualDeployment.booleanValue() == true))) {
            // deployment method is not set when manual deployment is turned off
            if (deployMethodIsRequest.booleanValue() == true) {
                _cmdStr += " /DEPLOYMENT_METHOD=REQUEST";
            } else {
                _cmdStr += " /DEPLOYMENT_METHOD=BASELINE";
            }
            updateSysAttrs = true;
        }

        if (isCopyOnDeployment != null) {
            if (isCopyOnDeployment.booleanValue() == true) {
                _cmdStr += " /COPY_ON_DEPLOY";
            } else {
                _cmdStr += " /NOCOPY_ON_DEPLOY";
            }
            updateSysAttrs = true;
        }

        if (pathControlEnabled != null) {
            if (pathControlEnabled.booleanValue() == true) {
                _cmdStr += " /PATH_CONTROL";
            } else {
                _cmdStr += " /NOPATH_CONTROL";
            }
            updateSysAttrs = true;
        }

        if (isParallelExtract != null) {
            if (isParallelExtract.booleanValue() == true) {
                _cmdStr += " /PARALLEL_EXTRACT";
            } else {
                _cmdStr += " /NOPARALLEL_EXTRACT";
            }
            updateSysAttrs = true;
        }

        // Only "default", "on" and "off" map to a qualifier, but any non-null value still marks
        // the system attributes for update.
        if (cm_rules != null) {
            if (cm_rules.equals("default")) {
                _cmdStr += " /DEFAULT_CM_RULES";
            } else if (cm_rules.equals("on")) {
                _cmdStr += " /CM_RULES";
            } else if (cm_rules.equals("off")) {
                _cmdStr += " /NOCM_RULES";
            }
            updateSysAttrs = true;
        }


        // Puts /WORKSET back only when the reset above happened. When no attribute names were
        // given, the qualifier added earlier is still in place, and adding it here would repeat
        // it.
        if (workset != null && attrNames != null)
            if (admObj instanceof ItemFile)
                _cmdStr += (" /WORKSET=" + Encoding.escapeDMCLI(workset));

        if (updateSysAttrs == true) {
            ret = super.execute();
        }
        return ret;
    }

    /**
     * Helper method for getting the DM CLI command to be used for putting
     * user-defined attributes. The attribute name and value will be appended to the
     * end of this base string before running the command.
     * 
     * @param admObj the AdmObject on which the attributes will be set
     * @return the base string for the command that will be used to set the
     * attributes.
     */
    private String getCmdStringfromObj(AdmObject admObj) throws AdmObjectException, AttrException, AdmException {
        // The result always ends with a space, so callers can append qualifiers directly.
        String cmdStr = "";

        // A product has no update command of its own, so UPA is run against the spec of its top
        // part.
        if (admObj instanceof Product) {
            // products are updated through their top part
            cmdStr = "UPA ";
            AdmObject part = CmdUtils.getTopPartOfProduct(admObj);
            cmdStr += Encoding.escapeDMCLI(part.getAdmSpec().getSpec()) + " ";

        } else {
            if (admObj instanceof Baseline) {
                cmdStr = "UBLA ";
            } else if (admObj instanceof ChangeDocument) {
                cmdStr = "UC ";
            } else if (admObj instanceof Item) {
                cmdStr = "UIA ";
            } else if (admObj instanceof Part) {
                cmdStr = "UPA ";
            } else if (admObj instanceof User) {
                cmdStr = "UUA ";
            } else if (admObj instanceof WorkSet) {
                cmdStr = "UWA ";
            }
            // Each supported type maps to its own update command. An object matching none of these
            // gets no command prefix, only its spec, so validateAttr limits the accepted types.
            cmdStr += Encoding.escapeDMCLI(admObj.getAdmSpec().getSpec()) + " ";
        }
        return cmdStr;
    }
}
