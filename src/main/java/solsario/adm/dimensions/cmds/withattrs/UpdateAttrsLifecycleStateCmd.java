package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.SensitivityHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.LifeCycleState;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.system.PasswordAuthPointParam;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * UpdateAttrsLifecycleStateCmd - the WithAttrs-style command that allows updating of the
 * "AUTO_BUILD" and "SENSITIVE" attributes of a lifecycle state, or of the stage description.
 *  
 */ 
public class UpdateAttrsLifecycleStateCmd extends UpdateAttrsCmd {

    /**
     * Constructs an object of the UpdateAttrsLifecycleStateCmd class.
     * @throws AttrException if an error occurs.
     */
    public UpdateAttrsLifecycleStateCmd() throws AttrException {
    }
    
    /**
     * Validates the value of a given attribute.
     * @param name cannot be <code>null</code>.
     * @param attrDef attribute definition
     * @param attrValue attribute value passed
     * @throws AttrException if the specified type is not supported.
     */
    public void validateAttr(String name, AttrDef attrDef, Object attrValue)
            throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        if (name.equals("-CmdArguments.AdmObject")) {
            //object must be a lifecycle state
            if (!(attrValue instanceof LifeCycleState)) {
                throw new AttrException(
                        "Error: Object type is not supported!", attrDef,
                        attrValue);
            }
        }
    }
    
    /**
     * Calls the corresponding DimBase sections that perform the required operation (either
     * updates lifecycle state-level attributes, or the lifecycle stage description).
     * @param admObj an object of a LifeCycleState subclass on which this command is executed
     * @param origAttrNames the input list of the attribute names
     * @throws DBIOException if an error occurs
     * @throws DimBaseException if a DimBase error occurs.
     * @throws AdmException if an error occurs.
     * @return the list of the attribute names that should be retrieved after the execution
     */
    protected List internalPreExecute(AdmObject admObj, List origAttrNames)
            throws DBIOException, DimBaseException, AdmException {
        //duplicate the passed list of attribute names to allow modification of it
        List attrNames = new ArrayList(origAttrNames);
        Set attrSet = null;
        //analyze what type of attributes value changed
        attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.auto_build");
        // auto_build and sensitive are collected together. Either one being requested selects the
        // state-level update path.
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.sensitive");
        //if lifecycle-state level attributes changed - 
        if (attrSet != null && !attrSet.isEmpty()){
            updateLifecycleStateAttrs(admObj, attrSet);
        }
        else{ //Check for stage description - 
            // The description is looked at only when neither auto_build nor sensitive was
            // requested. A description sent together with them is not applied by this method.
            attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.description");
            if (attrSet != null && !attrSet.isEmpty()){
                //lifecycle stage description changed
                updateGSLStageDescription(admObj, attrSet);
            }
        }
        return attrNames;
    }
    
    /**
     * Updates lifecycle state attributes.
     * @param admObj an object of a LifeCycleState subclass on which this command is executed
     * @param attrSet attributes that are going to be changed or updated
     * @throws DBIOException if an error occurs
     * @throws DimBaseException if a DimBase error occurs.
     * @throws AdmException if an error occurs.
     */
    private void updateLifecycleStateAttrs(AdmObject admObj, Set attrSet)
            throws DBIOException, DimBaseException, AdmException {
        
        //current user must have the ADMIN_LIFECYCLEMAN privilege
        if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_LIFECYCLEMAN") ){
            // The privilege is checked before any attribute value is read or any authentication is
            // requested.
            throw new DimNoPrivilegeException("ADMIN_LIFECYCLEMAN");
        }

        Boolean autoBuild  = (Boolean)getAttrValue(admObj, "-AdmAttrNames.auto_build", attrSet);
        Boolean sensitive  = (Boolean)getAttrValue(admObj, "-AdmAttrNames.sensitive", attrSet);

        //At least one of the input arguments must be non-NULL
        if ((autoBuild == null) && (sensitive == null) && (!attrSet.isEmpty())) {
            // This fires when attributes were requested but both resolve to null. Nothing is
            // written in that case.
            throw new DimInvalidAttributeException("Must specify lifecycle state " + 
                                                   "attributes to be updated");
        }
        String status = admObj.getId();  //for ex. "REVIEW"
        // The lifecycle id comes from the scope of the state's base id, not from an attribute of
        // the state.
        String lifeCycleId = ((AdmSpec) admObj.getAdmBaseId().getScope()).getSpec();
        
        boolean sensitivityChanged = false;
        
        // The sensitivity helper is called only when sensitive was requested; otherwise
        // sensitivityChanged stays false.
        if (sensitive != null) {
                //Take care of sensitivity changes (auth point definition)
                sensitivityChanged = SensitivityHelper.hasLifecycleStateSensitivityChanged(sensitive.booleanValue(), lifeCycleId, status);
        }

        // Authentication is needed when sensitivity changes, and also for any update to a state
        // that is already sensitive, even one that only touches auto_build. It is requested before
        // any write below.
        if ( sensitivityChanged
             || SensitivityHelper.isLifecycleStateSensitive(lifeCycleId,status) ) {
              //Obtain authentications
              PasswordAuthPointParam paramObj  = new PasswordAuthPointParam("UPDATE");
              paramObj.setLifecycleId(lifeCycleId);
              paramObj.setStatus(status);
              // The new sensitivity is passed only when it actually differs from the current one.
              if (sensitivityChanged){
                  //set new state sensitivity:
                  paramObj.setSensitive(sensitive.booleanValue());
              }
              SensitivityHelper.getAuthentication(this,paramObj);
        }
        
        if (autoBuild != null) {
            //update auto-build
            DBIO dbCtx = new DBIO(1501);
            dbCtx.bindInput(autoBuild.booleanValue());
            dbCtx.bindInput(lifeCycleId);
            dbCtx.bindInput(status);
            int affected = dbCtx.write();
            dbCtx.close();
            // Fewer than one affected row means the lifecycle and status have no stage row to
            // carry auto_build. Nothing is inserted for it.
            if (affected < 1) {
                throw new DimNotExistsException ("Error: lifecycle status "+status+
                                                  " of lifecycle "+lifeCycleId+
                                                  " has not been assigned to any stage yet.");
            }
        }
        // Sensitivity uses update-then-insert: it tries to update an existing record first and
        // creates one only if no row matched.
        if (sensitive != null) {
            DBIO dbCtx = new DBIO(1612);
            dbCtx.bindInput(sensitive.booleanValue());
            dbCtx.bindInput(lifeCycleId);
            dbCtx.bindInput(status);
            int updated = dbCtx.write();
            dbCtx.close();
            if ( updated < 1){
                //create a new record:
                DBIO dbIns = new DBIO(1611);
                dbIns.bindInput(lifeCycleId);
                dbIns.bindInput(status);
                // The insert binds the flag as "Y" or "N", while the update above binds the
                // Boolean directly.
                dbIns.bindInput(sensitive.booleanValue()?"Y":"N");
                dbIns.write();
                dbIns.close();
            }
            
        }

    }
    
    /**
     * updateGSLStageDescription - Updates the description of an existing stage. 
     * If the given description is <code>null</code> or an empty string then
     * the new description is the stage identifier. If the stage identifier does not
     * end with "stage", the word " stage" is appended to the description.
     * @param admObj a stage object on which this command is executed
     * @param attrSet attributes that are going to be changed or updated
     * @throws DBIOException if an error occurs 
     * @throws DimBaseException if a DimBase error occurs.
     * @throws AdmException if an error occurs.
     */
    private void updateGSLStageDescription(AdmObject admObj, Set attrSet)
            throws DBIOException, DimBaseException, AdmException {
        
        //ensure that the current user has the ADMIN_LIFECYCLEMAN privilege to update the stage's description
        if(!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_LIFECYCLEMAN")){
        	throw new DimNoPrivilegeException("ADMIN_LIFECYCLEMAN");
        }
        
        String description = (String) getAttrValue(admObj, "-AdmAttrNames.description", attrSet);

        String id = admObj.getId();   //for ex. "ACCEPTANCE STAGE"

        // A null or empty description falls back to a default built from the stage id.
        if (description == null 
                || description.length() == 0) {
            description = id;
            // The endsWith check is case-sensitive. "build stage" is kept as it is, while
            // "ACCEPTANCE" becomes "ACCEPTANCE stage".
            if (!id.endsWith("stage")) {
                description += " stage";    
            }
        }

        String sql = 
            "update STAGE_CATALOGUE set description=:I1 where obj_id=:I2";
        DBIO dbio = new DBIO(sql);
        dbio.bindInput(description);
        dbio.bindInput(id);
        // The number of updated rows is not checked, so an id that is not in STAGE_CATALOGUE goes
        // through without an error.
        dbio.write();
        dbio.close();
    }
}
