/*
 * Resolves DimDirectory attributes. The directory uid comes from a ws_dirs lookup using the
 * directory's full path and the workset uid taken from its base id's scope. The parent directory
 * name comes from string handling on the directory spec. Pre-execution handles object_uid after
 * the superclass runs; post-execution works on a copy of the name list and passes the unhandled
 * rest to the superclass. validateAttr limits the object argument to DimDirectory.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.DimDirectory;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsDimDirectoryCmd extends QueryAttrsCmd {
    public QueryAttrsDimDirectoryCmd() throws AttrException {
        super();
    }

    public void validateAttr(final String name, final AttrDef attrDef,
            final Object attrValue) throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        if (name.equals("-CmdArguments.AdmObject") && attrValue != null) {
            if (!(attrValue instanceof DimDirectory)) {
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
        // get obj uid, if requested
        if (attrNames.contains("-AdmAttrNames.object_uid")) {
            if (removeAttrs) attrNames.remove("-AdmAttrNames.object_uid");
            AdmBaseId baseId = null;
            // The workset uid is taken only when the base id's scope is an AdmUid. Otherwise
            // baseId stays null and is passed on as null.
            if (admObj.getAdmBaseId().getScope()!=null
                && admObj.getAdmBaseId().getScope() instanceof AdmUid)
                baseId = (AdmUid) admObj.getAdmBaseId().getScope();
            queryAdmUid(admObj, getUidSQL(admObj, (AdmUid)baseId));
        }
        return attrNames;
    }

    protected List internalPostExecute(final AdmObject admObj,
                                       final Filter filter,
                                       final List origAttrNames) throws
            DBIOException,
            DimBaseException, AdmException {
        final List attrNames = new Vector(origAttrNames);
        if (attrNames.contains("-AdmAttrNames.parent_dir_name")) {
            attrNames.remove("-AdmAttrNames.parent_dir_name");
            // derive parent directory from this directory's spec
            final String thisDir = admObj.getAdmSpec().getSpec();
            // Trailing slashes are skipped first, so a path such as a/b/ yields the parent of b
            // rather than a/b/ itself.
            int fromIndex = thisDir.length()-1;
            while (fromIndex >= 0) {
                if (thisDir.charAt(fromIndex) == '/') fromIndex--;
                else break;
            }
            // Traces: a/b/c gives lastSlash 3 and parent a/b/. For a/b/, fromIndex steps from 3 to
            // 2, the slash is found at 1 and the parent is a/. A name with no slash, or a bare /,
            // gives lastSlash -1 and an empty string.
            final int lastSlash = thisDir.lastIndexOf('/', fromIndex);
            final String parentDir = thisDir.substring(0, lastSlash+1);
            admObj.setAttrValue("-AdmAttrNames.parent_dir_name", parentDir);
        }
        return super.internalPostExecute(admObj, filter, attrNames);
    }

    /**
     * Inlines the escaped full path as a quoted literal and the workset uid's string form
     * unquoted, to match dir_fullpath and workset_uid in ws_dirs.
     */
    private String getUidSQL(AdmObject admObj, AdmUid wsetUid) throws DBIOException, DimBaseException, AdmException {
        StringBuffer buff = new StringBuffer();
        buff.append("SELECT dir_uid FROM ws_dirs ");
        buff.append("WHERE dir_fullpath = '");
        buff.append(Encoding.escapeSQL(admObj.getAdmSpec().toString()));
        buff.append("' AND workset_uid=");
        buff.append(Encoding.escapeSQL(wsetUid.toString()));
        String sql = new String(buff);
        buff = null;
        return sql;
    }
}
