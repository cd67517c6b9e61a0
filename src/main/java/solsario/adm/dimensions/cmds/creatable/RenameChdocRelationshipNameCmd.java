/*
 * Renames a ChdocRelationshipName object to a new id. execute first checks that the caller holds
 * the PRODUCT_OBJTYPEMAN privilege for the object's product. It then validates the new name and
 * rejects it if it is unchanged or if the Auditable.DoesExist lookup reports it as taken.
 * renameRelationshipName then rewrites the catalogue and attributes rows inside a
 * DBIOTransactionManager callback.
 */
package solsario.adm.dimensions.cmds.creatable;

import java.util.ArrayList;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.ValidationHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidLcStateException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.ChdocRelationshipName;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

public class RenameChdocRelationshipNameCmd extends DBIOCmd
{
    /**
     * Registers the command under the Creatable.Rename alias with two required arguments: the
     * object to rename and its new id.
     */
    public RenameChdocRelationshipNameCmd() throws AttrException
    {
        setAlias("Creatable.Rename");
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.id", true, String.class));
    }

    /**
     * Runs the base checks first, then rejects any object argument that is not a
     * ChdocRelationshipName.
     */
    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
    {
            super.validateAttr(name, attrDef, attrValue);
        //  This class can only handle renaming of ChdocRelationshipName objects.
        if (name.equals("-CmdArguments.AdmObject") && !(attrValue instanceof ChdocRelationshipName))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
    {
        validateAllAttrs();
            AdmUidObject admUidObj = (AdmUidObject)getAttrValue("-CmdArguments.AdmObject");
            String productName = (String)AdmHelperCmd.getAttributeValue(admUidObj, "-AdmAttrNames.product_name");
        //  Check application privilege "PRODUCT_OBJTYPEMAN"
        if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", productName))
            throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", productName);
            // The validated name is used for the equality check, the existence check and the
            // writes; it is final so the anonymous transaction can capture it.
            final String id = ValidationHelper.validateChdocRelName((String)getAttrValue("-AdmAttrNames.id"));
        if (id.equals(admUidObj.getId()))
                throw new DimInvalidLcStateException("Error: The new id name must be different from the old one");
        // Passes the object's own uid along with the product and the new name.
        if (otherRelationshipNameExists(admUidObj.getAdmUid().getUid(), productName, id))
                throw new DimAlreadyExistsException("Error: relationship type name " + id + " is already defined in product " + productName);
            final long uid = admUidObj.getAdmUid().getUid();
            // Both UPDATE statements run through a single DBIOTransaction callback.
            new DBIOTransactionManager().execute(new DBIOTransactionManager.DBIOTransaction() {
                public void execute(DBIO dbCtx) throws Exception {
                    renameRelationshipName(dbCtx, uid, id); }
            });
        return "Operation Completed";
    }

    private void renameRelationshipName(DBIO query,long uid, String id)
            throws DimBaseException, AttrException, AdmException
    {
            // The catalogue id is stored with a REL_ prefix, so an id of BLOCKS becomes
            // REL_BLOCKS, and update_date is set to SYSDATE. The uid is bound before the id,
            // following :I1 and :I2.
            query.resetSQL("UPDATE cpl_catalogue SET obj_id='REL_'||:I2,update_date=SYSDATE WHERE obj_uid=:I1");
        query.bindInput(uid);
        query.bindInput(id);
        query.write(65536);
            // The attributes row keeps the bare id without the prefix.
            query.resetSQL("UPDATE cpl_attributes SET attr_1=:I2 WHERE obj_uid=:I1");
        query.bindInput(uid);
        query.bindInput(id);
        query.write(65536);
    }

    private boolean otherRelationshipNameExists(long relUid, String productName, String newRelName)
            throws DBIOException, DimBaseException, AdmException
    {
        // The order product name, new name, uid is the input order handed to query 1317 and must
        // be kept.
        ArrayList inputs = new ArrayList();
        inputs.add(productName);
        inputs.add(newRelName);
        inputs.add(new Long(relUid));
        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue("-CmdArguments.sqlQueryNo", new Integer(1317));
        cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);
        // The DoesExist command's result is cast to Boolean and unboxed.
        return ((Boolean) cmd.execute()).booleanValue();
    }

}
