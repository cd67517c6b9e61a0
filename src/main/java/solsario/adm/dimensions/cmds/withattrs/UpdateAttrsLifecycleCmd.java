package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/**
 * WithAttrs command that is used to update the attributes of a lifecycle.
 * <P>
 * The object represented by this class is a lifecycle.
 * 
 */

public class UpdateAttrsLifecycleCmd extends UpdateAttrsCmd {
    /**
     * Constructor for <code>UpdateAttrsLifecycleCmd</code> class.
     * 
     * @throws AttrException if an error occurs while initializing command attributes.
     * 
     */
    public UpdateAttrsLifecycleCmd() throws AttrException {
    }

    /**
     * Validates this command's arguments.
     * 
     * @param name Name of any attribute whose value is being set.
     * @param attrDef Definition for <code>name</code>.
     * @param attrValue New value to set for <code>name</code>.
     * 
     * @throws AttrException if the object type is not lifecycle.
     */
    public void validateAttr(String name, AttrDef attrDef, Object attrValue)
            throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        if (name.equals("-CmdArguments.AdmObject")) {
            //object must be a lifecycle 
            if (!(attrValue instanceof LifeCycle)) {
                throw new AttrException(
                        "Error: Object type is not supported!", attrDef,
                        attrValue);
            }
        }
    }

    /**
     * Called before updating the lifecycle attributes.
     * If DESCRIPTION or LIFECYCLE_IMAGE_UID are being set, the lifecycle
     * description record is updated with them.
     * 
     * @param admObj The object updated by executing this command.
     * @param origAttrNames Attribute names of values being set.
     * 
     * @return attrNames List of attribute names in an order acceptable
     *         to the execute method. Cannot be <code>null</code>.
     *         
     * @throws DBIOException if an error occurs while querying the database.
     * @throws DimBaseException if an Dimensions error occurs.
     * @throws AdmException if an error occurs.
     */
    protected List internalPreExecute(AdmObject admObj, List origAttrNames)
            throws DBIOException, DimBaseException, AdmException {
        //duplicate the passed list of attribute names to allow modification of it
        List attrNames = new ArrayList(origAttrNames);
        // The set is built from the copy of the names, so origAttrNames stays as the caller passed
        // it. It starts from null, so it stays null or empty when neither description nor
        // lifecycle_image_uid was requested.
        Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.description");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.lifecycle_image_uid");
        // lifecycle_desc is written only when at least one of the two attributes was requested;
        // otherwise the names go on to execute unchanged.
        if (attrSet != null && !attrSet.isEmpty()) {
            updateLifecycleAttrs(admObj, attrSet);
        }
        return attrNames;
    }

    /**
     * Updates a lifecycle's attributes. 
     * 
     * @param admObj The object updated by executing this command.
     * @param attrSet Attributes being updated.
     * 
     * @throws DBIOException if an error occurs while querying the database.
     * @throws DimBaseException if an Dimensions error occurs.
     * @throws AdmException if an error occurs.
     */
    private void updateLifecycleAttrs(AdmObject admObj, Set attrSet)
        throws DBIOException, DimBaseException, AdmException {
        
        // Both values are read from the object through attrSet, so either may be null when it was
        // not requested or was set to null.
        String description = (String) getAttrValue(admObj, "-AdmAttrNames.description", attrSet);
        Long imageUid = (Long) getAttrValue(admObj, "-AdmAttrNames.lifecycle_image_uid", attrSet);

        //current user must have the ADMIN_LIFECYCLEMAN privilege
        if(!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_LIFECYCLEMAN")){ 
            throw new DimNoPrivilegeException("ADMIN_LIFECYCLEMAN"); 
        }
        // This fires when attributes were requested but both resolve to null, for example
        // description explicitly set to null with no image UID. Nothing is written in that case.
        if ((description == null) && (imageUid == null) && (!attrSet.isEmpty())) {
            throw new DimInvalidAttributeException("Must specify lifecycle attributes to be updated");
        }
        //if a lifecycle image was provided, verify that its image exists
        if (imageUid != null) {
            //make sure that the image already exists
            if (!imageExists(imageUid)) {
                // The image must already be in the catalogue; this command never creates one.
                throw new DimInvalidAttributeException("LIFECYCLE_IMAGE_UID " + imageUid + " refers to a non-existing image");
            }
        }

        //ensure that the length of the description is not more than 240 characters
        if (description != null) {
            //remove leading and trailing whitespaces
            description = description.trim();
            // The limit applies after trimming, so "  abc  " counts as 3 characters, and the
            // trimmed text is what gets stored.
            if (description.length() > 240) {
                throw new DimInvalidAttributeException("Error: description length cannot exceed 240 characters.");
            }
        }

        //get the name of the user performing the update
        String userName = ((User) AdmCmd.getCurRootObj(User.class)).getId();

        // The SET list always begins with user_name and update_date, so every optional column
        // after it needs a leading comma.
        StringBuffer buf = new StringBuffer();
        buf.append("UPDATE lifecycle_desc SET ");
        buf.append("user_name=:I4, update_date=sysdate ");
        boolean addComma = true;
        if (description != null) {
            if (addComma) {
                buf.append(',');
            }
            buf.append("description=:I2 ");
            addComma = true;
        }
        if (imageUid != null) {
            if (addComma) {
                buf.append(',');
            }
            buf.append("image_uid=:I3 ");
            addComma = true;
        }
        // Only the columns whose values are non-null are added. With a description only, the
        // statement is "... update_date=sysdate ,description=:I2 WHERE lifecycle_id=:I1".
        buf.append("WHERE lifecycle_id=:I1");

        String querySql = buf.toString();

        //update the lifecycle description record
        DBIO query = new DBIO(querySql);
        
        //bind variables 
        query.bindInput((String) admObj.getId()); // use this admObj
        // Values are bound in :I1, :I2, :I3, :I4 order, not in the order the placeholders appear
        // in the SQL. A column left out of the statement is still bound, with an empty string or
        // 0.
        query.bindInput(description != null ? description : ""); 
        query.bindInput(imageUid != null ? imageUid.longValue() : 0L);
        query.bindInput(userName);
        
        // Zero rows means there is no lifecycle_desc record for this id. The command fails before
        // the commit below.
        if (query.write() == 0) {
            throw new DimBaseCmdException("Error: Failed to update lifecycle attributes"); 
        }
        // The commit happens only after at least one row was updated.
        query.commit();
    } 

    /**
     * Checks to see if a given image already exists in the CPL Catalogue.
     * 
     * @param imageUid The UID of the image to check for existence.
     * @return <code>true</code> if the given image already exists in the
     *         CPL Catalogue, <code>false</code> otherwise.
     * @throws AdmException if an error occurs.
     */
    private boolean imageExists(Long imageUid)
            throws AdmException {   
        // Returns false for a null UID instead of running the query.
        if (imageUid == null) {
            return false;
        }
        String querySQL = "SELECT obj_uid FROM cpl_catalogue"+
                          " WHERE obj_uid=:I1 AND obj_class=70"; // CPL_Image_Class
        //set up the inputs    
        ArrayList inputs = new ArrayList(); 
        // The single input fills :I1; obj_class narrows the match to image entries.
        inputs.add(imageUid);
        //set up to execute the Auditable.DoesExist command
        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue("-CmdArguments.sqlQueryStr", querySQL);
        cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);
        // The DoesExist command is expected to return a Boolean; any other result fails the cast.
        return ((Boolean) cmd.execute()).booleanValue();     
    }

}
