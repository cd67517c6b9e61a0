/*
 * Validates and applies changes to an object type's row in the obj_types table. validateAttr runs
 * first and requires the AdmObject command argument to be a Type that carries a parent class,
 * product, id and UID. internalPreExecute then checks the PRODUCT_OBJTYPEMAN privilege and
 * collects the attribute names that apply to the type's parent class. It hands the resulting set
 * to one updater, chosen by whether that class is Item, ChangeDocument, WorkSet or something else.
 * The Item and ChangeDocument updaters normalise and check lifecycle states against the
 * lifecycle's normal path, and when CM rules will be on after the update they check that the
 * required states are mapped. Each updater returns early when nothing was supplied; otherwise it
 * builds an UPDATE that sets only the supplied columns, binds every placeholder in order, writes
 * and commits.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimInvalidLcStateException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/**
 * Command to update the attributes of an object type.
 */
public class UpdateAttrsTypeCmd extends UpdateAttrsCmd
{

   public UpdateAttrsTypeCmd() throws AttrException
   {
      super();
   }

   /**
    * Extends the base validation with checks on the object being updated; all other arguments get
    * only the base checks.
    */
   @Override
   public void validateAttr(String name, AttrDef attrDef, Object attrValue)
      throws AttrException
   {
      // The base checks run first, so a value they reject never reaches the Type-specific checks
      // below.
      super.validateAttr(name, attrDef, attrValue);
      // Only the AdmObject argument is checked here, because the updaters later cast it to Type
      // and read its parent class, product, id and UID.
      if (name.equals("-CmdArguments.AdmObject")) {
         if (!(attrValue instanceof Type)) {
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
         }
         Type typeObj = (Type)attrValue;
         try {
            // The four attributes are checked in a fixed order: parent class, product, type name,
            // UID. The first one found null throws, so a type missing both product and UID reports
            // only the product.
            Object parentClass = AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.parent_class");
            if (parentClass == null) {
               throw new AttrException("Error: parent class not specified");
            }
            Object product = AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.product_name");
            if (product == null) {
               throw new AttrException("Error: product not specified");
            }
            Object typeName = AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.id");
            if (typeName == null) {
               throw new AttrException("Error: type name not specified");
            }
            Object typeUID = AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.object_uid");
            if (typeUID == null) {
               throw new AttrException("Error: type UID not specified");
            }
         } catch (AdmException ae) {
            // Lookup failures become AttrException with the original message kept, but without the
            // attrDef and value that the instanceof failure above includes.
            throw new AttrException(ae.getMessage());
         }
   
      }
   }

   /**
    * Checks privilege, builds the set of type attributes being changed and sends it to the updater
    * for the type's parent class. It returns the list of attribute names that later processing
    * uses.
    */
   @Override
   protected List internalPreExecute(AdmObject admObj, List origAttrNames)
      throws DBIOException, 
         DimBaseException, 
         AdmException
   {
      // The cast relies on validateAttr having rejected any AdmObject argument that is not a Type.
      Type typeObj = (Type)admObj;

      // Product name scopes both the consultant-role lookup and the privilege check; parent class
      // drives which attributes are considered and which updater runs.
      String productName = (String)typeObj.getAttrValue("-AdmAttrNames.product_name");
      Class typeClass = (Class)typeObj.getAttrValue("-AdmAttrNames.parent_class");

      // check that they have PRODUCT_OBJTYPEMAN application privileges
      boolean isPcmsConsultant = hasPcmsConsultantRole(productName);
      // The consultant role is looked up before this check, but a user without the privilege still
      // fails here, before any attribute handling or database write.
      if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", productName)) {
         throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", productName);
      }

      // do some massaging of the attributes
      List attrNames = new ArrayList(origAttrNames);
      // The set starts as null and each call's result is fed into the next, so attrSet builds up
      // across the chain. The description, type_desc, type_options and type_template2 names are
      // considered for every parent class.
      Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.description");
      attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_desc");
      attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_options");
      attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_template2");

      // Item and ChangeDocument types both support CM rules and extract and close states, so these
      // three names are shared by both branches.
      if (typeClass.equals(Item.class)
         || typeClass.equals(ChangeDocument.class))
      {
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.cm_rules_are_enabled");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_extract_state");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_close_state");
      }

      // Item-only attributes: action state, change-document requirement and buildable flag.
      if (typeClass.equals(Item.class)) {
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_action_state");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_chdoc_required");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_buildable");
      }

      // ChangeDocument-only attributes: relate and freeze states, the five permission strings and
      // the disabled flag.
      if (typeClass.equals(ChangeDocument.class)) {
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_relate_state");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_freeze_state");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_perm_relate_chdocs");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_perm_relate_itemsa");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_perm_relate_itemsr");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_perm_relate_parts");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_perm_update_attrs");
         attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.type_disabled");
      }

      // A null or empty set means none of the type attributes were named, so no updater runs and
      // no database work happens.
      if ((attrSet != null) && !attrSet.isEmpty()) {
         // Dispatch compares the Class exactly with equals, so a parent class that is only a
         // subclass of Item, ChangeDocument or WorkSet goes to the generic updater, which changes
         // only the description.
         if (typeClass.equals(Item.class)) {
            updateItemTypeAttrs(typeObj, attrSet);
         } else if (typeClass.equals(ChangeDocument.class)) {
            updateRequestTypeAttrs(typeObj, isPcmsConsultant, attrSet);

         } else if (typeClass.equals(WorkSet.class)) {
            updateProjectTypeAttrs(typeObj, attrSet);

         } else {
            updateGenericTypeAttrs(typeObj, attrSet);
         
         }
      }

      // Returns the copied list, including any change updateAttrSet made to it, rather than the
      // caller's original.
      return attrNames;
   }

   /**
    * Trims and uppercases a state name; blank names become null.
    */
   private String fixState(String state)
   {
      // Example: " open " becomes "OPEN" and "   " becomes null, so a blank state is treated the
      // same as one that was not supplied.
      if (state != null) {
         state = state.trim().toUpperCase();
         if (state.length() == 0) {
            state = null;
         }
      }
      return state;
   }

   /**
    * Updates description, options, CM-rule flag, change-document requirement, buildable flag and
    * the extract, action and close states of an Item type. It writes only the columns whose values
    * are non-null.
    */
   private void updateItemTypeAttrs(Type typeObj, Set attrSet)
      throws DBIOException, 
         DimBaseException, 
         AdmException
   {
      long typeUid = typeObj.getAdmUid().getUid();
      // description takes precedence; type_desc is used only when description yields null. The
      // same fallback applies to type_options over type_template2.
      String description = (String)getAttrValue(typeObj, "-AdmAttrNames.description", attrSet);
      if (description == null) {
         description = (String)getAttrValue(typeObj, "-AdmAttrNames.type_desc", attrSet);
      }

      Integer options = (Integer)getAttrValue(typeObj, "-AdmAttrNames.type_options", attrSet);
      if (options == null) {
         options = (Integer)getAttrValue(typeObj, "-AdmAttrNames.type_template2", attrSet);
      }
      if (options != null) {
         // Only bits set in 0x9eff survive. For example, 0x0101 & 0x9eff = 0x0001, so bit 0x0100
         // is always cleared before storing.
         options = new Integer(options.intValue() & 0x9eff);
      }

      Boolean isCMRulesEnabled = (Boolean)getAttrValue(typeObj, "-AdmAttrNames.cm_rules_are_enabled", attrSet);
      Boolean isTypeBuildable = (Boolean)getAttrValue(typeObj, "-AdmAttrNames.type_buildable", attrSet);
      Boolean isRequestRequired = (Boolean)getAttrValue(typeObj, "-AdmAttrNames.type_chdoc_required", attrSet);

      String extractState = (String)getAttrValue(typeObj, "-AdmAttrNames.type_extract_state", attrSet);
      String actionState = (String)getAttrValue(typeObj, "-AdmAttrNames.type_action_state", attrSet);
      String closeState = (String)getAttrValue(typeObj, "-AdmAttrNames.type_close_state", attrSet);

      // Nothing supplied means no query is built and nothing is committed.
      if ((description == null)
          && (options == null) 
          && (isCMRulesEnabled == null) 
          && (isTypeBuildable == null) 
          && (extractState == null) 
          && (actionState == null) 
          && (closeState == null)            
          && (isRequestRequired == null))
      { 
         return;
      }

      // States are normalised only after the early-return test, so a state given as blank passes
      // that test and then becomes null here.
      extractState = fixState(extractState);
      actionState = fixState(actionState);
      closeState = fixState(closeState);

      // Only supplied states are checked against the lifecycle's normal path; checkStates is
      // skipped entirely when none were given.
      List states = new ArrayList();
      if (extractState != null) {
         states.add(extractState);
      }
      if (actionState != null) {
         states.add(actionState);
      }
      if (closeState != null) {
         states.add(closeState);
      }
      if (states.size() > 0) {
         checkStates (typeObj, states);
      }
         
      /* 
       * we need to verify that all 3 states are set if hierarchical cm rules
       * are enabled so we load what will be the post-update value from the database.
       */

      Boolean db_isCMRulesEnabled = isCMRulesEnabled;             
      // The db_ copies start as the supplied values. Below, only the ones still null are filled
      // from the stored type, giving what the row will hold after this update.
      String db_extractState = extractState;
      String db_actionState= actionState;             
      String db_closeState= closeState;
         
      AdmSpec spec = typeObj.getAdmSpec();
      // Reads the stored CM-rule flag and the three states for this type. The result is used only
      // to fill values this update does not supply.
      AdmObject dbTypeObj = AdmHelperCmd.getObject(spec, 
                                                   Arrays.asList(new Object[]{  "-AdmAttrNames.cm_rules_are_enabled", 
                                                                                "-AdmAttrNames.type_extract_state", 
                                                                                "-AdmAttrNames.type_action_state", 
                                                                                "-AdmAttrNames.type_close_state"}));
     // Example: a request sets cm_rules_are_enabled to true and supplies only an extract state.
     // The action and close states are taken from the stored row, and if the stored close state is
     // null the method throws before any write.
     if (db_isCMRulesEnabled == null) {
        db_isCMRulesEnabled = (Boolean)dbTypeObj.getAttrValue("-AdmAttrNames.cm_rules_are_enabled");
     }             
     if (db_extractState == null) {
        db_extractState = (String)dbTypeObj.getAttrValue("-AdmAttrNames.type_extract_state");
     }             
     if (db_closeState == null) {
        db_closeState = (String)dbTypeObj.getAttrValue("-AdmAttrNames.type_close_state");
     }             
     if (db_actionState == null) {
        db_actionState = (String)dbTypeObj.getAttrValue("-AdmAttrNames.type_action_state");
     }             

     // When CM rules end up enabled, each of the three states must be non-null after merging; a
     // null or false flag skips these checks.
     if ((db_isCMRulesEnabled != null) && db_isCMRulesEnabled.booleanValue()) {
        if (db_extractState == null) {
           throw new DimInvalidLcStateException("Error: because CM Rules have been enabled, the Extract State must be specified.");
        }
        if (db_actionState == null) {
           throw new DimInvalidLcStateException("Error: because CM Rules have been enabled, the Action State must be specified.");
        }
        if (db_closeState == null) {
           throw new DimInvalidLcStateException("Error: because CM Rules have been enabled, the Close State must be specified.");
        }
     }
      
      
      // Each column below is appended only if its value was supplied; addComma puts a comma before
      // every column except the first one written.
      StringBuffer buf = new StringBuffer();

      buf.append("UPDATE obj_types SET ");
      boolean addComma = false;

      // Example: with only the CM-rule flag and description supplied, the text becomes "UPDATE
      // obj_types SET  cntrl=:I3, description=:I8 WHERE type_uid = :I1".
      if (options != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" template2=:I2");
         addComma = true;
      }

      if (isCMRulesEnabled != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" cntrl=:I3");
         addComma = true;
      }

      if (isRequestRequired != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" chdoc_req=:I4");
         addComma = true;
      }

      if (extractState != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" extract_state=:I5");
         addComma = true;
      }

      if (actionState != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" action_state=:I6");
         addComma = true;
      }

      if (closeState != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" close_state=:I7");
         addComma = true;
      }

      if (description != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" description=:I8");
         addComma = true;
      }

      if (isTypeBuildable != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" buildable=:I9");
         addComma = true;
      }

      buf.append(" WHERE type_uid = :I1");
      
      String queryStr = buf.toString();

      DBIO query = new DBIO(queryStr);

      // Inputs are bound in placeholder order :I1 to :I9 whether or not their column appears in
      // the SET clause. Absent values are replaced by the literals shown, and booleans are bound
      // as "Y" or "N".
      query.bindInput(typeUid);
      query.bindInput((options == null) ? 4137L : options.longValue());
      query.bindInput((isCMRulesEnabled == null) ? "N" : (isCMRulesEnabled.booleanValue() ? "Y" : "N"));
      query.bindInput((isRequestRequired == null) ? "" : (isRequestRequired.booleanValue() ? "Y" : "N"));
      query.bindInput((extractState == null) ? "" : extractState);
      query.bindInput((actionState == null) ? "" : actionState);
      query.bindInput((closeState == null) ? "" : closeState);
      query.bindInput((description == null) ? "" : description);
      query.bindInput((isTypeBuildable == null) ? "N" : (isTypeBuildable.booleanValue() ? "Y" : "N"));
      // The update is committed right away, so a later failure in the command does not undo it.
      query.write();
      query.commit();
   }

   /**
    * Updates a ChangeDocument type: description, options, CM-rule and disabled flags, relate,
    * extract, freeze and close states, and five permission strings. Permissions are written only
    * when isPcmsConsultant is true.
    */
   private void updateRequestTypeAttrs(Type typeObj, boolean isPcmsConsultant, Set attrSet)
      throws DBIOException, 
         DimBaseException, 
         AdmException
   {
      long typeUid = typeObj.getAdmUid().getUid();
      String description = (String)getAttrValue(typeObj, "-AdmAttrNames.description", attrSet);
      if (description == null) {
         description = (String)getAttrValue(typeObj, "-AdmAttrNames.type_desc", attrSet);
      }

      Integer options = (Integer)getAttrValue(typeObj, "-AdmAttrNames.type_options", attrSet);
      if (options == null) {
         options = (Integer)getAttrValue(typeObj, "-AdmAttrNames.type_template2", attrSet);
      }
      if (options != null) {
         // Only bits in 0x481f are kept. For example, 0x0823 & 0x481f = 0x0803, so bit 0x0020 is
         // dropped.
         options = new Integer(options.intValue() & 0x481f);
      }

      Boolean isCMRulesEnabled = (Boolean)getAttrValue(typeObj, "-AdmAttrNames.cm_rules_are_enabled", attrSet);
      Boolean isTypeDisabled = (Boolean)getAttrValue(typeObj, "-AdmAttrNames.type_disabled", attrSet);

      String extractState = (String)getAttrValue(typeObj, "-AdmAttrNames.type_extract_state", attrSet);
      String closeState = (String)getAttrValue(typeObj, "-AdmAttrNames.type_close_state", attrSet);
      String relateState = (String)getAttrValue(typeObj, "-AdmAttrNames.type_relate_state", attrSet);
      String freezeState = (String)getAttrValue(typeObj, "-AdmAttrNames.type_freeze_state", attrSet);
      String permRelateRequests = (String)getAttrValue(typeObj, "-AdmAttrNames.type_perm_relate_chdocs", attrSet);
      String permRelateItemsa = (String)getAttrValue(typeObj, "-AdmAttrNames.type_perm_relate_itemsa", attrSet);
      String permRelateItemsr = (String)getAttrValue(typeObj, "-AdmAttrNames.type_perm_relate_itemsr", attrSet);
      String permRelateParts = (String)getAttrValue(typeObj, "-AdmAttrNames.type_perm_relate_parts", attrSet);
      String permUpdateAttrs = (String)getAttrValue(typeObj, "-AdmAttrNames.type_perm_update_attrs", attrSet);

      // Consultants have each supplied permission string checked for format. For other users, all
      // five permission values are set to null below, so their columns are left out of the UPDATE
      // even when supplied.
      if (isPcmsConsultant) {
         validatePerm("-AdmAttrNames.type_perm_relate_chdocs", permRelateRequests);
         validatePerm("-AdmAttrNames.type_perm_relate_itemsa", permRelateItemsa);
         validatePerm("-AdmAttrNames.type_perm_relate_itemsr", permRelateItemsr);
         validatePerm("-AdmAttrNames.type_perm_relate_parts", permRelateParts);
         validatePerm("-AdmAttrNames.type_perm_update_attrs", permUpdateAttrs);
      } else {
         // permissions are only updated for users with the consultant role
         permRelateRequests = permRelateItemsa = permRelateItemsr = permRelateParts = permUpdateAttrs = null;
      }

      // The permission values are tested after the non-consultant nulling, so a non-consultant who
      // supplies only permissions causes no write at all.
      if ((description == null) 
          && (options == null) 
          && (isCMRulesEnabled == null) 
          && (isTypeDisabled == null)             
          && (extractState == null) 
          && (closeState == null) 
          && (relateState == null)             
          && (freezeState == null)
          && (permRelateRequests == null)             
          && (permRelateItemsa == null)
          && (permRelateItemsr == null)
          && (permRelateParts == null)
          && (permUpdateAttrs == null))
      { 
         return;
      }

      // The four states are trimmed and upper-cased; the permission strings are not altered.
      relateState = fixState(relateState);
      extractState = fixState(extractState);
      freezeState = fixState(freezeState);
      closeState = fixState(closeState);

      List states = new ArrayList();
      if (extractState != null) {
         states.add(extractState);
      }
      if (closeState != null) {
         states.add(closeState);
      }
      if (relateState != null) {
         states.add(relateState);
      }
      if (freezeState != null) {
         states.add(freezeState);
      }

      if (states.size() > 0) {
         checkStates(typeObj, states);
      }
      
      /*
       * we need to verify that all four states are set if hierarchial cm rules
       * are enabled so we load what will be the post-update value from the database.
       */
      Boolean db_isCMRulesEnabled = isCMRulesEnabled;
      String db_relateState = relateState;
      String db_extractState = extractState;
      String db_freezeState = freezeState;
      String db_closeState = closeState;
 
      
      AdmSpec spec = typeObj.getAdmSpec();
      // Reads the stored CM-rule flag and the four states so that the rules below are judged on
      // the merged post-update values.
      AdmObject dbTypeObj = AdmHelperCmd.getObject(spec, 
                                                   Arrays.asList(new Object[]{   "-AdmAttrNames.cm_rules_are_enabled", 
                                                                                 "-AdmAttrNames.type_relate_state", 
                                                                                 "-AdmAttrNames.type_extract_state",
                                                                                 "-AdmAttrNames.type_freeze_state",
                                                                                 "-AdmAttrNames.type_close_state"}));
     if (db_isCMRulesEnabled == null) {
        db_isCMRulesEnabled = (Boolean)dbTypeObj.getAttrValue("-AdmAttrNames.cm_rules_are_enabled");
     }             
     if (db_extractState == null) {
        db_extractState = (String)dbTypeObj.getAttrValue("-AdmAttrNames.type_extract_state");
     }             
     if (db_closeState == null) {
        db_closeState = (String)dbTypeObj.getAttrValue("-AdmAttrNames.type_close_state");
     }             
     if (db_relateState == null) {
        db_relateState = (String)dbTypeObj.getAttrValue("-AdmAttrNames.type_relate_state");
     }             
     if (db_freezeState == null) {
        db_freezeState = (String)dbTypeObj.getAttrValue("-AdmAttrNames.type_freeze_state");
     }             

     // With CM rules on, all four phases must map to a state. Their order is then checked using
     // sequence numbers from the normal lifecycle path.
     if ((db_isCMRulesEnabled != null) && db_isCMRulesEnabled.booleanValue()) {
        if (db_relateState == null) {
           throw new DimInvalidLcStateException("Error: Because CM Rules have been enabled, the Analysis Phase must be mapped to a lifecycle state.");
        }
        if (db_extractState == null) {
           throw new DimInvalidLcStateException("Error: Because CM Rules have been enabled, the Work Phase must be mapped to a lifecycle state.");
        }
        if (db_freezeState == null) {
           throw new DimInvalidLcStateException("Error: Because CM Rules have been enabled, the Frozen Phase must be mapped to a lifecycle state.");
        }
        if (db_closeState == null) {
           throw new DimInvalidLcStateException("Error: Because CM Rules have been enabled, the Closure Phase must be mapped to a lifecycle state.");
        }
        // The lifecycle id here comes from AdmHelperCmd, not from getLifecycleId. The sequence
        // lookups throw if a state is not a normal state of that lifecycle.
        String lifecycleId = (String)AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.lifecycle_id");
        int relateSeqNo = getStateSeqNo(lifecycleId, db_relateState);
        int extractSeqNo = getStateSeqNo(lifecycleId, db_extractState);
        int freezeSeqNo = getStateSeqNo(lifecycleId, db_freezeState);
        // Example: relate at 10, extract at 20 and freeze at 20 fails the second test, because
        // freeze must be strictly after extract, whereas extract may equal relate. The close
        // state's position is not compared.
        if ( extractSeqNo < relateSeqNo) {
           throw new DimInvalidLcStateException("Error: The Work phase cannot start before the Analysis phase");
        } else if (freezeSeqNo <= extractSeqNo) {
           throw new DimInvalidLcStateException("Error: The Frozen phase must start later than the Work phase");
        }
     }      

      StringBuffer buf = new StringBuffer();

      // The SET clause is built with the same comma rule as the Item path, using placeholders :I2
      // to :I14 in the order listed.
      buf.append("UPDATE obj_types SET ");
      boolean addComma = false;

      if (options != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" template2=:I2");
         addComma = true;
      }

      if (isCMRulesEnabled != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" cntrl=:I3");
         addComma = true;
      }

      if (extractState != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" extract_state=:I4");
         addComma = true;
      }

      if (relateState != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" relate_state=:I5");
         addComma = true;
      }

      if (closeState != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" close_state=:I6");
         addComma = true;
      }

      if (freezeState != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" freeze_state=:I7");
         addComma = true;
      }

      if (description != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" description=:I8");
         addComma = true;
      }

      if (permRelateRequests != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" perm_relate_chdoc=:I9");
         addComma = true;
      }

      if (permRelateItemsa != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" perm_relate_itema=:I10");
         addComma = true;
      }

      if (permRelateItemsr != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" perm_relate_itemr=:I11");
         addComma = true;
      }

      if (permRelateParts != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" perm_relate_part=:I12");
         addComma = true;
      }

      if (permUpdateAttrs != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" perm_update_attrs=:I13");
         addComma = true;
      }

      if (isTypeDisabled != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" disabled=:I14");
         addComma = true;
      }
      
      
      buf.append(" WHERE type_uid=:I1");

      String queryStr = buf.toString();
      // The generated SQL is printed through Debug before it runs.
      Debug.println(queryStr);

      DBIO query = new DBIO(queryStr);

      // Fourteen inputs are bound in placeholder order; omitted strings become "" and omitted
      // flags become "N", except options, which defaults to the literal 2048.
      query.bindInput(typeUid);
      query.bindInput((options == null) ? 2048L : options.longValue());
      query.bindInput((isCMRulesEnabled == null) ? "N" : (isCMRulesEnabled.booleanValue() ? "Y" : "N")); 
      query.bindInput((extractState == null) ? "" : extractState);
      query.bindInput((relateState == null) ? "" : relateState);
      query.bindInput((closeState == null) ? "" : closeState);
      query.bindInput((freezeState == null) ? "" : freezeState);
      query.bindInput((description == null) ? "" : description);
      query.bindInput((permRelateRequests == null) ? "" : permRelateRequests);
      query.bindInput((permRelateItemsa == null) ? "" : permRelateItemsa);
      query.bindInput((permRelateItemsr == null) ? "" : permRelateItemsr);
      query.bindInput((permRelateParts == null) ? "" : permRelateParts);
      query.bindInput((permUpdateAttrs == null) ? "" : permUpdateAttrs);
      query.bindInput((isTypeDisabled == null) ? "N" : (isTypeDisabled.booleanValue() ? "Y" : "N"));
      // Written and committed immediately, just as the Item updater does.
      query.write();
      query.commit();
      
   }

   /**
    * Updates only the description and options of a WorkSet type, with the same precedence and
    * early return as the other updaters.
    */
   private void updateProjectTypeAttrs(Type typeObj, Set attrSet)
      throws DBIOException, 
         DimBaseException, 
         AdmException
   {
      long typeUid = typeObj.getAdmUid().getUid();
      String description = (String)getAttrValue(typeObj, "-AdmAttrNames.description", attrSet);
      if (description == null) {
         description = (String)getAttrValue(typeObj, "-AdmAttrNames.type_desc", attrSet);
      }

      Integer options = (Integer)getAttrValue(typeObj, "-AdmAttrNames.type_options", attrSet);
      if (options == null) {
         options = (Integer)getAttrValue(typeObj, "-AdmAttrNames.type_template2", attrSet);
      }
      if (options != null) {
         // Only bits in 0x3a9c are kept. For example, 0x0003 & 0x3a9c = 0, so those two low bits
         // cannot be set through this path.
         options = new Integer(options.intValue() & 0x3a9c);
      }

      if ((description == null) 
          && (options == null))
      { 
         return;
      }

      StringBuffer buf = new StringBuffer();

      // At most two columns are set, options as :I2 and description as :I3, separated by a comma
      // only when both are present.
      buf.append("UPDATE obj_types SET ");
      boolean addComma = false;

      if (options != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" template2=:I2");
         addComma = true;
      }

      if (description != null) {
         if (addComma) {
            buf.append(',');
         }
         buf.append(" description=:I3");
         addComma = true;
      }

      buf.append(" WHERE type_uid = :I1");

      String queryStr = buf.toString();
      Debug.println(queryStr);

      DBIO query = new DBIO(queryStr);

      query.bindInput(typeUid);
      // Both inputs are always bound; an absent options value is replaced by the literal 4.
      query.bindInput((options == null) ? 4L : options.longValue());
      query.bindInput((description == null) ? "" : description);
      query.write();
      query.commit();
   }

   /**
    * Checks that a non-empty permission string consists of exactly 9 'Y'/'N' characters.
    */
   private void validatePerm(String attrName, String permStr)
      throws DimInvalidAttributeException
   {
      // Null or empty strings are accepted unchanged, so an empty permission is allowed and is
      // later bound as "".
      if ((permStr != null) && (permStr.length() != 0)) {
         if (permStr.length() != 9) {
             throw new DimInvalidAttributeException("Error: attribute [" + attrName + "] value [" + permStr + "] must consist of 9 YN characters");
         }
         // The comparison is exact and case-sensitive, so "YYNNYYNNY" passes while "yyyyyyyyy" or
         // an 8-character string throws.
         for (int i = 0; i < permStr.length(); i++) {
            if ((permStr.charAt(i) != 'Y') && (permStr.charAt(i) != 'N')) {
               throw new DimInvalidAttributeException("Error: attribute [" + attrName + "] value [" + permStr + "] must consist of 9 YN characters");
            }
         }
      }
   }

   /**
    * For any parent class other than Item, ChangeDocument or WorkSet, only the description column
    * is updated.
    */
   private void updateGenericTypeAttrs(Type typeObj, Set attrSet)
      throws DBIOException, 
         DimBaseException, 
         AdmException
   {
      long typeUid = typeObj.getAdmUid().getUid();
      String description = (String)getAttrValue(typeObj, "-AdmAttrNames.description", attrSet);
      if (description == null) {
         description = (String)getAttrValue(typeObj, "-AdmAttrNames.type_desc", attrSet);
      }

      // Without a description there is nothing this path can change, so it returns before touching
      // the database.
      if (description == null) {
         return;
      }

      StringBuffer buf = new StringBuffer();

      buf.append("UPDATE obj_types SET ");

      if (description != null) {
         buf.append(" description=:I2");
      }

      buf.append(" WHERE type_uid = :I1");

      String queryStr = buf.toString();
      DBIO query = new DBIO(queryStr);

      // The type UID is bound to :I1 and the description to :I2, in that order.
      query.bindInput(typeUid);
      query.bindInput((description == null) ? "" : description);
      query.write();
      query.commit();
   }


   /**
    * Verifies that every given state lies on the normal path of the type's lifecycle.
    */
   private void checkStates(Type typeObj, List states)
      throws DBIOException, 
         DimBaseException, 
         AdmException
   {
      // A type with no lifecycle cannot have its states checked, so the error names the type's
      // class and id.
      String lifecycleId = getLifecycleId(typeObj);
      if ((lifecycleId == null) || (lifecycleId.length() == 0)) {
         String typeClassName = TypeUtils.getClassName((Class)typeObj.getAttrValue("-AdmAttrNames.parent_class"));
         String typeName = (String)typeObj.getAttrValue("-AdmAttrNames.id");
         throw new DimInvalidAttributeException("Error: " + typeClassName + " type " + typeName + " has not yet been assigned a lifecycle");
      }

      // getValidStates returns null when the lifecycle has no rows, so both null and empty mean an
      // undefined normal path.
      Set validStates = getValidStates(lifecycleId);
      if ((validStates == null) || (validStates.size() == 0)) {
         throw new DimInvalidAttributeException("Error: lifecycle " + lifecycleId + " has an undefined normal path");
      }

      // Every supplied state must appear exactly in the set. Callers pass already upper-cased
      // values from fixState.
      Iterator iter = states.iterator();
      while (iter.hasNext()) {
         String state = (String)iter.next();
         if (state != null) {
            if (!validStates.contains(state)) {
               throw new DimInvalidAttributeException("Error: state " + state + " is not on the normal lifecycle path for lifecycle " + lifecycleId);
            }
         }
      }
   }

   /**
    * Collects the distinct status values recorded in norm_lifecycle for the lifecycle. It returns
    * null, not an empty set, when no rows match.
    */
   private Set getValidStates(String lifecycleId)
      throws DimBaseException, 
         AdmException
    {
        HashSet states = null;

        String sql = "SELECT DISTINCT status FROM norm_lifecycle WHERE lifecycle_id=:I1";
        DBIO query = new DBIO(sql);
        // The lifecycle id is bound as given here, whereas getStateSeqNo wraps both of its inputs
        // in UPPER.
        query.bindInput(lifecycleId);
        query.readStart();
        while (query.read()) {
            if (states == null) {
                states = new HashSet();
            }
            states.add(query.getString(1));
        }
        return states;
    }

    /**
     * Returns the type's lifecycle id, reloading it from the server only when the value held on
     * typeObj is null or empty.
     */
    private String getLifecycleId(Type typeObj)
       throws DimBaseException, 
          AdmException
    {
      String lifecycleId = (String)typeObj.getAttrValue("-AdmAttrNames.lifecycle_id");
      if ((lifecycleId == null) || (lifecycleId.length() == 0)) {

         // load lifecycle ID explicitly, forcing a requery
         Cmd cmd = AdmCmd.getCmd("WithAttrs.Get", typeObj);
         // The Get command is limited to the lifecycle_id attribute, and forceQuery makes it
         // re-read rather than reuse the value already on the object.
         cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.lifecycle_id");
         cmd.setAttrValue("-CmdArguments.forceQuery", Boolean.TRUE);
         cmd.execute();
         // The reloaded value is read back from typeObj, so the Get command must store it on that
         // same object for this call to see it.
         lifecycleId = (String)typeObj.getAttrValue("-AdmAttrNames.lifecycle_id");
      }

      return lifecycleId;
    }

    /**
     * Looks up a state's sequence number on the lifecycle's normal path; callers compare these
     * numbers to check the order of phases.
     */
    private int getStateSeqNo(String lifecycleId, String state)
       throws AdmException
    {
        // Both inputs are upper-cased in SQL, so the lookup does not depend on the case of the
        // lifecycle id or the state.
        DBIO query = new DBIO("select state_seq_no from norm_lifecycle where lifecycle_id = UPPER(:I1) AND status = upper(:I2)");
        query.bindInput(lifecycleId);
        query.bindInput(state);
        // -100 marks that no matching normal state was found
        int seqNo = -100;
        query.readStart();
        if (query.read())
           seqNo = query.getInt(1);
        // The query is closed before the sentinel test, so it is released on both the success and
        // the error path.
        query.close();
        if (seqNo == -100) {
           throw new DimInvalidLcStateException("Error: lifecycle " + lifecycleId + " does not have a normal state " + state);
        }
        return seqNo;
   }

}
