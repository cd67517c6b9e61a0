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
import solsario.adm.dimensions.objects.Library;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Creates the library of an item type, or updates it when -CmdArguments.update is set.
 * <p>
 * The libraries are held by the item type (<code>obj_types</code>): the normal library in
 * <code>library, node_name, lib_protection</code>, the delta library in
 * <code>delta_library, delta_node_name, delta_protection</code>; <code>default_lib</code>
 * marks the default library of the product.
 * <p>
 * The following attributes are required:
 * <p>
 * -AdmAttrNames.product_name - the product of the item type
 * -AdmAttrNames.id - the item type
 * <p>
 * Valid optional attributes:
 * <p>
 * -AdmAttrNames.library_path - library path
 * -AdmAttrNames.library_node_name - library node name
 * -AdmAttrNames.lib_protection - protection
 * -AdmAttrNames.library_is_delta - the delta library of the type (Boolean or Y/N)
 * -AdmAttrNames.library_is_default - the default library of the product (Boolean or Y/N)
 * -CmdArguments.update - update the existing library; otherwise the type must have no such library yet
 */
public class CreateLibraryCmd extends DBIOCmd {

    /**
     * command construct
     */
    public CreateLibraryCmd() throws AttrException {
        super();
        setAlias("Creatable.Create");
        setAttrDef(new CmdArgDef("-AdmAttrNames.product_name", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.id", true, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.library_path", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.library_node_name", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.lib_protection", false, String.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.library_is_delta", false));
        setAttrDef(new CmdArgDef("-AdmAttrNames.library_is_default", false));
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

        // validate the command attributes
        validateAllAttrs();

        // pick up the input arguments
        final String productName = (String)getAttrValue("-AdmAttrNames.product_name");
        final String typeName = (String)getAttrValue("-AdmAttrNames.id");
        final String libraryPath = (String)getAttrValue("-AdmAttrNames.library_path");
        final String nodeName = (String)getAttrValue("-AdmAttrNames.library_node_name");
        final String protection = (String)getAttrValue("-AdmAttrNames.lib_protection");
        final boolean isDelta = isSet(getAttrValue("-AdmAttrNames.library_is_delta"));
        final Object isDefaultValue = getAttrValue("-AdmAttrNames.library_is_default");
        final boolean update = ((Boolean)getAttrValue("-CmdArguments.update")).booleanValue();

        // security check
        if (!CmdUtils.hasCurrUserApplicationPrivilege("APP_LIBRARYMAN", productName)) {
            throw new DimNoPrivilegeException("APP_LIBRARYMAN", productName);
        }

        if (libraryPath == null || libraryPath.trim().length() == 0) {
            throw new DimInvalidAttributeException("Error: library path not specified");
        }
        // record the library spec as the internal spec of the command
        setAttrValue("-CmdArguments.int_spec", productName + ":" + typeName);

        // the item type must exist; a new library must not be defined yet
        String pathColumn = isDelta ? "delta_library" : "library";
        DBIO query = new DBIO("SELECT " + pathColumn + " FROM obj_types WHERE product_id = :I1 AND type_name = :I2 AND type_flag = 'I'");
        query.bindInput(productName);
        query.bindInput(typeName);
        query.readStart();
        if (!query.read()) {
            query.close();
            throw new DimNotExistsException("Error: item type " + productName + ":" + typeName + " does not exist.");
        }
        String currentPath = query.getString(1);
        query.close();
        if (!update && currentPath != null && currentPath.length() > 0) {
            throw new DimAlreadyExistsException("Error: item type " + productName + ":" + typeName + " already has a "
                    + (isDelta ? "delta" : "normal") + " library.");
        }

        (new DBIOTransactionManager()).execute(new DBIOTransactionManager.DBIOTransaction() {

            public void execute(DBIO dbCtx) throws Exception {
                if (isDefaultValue != null && isSet(isDefaultValue)) {
                    // only one default library per product
                    dbCtx.resetSQL("UPDATE obj_types SET default_lib = 'N' " +
                            "WHERE product_id = :I1 AND type_flag = 'I' AND type_name != :I2 AND default_lib = 'Y'");
                    dbCtx.bindInput(productName);
                    dbCtx.bindInput(typeName);
                    dbCtx.write(65536);
                    dbCtx.close(131072);
                }

                StringBuffer buf = new StringBuffer("UPDATE obj_types SET ");
                if (isDelta) {
                    buf.append("delta_library=:I3, delta_node_name=:I4, delta_protection=:I5");
                } else {
                    buf.append("library=:I3, node_name=:I4, lib_protection=:I5");
                }
                if (isDefaultValue != null) {
                    buf.append(", default_lib=:I6");
                }
                buf.append(" WHERE product_id=:I1 AND type_name=:I2 AND type_flag='I'");

                dbCtx.resetSQL(buf.toString());
                dbCtx.bindInput(productName);
                dbCtx.bindInput(typeName);
                dbCtx.bindInput(libraryPath);
                dbCtx.bindInput(nodeName, String.class);
                dbCtx.bindInput(protection, String.class);
                dbCtx.bindInput(isSet(isDefaultValue) ? "Y" : "N");
                if (dbCtx.write(65536) < 1) {
                    throw new DimNotExistsException("Error: item type " + productName + ":" + typeName + " does not exist.");
                }
                dbCtx.close(131072);
            }
        });

        AdmResult retResult = new AdmResult("Operation completed");
        AdmCmd.populateBaseIdFromAdmResult(this, retResult, Library.class);
        return retResult;
    }

    /**
     * A flag given as a Boolean or as a Y/N string.
     */
    private static boolean isSet(Object flag) {
        if (flag instanceof Boolean) {
            return ((Boolean)flag).booleanValue();
        }
        if (flag instanceof String) {
            return ((String)flag).startsWith("Y") || ((String)flag).startsWith("y") || "true".equalsIgnoreCase((String)flag);
        }
        return false;
    }
}
