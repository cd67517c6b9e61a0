/*
 * Updates a ProfileDefinition's description, permitted menu views and permitted operations in the
 * database. internalPreExecute passes each of those three names through the inherited
 * updateAttrSet, threading one set through the three calls. Only when that set ends up non-null
 * and non-empty does updateProfileDefAttrs run. It checks the ADMIN_UI_PROFILES privilege and
 * rewrites the description, views and operations together in one DBIOTransactionManager
 * transaction. A copy of the name list is what gets returned to UpdateAttrsCmd.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.ProfileDefinition;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class UpdateAttrsProfileDefCmd extends UpdateAttrsCmd {


    public UpdateAttrsProfileDefCmd() throws AttrException {
    }


    public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(attrName, attrDef, attrValue);
        if(attrName.equals("-CmdArguments.AdmObject") && !(attrValue instanceof ProfileDefinition))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    protected List internalPreExecute(AdmObject admObj, List attrNames) throws DBIOException, DimBaseException, AdmException {

        // The copy is what updateAttrSet receives and what is returned, so the caller's list stays
        // as it was passed in.
        List updNames = new ArrayList(attrNames);

        Set updIds = null;

        // if profile description is in update list, remove it and retrieve 
        // the new value so we can do the update.
        updIds = updateAttrSet(updIds, updNames, "-AdmAttrNames.profiledef_desc");
        updIds = updateAttrSet(updIds, updNames, "-AdmAttrNames.profile_views");
        updIds = updateAttrSet(updIds, updNames, "-AdmAttrNames.profile_operations");

        // if anything has changed, update the profile def
        if((updIds != null) && !updIds.isEmpty()) {
            updateProfileDefAttrs(admObj, updIds);
        }
        return updNames;
    }

    /**
     * update the profile def description, views and operations
     * @param admObj
     * @param attrNames
     * @throws DBIOException
     * @throws DimBaseException
     * @throws AdmException
     */
    private void updateProfileDefAttrs(AdmObject admObj, Set attrNames) throws DBIOException, DimBaseException, AdmException {

        // Values are read with the inherited getAttrValue overload that also receives the set of
        // changed names. They are final so the anonymous transaction below can use them.
        final String description    = (String)getAttrValue(admObj, "-AdmAttrNames.profiledef_desc", attrNames);
        final List   profileViews   = (List)getAttrValue(admObj, "-AdmAttrNames.profile_views", attrNames);
        final List   profileOperations  = (List)getAttrValue(admObj, "-AdmAttrNames.profile_operations", attrNames);
        final long   profileUid = ((AdmUidObject)admObj).getUid();

        if(!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_UI_PROFILES")) {
            throw new DimNoPrivilegeException("ADMIN_UI_PROFILES");
        }

        // A null description stops the update before any write, whichever of the three names were
        // changed.
        if(description == null)
            throw new DimInvalidAttributeException("Must specify profile attributes to be updated.");


        // execute statements in a transaction
        DBIOTransactionManager txMan = new DBIOTransactionManager();
        // The anonymous DBIOTransaction body is handed to the manager, which supplies the DBIO
        // context that every statement below runs on.
        txMan.execute(new DBIOTransactionManager.DBIOTransaction() {

            public void execute(DBIO dbCtx) throws AdmException {

                // update the profile description
                dbCtx.resetMessage(1705);
                dbCtx.bindInput(profileUid);
                dbCtx.bindInput(description, String.class);
                dbCtx.write(65536);

                // remove all permitted menu views
                dbCtx.resetMessage(1695);
                // Views are cleared unconditionally, so a null profileViews list leaves the
                // profile with no permitted views once the transaction completes.
                dbCtx.bindInput( profileUid );
                dbCtx.write( 65536 );

                // update permitted menu views
                if(profileViews != null) {
                    for(int i=0 ; i <profileViews.size() ; i++) {

                        Object adminView = profileViews.get(i);
                        // Only non-null String or AdmUid entries are inserted, and an empty String
                        // is skipped. For example, [V1, null, "", 5] inserts only V1, since 5 is
                        // neither type. AdmUid values are stored in their toString form.
                        if(adminView != null && (adminView instanceof String || adminView instanceof AdmUid) && !"".equals(adminView)) {
                            String adminViewStr = adminView.toString();

                            dbCtx.resetMessage(1675);
                            dbCtx.bindInput( profileUid );
                            dbCtx.bindInput( adminViewStr );
                            dbCtx.write( 65536 );
                        }
                    }
                }

                // remove all permitted operations
                dbCtx.resetMessage(1696);
                // Operations are likewise cleared before reinsertion, so a null list removes them
                // all. An entry repeated in the list is inserted once for each occurrence.
                dbCtx.bindInput( profileUid );
                dbCtx.write( 65536 );

                // update permitted menu operations
                if(profileOperations != null) {
                    for(int i=0 ; i <profileOperations.size() ; i++) {

                        Object adminOp = profileOperations.get(i);
                        // Uses the same filter as for views: the entry must be non-null, a String
                        // or AdmUid, and not an empty String.
                        if(adminOp != null && (adminOp instanceof String || adminOp instanceof AdmUid) && !"".equals(adminOp)) {
                            String adminOpStr = adminOp.toString();

                            dbCtx.resetMessage(1690);
                            dbCtx.bindInput( profileUid );
                            dbCtx.bindInput( adminOpStr );
                            dbCtx.write( 65536 );
                        }
                    }
                }
            }
        });

    }
}
