package solsario.adm.dimensions.cmds.withattrs;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Validates a release template rule before it is created or updated.
 * <p>
 * The following attributes are required:
 * <p>
 * -AdmAttrNames.template_id - the release template
 * -AdmAttrNames.id - the design part id of the rule
 * -AdmAttrNames.reltr_itemtype or -AdmAttrNames.reltr_itemtypegrp - the item type or the item type group
 * <p>
 * Valid optional attributes:
 * <p>
 * -AdmAttrNames.variant - the design part variant
 * -AdmAttrNames.reltr_subdir - the release sub-directory; it must be a relative path
 * -CmdArguments.update - the rule is updated: it must exist; otherwise it must not exist yet
 * <p>
 * Returns <code>Boolean.TRUE</code> when the rule is valid; otherwise an exception is thrown.
 */
public class _internal_validate_release_template_rule extends DBIOCmd {

    /**
     * Constructs the command and defines valid attributes
     * @throws AttrException if there is a system issue with the attributes passed to the command
     */
    public _internal_validate_release_template_rule() throws AttrException {
        super();
        setAlias("_internal_validate_release_template_rule");
        setAttrDef(new CmdArgDef("-AdmAttrNames.template_id", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.id", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.variant", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.reltr_itemtype", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.reltr_itemtypegrp", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.reltr_subdir", false, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.update", false, Boolean.FALSE, Boolean.class));
    }

    /**
     * Validates the rule.
     *
     * @return Boolean.TRUE
     * @throws DBIOException if an error occurs while querying the database.
     * @throws DimBaseException if the rule is not valid.
     * @throws AdmException if an error occurs.
     */
    @Override
    public Object execute() throws DBIOException, DimBaseException, AdmException {
        validateAllAttrs();

        String templateId = (String)getAttrValue("-AdmAttrNames.template_id");
        String partId = (String)getAttrValue("-AdmAttrNames.id");
        String variant = (String)getAttrValue("-AdmAttrNames.variant");
        String itemType = (String)getAttrValue("-AdmAttrNames.reltr_itemtype");
        String itemTypeGrp = (String)getAttrValue("-AdmAttrNames.reltr_itemtypegrp");
        String subDir = (String)getAttrValue("-AdmAttrNames.reltr_subdir");
        boolean update = ((Boolean)getAttrValue("-CmdArguments.update")).booleanValue();

        if (templateId.trim().length() == 0)
            throw new DimInvalidAttributeException("Error: TEMPLATE_ID not specified");
        if (partId.trim().length() == 0)
            throw new DimInvalidAttributeException("Error: design part not specified");
        if (variant == null)
            variant = "";

        boolean hasType = itemType != null && itemType.length() > 0;
        boolean hasGroup = itemTypeGrp != null && itemTypeGrp.length() > 0;
        if (hasType == hasGroup)
            throw new DimInvalidAttributeException("Error: either an item type or an item type group must be specified");

        // the item type or item type group must exist
        String typeName;
        if (hasGroup) {
            typeName = itemTypeGrp;
            if (!exists("SELECT item_type_group FROM item_type_groups WHERE item_type_group = :I1", itemTypeGrp, null, null, null))
                throw new DimNotExistsException("Error: item type group " + itemTypeGrp + " does not exist.");
        } else {
            typeName = itemType;
            if (!exists("SELECT type_name FROM obj_types WHERE type_name = :I1 AND type_flag = 'I'", itemType, null, null, null))
                throw new DimNotExistsException("Error: item type " + itemType + " does not exist.");
        }

        // the design part must exist
        if (!exists("SELECT obj_spec_uid FROM part_spec_catalogue WHERE obj_id = :I1 AND variant = :I2", partId, variant, null, null))
            throw new DimNotExistsException("Error: design part " + partId + "." + variant + " does not exist.");

        // the release sub-directory is relative to the release directory
        if (subDir != null && subDir.length() > 0) {
            if (subDir.startsWith("/") || subDir.startsWith("\\") || subDir.indexOf(':') >= 0)
                throw new DimInvalidAttributeException("Error: release sub-directory " + subDir + " must be a relative path.");
        }

        boolean ruleExists = exists("SELECT template_id FROM release_template WHERE template_id = :I1 AND part_id = :I2 AND variant = :I3 AND item_type = :I4",
                templateId, partId, variant, typeName);
        if (update && !ruleExists)
            throw new DimNotExistsException("Error: release template " + templateId + " has no rule for " + partId + "." + variant + " and " + typeName + ".");
        if (!update && ruleExists)
            throw new DimAlreadyExistsException("Error: release template " + templateId + " already has a rule for " + partId + "." + variant + " and " + typeName + ".");

        return Boolean.TRUE;
    }

    /**
     * Runs an existence query with up to four string inputs (null inputs are not bound).
     */
    private boolean exists(String sql, String in1, String in2, String in3, String in4) throws AdmException {
        DBIO query = new DBIO(sql);
        query.bindInput(in1);
        if (in2 != null)
            query.bindInput(in2);
        if (in3 != null)
            query.bindInput(in3);
        if (in4 != null)
            query.bindInput(in4);
        query.readStart();
        boolean ret = query.read();
        query.close();
        return ret;
    }
}
