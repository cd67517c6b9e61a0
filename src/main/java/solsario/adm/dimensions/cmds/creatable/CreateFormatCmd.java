package solsario.adm.dimensions.cmds.creatable;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.Format;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.server.core.AdmDmLengths;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Creates a data format, or updates it when -CmdArguments.update is set.
 * <p>
 * A format is a catalogue entry of class 57 (<code>cpl_catalogue</code>: id and description)
 * with its details in <code>item_formats</code> (MIME type, format type, compression).
 * <p>
 * The following attributes are required:
 * <p>
 * -AdmAttrNames.id - the format id
 * <p>
 * Valid optional attributes include:
 * <p>
 * -AdmAttrNames.description
 * -AdmAttrNames.format_type
 * -AdmAttrNames.mime_type (application/octet-stream when a format is created without one)
 * -AdmAttrNames.format_compression
 * -CmdArguments.update - update the existing format; only the attributes given are changed
 */
public class CreateFormatCmd extends DBIOCmd {

    /**
     * command construct
     */
    public CreateFormatCmd() throws AttrException {
        super();
        setAlias("Creatable.Create");
        setAttrDef(new CmdArgDef("-AdmAttrNames.id", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.description", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.format_type", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.mime_type", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.format_compression", false, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.update", false, Boolean.FALSE, Boolean.class));
        setAttrDef(new CmdArgDef("-CmdArguments.int_spec", false, String.class));
    }

    /**
     * execute command
     *
     * @return AdmResult object containing success string
     * @throws DBIOException
     * @throws DimBaseException
     * @throws AdmException
     */
    @Override
    public Object execute() throws DBIOException, DimBaseException, AdmException {

        // security check
        if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_FORMATMAN")) {
            throw new DimNoPrivilegeException("ADMIN_FORMATMAN");
        }

        // validate the command attributes
        validateAllAttrs();

        // pick up the input arguments
        final String id = ((String)getAttrValue("-AdmAttrNames.id")).trim();
        final String desc = (String)getAttrValue("-AdmAttrNames.description");
        final String formatType = (String)getAttrValue("-AdmAttrNames.format_type");
        final String mimeType = (String)getAttrValue("-AdmAttrNames.mime_type");
        final String compression = (String)getAttrValue("-AdmAttrNames.format_compression");
        final boolean update = ((Boolean)getAttrValue("-CmdArguments.update")).booleanValue();

        if (id.length() == 0 || id.length() > AdmDmLengths.DM_L_FORMAT) {
            throw new DimInvalidAttributeException("Error: format id must be 1 to " + AdmDmLengths.DM_L_FORMAT + " characters long.");
        }
        if (desc != null && desc.length() > AdmDmLengths.DM_L_DESCRIPTION) {
            throw new DimInvalidAttributeException("Error: description must not be longer than " + AdmDmLengths.DM_L_DESCRIPTION + " characters.");
        }
        // record the id as the internal spec of the command
        setAttrValue("-CmdArguments.int_spec", id);

        final boolean exists = formatExists(id);
        if (update && !exists) {
            throw new DimNotExistsException("Error: format '" + id + "' does not exist.");
        }
        if (!update && exists) {
            throw new DimAlreadyExistsException("Error: format '" + id + "' already exists.");
        }

        final String userName = AdmCmd.getCurRootObj(User.class).getId();
        (new DBIOTransactionManager()).execute(new DBIOTransactionManager.DBIOTransaction() {

            public void execute(DBIO dbCtx) throws Exception {
                if (update) {
                    updateFormat(dbCtx, id, desc, formatType, mimeType, compression, userName);
                } else {
                    insertFormat(dbCtx, id, desc, formatType, mimeType, compression, userName);
                }
            }
        });

        AdmResult retResult = new AdmResult("Operation completed");
        AdmCmd.populateBaseIdFromAdmResult(this, retResult, Format.class);
        return retResult;
    }

    private boolean formatExists(String id) throws AdmException {
        DBIO query = new DBIO("SELECT obj_uid FROM cpl_catalogue WHERE obj_id = :I1 AND obj_class = 57");
        query.bindInput(id);
        query.readStart();
        boolean ret = query.read();
        query.close();
        return ret;
    }

    private void insertFormat(DBIO dbCtx, String id, String desc, String formatType, String mimeType,
            String compression, String userName) throws Exception {
        long uid = getNewUid(dbCtx);

        dbCtx.resetSQL("INSERT INTO cpl_catalogue (obj_uid, obj_id, obj_class, description, originator, create_date, user_name, update_date) " +
                "VALUES (:I1, :I2, 57, :I3, :I4, SYSDATE, :I4, SYSDATE)");
        dbCtx.bindInput(uid);
        dbCtx.bindInput(id);
        dbCtx.bindInput(desc != null ? desc : "");
        dbCtx.bindInput(userName);
        dbCtx.write(65536);
        dbCtx.close(131072);

        dbCtx.resetSQL("INSERT INTO item_formats (format_name, mime_type, format_type, compression) VALUES (:I1, :I2, :I3, :I4)");
        dbCtx.bindInput(id);
        dbCtx.bindInput((mimeType != null && mimeType.length() > 0) ? mimeType : "application/octet-stream");
        dbCtx.bindInput(formatType, String.class);
        dbCtx.bindInput(compression, String.class);
        dbCtx.write(65536);
        dbCtx.close(131072);
    }

    private void updateFormat(DBIO dbCtx, String id, String desc, String formatType, String mimeType,
            String compression, String userName) throws Exception {
        StringBuffer buf = new StringBuffer("UPDATE cpl_catalogue SET ");
        if (desc != null) {
            buf.append("description=:I2, ");
        }
        buf.append("user_name=:I3, update_date=SYSDATE WHERE obj_id=:I1 AND obj_class=57");
        dbCtx.resetSQL(buf.toString());
        dbCtx.bindInput(id);
        dbCtx.bindInput(desc != null ? desc : "");
        dbCtx.bindInput(userName);
        if (dbCtx.write(65536) < 1) {
            throw new DimNotExistsException("Error: format '" + id + "' does not exist.");
        }
        dbCtx.close(131072);

        if (formatType == null && mimeType == null && compression == null) {
            return;
        }
        buf = new StringBuffer("UPDATE item_formats SET ");
        boolean addComma = false;
        addComma = updateSQL(mimeType, buf, addComma, "mime_type", ":I2");
        addComma = updateSQL(formatType, buf, addComma, "format_type", ":I3");
        addComma = updateSQL(compression, buf, addComma, "compression", ":I4");
        buf.append(" WHERE format_name=:I1");
        dbCtx.resetSQL(buf.toString());
        dbCtx.bindInput(id);
        dbCtx.bindInput(mimeType, String.class);
        dbCtx.bindInput(formatType, String.class);
        dbCtx.bindInput(compression, String.class);
        dbCtx.write(65536);
        dbCtx.close(131072);
    }

    private boolean updateSQL(Object columnValue, StringBuffer buf, boolean bAddComma, String column, String marker) {
        if (columnValue != null) {
            if (bAddComma)
                buf.append(',');
            buf.append(column);
            buf.append('=');
            buf.append(marker);
            bAddComma = true;
        }
        return bAddComma;
    }
}
