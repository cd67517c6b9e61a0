/*
 * Answers connection-level attribute queries for a DimConnection after the main query. Schema
 * version, revision and version strings come from the Server.QueryVersion command, the database
 * type from DBIO.getDBType, and the path separator from stored statement 1537. Each handled name
 * is removed from a copy of the requested list, and only the remainder goes to the superclass.
 * validateAttr limits the object argument to DimConnection.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.DimConnection;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

public class QueryAttrsDimConnectionCmd extends QueryAttrsCmd {
    public QueryAttrsDimConnectionCmd() throws AttrException {
        super();
    }

    public void validateAttr(final String name, final AttrDef attrDef,
            final Object attrValue) throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        if (name.equals("-CmdArguments.AdmObject") && attrValue != null) {
            if (!(attrValue instanceof DimConnection)) {
                throw new AttrException("Error: Object type is not supported!",
                        attrDef, attrValue);
            }
        }
    }

    protected List internalPostExecute(final AdmObject admObj,
                                       final Filter filter,
                                       final List origAttrNames) throws
            DBIOException,
    DimBaseException, AdmException {
        // Works on a copy, so the removals do not touch the caller's list.
        final List attrNames = new ArrayList(origAttrNames);
        if (attrNames.contains("-AdmAttrNames.dimconn_schema_version") ||
            attrNames.contains("-AdmAttrNames.dimconn_schema_revision") ||
            attrNames.contains("-AdmAttrNames.version") ||
            attrNames.contains("-AdmAttrNames.display_version")) {

            // All four names are removed up front. The boolean results of the last two removals
            // record which version forms were asked for.
            attrNames.remove("-AdmAttrNames.dimconn_schema_version");
            attrNames.remove("-AdmAttrNames.dimconn_schema_revision");
            boolean needInternalVer = attrNames.remove("-AdmAttrNames.version");
            boolean needDisplayVer  = attrNames.remove("-AdmAttrNames.display_version");

            // The default QueryVersion call runs when version is requested, or when
            // display_version is not requested, which covers a request for schema version or
            // revision alone. For example, asking only for dimconn_schema_revision gives
            // needInternalVer false and needDisplayVer false, so this branch runs.
            if (needInternalVer || !needDisplayVer) {
                final Cmd cmd = AdmCmd.getCmd("Server.QueryVersion");
                List results = (List)cmd.execute();
                // Results are read by position: index 0 is the schema version, 1 the schema
                // revision and 2 the version string.
                admObj.setAttrValue("-AdmAttrNames.dimconn_schema_version",    results.get(0));
                admObj.setAttrValue("-AdmAttrNames.dimconn_schema_revision",   results.get(1));
                admObj.setAttrValue("-AdmAttrNames.version",                   results.get(2));
            }

            // With typeOfServerVersion 2, the third result goes to display_version. If both forms
            // were requested, both calls run, and this call's schema version and revision
            // overwrite the earlier values.
            if (needDisplayVer) {
                final Cmd cmd = AdmCmd.getCmd("Server.QueryVersion");
                cmd.setAttrValue("-CmdArguments.typeOfServerVersion", new Integer(2));
                List results = (List)cmd.execute();
                admObj.setAttrValue("-AdmAttrNames.dimconn_schema_version",    results.get(0));
                admObj.setAttrValue("-AdmAttrNames.dimconn_schema_revision",   results.get(1));
                admObj.setAttrValue("-AdmAttrNames.display_version",           results.get(2));
            }
        }
        if (attrNames.contains("-AdmAttrNames.dimconn_dbtype")) {
            attrNames.remove("-AdmAttrNames.dimconn_dbtype");
            final int dbType = new DBIO().getDBType();
            String dbTypeString;
            // Codes other than 2 and 5 still yield a string that embeds the code, so 7 gives
            // Unknown (type 7).
            switch (dbType) {
            case 2  : dbTypeString = "SQL Server";
                break;
            case 5  : dbTypeString = "Oracle";
                break;
            default : dbTypeString = "Unknown (type " + dbType + ")";
            }
            admObj.setAttrValue("-AdmAttrNames.dimconn_dbtype", dbTypeString);
        }
        if (attrNames.contains("-AdmAttrNames.dimconn_unidir_sep")) {
            attrNames.remove("-AdmAttrNames.dimconn_unidir_sep");
            admObj.setAttrValue("-AdmAttrNames.dimconn_unidir_sep", getUniDirSep());
        }
        return super.internalPostExecute(admObj, filter, attrNames);
    }

    /**
     * Reads one integer from statement 1537 and maps it to a separator string, closing the
     * statement before the mapping. pathSepNo defaults to 0 when no row comes back, so an empty
     * result yields a single space.
     */
    private String getUniDirSep() throws AdmException {
        final DBIO dbCtx = new DBIO(1537);
        dbCtx.readStart();
        int pathSepNo = 0;
        if (dbCtx.read()) {
            pathSepNo = dbCtx.getInt(1);
        }
        dbCtx.close();
        if (pathSepNo == 0 || pathSepNo == 1) {
            // modes 0 and 1 use a single space as the separator
            return " ";
        } else if (pathSepNo == 2) {
            // mode 2 uses a forward slash
            return "/";
        } else {
            // unrecognised mode
            return null;
        }
    }
}
