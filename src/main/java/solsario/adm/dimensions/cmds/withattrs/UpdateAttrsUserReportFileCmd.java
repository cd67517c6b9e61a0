package solsario.adm.dimensions.cmds.withattrs;

import java.util.Set;

import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;

/**
 * Updates user report files, and only the export filename attribute, by writing it straight to the
 * database.
 */
public class UpdateAttrsUserReportFileCmd extends UpdateAttrsCmd {
    /**
     * Constructor for UpdateAttrsUserReportFileCmd
     */
    public UpdateAttrsUserReportFileCmd() throws AttrException {
        super();
    }

    /* (non-Javadoc)
     * @see solsario.adm.dimensions.cmds.withattrs.UpdateAttrsCmd#validateAttr(java.lang.String, solsario.adm.framework.AttrDef, java.lang.Object)
     */
    public void validateAttr(String name, solsario.adm.framework.AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);

        // Only user report files can be updated by this command

        if (name.equals("-CmdArguments.AdmObject")) {
        	if (!(attrValue instanceof solsario.adm.dimensions.objects.UserReportFile)) {
                throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
        	}
        }
        
    }
    
	/**
	 * This operation is only allowed if the user has the ADMIN_REPORTMAN privilege.
	 * 
	 * @throws DBIOException If a database I/O error occurs.
	 * @throws DimBaseException If some other Dimensions backend error occurs.
	 * @throws AdmException If some other Dimensions error occurs.
	 * 
	 * @return The result of the update.
	 */
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		// The privilege is checked before super.execute(), so nothing is written without
		// ADMIN_REPORTMAN.
		if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_REPORTMAN")) {
			throw new DimNoPrivilegeException("ADMIN_REPORTMAN");
		}

		return super.execute();
	}

	protected java.util.List internalPreExecute(AdmObject admObj, java.util.List origAttrNames) throws DBIOException, DimBaseException, AdmException {
		// updateAttrSet works on a copy, so the caller's origAttrNames list is never modified; the
		// copy is what gets returned.
		java.util.List attrNames = new java.util.ArrayList(origAttrNames);

		Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.urf_export_filename");

		if ((attrSet != null) && (!attrSet.isEmpty())) {
		    updateReportFileAttrs(admObj, attrSet);
		}			

		return attrNames;
	}
	
	/**
	 * @param admObj Should be a User Report File.
	 * @throws DBIOException If a database I/O error occurs.
	 * @throws DimBaseException If some other Dimensions backend error occurs.
	 * @throws AdmException If some other Dimensions error occurs.
	 */
	private void updateReportFileAttrs(AdmObject admObj, Set attrSet) throws DBIOException, DimBaseException, AdmException {
        String exportFilename = (String)getAttrValue(admObj, "-AdmAttrNames.urf_export_filename", attrSet);
        // Adjusted with a limit of 240 before the emptiness check, so a value that adjusts to null
        // or "" is rejected below.
        exportFilename = StringUtils.adjustValue(exportFilename, 240, false);

        if (((exportFilename != null) && (exportFilename.length() != 0)) || attrSet.isEmpty()) {
            DBIO query = new DBIO("UPDATE cpl_attributes SET attr_1=:I1 WHERE obj_uid=:I2 AND seq=1");
            query.bindInput(exportFilename);
            // The cast relies on validateAttr having restricted the object to UserReportFile.
            query.bindInput(((AdmUidObject)admObj).getAdmUid().getUid());

            // Zero rows means the object has no seq=1 row; the error is thrown before commit, so
            // nothing is committed.
            if (query.write() == 0) {
                throw new DimInvalidAttributeException("Error: failed to update report file attributes.");
            }

            query.commit();			
        } else {
            throw new DimInvalidAttributeException("Error: the export report filename must be specified.");
        }
	}	
}
