package solsario.adm.dimensions.cmds.withattrs;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimInvalidLcStateException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Validates a baseline template rule before it is created or updated.
 * <p>
 * The following attributes are required:
 * <p>
 * -AdmAttrNames.template_id - the baseline template
 * -AdmAttrNames.id - the item type or request type of the rule
 * -AdmAttrNames.parent_class - the class the template is for: Item or ChangeDocument
 * <p>
 * Valid optional attributes:
 * <p>
 * -AdmAttrNames.blinetr_minstatus - the minimum status of the rule
 * -AdmAttrNames.blinetr_bline_code_obj - the status selector of the rule
 * -CmdArguments.update - the rule is updated: it must exist; otherwise it must not exist yet
 * <p>
 * Returns <code>Boolean.TRUE</code> if the minimum status is a state of the normal lifecycle of the
 * type, <code>Boolean.FALSE</code> if no minimum status is given or it is an off-normal state of the
 * type's lifecycle. A status that is no state of the type's lifecycle is refused.
 */
public class _internal_validate_baseline_template_rule extends DBIOCmd {

    /**
     * Constructs the command and defines valid attributes
     * @throws AttrException if there is a system issue with the attributes passed to the command
     */
    public _internal_validate_baseline_template_rule() throws AttrException {
        super();
        setAlias("_internal_validate_baseline_template_rule");
        setAttrDef(new CmdArgDef("-AdmAttrNames.template_id", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.id", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.parent_class", true, Class.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.blinetr_minstatus", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.blinetr_bline_code_obj", false, AdmObject.class));
        setAttrDef(new CmdArgDef("-CmdArguments.update", false, Boolean.FALSE, Boolean.class));
    }

    /**
     * Validates the rule.
     *
     * @return Boolean.TRUE if the minimum status is a normal lifecycle state, else Boolean.FALSE
     * @throws DBIOException if an error occurs while querying the database.
     * @throws DimBaseException if the rule is not valid.
     * @throws AdmException if an error occurs.
     */
    @Override
    public Object execute() throws DBIOException, DimBaseException, AdmException {
        validateAllAttrs();

        String templateId = (String)getAttrValue("-AdmAttrNames.template_id");
        String typeName = (String)getAttrValue("-AdmAttrNames.id");
        Class scopeClass = (Class)getAttrValue("-AdmAttrNames.parent_class");
        String minStatus = (String)getAttrValue("-AdmAttrNames.blinetr_minstatus");
        boolean update = ((Boolean)getAttrValue("-CmdArguments.update")).booleanValue();

        String typeFlag;
        String typeColumn;
        if (Item.class.equals(scopeClass)) {
            typeFlag = "I";
            typeColumn = "item_type";
        } else if (ChangeDocument.class.equals(scopeClass)) {
            typeFlag = "C";
            typeColumn = "chdoc_type";
        } else {
            throw new DimInvalidAttributeException("Error: baseline template rules are defined for item or request types only.");
        }

        // the type must exist
        if (!exists("SELECT type_name FROM obj_types WHERE type_name = :I1 AND type_flag = :I2", typeName, typeFlag, null))
            throw new DimNotExistsException("Error: type " + typeName + " does not exist.");

        boolean ruleExists = exists("SELECT template_id FROM baseline_templates_def WHERE template_id = :I1 AND " + typeColumn + " = :I2",
                templateId, typeName, null);
        if (update && !ruleExists)
            throw new DimNotExistsException("Error: baseline template " + templateId + " has no rule for type " + typeName + ".");
        if (!update && ruleExists)
            throw new DimAlreadyExistsException("Error: baseline template " + templateId + " already has a rule for type " + typeName + ".");

        if (minStatus == null || minStatus.length() == 0)
            return Boolean.FALSE;

        // a state of the normal lifecycle of the type?
        if (exists("SELECT nl.status FROM norm_lifecycle nl, obj_types ot " +
                   "WHERE ot.type_name = :I1 AND ot.type_flag = :I2 AND nl.lifecycle_id = ot.lifecycle_id AND nl.status = :I3",
                   typeName, typeFlag, minStatus))
            return Boolean.TRUE;

        // an off-normal state of the lifecycle of the type?
        if (exists("SELECT lc.lifecycle_id FROM life_cycles lc, obj_types ot " +
                   "WHERE ot.type_name = :I1 AND ot.type_flag = :I2 AND lc.lifecycle_id = ot.lifecycle_id " +
                   "AND (lc.doc_status = :I3 OR lc.next_doc_status = :I3)",
                   typeName, typeFlag, minStatus))
            return Boolean.FALSE;

        throw new DimInvalidLcStateException("Error: " + minStatus + " is not a lifecycle state of type " + typeName + ".");
    }

    /**
     * Runs an existence query with up to three string inputs (null inputs are not bound).
     */
    private boolean exists(String sql, String in1, String in2, String in3) throws AdmException {
        DBIO query = new DBIO(sql);
        query.bindInput(in1);
        if (in2 != null)
            query.bindInput(in2);
        if (in3 != null)
            query.bindInput(in3);
        query.readStart();
        boolean ret = query.read();
        query.close();
        return ret;
    }
}
