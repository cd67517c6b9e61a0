/*
 * Resolves spec and uid for Format objects against cpl_catalogue, and every lookup is restricted
 * to rows with obj_class 57. After the superclass pre-execution, object_spec is found from the uid
 * bound to :I1, and object_uid from the escaped id inlined as a literal. removeAttrs decides
 * whether those names are dropped from the returned list. validateAttr limits the object argument
 * to Format.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Format;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsFormatCmd extends QueryAttrsCmd {

    public QueryAttrsFormatCmd() throws AttrException {
        super();
    }

    /**
     *  Validate the attribute and verify that the object argument
     *  (if provided) is a Format.
     *
     * @param  name          attribute name
     * @param  attrDef       the attribute definition
     * @param  attrValue     value to be given to attribute
     * @exception  AttrException  if attribute validation fails
     */
    public void validateAttr(final String name, final AttrDef attrDef,
            final Object attrValue) throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        if (name.equals("-CmdArguments.AdmObject") && attrValue != null) {
            if (!(attrValue instanceof Format)) {
                throw new AttrException("Error: Object type is not supported!",
                        attrDef, attrValue);
            }
        }
    }

    protected List internalPreExecute(final AdmObject admObj,
                                      final Filter filter,
                                      final List origAttrNames,
                                      final boolean removeAttrs) throws
            DBIOException,
            DimBaseException, AdmException {
        final List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

        // get object spec, if requested
        if (attrNames.contains("-AdmAttrNames.object_spec")) {
            if (removeAttrs) attrNames.remove("-AdmAttrNames.object_spec");
            // The spec here is the bare obj_id with no product prefix, unlike the baseline spec.
            queryAdmSpec(admObj, getSpecSQL(), true);
        }

        // get obj uid, if requested
        if (attrNames.contains("-AdmAttrNames.object_uid")) {
            if (removeAttrs) attrNames.remove("-AdmAttrNames.object_uid");
            queryAdmUid(admObj, getUidSQL(admObj));
        }

        return attrNames;
    }

    /**
     * The uid comes in through the :I1 placeholder, and the obj_class 57 condition keeps rows of
     * any other class from matching.
     */
    private String getSpecSQL() {
        StringBuffer buff = new StringBuffer();
        buff.append("SELECT obj_id FROM cpl_catalogue ");
        buff.append("WHERE  obj_uid = :I1");
        buff.append(" AND obj_class = 57");

        String sql = new String(buff);
        buff = null;
        return sql;
    }

    /**
     * Builds id-to-uid SQL with the id escaped by Encoding.escapeSQL and quoted, so id F1 gives
     * WHERE obj_id = 'F1' AND obj_class = 57.
     */
    private String getUidSQL(AdmObject admObj) throws DBIOException, DimBaseException, AdmException {
        StringBuffer buff = new StringBuffer();
        buff.append("SELECT obj_uid FROM cpl_catalogue ");
        buff.append("WHERE obj_id = '");
        buff.append(Encoding.escapeSQL((String) admObj.
                                       getAttrValue("-AdmAttrNames.id")));
        buff.append("' AND obj_class = 57");

        String sql = new String(buff);
        buff = null;
        return sql;
    }
}
