package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * QueryAttrsBaseDatabaseCmd is a command that will retrieve the BaseDatabase attributes by performing a query on the database.
 */
public class QueryAttrsBaseDatabaseCmd
        extends QueryAttrsCmd {
    /**
     * Nothing to set up here; the attributes this command can fetch are handled by the execute
     * hooks below.
     */
    public QueryAttrsBaseDatabaseCmd()
            throws AttrException {
    }

    /**
     * Validates the specified attribute.  The attribute must already be defined
     * on the command.
     *
     * @param name      the name of the attribute.
     * @param attrDef   the definition of the attribute.
     * @param attrValue the value of the attribute.
     * @throws AttrException if the attribute value is not valid for the attribute.
     */
    public void validateAttr(String name,
                             AttrDef attrDef,
                             Object attrValue)
            throws AttrException {
        super.validateAttr(name, attrDef, attrValue);

        if (name.equals("-CmdArguments.AdmObject")) {
            // A null object passes; only a non-null object of another type is rejected.
            if (attrValue != null) {
                if (!(attrValue instanceof BaseDatabase))
                    throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
            }
        }
    }

    /**
     * Perform any additional post processing after the command executes.  This processing does not remove the already processed
     * attribute names from the supplied list of attribute names.
     *
     * @param admObj        the object to get the additional attributes for.
     * @param filter        any filters that the command specifies. May be <code>null</code>.
     * @param origAttrNames the names of the attributes to obtain.
     * @return a list of the attribute names for which the superclass could not get the values.  Subclasses
     * may compare this list with the original attribute name list to detect duplicate processing
     * @throws DBIOException    if there is an error with the database.
     * @throws DimBaseException if there is an base exception.
     */
    protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames)
            throws DBIOException, DimBaseException, AdmException {
        // Works on a copy, so the caller's list is never modified.
        List attrNames = new Vector(origAttrNames);
        long options = 0;

        if (attrNames.contains("-AdmAttrNames.project_stream_options")) {
            attrNames.remove("-AdmAttrNames.project_stream_options");

            String sql = "select attr_1 from sysobj_attributes where obj_uid=:I1";
            DBIO query = new DBIO(sql);

            AdmUid admuid = (AdmUid)admObj.getAttrValue("-AdmAttrNames.object_uid");

            // The options query needs the object's uid, so the uid is looked up first when the
            // object does not yet have one.
            if (admuid == null) {
                String uidsql = "select obj_uid from sysobj_catalogue where obj_class=100";
                queryAdmUid(admObj, uidsql);
                admuid = (AdmUid)admObj.getAttrValue("-AdmAttrNames.object_uid");
            }

            query.bindInput(admuid.getUid());
            query.readStart();

            // With no row the options value stays 0, and it is still stored.
            if (query.read()) {
                options = query.getLong(1);
            }

            admObj.setAttrValue("-AdmAttrNames.project_stream_options", new Long(options));
        }

        // This lookup runs even when the options step above already fetched the uid, so the uid
        // may be queried twice.
        if (attrNames.contains("-AdmAttrNames.object_uid")) {
            attrNames.remove("-AdmAttrNames.object_uid");
            String sql = "select obj_uid from sysobj_catalogue where obj_class=100";
            queryAdmUid(admObj, sql);
        }
        return super.internalPostExecute(admObj, filter, attrNames);
    }
} //end of QueryAttrsBaseDatabaseCmd
