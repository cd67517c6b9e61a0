/*
 * Resolves LifeCycleStateTransition attributes for a QueryAttrs command. Asking for any one of the
 * seven transition attributes triggers a single query on life_cycles, keyed by the lifecycle id
 * and the transition's from and to states. Each matching row sets the transition's flags and role
 * and adds a fetched RoleDefinition to a list of authorising roles. The remaining names are passed
 * to QueryAttrsCmd.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.LifeCycleStateTransition;
import solsario.adm.dimensions.objects.RoleDefinition;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/** QueryAttrs command extension for LifeCycleStateTransition object.
 */
public class QueryAttrsLcStateTransCmd extends QueryAttrsCmd {

    public QueryAttrsLcStateTransCmd() throws AttrException {
        super();
    }

    /** makes sure attributes are setup right */
    @Override
    public void validateAttr(String name,
            AttrDef attrDef,
            Object attrValue) throws AttrException {
        // After the inherited checks, a non-null AdmObject that is not a LifeCycleStateTransition
        // is rejected.
        super.validateAttr(name,attrDef,attrValue);
        if (name.equals("-CmdArguments.AdmObject") &&
                attrValue!=null &&
                !(attrValue instanceof LifeCycleStateTransition)) {
            throw new AttrException("Error: Object type is not supported!",
                    attrDef,
                    attrValue);
        }
    }

    @Override
    protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames) throws DBIOException,
                                                                                                   DimBaseException,
                                                                                                   AdmException {
        // A copy is used so the caller's list is untouched.
        List attrNames = new Vector(origAttrNames);
        if (attrNames.contains("-AdmAttrNames.lcstatetrans_from_state") ||
                attrNames.contains("-AdmAttrNames.lcstatetrans_is_norm") ||
                attrNames.contains("-AdmAttrNames.lcstatetrans_is_optional") ||
                attrNames.contains("-AdmAttrNames.lcstatetrans_is_pending") ||
                attrNames.contains("-AdmAttrNames.lcstatetrans_role") ||
                attrNames.contains("-AdmAttrNames.lcstatetrans_to_state") ||
                attrNames.contains("-AdmAttrNames.lcstatetrans_auth_roles")) {
            // All seven names are removed together, because one query fills them all.
            attrNames.remove("-AdmAttrNames.lcstatetrans_from_state");
            attrNames.remove("-AdmAttrNames.lcstatetrans_to_state");
            attrNames.remove("-AdmAttrNames.lcstatetrans_is_norm");
            attrNames.remove("-AdmAttrNames.lcstatetrans_is_optional");
            attrNames.remove("-AdmAttrNames.lcstatetrans_is_pending");
            attrNames.remove("-AdmAttrNames.lcstatetrans_role");
            attrNames.remove("-AdmAttrNames.lcstatetrans_auth_roles");

            AdmObject roleObj = null;

            DBIO query = new DBIO(this.getDetailsSQL(admObj));
            String bypass = null, role = null;
            Boolean isOptional, isPending;
            List authRoles = null;
            // The finally block closes the query even if a role fetch throws partway through.
            try {
            query.readStart();
            while (query.read()) {
                // Each row overwrites these attributes on admObj, so with several rows the last
                // row's values remain.
                admObj.setAttrValue("-AdmAttrNames.lcstatetrans_is_norm",
                      query.getString(1)!=null && query.getString(1).startsWith("Y"));
                bypass = query.getString(2);
                role = query.getString(3);
                // A bypass flag starting with "D" makes a row both optional and pending; "B" makes
                // it only optional, and "C" only pending. Null or any other value makes it
                // neither.
                isOptional = bypass!=null && (bypass.startsWith("B") || bypass.startsWith("D"));
                isPending = bypass!=null && (bypass.startsWith("C") || bypass.startsWith("D"));
                admObj.setAttrValue("-AdmAttrNames.lcstatetrans_role", role);
                admObj.setAttrValue("-AdmAttrNames.lcstatetrans_is_optional", isOptional);
                admObj.setAttrValue("-AdmAttrNames.lcstatetrans_is_pending", isPending);

                // get role
                AdmBaseId roleBaseId = AdmHelperCmd.newAdmBaseId(role, RoleDefinition.class);
                // Each row's role is fetched through the "Creatable.GetObject" command, with one
                // command execution per row.
                Cmd cmd = AdmCmd.getCmd("Creatable.GetObject", RoleDefinition.class);
                cmd.setAttrValue("-CmdArguments.AdmBaseId", roleBaseId);
                roleObj = (AdmObject)cmd.execute();

                // need to set is_optional and is_pending also
                roleObj.setAttrValue("-AdmAttrNames.lcstatetrans_is_optional", isOptional);
                roleObj.setAttrValue("-AdmAttrNames.lcstatetrans_is_pending", isPending);

                // The list is created lazily, so when there are no rows auth_roles stays unset
                // rather than becoming an empty list.
                if (authRoles == null) {
                    authRoles = new ArrayList();
                }
                authRoles.add(roleObj);
            }
            } finally {
                query.close();
            }

            if (authRoles != null) {
                admObj.setAttrValue("-AdmAttrNames.lcstatetrans_auth_roles", authRoles);
            }
        }

        return super.internalPostExecute(admObj, filter, attrNames);
    }

    /**
     * Builds the SQL for the transition from the from-state, to-state and the scope's spec. Each
     * value is escaped with Encoding.escapeSQL and quoted.
     */
    private String getDetailsSQL(AdmObject admObj) {
        String docStatus = "", nextDocStatus = "", lifeCycleId = "";

        //get doc status & next doc_status & lifecycle_id from the object
        //an AdmException here is only logged and the empty defaults are used
        try {
            docStatus = (String)admObj.getAttrValue("-AdmAttrNames.lcstatetrans_from_state");
            nextDocStatus = (String)admObj.getAttrValue("-AdmAttrNames.lcstatetrans_to_state");
            lifeCycleId = ((AdmSpec)admObj.getAdmBaseId().getScope()).getSpec();
        }
        catch(AdmException ae) {
            Debug.println(ae);
        }

        StringBuffer buff = new StringBuffer();
        // The column order must match getString(1), (2) and (3) in internalPostExecute.
        buff.append("SELECT norm_lc, bypass_flag, role FROM life_cycles");
        buff.append(" WHERE lifecycle_id='");
        buff.append(Encoding.escapeSQL(lifeCycleId));
        buff.append("' AND doc_status='");
        buff.append(Encoding.escapeSQL(docStatus));
        buff.append("' AND next_doc_status='");
        buff.append(Encoding.escapeSQL(nextDocStatus));
        buff.append("'");
        String sql = new String(buff);
        buff = null;
        return sql;
    }
}
