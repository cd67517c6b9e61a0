/*
 * Validates and applies a change to the displayable, updateable and mandatory flags of one
 * attribute update rule. validateAttr accepts only AttributeUpdateRule objects; internalPreExecute
 * collects which of the three flags the caller supplied and, if any were, hands off to
 * executeUpdate. executeUpdate merges the supplied flags with the stored ones and looks up the
 * rule's owning type. It checks privilege, lifecycle, role, attribute, states and flag
 * combinations through small query helpers, then rewrites the rule row in one committed or
 * rolled-back transaction. For the $GENERIC:PRODUCT part type, product-level variants of the role
 * and state checks are used and a second update is run.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttrRuleException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimInvalidRoleException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.AttributeUpdateRule;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.objects.LocalAttributeDefinition;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/**
 * UpdateattrsAur command.
 *
 * Updates the displayable, updateable and mandatory flags of an
 * attribute update rule.
 *
 */
public class UpdateAttrsAurCmd extends UpdateAttrsCmd {

    /**
     * Default constructor.
     *
     * @throws AttrException If problems occur when adding attribute 
     *   definitions to this command.
     */
    public UpdateAttrsAurCmd() throws AttrException {
    }

    /**
     * Validate the following:
     * <ul>
     * <li>AdmObject typeName is "attribute update rule"
     * </ul>
     *
     * @param attrId              The attrId for this attribute.
     * @param attrDef             The AttrDef to which validation rules apply
     * @param inputAttrValue      Attribute value to validate.
     * @exception AttrException   An invalid attribute value was encountered
     */
    public void validateAttr(String attrId,  AttrDef attrDef,
                                Object inputAttrValue) throws AttrException {
        // The inherited checks run first, so this override only narrows the accepted object type
        // for the AdmObject argument; all other attributes pass through unchanged.
        super.validateAttr(attrId, attrDef, inputAttrValue);
        if (attrId.equals("-CmdArguments.AdmObject")) {
            if (!(inputAttrValue instanceof AttributeUpdateRule)) {
                throw new AttrException
                    ("Error: Object type is not supported!",
                     attrDef, inputAttrValue);
            }
        }
    }

    /**
     * Internal preexecute code.
     *
     * @param admObj            Attribute update rule admObj. 
     * @param origAttrNames     Original Attribute list specified in the command.
     * @return                  Attribute list to be serialized for output.
     */
    protected List internalPreExecute(AdmObject admObj,
                                      List origAttrNames) 
        throws DBIOException, DimBaseException, AdmException {
        // The copy, not origAttrNames, is passed to updateAttrSet and returned, so the caller's
        // list is never the one changed here.
        List attrNames = new ArrayList(origAttrNames);
        // attrSet starts as null and is threaded through each updateAttrSet call, so it can still
        // be null when none of the three flag attributes were requested.
        Set attrSet = null;

        // Retrieve the user inputs
        attrSet = updateAttrSet(attrSet, attrNames,
                                "-AdmAttrNames.attrrule_is_displayable");
        attrSet = updateAttrSet(attrSet, attrNames,
                                "-AdmAttrNames.attrrule_is_updateable");
        attrSet = updateAttrSet(attrSet, attrNames,
                                "-AdmAttrNames.attrrule_is_mandatory");
        // With no flag requested, no database work happens and the attribute list is returned as
        // is.
        if (attrSet != null && !attrSet.isEmpty()) {
            executeUpdate(admObj, attrSet);
        }
        return attrNames;
    }

    /**
     * Reads the rule's key values and flags, validates the combined result against its type,
     * lifecycle and existing rules, and then updates the stored row. Every failed check throws
     * before any write.
     */
    private void executeUpdate(AdmObject admObj, Set attrSet) 
        throws DBIOException, DimBaseException, AdmException {
        // The returned list is positional: index 0 is the rule object uid, 1 the attribute number,
        // 2 the role, 3 the current status and 4 the new status.
        List attrs = AdmHelperCmd.getAttributeValues(admObj,
                                Arrays.asList(new Object[] {
                                    "-AdmAttrNames.attrrule_object_uid",
                                    "-AdmAttrNames.attrrule_attrno",
                                    "-AdmAttrNames.attrrule_role_name",
                                    "-AdmAttrNames.attrrule_current_status",
                                    "-AdmAttrNames.attrrule_new_status"}));
        // The casts unbox directly, so a missing object uid or attribute number fails here with an
        // exception rather than a validation message.
        long ruleObjUid = ((Long) attrs.get(0)).longValue();
        int attrNo = ((Integer) attrs.get(1)).intValue();
        String roleName = (String) attrs.get(2);
        String currentState = (String) attrs.get(3);
        String newState = (String) attrs.get(4);
    
        // A null result is treated below as "not supplied", and the stored value is used in its
        // place.
        Boolean isDisplayable = (Boolean)getAttrValue(admObj,
                                                      "-AdmAttrNames.attrrule_is_displayable",
                                                      attrSet);
        Boolean isUpdatable = (Boolean)getAttrValue(admObj,
                                                    "-AdmAttrNames.attrrule_is_updateable",
                                                    attrSet);
        Boolean isMandatory = (Boolean)getAttrValue(admObj,
                                                    "-AdmAttrNames.attrrule_is_mandatory",
                                                    attrSet);

        // Get the current values from the database.
        AdmBaseId baseId = (AdmBaseId)admObj.getAdmSpec();

        // The stored flags are re-read by base id. They act as fallbacks for unsupplied flags and
        // also as the old values that pick out the row to update.
        AdmObject admObjClone = AdmHelperCmd.getObject(baseId,
            Arrays.asList(new Object[] {
            "-AdmAttrNames.attrrule_is_displayable",
            "-AdmAttrNames.attrrule_is_updateable",
            "-AdmAttrNames.attrrule_is_mandatory"}));

        // Unboxing assumes the stored flag is never null.
        boolean curIsDisplayable = 
                ((Boolean)admObjClone.getAttrValue(
                "-AdmAttrNames.attrrule_is_displayable")).booleanValue();
        boolean curIsUpdatable = 
                ((Boolean)admObjClone.getAttrValue(
                "-AdmAttrNames.attrrule_is_updateable")).booleanValue();
        boolean curIsMandatory = 
                ((Boolean)admObjClone.getAttrValue(
                "-AdmAttrNames.attrrule_is_mandatory")).booleanValue();

        // use current values if missing
        boolean newIsDisplayable = (isDisplayable != null) ? 
                isDisplayable.booleanValue() : curIsDisplayable;
        // Merge example: stored displayable=Y, updateable=Y, mandatory=N with only mandatory=true
        // supplied gives new flags Y, Y, Y.
        boolean newIsUpdatable = (isUpdatable != null) ? 
                isUpdatable.booleanValue() : curIsUpdatable;
        boolean newIsMandatory = (isMandatory != null) ? 
                isMandatory.booleanValue() : curIsMandatory;

        // fail if none of the rule flags was supplied
        if (isDisplayable == null && isUpdatable == null &&
            isMandatory == null && !attrSet.isEmpty()) {
            // Because executeUpdate is reached only with a non-empty attrSet, this throws exactly
            // when all three flags are null.
            throw new DimInvalidAttributeException(
                "Must specify attribute update rule attributes to be updated");
        }

        // determine if the object type has a lifecycle
        AdmObject typeObj = getTypeFromRuleUID(ruleObjUid);
        // getTypeFromRuleUID yields null when no type matches the uid read for the rule.
        if (typeObj == null) {
            throw new DimInvalidAttrRuleException(
                "Error: cannot find the object type for the attribute update " +
                "rule.");
        }
        // The type uid is needed later to check that the attribute number belongs to this type.
        long typeUid = ((AdmUidObject)typeObj).getAdmUid().getUid();


        // The attrs list is reused; index 0 is the product, 1 the type id, 2 the object class and
        // 3 the lifecycle id, as fetched in getTypeFromUID.
        attrs = AdmHelperCmd.getAttributeValues(typeObj,
                                Arrays.asList(new Object[] {
                                    "-AdmAttrNames.product_name",
                                    "-AdmAttrNames.id",
                                    "-AdmAttrNames.parent_class",
                                    "-AdmAttrNames.lifecycle_id"}));
        String productName = (String) attrs.get(0);
        String typeName    = (String) attrs.get(1);
        Class typeClass    = (Class)  attrs.get(2);
        String lifecycleId = (String) attrs.get(3);

        // The type flag derived from the class is what typeExists uses to tell types of different
        // object classes apart.
        String typeFlag = TypeUtils.getTypeFlag(typeClass);

        // check caller permission
        if (!CmdUtils.hasCurrUserApplicationPrivilege(
                "PRODUCT_OBJTYPEMAN", productName)) {
            // The privilege is checked per product, so it can only happen after the type (and thus
            // productName) is known.
            throw new DimNoPrivilegeException(
                "PRODUCT_OBJTYPEMAN", productName);
        }

        if (!DoesExistHelper.typeExists(productName, typeName, typeFlag)) {
            throw new DimAlreadyExistsException(
                "Error: Dimensions " +
                TypeUtils.getClassName(typeClass) + 
                "Type " + productName + ":" + typeName + " does not exist");
        }

        // Roles and statuses are validated against the lifecycle below, so a type without one
        // cannot hold attribute rules.
        if (lifecycleId==null || lifecycleId.length()==0) {
            throw new DimInvalidAttributeException(
                "Error: " + TypeUtils.getClassName(typeClass) + 
                " Type " + productName + ":" + typeName +
                " does not have a lifecycle. Attribute rules are defined in " +
                "relation to lifecycle roles and states.");
        }

        // check if role exists
        if (!("$GENERIC".equals(productName) && "PRODUCT".equals(typeName) &&
            Part.class.equals(typeClass))) {
            // Ordinary types check the role within their lifecycle; the $GENERIC:PRODUCT part type
            // uses the product-level role query instead.
            if (!isValidRole(lifecycleId, roleName)) {
                throw new DimInvalidAttrRuleException(
                    "Error: role name " + roleName + " is invalid");
            }
        } else if (!isValidProductLevelRole(roleName)) {
             throw new DimInvalidAttrRuleException(
                "Error: role name " + roleName +
                " is invalid for a product level attribute update rule");
        }

        // check if attribute exists
        AdmObject attrObj = getLocalAttrDef(attrNo, typeObj);
        // attrObj is null when the type has no local attribute definition with this number.
        if (attrObj == null) {
            throw new DimAlreadyExistsException(
                "Error: " +
                TypeUtils.getClassName(typeClass) + " Type " +
                productName + ":" + typeName +
                " attribute + " + attrNo + " does not exist.");
        }
        // The attribute's id is used only in later error messages.
        String attrName = (String)attrObj.getAttrValue("-AdmAttrNames.id");

        // check if attribute is compatible with type
        if (!isValidAttrNo(typeUid, attrNo)) {
            throw new DimAlreadyExistsException(
                "Error: " + TypeUtils.getClassName(typeClass) +
                " Type " + productName + ":" + typeName +
                " attribute + " + attrName + " does not exist.");
        }

        // system attribute PCMS_CHDOC_DETAIL_DESC cannot be included in a role section
        if (attrNo == 10000 && newIsDisplayable) {
            // Attribute 10000, which the check comment names PCMS_CHDOC_DETAIL_DESC, may never be
            // displayable; for the same reason the mandatory-but-not-displayable rule further down
            // exempts it.
            throw new DimInvalidAttrRuleException(
                "Error: Cannot include system attribute " + 
                "PCMS_CHDOC_DETAIL_DESC in any role section.");
        }

        // The current status is normalised: trimmed, upper-cased, cut to 25 characters, and turned
        // to null if it ends up empty. For example, "  approved " becomes "APPROVED", and "   "
        // becomes null, which means no current status.
        if (currentState != null) {
            currentState = currentState.trim().toUpperCase();
            if (currentState.length() > 25) {
                currentState = currentState.substring(0, 25);
            }
            if (currentState.length() == 0) {
                currentState = null;
            }
            if (currentState != null) {
                // check if current status is valid
                if (!("$GENERIC".equals(productName) && "PRODUCT".equals(typeName) &&
                    Part.class.equals(typeClass))) {
                    // A current status must be a valid source state of the type's lifecycle;
                    // product-level rules check it against the product-level state query instead.
                    if (!isValidFromState(lifecycleId, currentState)) {
                        throw new DimInvalidAttrRuleException(
                            "Error: current status " + currentState + 
                            " is invalid");
                    }
                } else if (!isValidProductLevelFromState(currentState)) {
                    throw new DimInvalidAttrRuleException(
                        "Error: current status " + currentState + 
                        " is invalid for a product level attribute");
                }

                // Rules for $PENDING must keep Updateable true.
                if ("$PENDING".equals(currentState) && !newIsUpdatable) {
                    throw new DimInvalidAttrRuleException(
                        "Error: rule Updateable=False is not currently supported " + 
                        "for status $PENDING");
                }
                // $TO_BE_DEFINED rules may only be defined for the $ORIGINATOR role.
                if ("$TO_BE_DEFINED".equals(currentState) && 
                    !"$ORIGINATOR".equals(roleName)) {
                    throw new DimInvalidAttrRuleException(
                        "Error: Current Status $TO_BE_DEFINED is only applicable to " + 
                        "the role $ORIGINATOR");
                }
            }
        }
        // The new status is normalised like the current one, but only when a current status
        // exists. Otherwise it stays raw, so even a blank new status with no current status is
        // rejected further down.
        if (currentState != null && newState != null) {
            newState = newState.trim().toUpperCase();
            if (newState.length() > 25) {
                newState = newState.substring(0, 25);
            }
            if (newState.length() == 0) {
                newState = null;
            }
            if (newState != null) {
                if (!("$GENERIC".equals(productName) && "PRODUCT".equals(typeName) &&
                    Part.class.equals(typeClass))) {
                    // A new status passes if it is a valid target state. When the current status
                    // is $TO_BE_DEFINED, being a valid source state of the lifecycle is also
                    // enough.
                    if (!isValidToState(lifecycleId, newState) &&
                        !("$TO_BE_DEFINED".equals(currentState) &&
                          isValidFromState(lifecycleId, newState))) {
                        throw new DimInvalidAttrRuleException(
                            "Error: new status " + newState + " is invalid");
                    }
                } else {
                    // Product-level rules never accept a new status.
                    throw new DimInvalidAttrRuleException(
                        "Error: new status " + newState + 
                        " is invalid for a product level attribute update rule");
                }
            }
        }

        // The remaining checks apply to the merged flags and normalised statuses. A mandatory
        // attribute must also be updateable.
        if (newIsMandatory && !newIsUpdatable) {
            throw new DimInvalidAttrRuleException(
                "Error: Cannot have a rule where Updateable=False and " +
                "Mandatory=True");
        }
        // A mandatory attribute must also be displayable, except attribute 10000, which cannot be
        // displayable at all.
        if (attrNo != 10000 && 
            newIsMandatory && !newIsDisplayable) {
            throw new DimInvalidAttrRuleException(
                "Error: Attribute " + attrName + 
                "is not included in the Role Section and yet a value for " +
                "it is mandatory.");
        }
        // Reached when a new status was given but the current status was absent or normalised to
        // null.
        if (newState != null && currentState == null) {
            throw new DimInvalidAttrRuleException(
                "Error: Because New Status is specified then Current " +
                "Status must also be specified.");
        }
        // The comparison uses the normalised values, so "open" and " OPEN" count as the same
        // status.
        if (newState != null && currentState != null && currentState.equals(newState)) {
            throw new DimInvalidAttrRuleException(
                "Error: New Status must not be the same as Current " +
                "Status.");
        }
        // Mandatory rules need a current status; a rule with neither status cannot be mandatory.
        if (currentState == null && newState == null && newIsMandatory) {
            throw new DimInvalidAttrRuleException(
                "Error: You have specified 'attribute must have a value' but " +
                "not specified a Current Status.");
        }
        // Asks query 1233 whether another stored rule for this attribute and role conflicts. It
        // passes the new updateable flag together with the stored mandatory and displayable flags.
        boolean isInconsistent = checkUpdateableConsistency(ruleObjUid, attrNo,
                roleName, currentState, newState, newIsUpdatable, curIsMandatory,
                curIsDisplayable);
        // Any conflict is rejected; the two messages differ only in which updateable value the
        // conflicting rule has, the opposite of the requested one.
        if (isInconsistent && !newIsUpdatable) {
            throw new DimInvalidRoleException(
                "Error: Inconsistency detected - found a rule for the " +
                "attribute " + attrName + " and role " + roleName +
                " where Updateable is True rather than False.");
        }
        if (isInconsistent && newIsUpdatable) {
            throw new DimInvalidRoleException(
                "Error: Inconsistency detected - found a rule for the " +
                "attribute " + attrName + " and role " + roleName +
                " where Updateable is False rather than True.");
        }

        // update the attribute rule
        DBIO query = null;
        // doCommit is cleared on failure so that the finally block does not commit after a
        // rollback.
        boolean doCommit = true;
        try {
            query = new DBIO(false);
            // update the old rule
            //
            query.resetMessage(1240);
            // Bind order is the three new flags, then the rule key (uid, attribute, role, current
            // status) followed by the stored flags and new status. The stored values select the
            // row to change, and the order must match message 1240.
            query.bindInput(newIsMandatory ? "Y" : "N");
            query.bindInput(newIsUpdatable ? "Y" : "N");
            query.bindInput(newIsDisplayable ? "Y" : "N");
            query.bindInput(ruleObjUid);
            query.bindInput(attrNo);
            query.bindInput(roleName);
            // A null status is bound as the same fixed placeholder string that
            // checkUpdateableConsistency uses, so both queries match rows the same way.
            query.bindInput(currentState != null ? currentState : "$$$&&&");
            query.bindInput(curIsMandatory ? "Y" : "N");
            query.bindInput(curIsUpdatable ? "Y" : "N");
            query.bindInput(curIsDisplayable ? "Y" : "N");
            query.bindInput(newState != null ? newState : "$$$&&&");
            query.write(65536);
            query.close(131072);

            // For the $GENERIC:PRODUCT part type, message 1241 also runs. It uses the same
            // bindings minus the rule uid, so it matches rows by attribute, role, statuses and
            // flags across rules.
            if ("$GENERIC".equals(productName) && "PRODUCT".equals(typeName) &&
                Part.class.equals(typeClass)) {
                // update the old product level rules
                //
                query.resetMessage(1241);
                query.bindInput(newIsMandatory ? "Y" : "N");
                query.bindInput(newIsUpdatable ? "Y" : "N");
                query.bindInput(newIsDisplayable ? "Y" : "N");
                query.bindInput(attrNo);
                query.bindInput(roleName);
                query.bindInput(currentState != null ? currentState : "$$$&&&");
                query.bindInput(curIsMandatory ? "Y" : "N");
                query.bindInput(curIsUpdatable ? "Y" : "N");
                query.bindInput(curIsDisplayable ? "Y" : "N");
                query.bindInput(newState != null ? newState : "$$$&&&");
                query.write(65536);
                query.close(131072);
            }
        } catch (Exception e) {
            // On failure the whole transaction, including the first update, is rolled back. The
            // rollback's own failure is only logged, and the original exception is rethrown
            // wrapped in AdmException.
            if (query != null) {
                try {
                    query.rollback();
                } catch (Exception e1) {Debug.println(e1);}
                doCommit = false;
            }

            Debug.println(e);
            throw new AdmException(e);
        } finally {
            // Both updates are committed together only when neither threw; a commit failure
            // surfaces as DimBaseCmdException.
            if (query != null && doCommit) {
                try {
                    query.commit();
                } catch (Exception e1) {
                    Debug.println(e1);
                    throw new DimBaseCmdException(e1.toString());
                }
            }
        }
    }

    /**
     * Finds the Type child of the current base database whose object uid matches. It takes the
     * first match and loads exactly the attributes that executeUpdate reads from it. Returns null
     * when nothing matches.
     */
    private AdmObject getTypeFromUID(long typeUid) throws AdmException {
        // retrieve type definition from uid
        //
        Cmd cmd = AdmCmd.getCmd("Relatable.QueryChildren",
                                AdmCmd.getCurRootObj(BaseDatabase.class),
                                Type.class);
        Filter f = new FilterImpl();
        f.criteria().add(new FilterCriterion("-AdmAttrNames.object_uid", 
                                             new Long(typeUid)));
        cmd.setAttrValue("-CmdArguments.filter", f);
        List baseIds = (List) cmd.execute();       

        // Only the first base id is used; an empty or null result gives null.
        if ((baseIds != null) && (baseIds.size() > 0)) {
            AdmBaseId baseId = (AdmBaseId) baseIds.get(0);
            if (baseId != null) {
                AdmObject typeObj = 
                    AdmHelperCmd.getObject(baseId,
                                           Arrays.asList(new String[]{
                        "-AdmAttrNames.object_spec",
                        "-AdmAttrNames.product_name",
                        "-AdmAttrNames.id",
                        "-AdmAttrNames.parent_class",
                        "-AdmAttrNames.lifecycle_id"}));
                
                return typeObj;
            }
        }

        return null;
    }

    /**
     * Query 1237 reads the type uid owning the rule. With no row, -1 is passed on to
     * getTypeFromUID, and a missing match there gives null.
     */
    private AdmObject getTypeFromRuleUID(long ruleUid) throws AdmException {
        long typeUid = -1;

        DBIO q = new DBIO(1237);
        q.bindInput(ruleUid);
        q.readStart();
        if (q.read()) {
            typeUid = q.getLong(1);
        }
        // The query is closed only after the single read; an exception during the read skips this
        // close.
        q.close();
    
        return getTypeFromUID(typeUid);
    }

    // check if role exists for product level rule
    private boolean isValidProductLevelRole(String roleName) throws AdmException {
        // The DoesExist helpers below all bind their inputs in list order to a numbered query and
        // return whether a row exists. The input order must match each query's placeholders.
        boolean rc = false;
        ArrayList inputs = new ArrayList();
        inputs.add(roleName);

        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue("-CmdArguments.sqlQueryNo", 
                         new Integer(1228));        
        cmd.setAttrValue("-CmdArguments.sqlInputs", inputs); 
        rc = ((Boolean)cmd.execute()).booleanValue();
        
        return rc;
    }

    // check if role exists for rule
    private boolean isValidRole(String lifecycleId, String roleName) throws AdmException {
        // Query 1229 takes the lifecycle id and then the role name.
        boolean rc = false;
        ArrayList inputs = new ArrayList();
        inputs.add(lifecycleId);
        inputs.add(roleName);

        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue("-CmdArguments.sqlQueryNo", 
                         new Integer(1229));        
        cmd.setAttrValue("-CmdArguments.sqlInputs", inputs); 

        rc = ((Boolean)cmd.execute()).booleanValue();
        
        return rc;
    }

    /**
     * Looks up the single LocalAttributeDefinition under the type with the given attribute number.
     * It returns it loaded with just its id, or null if none exists.
     */
    private AdmObject getLocalAttrDef(int attrNo,
                                      AdmObject typeObj) throws AdmException {
        // retrieve attr decl
        Cmd cmd = AdmCmd.getCmd("Relatable.QueryChild",
                typeObj, LocalAttributeDefinition.class);
        Filter filt = new FilterImpl();
        Collection criteria = filt.criteria();
        criteria.add(new FilterCriterion(
            "-AdmAttrNames.ATTRDEF_ATTRNO", new Integer(attrNo)));
        cmd.setAttrValue("-CmdArguments.filter", filt);
        AdmBaseId baseId = (AdmBaseId)cmd.execute();

        AdmObject attrObj = null;
        if (baseId != null) {
            attrObj = AdmHelperCmd.getObject(baseId, Arrays.asList(new Object[] {
                      "-AdmAttrNames.id" }));
        }
        return attrObj;
    }

    // check if an attrno is compatible with the type
    private boolean isValidAttrNo(long typeUid, int attrNo) throws AdmException {
        // Query 1373 takes the type uid and then the attribute number, checking that the attribute
        // is assigned to this type.
        boolean rc = false;
        ArrayList inputs = new ArrayList();
        inputs.add(new Long(typeUid));
        inputs.add(new Integer(attrNo));

        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue("-CmdArguments.sqlQueryNo", 
                         new Integer(1373));        
        cmd.setAttrValue("-CmdArguments.sqlInputs", inputs); 

        rc = ((Boolean)cmd.execute()).booleanValue();
        
        return rc;
    }

    // check if valid from state for product level rule
    private boolean isValidProductLevelFromState(String state) throws AdmException {
        boolean rc = false;
        ArrayList inputs = new ArrayList();
        inputs.add(state);

        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue("-CmdArguments.sqlQueryNo", 
                         new Integer(1227));        
        cmd.setAttrValue("-CmdArguments.sqlInputs", inputs); 
        rc = ((Boolean)cmd.execute()).booleanValue();
        
        return rc;
    }

    // check if state is valid from state of a lifecycle
    private boolean isValidFromState(String lifecycleId, String state) throws AdmException {
        // Query 1225 takes the lifecycle id and then the state name.
        boolean rc = false;
        ArrayList inputs = new ArrayList();
        inputs.add(lifecycleId);
        inputs.add(state);

        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue("-CmdArguments.sqlQueryNo", 
                         new Integer(1225));        
        cmd.setAttrValue("-CmdArguments.sqlInputs", inputs); 
        rc = ((Boolean)cmd.execute()).booleanValue();
        
        return rc;
    }

    // check if valid to state for a lifecycle
    private boolean isValidToState(String lifecycleId, String state) throws AdmException {
        // Query 1226 takes the lifecycle id and then the state name.
        boolean rc = false;
        ArrayList inputs = new ArrayList();
        inputs.add(lifecycleId);
        inputs.add(state);

        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue("-CmdArguments.sqlQueryNo", 
                         new Integer(1226));        
        cmd.setAttrValue("-CmdArguments.sqlInputs", inputs); 
        rc = ((Boolean)cmd.execute()).booleanValue();
        
        return rc;
    }

    // check if there is a rule in database that conflicts with the new rule
    private boolean checkUpdateableConsistency(long ruleObjUid,
        int attrNo, String roleName,
        String currentState, String newState, 
        boolean newIsUpdatable, boolean newIsMandatory, 
        boolean newIsDisplayable) throws AdmException {
        // Inputs are the rule uid, attribute number, role, current status, the three flags as Y/N
        // in the parameter order, and then the new status. Null statuses become the same
        // placeholder used by the update.
        boolean rc = false;
        ArrayList inputs = new ArrayList();
        inputs.add(new Long(ruleObjUid));
        inputs.add(new Integer(attrNo));
        inputs.add(roleName);
        inputs.add(currentState != null ? currentState : "$$$&&&");
        inputs.add(newIsUpdatable ? "Y" : "N");
        inputs.add(newIsMandatory ? "Y" : "N");
        inputs.add(newIsDisplayable ? "Y" : "N");
        inputs.add(newState != null ? newState : "$$$&&&");

        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue("-CmdArguments.sqlQueryNo", 
                new Integer(1233));        
        cmd.setAttrValue("-CmdArguments.sqlInputs", inputs); 
        rc = ((Boolean)cmd.execute()).booleanValue();
        
        return rc;
    }
}
