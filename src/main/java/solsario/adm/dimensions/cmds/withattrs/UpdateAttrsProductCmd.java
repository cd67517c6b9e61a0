/*
 * Updates a Product, writing its description directly to the product_catalogue table instead of
 * leaving it in the attribute list handled by UpdateAttrsCmd. internalPreExecute pulls the
 * description out of the names and calls updateProductAttrs. That method checks privilege, runs
 * the SQL update and commits.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class UpdateAttrsProductCmd extends UpdateAttrsCmd {


    public UpdateAttrsProductCmd() throws AttrException {
    }


    public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(attrName, attrDef, attrValue);
        if(attrName.equals("-CmdArguments.AdmObject") && !(attrValue instanceof Product))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    protected List internalPreExecute(AdmObject admObj, List attrNames) throws DBIOException, DimBaseException, AdmException {

        // Copies the list so that removing the description does not change the caller's list. All
        // other names are returned for further handling.
        List updNames = new ArrayList(attrNames);
        // If value of description update it
        if (updNames.contains("-AdmAttrNames.description")) {
            updNames.remove("-AdmAttrNames.description");
            updateProductAttrs(admObj);
        }
        return updNames;
    }

    private void updateProductAttrs(AdmObject admObj) throws DBIOException, DimBaseException, AdmException {

        String description = (String)admObj.getAttrValue("-AdmAttrNames.description");
        String product     = admObj.getId();
        long   product_uid = (long)((AdmUidObject)admObj).getAdmUid().getUid();

        // The APP_UPDATE application privilege is checked against this product's id before any
        // write. A user without it gets DimNoPrivilegeException and nothing changes.
        if( !CmdUtils.hasCurrUserApplicationPrivilege( "APP_UPDATE", product ))
            throw new DimNoPrivilegeException( "APP_UPDATE", product );

        if(description == null)
            throw new DimInvalidAttributeException("Must specify product attributes to be updated");

        DBIO query = new DBIO("UPDATE product_catalogue SET description=:I2 WHERE obj_uid=:I1");

        // Inputs are bound uid first, then description, following the :I1 and :I2 markers.
        query.bindInput( product_uid );
        query.bindInput( description == null ? "" : description );

        // A write that touches zero rows, such as a uid with no product_catalogue row, is reported
        // as DBIOException and the commit is skipped.
        if(query.write() == 0)
            throw new DBIOException("Failed to update product attributes");

        query.commit();

    }


}
