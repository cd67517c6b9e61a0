package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimLcInconsistentLifecycleException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.LifeCycleStateTransition;
import solsario.adm.dimensions.objects.RoleDefinition;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * WithAttrs command that is used to update the roles that are allowed to cause a 
 * transition in the Lifecycle Tree.
 * <P>
 * The object represented by this class is a lifecycle state transition.
 * 
 */

public class UpdateAttrsLifecycleStateTransitionCmd extends UpdateAttrsCmd {
    /**
     * Constructor for <code>UpdateAttrsLifecycleStateTransitionCmd</code> class. 
     * Defines the UPDATE, REMOVE and REPLACE command arguments.
     * 
     * @throws AttrException if an error occurs while initializing command attributes.
     * 
     */
    public UpdateAttrsLifecycleStateTransitionCmd() throws AttrException {
        //setting the arguments:
        this.setAttrDef(new CmdArgDef("-CmdArguments.update", false,
            Boolean.FALSE, Boolean.class));
        // All three options are optional and default to Boolean.FALSE. Because of this, reading
        // them later always gives a non-null Boolean.
        this.setAttrDef(new CmdArgDef("-CmdArguments.remove", false,
            Boolean.FALSE, Boolean.class));
        this.setAttrDef(new CmdArgDef("-CmdArguments.replace", false,
            Boolean.FALSE, Boolean.class));
    }

    /**
     * Validates this command's arguments.
     * 
     * @param name Name of any attribute whose value is being set.
     * @param attrDef Definition for <code>name</code>.
     * @param attrValue New value to set for <code>name</code>.
     * 
     * @throws AttrException if the object type is not lifecycle state transition.
     */
    public void validateAttr(String name, AttrDef attrDef, Object attrValue)
            throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        if (name.equals("-CmdArguments.AdmObject")) {
            //object must be a lifecycle state transition
            if (!(attrValue instanceof LifeCycleStateTransition)) {
                throw new AttrException(
                        "Error: Object type is not supported!", attrDef,
                        attrValue);
            }
        }
    }
    /**
     * Called before updating the lifecycle state transition roles.
     * If AUTH_ROLES is being set, it calls 
     * <code>updateLifecycleStateTransitionAttrs()</code> to do 
     * the actual update.
     *
     * @param admObj The object updated by executing this command.
     * @param origAttrNames Attribute names of values being set.
     * @return The list of attribute names that should be retrieved after the commands' execution
     *
     * @throws DBIOException if an error occurs while querying the database.
     * @throws DimBaseException if an Dimensions error occurs.
     * @throws AdmException if an error occurs.
     */
    protected List internalPreExecute(AdmObject admObj, List origAttrNames)
            throws DBIOException, DimBaseException, AdmException {
        //duplicate the passed list of attribute names to allow modification of it
        List attrNames = new ArrayList(origAttrNames);

        //check the AUTH_ROLES parameter
        Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.lcstatetrans_auth_roles");
        if (attrSet != null && !attrSet.isEmpty()) {
            // Roles change only when lcstatetrans_auth_roles was requested. Otherwise no privilege
            // check and no database work happens.
            updateLifecycleStateTransitionAttrs(admObj, attrSet);
        }
        return attrNames;
    }

    /**
     * Updates a lifecycle state transition attribute, which is the AUTH_ROLES. 
     * It makes sure that the user has ADMIN_LIFECYCLEMAN privilege and that the
     * command options are valid before changing the roles.
     * 
     * @param admObj    The object updated by executing this command.
     * @param attrSet   Attributes being updated.
     * @throws DBIOException    if an error occurs while querying the database.
     * @throws DimBaseException if an Dimensions error occurs.
     * @throws AdmException     if an error occurs.
     */
    private void updateLifecycleStateTransitionAttrs(AdmObject admObj,
            Set attrSet) throws DBIOException, DimBaseException, AdmException {

       //current user must have the ADMIN_LIFECYCLEMAN privilege
       if(!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_LIFECYCLEMAN")){ 
          throw new DimNoPrivilegeException("ADMIN_LIFECYCLEMAN");  
       }

       //required args:
       List authRoles = (List)getAttrValue(admObj, "-AdmAttrNames.lcstatetrans_auth_roles", attrSet);

       // Make sure that the required options have been set and not conflicting:
       validateCommandAttrs(admObj);

       // validateCommandAttrs above has already rejected null or blank states and lifecycle id.
       // The trim and toUpperCase calls below rely on that check running first.
       String fromState = (String)admObj.getAttrValue("-AdmAttrNames.lcstatetrans_from_state");
       String toState = (String)admObj.getAttrValue("-AdmAttrNames.lcstatetrans_to_state");
       String lifecycleId = ((AdmSpec)admObj.getAdmBaseId().getScope()).getSpec();

       //make sure to convert to upper case:
       lifecycleId = lifecycleId.trim().toUpperCase();
       // Uppercasing makes the values passed to the role commands and the count query match the
       // stored form, for example " review " becomes "REVIEW".
       fromState = fromState.trim().toUpperCase();
       toState = toState.trim().toUpperCase();

       // setting up the arguments:
       boolean bUpdate = ((Boolean)getAttrValue("-CmdArguments.update")).booleanValue();
       // REMOVE takes precedence, and REMOVE together with REPLACE was already rejected. UPDATE
       // only affects the plain add path.
       boolean bRemove = ((Boolean)getAttrValue("-CmdArguments.remove")).booleanValue();
       boolean bReplace = ((Boolean)getAttrValue("-CmdArguments.replace")).booleanValue();

       // If the object carries lcstatetrans_is_norm, that value is used without a database lookup.
       // Otherwise it is derived from life_cycles.
       boolean isNormal = false;

       //discover if RecLc or NormLc (guess if it is not already set)
       if (admObj.getAttrValue("-AdmAttrNames.lcstatetrans_is_norm")!=null) {
          //use admObj's value if set
          isNormal = ((Boolean)admObj.getAttrValue("-AdmAttrNames.lcstatetrans_is_norm")).booleanValue();
       }
       else{
          //deduce if this transition is part of the primary lifecycle or not
          isNormal = isNormalTransition(lifecycleId, fromState, toState);
       }

       //The commit has to be done in one place, it can't be done for each different condition for rollback:
       DBIO query = null;
       // doCommit turns false only after a rollback, so the finally block commits only when every
       // step in the try succeeded.
       boolean doCommit = true;

       try{
          // opening a transaction, so that we can use the DBIO object multiple times and the same transaction can be seen by
          // different implementations of the same _internal command.
          // Transaction is closed either by commit or by rollback.
           query = new DBIO(false);
           
           // Every role step and the final validation share the same query, so they all belong to
           // one transaction.
           if (bRemove) {
               doRemoveRoles(query, lifecycleId, fromState, toState, authRoles);
           }
           else {
               //first remove the roles then add them if the replace option has been chosen
               if (bReplace){
                   // REPLACE first calls the deassign command with a null role list. It then
                   // assigns authRoles without the update flag, in the same transaction.
                   doRemoveRoles(query, lifecycleId, fromState, toState, null);
                   doAddRoles(query, lifecycleId, fromState, toState, isNormal, authRoles, false);
               }else{
                   // The plain path assigns authRoles and passes the UPDATE option through.
                   doAddRoles(query, lifecycleId, fromState, toState, isNormal, authRoles, bUpdate);
               }
           }
           //at the end ensure that the transition still exists in the lifecycle tree.
           validateTransitionRoles(query, lifecycleId, fromState, toState);

       }catch (Exception e){
           // catch and display:
           if (query != null){
               // rollback the transaction:
               try{
                   // If the rollback itself fails, the error is only logged, so that the original
                   // exception is still the one thrown.
                   query.rollback();
               }catch (Exception ex){
                   Debug.println(ex);
               }
               doCommit = false;
           }
           Debug.println(e);
           // Every failure is wrapped in AdmException, including privilege and validation errors
           // raised inside the try.
           throw new AdmException(e);
       } finally{
           // close out, if didn't fail yet ... 
           if (query != null && doCommit){
               try{
                   // If the commit fails, a DimBaseCmdException is thrown from the finally block.
                   query.commit();
               }catch (Exception ex){
                   Debug.println(ex);
                   throw new DimBaseCmdException(ex.toString());
               }
           }    
       }
    }
    
    /**
     * Assigns roles through the internal command, handing over the caller's open DBIO so the
     * change stays in the caller's transaction.
     */
    private void doAddRoles(DBIO query, String lifecycleId, String fromState, String toState, boolean isNormal, 
                            List authRoles,  boolean updateRoles) 
            throws AdmException {

        // prepare the command to run:
        Cmd cmd = AdmCmd.getCmd("_internal_assign_transition_roles");
        // setup the arguments:
        cmd.setAttrValue("-CmdArguments.dbioQuery", query);
        cmd.setAttrValue("-AdmAttrNames.lifecycle_id", lifecycleId);
        cmd.setAttrValue("-AdmAttrNames.lcstatetrans_from_state", fromState);
        cmd.setAttrValue("-AdmAttrNames.lcstatetrans_to_state", toState);
        // is_norm is always passed. The update flag is set only when true, so otherwise the
        // internal command uses its own default.
        cmd.setAttrValue("-AdmAttrNames.lcstatetrans_is_norm", isNormal);
        cmd.setAttrValue("-AdmAttrNames.lcstatetrans_auth_roles", authRoles );

        if (updateRoles) {
            cmd.setAttrValue("-CmdArguments.update", Boolean.TRUE);
        }

        // run the command
        cmd.execute();
    }

    /**
     * Deassigns roles through the internal command on the caller's transaction. authRoles may be
     * null, as with REPLACE, or empty when REMOVE is used.
     */
    private void doRemoveRoles(DBIO query, String lifecycleId, String fromState, String toState, 
                               List authRoles)
            throws AdmException {

        // prepare the command to run:
        Cmd cmd = AdmCmd.getCmd("_internal_deassign_transition_roles");
        // setup the arguments:
        cmd.setAttrValue("-CmdArguments.dbioQuery", query);
        cmd.setAttrValue("-AdmAttrNames.lifecycle_id", lifecycleId);
        cmd.setAttrValue("-AdmAttrNames.lcstatetrans_from_state", fromState);
        cmd.setAttrValue("-AdmAttrNames.lcstatetrans_to_state", toState);
        cmd.setAttrValue("-AdmAttrNames.lcstatetrans_auth_roles", authRoles);

        // run the command
        cmd.execute();

    }
    
    /** 
     * Checks if the transition specified for the update command actually exists in the lifecycle tree of the
     * particular lifecycle. 
     * Also checks for other restrictions.
     * The error is thrown if the following conditions are met:
     * - neither the AUTH_ROLES parameter has been specified nor the -REMOVE option
     * - both -REMOVE and -REPLACE options were specified together.
     * - The transition specified doesn't exist
     *
     * @param admObj     a transition object on which this command is executed, 
     * used to obtain the FROM_STATE and TO_STATE attributes
     * @exception AdmException Indicates an incorrect command parameter..
     */
    private void validateCommandAttrs(AdmObject admObj) throws AdmException {

        // The states are checked as given here; trimming and uppercasing happen later, in the
        // caller.
        String fromState = (String)admObj.getAttrValue("-AdmAttrNames.lcstatetrans_from_state");
        String toState = (String)admObj.getAttrValue("-AdmAttrNames.lcstatetrans_to_state");
        String lifecycleId = ((AdmSpec)admObj.getAdmBaseId().getScope()).getSpec();
        
        boolean bRemove = ((Boolean)getAttrValue("-CmdArguments.remove")).booleanValue();
        boolean bReplace = ((Boolean)getAttrValue("-CmdArguments.replace")).booleanValue();
        
        //Check for the required parameters:
        if ( (fromState == null) || (fromState.trim().length() == 0) ){
            throw new DimInvalidAttributeException("Error: FROM_STATE not specified");
        }
        if ( (toState == null) || (toState.trim().length() == 0) ){
            throw new DimInvalidAttributeException("Error: TO_STATE not specified");
        }
        if ( (lifecycleId == null) || (lifecycleId.trim().length() == 0) ){
            throw new DimInvalidAttributeException("Error: LIFECYCLE_ID not specified");
        }
        // The transition must already exist in the lifecycle tree before its roles can be changed.
        if (!DoesExistHelper.transitionExists(lifecycleId, fromState, toState)) {
            throw new DimAlreadyExistsException("Error: The transition "+fromState+"->"+toState+" doesn't exist"); 
        }
        //Check for the conflict options:
        if (bRemove && bReplace){
            throw new DimInvalidAttributeException("Error: cannot specify both REMOVE and REPLACE");
        }
        // check the input list of roles:
        Object attrValue = admObj.getAttrValue("-AdmAttrNames.lcstatetrans_auth_roles");
        // Without REMOVE, AUTH_ROLES is required. With REMOVE it may be null or empty.
        if (( attrValue == null) && (!bRemove)){
            // error, since there are no options that will work for both update and create-new:
            throw new DimInvalidAttributeException("Error: AUTH_ROLES is not a list.");
        }
        if (attrValue != null){
            if (attrValue instanceof List) {
                List roles = (List)attrValue;
                if ((roles.size() == 0)&&(!bRemove)){
                   throw new DimInvalidAttributeException("Error: AUTH_ROLES is empty.");
                }
                //check each role:
                for(int i=0; i < roles.size(); i++) {
                    Object o = roles.get(i);
                    // Every element must be a RoleDefinition that has an AdmSpec. The first
                    // element that fails stops the whole check.
                    if (!(o instanceof RoleDefinition)) {
                        throw new DimInvalidAttributeException("Error: AUTH_ROLES must contain only RoleDefinition objects");
                    }
                    AdmObject admObj1 = (AdmObject)o;
                    try {
                        //check for AdmSpec
                        if (admObj1.getAdmSpec() == null) {
                            throw new DimInvalidAttributeException("Error: RoleDefinition object in AUTH_ROLES has no AdmSpec");
                        }
                    } catch (AdmObjectException e) {
                        Debug.println(e);
                        // A lookup failure on the spec is reported as an invalid attribute rather
                        // than as an object error.
                        throw new DimInvalidAttributeException(e.toString());
                    }
                }
            } else {
                throw new DimInvalidAttributeException("Error: AUTH_ROLES is not a list.");
            }
        }
        
    }
    
    /**
     * Determines whether the given transition is a "normal" transition, i.e. part of
     * the normal lifecycle.
     * 
     * @param lifecycleId a lifecycle to which this transition belongs
     * @param fromState from state of this transition
     * @param toState   to state of this transition.
     * @return <code>true</code> if the transition is a normal one, <code>false</code> otherwise.
     * @throws DBIOException    if an error occurs while querying the database.
     * @throws DimBaseException if an Dimensions error occurs.
     * @throws AdmException     if an error occurs.
     */
    private boolean isNormalTransition(String lifecycleId, String fromState, String toState)
       throws DBIOException, DimBaseException, AdmException {
       boolean isNormal = false;
       
       Vector inputs = new Vector();
       // The inputs fill :I1, :I2 and :I3 in this order. A transition counts as normal only if its
       // row has norm_lc = 'Y'.
       inputs.add(lifecycleId);
       inputs.add(fromState);
       inputs.add(toState);
       
       // prepare the command to run:
       Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
       // setup the arguments:
       cmd.setAttrValue("-CmdArguments.sqlQueryStr",
               "SELECT lifecycle_id FROM life_cycles WHERE lifecycle_id = :I1 AND doc_status = :I2 AND next_doc_status = :I3 AND norm_lc = 'Y'");
       cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);
       // run the command
       isNormal = ((Boolean)cmd.execute()).booleanValue();           
       return isNormal;
    }
    
    /**
     * Ensures that the transition is still present in the lifecycle tree after the roles
     * have been changed; otherwise no role is associated with this transition.
     *
     * @param query A DBIO object to perform SQL statement processing.
     * @param lifecycleId name of the lifecycle that contains this transition.
     * @param fromState from state of the lifecycle transition.
     * @param toState to state of the lifecycle transition.
     * @exception DBIOException thrown if an error occurs on SQL statement processing.
     * @exception DimBaseException thrown if an DimBase error occurs.
     * @exception Exception thrown if an unexpected error occurs.
     */
    private void validateTransitionRoles(DBIO query, String lifecycleId, String fromState, String toState)
         throws DBIOException, DimBaseException, Exception{
            // counts the lifecycle tree entries of this transition:
            query.resetSQL("SELECT COUNT(*) FROM life_cycles WHERE lifecycle_id = UPPER(:I1) AND doc_status = UPPER(:I2) AND next_doc_status = UPPER(:I3)");
            // This runs on the shared query after the role changes, so it sees the uncommitted
            // state of the same transaction.
            query.bindInput(lifecycleId);
            query.bindInput(fromState);
            query.bindInput(toState);
            query.readStart();

            long count = 0;
            
            // If no row is read, count stays 0 and the check below fails.
            if (query.read(512)) {
                count = query.getLong(1);
            }
            query.close(131072);
            if (count == 0){
                // A count of zero means the role changes left the transition out of the lifecycle
                // tree. The exception makes the caller roll back every change made in this
                // transaction.
                throw new DimLcInconsistentLifecycleException("Error: At least one role must be associated with the transition.");
            }   
    }

}
