/*
 * Resolves Item-specific attributes for a QueryAttrs command and passes whatever it has not
 * handled on to QueryAttrsCmd. Full user names are fetched in one SQL query per name attribute for
 * a whole list of items. For a single item, the post-execute step resolves the MIME type, branch,
 * lifecycle states, next states and full names itself. Object uid lookup runs after the inherited
 * pre-execute step, using SQL built from the item's identifying attributes. Handled names are
 * removed from the attribute list before delegating, so the superclass does not see them again.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.collections.AdmObjectList;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/** QueryAttrs command extension for Item object.
 */
public class QueryAttrsItemCmd extends QueryAttrsCmd {

    /**
     * Adds no setup beyond the inherited QueryAttrsCmd constructor, whose AttrException it passes
     * on.
     */
    public QueryAttrsItemCmd() throws AttrException {
        super();
    }

    /** makes sure attributes are setup right */
    @Override
    public void validateAttr(String name,
            AttrDef attrDef,
            Object attrValue) throws AttrException {
        // The inherited checks run first. After that, a non-null AdmObject argument that is not an
        // Item is rejected, while a null value passes.
        super.validateAttr(name,attrDef,attrValue);
        if (name.equals("-CmdArguments.AdmObject") &&
                attrValue!=null &&
                !(attrValue instanceof Item)) {
            throw new AttrException("Error: Object type is not supported!",
                    attrDef,
                    attrValue);
        }
    }

    /**
     * Fills originator_full_name and user_full_name for every object in admObjList, using one
     * query per requested name. It removes the names it handles from attrNames itself, so the
     * caller's list is changed. Every element must be an AdmUidObject, or the cast below fails.
     */
    private void preExecuteItemList(List admObjList, List attrNames) throws DBIOException, DimBaseException, AdmException {
        // These are shared by both query loops and reset for each result row.
        long uid = 0;
        boolean done = false;
        AdmUidObject admUidObj = null;

      //Query for the originator_full_name attribute
        if (attrNames.contains("-AdmAttrNames.originator_full_name")) {
            attrNames.remove("-AdmAttrNames.originator_full_name");

            // The uid list from CmdUtils.getUidList is bound to :I1. Each result row carries an
            // item uid and the full name of its originator.
            DBIO query = new DBIO("SELECT ic.obj_uid, up.full_user_name " +
                    "FROM users_profile up, item_catalogue ic " +
                    "WHERE up.user_name=ic.originator " +
                    "AND ic.obj_uid=:I1");
            query.addInput(CmdUtils.getUidList(admObjList));
            query.readStart();
            while (query.read()) {
                done=false;
                uid=query.getLong(1);
                // The scan is linear and stops at the first object whose uid matches, so with
                // duplicate uids in the list only the first one gets the value. Objects with no
                // matching row keep the attribute unset.
                for (int i = 0;i<admObjList.size() && !done;i++) {
                    admUidObj=(AdmUidObject)admObjList.get(i);
                    if (admUidObj.getAdmUid().getUid()==uid) {
                        admUidObj.setAttrValue("-AdmAttrNames.originator_full_name",
                              query.getString(2));
                        done = true;
                    }
                }
            }
        }

        // Query for user_full_name attribute
        if (attrNames.contains("-AdmAttrNames.user_full_name")) {
            attrNames.remove("-AdmAttrNames.user_full_name");

            // This is the same lookup, but it joins on the item's user_name column instead of its
            // originator.
            DBIO query = new DBIO("SELECT ic.obj_uid, up.full_user_name " +
                    "FROM users_profile up, item_catalogue ic " +
                    "WHERE up.user_name=ic.user_name " +
                    "AND ic.obj_uid=:I1");
            query.addInput(CmdUtils.getUidList(admObjList));
            query.readStart();
            while (query.read()) {
                done=false;
                uid=query.getLong(1);
                for (int i = 0;i<admObjList.size() && !done;i++) {
                    admUidObj=(AdmUidObject)admObjList.get(i);
                    if (admUidObj.getAdmUid().getUid()==uid) {
                        admUidObj.setAttrValue("-AdmAttrNames.user_full_name",
                              query.getString(2));
                        done = true;
                    }
                }
            }
        }
    }

    /**
     * In the batched path, the full names are resolved for the whole list first, so the attrNames
     * handed to the superclass no longer contains them.
     */
    @Override
    protected List internalPreExecuteBatchedList(AdmObjectList admObjList, Filter filter, List attrNames, AdmBaseId baseId, boolean revise, boolean isMultiple, boolean useSuperQuery)
            throws DBIOException,
                   DimBaseException,
                   AdmException {

        preExecuteItemList(admObjList, attrNames);
        return super.internalPreExecuteBatchedList(admObjList, filter, attrNames, baseId, revise, isMultiple, useSuperQuery);
    }

    @Override
    protected List internalPreExecute(AdmObject admObj, Filter filter, List origAttrNames, boolean removeAttrs) throws DBIOException,
                                                                                                                      DimBaseException,
                                                                                                                      AdmException {
        // The superclass runs first, and the list it returns is the one checked and returned here.
        List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

        // Query for object_uid attribute
        if (attrNames.contains("-AdmAttrNames.object_uid")) {
            // The name is dropped only when removeAttrs is set; otherwise it stays in the list for
            // later stages.
            if (removeAttrs) {
                attrNames.remove("-AdmAttrNames.object_uid");
            }

            // The uid is looked up with SQL built from the object's product, id, variant, type and
            // revision.
            queryAdmUid(admObj, this.getUidSQL(admObj));
        }
        return attrNames;
    }


    @Override
    protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames) throws DBIOException,
                                                                                                  DimBaseException,
                                                                                                  AdmException {
        // Working on a copy leaves the caller's origAttrNames unchanged; only the copy is trimmed
        // before it reaches the superclass.
        List attrNames = new Vector(origAttrNames);
        // Query for item_mime_types attribute
        if (attrNames.contains("-AdmAttrNames.item_mime_types") ||
                attrNames.contains("-AdmAttrNames.mime_type")) {
            // Asking for either name resolves both, and both get the same value.
            attrNames.remove("-AdmAttrNames.item_mime_types");
            attrNames.remove("-AdmAttrNames.mime_type");

            String format = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.format");

            // The numbered query is bound with the item's format attribute, and only the first row
            // is read, from which column 2 is taken. If there is no row, neither attribute is set.
            DBIO query = new DBIO(1024);
            query.bindInput(format);
            query.readStart();
            if (query.read(32)) {
                String mimeType = query.getString(2);
                admObj.setAttrValue("-AdmAttrNames.item_mime_types", mimeType);
                admObj.setAttrValue("-AdmAttrNames.mime_type", mimeType);
            }
        }

        // Query for item_branch attribute
        if (attrNames.contains("-AdmAttrNames.item_branch")) {
            attrNames.remove("-AdmAttrNames.item_branch");

            String revisionID = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.revision");

            // The branch is the text before the first '#'. For example, revision "main#3" gives
            // "main". With no '#', firstHash becomes 0 and the branch is the empty string.
            int firstHash = revisionID.indexOf('#');
            if (firstHash < 0)
                firstHash = 0;
            String branchName = revisionID.substring(0, firstHash);
            admObj.setAttrValue("-AdmAttrNames.item_branch", branchName);
        }

        if (attrNames.contains("-AdmAttrNames.lifecycle_states")) {
            attrNames.remove("-AdmAttrNames.lifecycle_states");

            // Both lifecycle attributes are delegated to static helpers in QueryAttrsBaselineCmd
            // that work on the object itself.
            QueryAttrsBaselineCmd.queryLifeCycleStates(admObj);
        }

        if (attrNames.contains("-AdmAttrNames.next_states")) {
            attrNames.remove("-AdmAttrNames.next_states");

            QueryAttrsBaselineCmd.queryNextStates(admObj);
        }

        // use pre-execute for "originator_full_name" and "user_full_name"
        if (attrNames.contains("-AdmAttrNames.originator_full_name") ||
                attrNames.contains("-AdmAttrNames.user_full_name")) {

            // The single object is wrapped in a list so the batch method can be reused. That
            // method removes the two names from this copy, so the superclass does not see them.
            // admObj must be an AdmUidObject.
            List admObjList = new ArrayList();
            admObjList.add(admObj);
            preExecuteItemList(admObjList, attrNames);
        }

        // Only names not handled above are passed on.
        return super.internalPostExecute(admObj, filter, attrNames);
    }

    /**
     * Builds SQL that selects the obj_uid of the item revision matching product, id, variant, type
     * name and revision. Item_catalogue is joined to item_spec_catalogue by obj_spec_uid, and the
     * spec to obj_types by type_uid. Each value goes through Encoding.escapeSQL and is wrapped in
     * single quotes.
     */
    private String getUidSQL(AdmObject admObj) throws DBIOException,
                                                      DimBaseException,
                                                      AdmException {
        StringBuffer buff = new StringBuffer();
        buff.append(
                "SELECT oc.obj_uid FROM item_catalogue oc, item_spec_catalogue osc, obj_types ot");
        buff.append(
                " WHERE osc.product_id = '");
        buff.append(
                Encoding.escapeSQL(
                                   (String)admObj.getAttrValue(
                                                               "-AdmAttrNames.product_name")));
        buff.append(
                "' AND osc.obj_id = '");
        buff.append(
                Encoding.escapeSQL(
                                   (String)admObj.getAttrValue(
                                                               "-AdmAttrNames.id")));
        buff.append(
                "' AND osc.variant = '");
        buff.append(
                Encoding.escapeSQL(
                                   (String)admObj.getAttrValue(
                                                               "-AdmAttrNames.variant")));
        buff.append(
                       "' AND osc.type_uid = ot.type_uid");
        buff.append(
                " AND ot.type_name = '");
        buff.append(
                Encoding.escapeSQL(
                                   (String)admObj.getAttrValue(
                                                               "-AdmAttrNames.type_name")));
        buff.append(
                "' AND osc.obj_spec_uid = oc.obj_spec_uid");
        buff.append(
                " AND oc.revision = '");
        buff.append(
                Encoding.escapeSQL(
                                   (String)admObj.getAttrValue(
                                                               "-AdmAttrNames.revision")));
        buff.append(
                "'");
        return buff.toString();
    }
}
