package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * UpdateattrsBaseDatabase command.
 *
 */
public class UpdateAttrsBaseDatabaseCmd extends UpdateAttrsCmd {

    /**
     * Default constructor.
     *
     * @throws AttrException If problems occur when adding attribute 
     *   definitions to this command.
     */
    public UpdateAttrsBaseDatabaseCmd() throws AttrException {
    }

    /**
     * Validate privilege.
     *
     * @return The output data.
     * @exception AdmException             Any AdmException.
     * @exception DimBaseException         A DIMENSIONS Exception.
     * @exception DBIOException            A DBIO Exception.
     */
    public Object execute() throws DBIOException, DimBaseException,
                                   AdmException {
        // check if the caller has permission to update database attributes
        if (!CmdUtils.hasCurrUserAdminPrivilege(
                "ADMIN_UPDATE_DBOPTIONS")) {
            // The privilege is checked before super.execute, so nothing is read or written for a
            // caller without ADMIN_UPDATE_DBOPTIONS.
            throw new DimNoPrivilegeException(
                "ADMIN_UPDATE_DBOPTIONS");
        }
        return super.execute();
    }

    /**
     * Validate the following:
     * <ul>
     * <li>AdmObject is of type BaseDatabase.
     * </ul>
     *
     * @param attrId              The attrId for this attribute.
     * @param attrDef             The AttrDef to which validation rules apply
     * @param inputAttrValue      Attribute value to validate.
     * @exception AttrException   An invalid attribute value was encountered
     */
    public void validateAttr(String attrId,  AttrDef attrDef,
                                Object inputAttrValue) throws AttrException {
        super.validateAttr(attrId, attrDef, inputAttrValue);
        if (attrId.equals("-CmdArguments.AdmObject")) {
            if (!(inputAttrValue instanceof BaseDatabase)) {
                throw new AttrException
                    ("Error: Object type is not supported!",
                     attrDef, inputAttrValue);
            }
        }
    }

    /**
     * Internal preexecute code.
     *
     * @param admObj            BaseDatabase object. 
     * @param origAttrNames     Original Attribute list specified in the command.
     * @return                  Attribute list to be serialized for output.
     */
    protected List internalPreExecute(AdmObject admObj,
                                      List origAttrNames) 
        throws DBIOException, DimBaseException, AdmException {
        // updateAttrSet works on a copy, so origAttrNames is left as passed. The copy is returned
        // for output.
        List attrNames = new ArrayList(origAttrNames);
        Set attrSet = null;

        // Retrieve the user inputs

        // project_stream_options
        attrSet = updateAttrSet(attrSet, attrNames,
                                "-AdmAttrNames.project_stream_options");

        if (attrSet != null && !attrSet.isEmpty()) {

            // A null value leaves the stored database options untouched.
            Long project_stream = (Long)AdmHelperCmd.getAttributeValue(admObj,
                                "-AdmAttrNames.project_stream_options");

            // update database options attributes
            if (project_stream != null) {
                StringBuffer buf = new StringBuffer();

                // This is an upsert: the row is updated when one already exists for this object
                // uid, otherwise it is inserted with seq 0. Both statements bind attr_1 as :I1 and
                // obj_uid as :I2, so the bindings below serve either.
                if (baseDBOptionsExist(((AdmUid)admObj.getAdmBaseId()).getUid())) {
                    buf.append("UPDATE sysobj_attributes SET ");
                    buf.append("attr_1 = :I1");
                    buf.append(" WHERE obj_uid=:I2");
                } else {
                    buf.append("INSERT INTO sysobj_attributes ");
                    buf.append("(attr_1, obj_uid, seq) VALUES (:I1, :I2, 0)");
                }

                String queryStr = buf.toString();
                DBIO query = new DBIO(queryStr);
                query.bindInput(project_stream.longValue());
                query.bindInput(((AdmUid)admObj.getAdmBaseId()).getUid());
                query.write();
                // The write is committed here, straight after it is made.
                query.commit();
            }
        }
        return attrNames;
    }

    private boolean baseDBOptionsExist(long uid)
        throws DBIOException, AdmException {
        boolean ret;
        String queryStr = "SELECT 'X' from sysobj_attributes WHERE obj_uid=:I1";
        DBIO query = new DBIO(queryStr);
        query.bindInput(uid);
        query.readStart();
        // True when at least one row exists for the uid.
        ret = query.read();
        query.close();
        return ret;
    }
}
