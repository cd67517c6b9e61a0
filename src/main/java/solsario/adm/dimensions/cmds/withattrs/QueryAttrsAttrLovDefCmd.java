package solsario.adm.dimensions.cmds.withattrs;

import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.AttributeLovDefinition;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.EightListGrid;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.dimensions.util.Grid;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * QueryAttrsAttrLovDefCmd is a command that will retrieve the AttributeLovDefinition attributes by performing a query on the database.
 */
public class QueryAttrsAttrLovDefCmd
        extends QueryAttrsCmd {
    /**
     * Nothing to set up here; the attributes this command can fetch are handled by the execute
     * hooks below.
     */
    public QueryAttrsAttrLovDefCmd()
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
        // Only the target-object argument is type-checked here. A null object passes, so that case
        // is left to the superclass.
        if (name.equals("-CmdArguments.AdmObject")) {
            if (attrValue != null) {
                if (!(attrValue instanceof AttributeLovDefinition))
                    throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
            }
        }
    }

    /**
     * Perform any additional steps before the command executes.  This method does not true to remove any attribute names
     * from the supplied list unless removeAttrs is true.  Normally, a subclass will want to invoke this method to get
     * additional attributes on the object. If a subclass removes attributes from the list, it should check
     * the set of attributes that the superclass has retrieved to avoid processing them twice.  The default post execute
     * behavior is to remove the attribute names from the supplied list, but subclasses may choose to override this
     * post execute behavior to suit their needs.
     *
     * @param admObj          the object to get the additional attributes for.
     * @param filter          any filters that the command specifies. May be <code>null</code>.
     * @param origAttrNames   the names of the attributes to obtain.
     * @param removeAttrs     a flag indicating if this method should remove each of the attributes from the list of attribute names as it becomes
     *                        responsible for getting their values
     * @return a list of the attribute names for which the superclass could not get the values.  Subclasses
     *         may compare this list with the original attribute name list to detect duplicate processing.
     * @throws DBIOException    if there is an error with the database.
     * @throws DimBaseException if there is an base exception.
     * @throws AdmException     if there is an exception.
     */
    protected List internalPreExecute(AdmObject admObj, Filter filter, List origAttrNames, boolean removeAttrs)
            throws DBIOException, DimBaseException, AdmException {
        // The superclass runs first, and only the names it hands back are considered, so an
        // attribute it already handled is not queried twice.
        List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

        if (attrNames.contains("-AdmAttrNames.object_spec")) {
            // The spec query runs whether or not the name is removed; removeAttrs only decides
            // whether the caller still sees the name as pending.
            if (removeAttrs)
                attrNames.remove("-AdmAttrNames.object_spec");
            queryAdmSpec(admObj, getSpecSQL(), true);
        }

        // The uid lookup reads the product_name and id attributes, so both must already be set on
        // the object as Strings.
        if (attrNames.contains("-AdmAttrNames.object_uid")) {
            if (removeAttrs)
                attrNames.remove("-AdmAttrNames.object_uid");
            queryAdmUid(admObj, getUidSQL(admObj));
        }

        return attrNames;
    }

    /**
     * Perform any additional post processing after the command executes.  This processing does not remove the already
     * processed attribute names from the supplied list of attribute names.
     *
     * @param admObj        the object to get the additional attributes for.
     * @param filter        any filters that the command specifies. May be <code>null</code>.
     * @param origAttrNames the names of the attributes to obtain.
     * @return a list of the attribute names for which the superclass could not get the values.  Subclasses
     *         may compare this list with the original attribute name list to detect duplicate processing
     * @throws DBIOException    if there is an error with the database.
     * @throws DimBaseException if there is an base exception.
     * @throws AdmException     if there is an exception.
     */
    protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames)
            throws DBIOException, DimBaseException, AdmException {
        // Works on a copy, so the caller's list is never changed; the reduced copy is what the
        // superclass sees.
        List attrNames = new Vector(origAttrNames);

        if (attrNames.contains("-AdmAttrNames.attrlovdef_valid_set_values")) {
            DBIO query = null;  //result of query
            int y = 0;          //current grid index
            String tmp = null;  //current value
            Grid lovValues =  //result grid
                    new EightListGrid();

            attrNames.remove("-AdmAttrNames.attrlovdef_valid_set_values");
            // The grid is attached before the query runs, so a valid set with no values still
            // yields an empty grid rather than no attribute.
            admObj.setAttrValue("-AdmAttrNames.attrlovdef_valid_set_values", lovValues);

            query = new DBIO(getDetailsSQL());
            // The valid set is keyed by the object's uid, so the object must be an AdmUidObject or
            // this cast throws ClassCastException.
            query.bindInput(((AdmUidObject) admObj).getAdmUid().getUid());
            query.readStart();
            // One grid row per result row, filled in display_order. Only the first eight columns
            // are copied and the ninth, display_order, is not stored.
            while (query.read()) {
                tmp = query.getString(1);
                // Nulls are stored as empty strings, so no grid cell is ever null.
                if (tmp == null) tmp = "";
                lovValues.set(0, y, tmp);   //col 1

                tmp = query.getString(2);
                if (tmp == null) tmp = "";
                lovValues.set(1, y, tmp);   //col 2

                tmp = query.getString(3);
                if (tmp == null) tmp = "";
                lovValues.set(2, y, tmp);   //col 3

                tmp = query.getString(4);
                if (tmp == null) tmp = "";
                lovValues.set(3, y, tmp);   //col 4

                tmp = query.getString(5);
                if (tmp == null) tmp = "";
                lovValues.set(4, y, tmp);   //col 5

                tmp = query.getString(6);
                if (tmp == null) tmp = "";
                lovValues.set(5, y, tmp);   //col 6

                tmp = query.getString(7);
                if (tmp == null) tmp = "";
                lovValues.set(6, y, tmp);   //col 7

                tmp = query.getString(8);
                if (tmp == null) tmp = "";
                lovValues.set(7, y, tmp);   //col 8

                y++;
            }
        }

        return super.internalPostExecute(admObj, filter, attrNames);
    }

    /**
     * gets query sql string for attribute object_spec.
     *
     * @return sql string
     */
    private String getSpecSQL() {
        String sql = null;
        StringBuffer buff = new StringBuffer();

        // The spec has the form product id, colon, set name, for example "P1:COLOURS".
        buff.append("SELECT product_id||':'||vs_name FROM valid_set_defs ");  //select attrs
        buff.append("WHERE vs_uid = :I1");

        sql = new String(buff);

        buff = null;

        return sql;
    } //end of getSpecSQL()

    /**
     * gets query sql string for attribute object_uid.
     *
     * @return sql string
     * @throws DBIOException    if there is an error with the database.
     * @throws DimBaseException if the object is not found in the database.
     * @throws AdmException     if there is an exception.
     */
    private String getUidSQL(AdmObject admObj)
            throws DBIOException, DimBaseException, AdmException {
        String sql = null;
        StringBuffer buff = new StringBuffer();

        buff.append("SELECT vs_uid FROM valid_set_defs ");  //select attrs
        // Both values are inlined as quoted literals after escapeSQL rather than bound, so this
        // SQL changes with every object.
        buff.append("WHERE product_id = '").append(Encoding.escapeSQL(
                (String) admObj.getAttrValue("-AdmAttrNames.product_name"))).append("'");
        buff.append(" AND vs_name = '").append(Encoding.escapeSQL((String)
                admObj.getAttrValue("-AdmAttrNames.id"))).append("'");

        sql = new String(buff);

        buff = null;

        return sql;
    } //end of getUidSQL(AdmObject)

    /**
     * gets query sql string for valid set values.
     *
     * @return sql string
     */
    private String getDetailsSQL() {
        String sql = null;
        StringBuffer buff = new StringBuffer();

        buff.append("SELECT DISTINCT SUBSTR(col1, 1, {0}), SUBSTR(col2, 1, {0}), SUBSTR(col3, 1, {0}),");
        buff.append(" SUBSTR(col4, 1, {0}), SUBSTR(col5, 1, {0}), SUBSTR(col6, 1, {0}),");
        // display_order is selected only so that ORDER BY 9 can use it. With SELECT DISTINCT the
        // ordering column must be in the select list, and two rows that differ only in
        // display_order stay separate.
        buff.append(" SUBSTR(col7, 1, {0}), SUBSTR(col8, 1, {0}), display_order FROM valid_set_values");
        buff.append(" WHERE vs_uid=:I1 ORDER BY 9");

        // each column value is truncated to this maximum length
        sql = MessageFormat.format(buff.toString(), new Object[]{"1974"});

        buff = null;

        return sql;
    } //end of getDetailsSQL()
} //end of QueryAttrsAttrLovDefCmd
