package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.AttributeUpdateRule;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * QueryAttrsAurCmd is a command that will retrieve the AttributeUpdateRule attributes by performing a query on the database.
 */
public class QueryAttrsAurCmd
        extends QueryAttrsCmd {
    /**
     * Nothing to set up here; the attributes this command can fetch are handled by the execute
     * hooks below.
     */
    public QueryAttrsAurCmd()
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
            // A null object passes; only a non-null object that is not an AttributeUpdateRule is
            // rejected.
            if (attrValue != null) {
                if (!(attrValue instanceof AttributeUpdateRule))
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
     * @param origAttrNames the names of the attributes that the subclass could retrieve.
     * @return a list of the attribute names for which the superclass could not get the values.  Subclasses
     * may compare this list with the original attribute name list to detect duplicate processing
     * @throws DBIOException    if there is an error with the database
     * @throws DimBaseException if there is an error with the database.
     */
    protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames)
            throws DBIOException, DimBaseException, AdmException {
        List attrNames = new ArrayList(origAttrNames);
        Set attrSet = new HashSet();
        // These five values identify the rule and must already be on the object, so they are taken
        // out of the list passed on to the superclass.
        attrNames.remove("-AdmAttrNames.attrrule_object_uid");
        attrNames.remove("-AdmAttrNames.attrrule_role_name");
        attrNames.remove("-AdmAttrNames.attrrule_attrno");
        attrNames.remove("-AdmAttrNames.attrrule_current_status");
        attrNames.remove("-AdmAttrNames.attrrule_new_status");

        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.attrrule_is_displayable");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.attrrule_is_mandatory");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.attrrule_is_updateable");

        // Unboxing throws NullPointerException if the uid or attribute number is missing from the
        // object.
        long ruleUid = ((Long)admObj.getAttrValue("-AdmAttrNames.attrrule_object_uid")).longValue();
        int attrNo = ((Integer)admObj.getAttrValue("-AdmAttrNames.attrrule_attrno")).intValue();

        if (attrSet != null && !attrSet.isEmpty()) {
            String roleName = (String)admObj.getAttrValue("-AdmAttrNames.attrrule_role_name");
            String curStatus = (String)admObj.getAttrValue("-AdmAttrNames.attrrule_current_status");
            String newStatus = (String)admObj.getAttrValue("-AdmAttrNames.attrrule_new_status");

            StringBuffer buf = new StringBuffer(512);
            buf.append("SELECT NVL(attr_4,'N'), NVL(attr_5,'N'), NVL(attr_6,'N') " +
                    "FROM cpl_attributes WHERE" +
                    " obj_uid=:I1" +
                    " AND attr_1=to_char(:I2)" +
                    " AND attr_2=:I3");
            // Placeholder numbers shift with the statuses present. For example, an empty current
            // status with new status "X" makes "X" :I4. The bind calls below follow the same
            // order.
            if (curStatus != null && curStatus.length() > 0) {
                buf.append(" AND attr_3=:I4");
                if (newStatus != null && newStatus.length() > 0) {
                    buf.append(" AND attr_7=:I5");
                } else {
                    buf.append(" AND attr_7 IS NULL");
                }
            } else {
                buf.append(" AND attr_3 IS NULL");
                if (newStatus != null && newStatus.length() > 0) {
                    buf.append(" AND attr_7=:I4");
                } else {
                    buf.append(" AND attr_7 IS NULL");
                }
            }
            String sql = buf.toString();
            DBIO query = new DBIO(sql);
            query.bindInput(ruleUid);
            query.bindInput(attrNo);
            query.bindInput(roleName);
            if (curStatus != null && curStatus.length() > 0) {
                query.bindInput(curStatus);
            }
            if (newStatus != null && newStatus.length() > 0) {
                query.bindInput(newStatus);
            }

            query.readStart();

            // Null flags become 'N' and therefore false. If several rows match, the last row's
            // values win; if none match, the three flags are left unset.
            while (query.read()) {
                // Columns 1 to 3 are attr_4, attr_5 and attr_6, taken as mandatory, updatable and
                // displayable in that order.
                Boolean isMandatory = "Y".equalsIgnoreCase(query.getString(1)) ? Boolean.TRUE : Boolean.FALSE;
                Boolean isUpdatable = "Y".equalsIgnoreCase(query.getString(2)) ? Boolean.TRUE : Boolean.FALSE;
                Boolean isDisplayable = "Y".equalsIgnoreCase(query.getString(3)) ? Boolean.TRUE : Boolean.FALSE;
                admObj.setAttrValue("-AdmAttrNames.attrrule_is_mandatory", isMandatory);
                admObj.setAttrValue("-AdmAttrNames.attrrule_is_updateable", isUpdatable);
                admObj.setAttrValue("-AdmAttrNames.attrrule_is_displayable", isDisplayable);
            }
        }
        // The attribute name is resolved separately, so it is fetched even when none of the three
        // flags were requested.
        attrSet = new HashSet();
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.attrrule_attrname");
        if (attrSet != null && !attrSet.isEmpty()) {
            admObj.setAttrValue("-AdmAttrNames.attrrule_attrname", getAssociatedAttrName(ruleUid, attrNo));
        }

        return super.internalPostExecute(admObj, filter, attrNames);
    }

    /**
     * Returns null if any step of either lookup throws; the exception is only printed.
     */
    private String getAssociatedAttrName(long ruleUid, int attrNo) {
        String attrName = null;

        // Any catalogue class other than the five mapped below leaves typeFlag null, and null is
        // bound for the second query.
        int scope = 1;
        String typeFlag = null;

        try {
            String sql = "SELECT obj_class from cpl_catalogue where obj_uid=:I1";
            DBIO query = new DBIO(sql);
            query.bindInput(ruleUid);
            query.readStart();
            query.read();
            scope = query.getInt(1);
            query.close();

            // map the catalogue object class of the rule owner to the attribute scope flag
            if (scope == 1) {
                typeFlag = "C";
            } else if (scope == 50) {
                typeFlag = "I";
            } else if (scope == 51) {
                typeFlag = "P";
            } else if (scope == 53) {
                typeFlag = "B";
            } else if (scope == 54) {
                typeFlag = "U";
            }

            query = new DBIO(1387);
            query.bindInput(attrNo);
            query.bindInput(typeFlag);
            query.readStart();
            query.read();
            attrName = query.getString(1);
            query.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attrName;
    }
}
