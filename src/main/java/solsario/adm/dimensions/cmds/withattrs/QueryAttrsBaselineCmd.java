/*
 * Fills in requested attributes of Baseline objects by running SQL against the baseline catalogue
 * tables and by calling other commands, then passes the remaining attribute names to
 * QueryAttrsCmd. Pre-execution resolves spec, uid and the originator and user full names, either
 * for a batch in internalPreExecuteBatchedList or for one object in internalPreExecute.
 * Post-execution resolves lifecycle states, next states, full names for a single object and the
 * owning project. In the batched and post-execute paths each handled name is removed from the
 * working list before the superclass call, so the superclass sees only names not handled here.
 * validateAttr limits the command's object argument to Baseline.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.collections.AdmObjectList;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

public class QueryAttrsBaselineCmd extends QueryAttrsCmd {
    public QueryAttrsBaselineCmd() throws AttrException {
        super();
    }

    /**
     * Runs the superclass validation first, then rejects any non-null -CmdArguments.AdmObject
     * value that is not a Baseline. A null object argument passes this check.
     */
    public void validateAttr(final String name, final AttrDef attrDef,
            final Object attrValue) throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        if (name.equals("-CmdArguments.AdmObject") && attrValue != null) {
            if (!(attrValue instanceof Baseline)) {
                throw new AttrException("Error: Object type is not supported!",
                        attrDef, attrValue);
            }
        }
    }

    /**
     * Looks up originator and last-user full names for a list of AdmUidObject baselines by joining
     * bln_catalogue to users_profile on user name. Each result row carries an obj_uid and a full
     * name, and the name is written onto the list element with that uid, found by a linear scan.
     * Objects with no matching row get no value. The handled names are removed from attrNames,
     * which is the caller's own list, so later processing skips them.
     */
    private void preExecuteBaselineList(final List admObjList,
                                        final List attrNames)
            throws DBIOException, DimBaseException, AdmException {
        // get originator full name, if requested
        long uid = 0L;
        boolean done = false;
        AdmUidObject admUidObj = null;
        if (attrNames.contains("-AdmAttrNames.originator_full_name")) {
            attrNames.remove("-AdmAttrNames.originator_full_name");
            final DBIO query = new DBIO("SELECT bc.obj_uid, up.full_user_name FROM users_profile up, bln_catalogue bc WHERE up.user_name=bc.originator AND bc.obj_uid=:I1");
            // The :I1 placeholder is fed from CmdUtils.getUidList over the same list that the rows
            // are matched back to.
            query.addInput(CmdUtils.getUidList(admObjList));
            query.readStart();
            while (query.read()) {
                done = false;
                uid = query.getLong(1);
                // The scan stops at the first match, so if the list holds two objects with the
                // same uid, only the first receives the name.
                for (int i = 0; (i < admObjList.size()) && !done; i++) {
                    admUidObj = (AdmUidObject) admObjList.get(i);
                    if (admUidObj.getAdmUid().getUid() == uid) {
                        admUidObj.setAttrValue("-AdmAttrNames.originator_full_name",
                                query.getString(2));
                        done = true;
                    }
                }
            }
        }

        // get user full name, if requested
        if (attrNames.contains("-AdmAttrNames.user_full_name")) {
            attrNames.remove("-AdmAttrNames.user_full_name");
            // Same pattern as the originator lookup, but joins on bc.user_name instead of
            // bc.originator.
            final DBIO query = new DBIO("SELECT bc.obj_uid, up.full_user_name FROM users_profile up, bln_catalogue bc WHERE up.user_name=bc.user_name AND bc.obj_uid=:I1");
            query.addInput(CmdUtils.getUidList(admObjList));
            query.readStart();
            while (query.read()) {
                done = false;
                uid = query.getLong(1);
                for (int i = 0; (i < admObjList.size()) && !done; i++) {
                    admUidObj = (AdmUidObject) admObjList.get(i);
                    if (admUidObj.getAdmUid().getUid() == uid) {
                        admUidObj.setAttrValue("-AdmAttrNames.user_full_name",
                                query.getString(2));
                        done = true;
                    }
                }
            }
        }
    }

    /**
     * Resolves full names for the whole list in one pass before delegating, so the superclass
     * receives attrNames with those names already removed.
     */
    protected List internalPreExecuteBatchedList(final AdmObjectList admObjList,
                                                 final Filter filter,
                                                 final List attrNames,
                                                 final AdmBaseId baseId,
                                                 final boolean revise,
                                                 final boolean isMultiple,
                                                 final boolean useSuperQuery)
            throws DBIOException, DimBaseException, AdmException {
        preExecuteBaselineList(admObjList, attrNames);
        return super.internalPreExecuteBatchedList(admObjList, filter,
                attrNames, baseId, revise, isMultiple, useSuperQuery);
    }

    protected List internalPreExecute(final AdmObject admObj,
                                      final Filter filter,
                                      final List origAttrNames,
                                      final boolean removeAttrs) throws
            DBIOException,
            DimBaseException, AdmException {
        // The superclass runs first, and the spec and uid lookups here act on the list it returns.
        // removeAttrs decides whether the handled names are dropped from that list or stay in the
        // result.
        final List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

        // get object spec, if requested
        if (attrNames.contains("-AdmAttrNames.object_spec")) {
            if (removeAttrs) attrNames.remove("-AdmAttrNames.object_spec");
            // getSpecSQL has a :I1 placeholder for the baseline uid and selects
            // product_id||':'||obj_id, so product P with id B1 gives P:B1.
            queryAdmSpec(admObj, getSpecSQL(), true);
        }
        if (attrNames.contains("-AdmAttrNames.object_uid")) {
            if (removeAttrs) attrNames.remove("-AdmAttrNames.object_uid");
            // The uid SQL is built from the object's product_name and id attribute values rather
            // than from a bound uid.
            queryAdmUid(admObj, getUidSQL(admObj));
        }

        return attrNames;
    }

    protected List internalPostExecute(final AdmObject admObj,
                                       final Filter filter,
                                       final List origAttrNames) throws
            DBIOException,
            DimBaseException, AdmException {
        // Works on a copy, so the removals below leave the caller's origAttrNames unchanged.
        final List attrNames = new Vector(origAttrNames);

        if (attrNames.contains("-AdmAttrNames.lifecycle_states")) {
            attrNames.remove("-AdmAttrNames.lifecycle_states");
            queryLifeCycleStates(admObj);
        }

        if (attrNames.contains("-AdmAttrNames.next_states")) {
            attrNames.remove("-AdmAttrNames.next_states");
            queryNextStates(admObj);
        }

        // Single-object path for full names. It wraps admObj in a one-element list and reuses
        // preExecuteBaselineList, which also removes both names from attrNames.
        if (attrNames.contains("-AdmAttrNames.originator_full_name") ||
                attrNames.contains("-AdmAttrNames.user_full_name")) {
            final List admObjList = new ArrayList();
            admObjList.add(admObj);
            preExecuteBaselineList(admObjList, attrNames);
        }

        // get project, if requested
        if (attrNames.contains("-AdmAttrNames.project")) {
            attrNames.remove("-AdmAttrNames.project");
            // Builds a QueryParent command on the baseline, with WorkSet as the secondary class
            // and a filterItemIsDerived=TRUE criterion. Its result is the parent's base id.
            final FilterCriterion crit =
                new FilterCriterion("-CmdArguments.filterItemIsDerived",
                                    Boolean.TRUE);
            final Filter projectFilter = new FilterImpl(crit);
            // do a QueryParent on the baseline object
            final Cmd cmd = AdmCmd.getCmd("Relatable.QueryParent",
                                          admObj);
            cmd.setAttrValue("-CmdArguments.SecAdmObjectClass",
                             WorkSet.class);
            cmd.setAttrValue("-CmdArguments.filter",
                             projectFilter);
            final AdmBaseId baseId = (AdmBaseId)cmd.execute();
            // A null base id means no parent was returned, and the project attribute is then left
            // unset. Otherwise it holds the parent's spec string.
            if (baseId != null) {
                final AdmObject result = AdmCmd.getObject(baseId);
                admObj.setAttrValue("-AdmAttrNames.project", result.getAdmSpec().toString());
            }
        }

        // Only names not handled above reach the superclass.
        return super.internalPostExecute(admObj, filter, attrNames);
    }

    /**
     * Runs stored statement 1049 for the object's lifecycle_id and collects the first column of
     * every row into lifecycle_states.
     */
    protected static void queryLifeCycleStates(final AdmObject admObj)
            throws DBIOException, DimBaseException, AdmException {
        final String id = (String) AdmHelperCmd.
                getAttributeValue(admObj,
                                  "-AdmAttrNames.lifecycle_id");
        final DBIO query = new DBIO(1049);
        // The same lifecycle id is bound twice, as the statement's first and second inputs.
        query.bindInput(id);
        query.bindInput(id);
        query.readStart();
        // The list is reset to empty before reading, so a repeat call replaces the old value
        // rather than extending it. An empty result leaves an empty list, and addToListAttrUnique
        // skips repeated state names.
        admObj.setAttrValue("-AdmAttrNames.lifecycle_states",
                            new ArrayList());
        while (query.read()) {
            admObj.addToListAttrUnique("-AdmAttrNames.lifecycle_states",
                           query.getString(1));
        }
    }

    /**
     * Collects into next_states the first column of every row returned for the object's
     * lifecycle_id and current status.
     */
    protected static void queryNextStates(final AdmObject admObj)
            throws
            DBIOException, DimBaseException, AdmException {
        final String id = (String) AdmHelperCmd.
                getAttributeValue(admObj,
                                  "-AdmAttrNames.lifecycle_id");
        final String status = (String) AdmHelperCmd.
                getAttributeValue(admObj,
                                  "-AdmAttrNames.status");
        DBIO query = null;
        // Status $TO_BE_DEFINED selects statement 1062, bound with the lifecycle id alone. Any
        // other status uses statement 1050, bound with the id and then the status.
        if (status.equals("$TO_BE_DEFINED")) {
            query = new DBIO(1062);
            query.bindInput(id);
        } else {
            query = new DBIO(1050);
            query.bindInput(id);
            query.bindInput(status);
        }
        query.readStart();
        // The list is reset to empty first, as in queryLifeCycleStates. Unlike there, rows are
        // appended with addToListAttr rather than the unique variant.
        admObj.setAttrValue("-AdmAttrNames.next_states", new ArrayList());
        while (query.read()) {
            admObj.addToListAttr("-AdmAttrNames.next_states",
                    query.getString(1));
        }
    }

    /**
     * Builds SQL that maps a baseline uid in :I1 to its spec by joining bln_catalogue to
     * bln_spec_catalogue on obj_spec_uid.
     */
    private String getSpecSQL() {
        StringBuffer buff = new StringBuffer();
        buff.append("SELECT bsc.product_id||':'||bsc.obj_id FROM bln_spec_catalogue bsc, bln_catalogue bc ");
        buff.append("WHERE bc.obj_uid = :I1");
        buff.append(" AND bsc.obj_spec_uid = bc.obj_spec_uid");
        String sql = new String(buff);
        buff = null;
        return sql;
    }

    /**
     * Inlines the product name and id as quoted literals, each passed through Encoding.escapeSQL,
     * and matches only catalogue rows with revision '1'. For product P and id B1 the condition
     * reads bsc.product_id = 'P' AND bsc.obj_id = 'B1' AND ... AND bc.revision = '1'.
     */
    private String getUidSQL(AdmObject admObj) throws DBIOException, DimBaseException, AdmException {
        StringBuffer buff = new StringBuffer();
        buff.append("SELECT bc.obj_uid FROM bln_catalogue bc, bln_spec_catalogue bsc ");
        buff.append("WHERE bsc.product_id = '");
        buff.append(Encoding.escapeSQL((String) admObj.
                getAttrValue("-AdmAttrNames.product_name")));
        buff.append("' AND bsc.obj_id = '");
        buff.append(Encoding.escapeSQL((String) admObj.
                getAttrValue("-AdmAttrNames.id")));
        buff.append("' AND bsc.obj_spec_uid = bc.obj_spec_uid ");
        buff.append("AND bc.revision = '1' ");
        String sql = new String(buff);
        buff = null;
        return sql;
    }
}
