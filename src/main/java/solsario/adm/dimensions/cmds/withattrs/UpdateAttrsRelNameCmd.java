/*
 * Updates a RelationshipName's name and description. internalPreExecute checks the
 * ADMIN_ITEMRELSMAN privilege, collects the two names through updateAttrSet and calls
 * executeUpdate. executeUpdate normalises the values, rejects a name used by another relationship,
 * and writes the cpl_catalogue row and a follow-up statement on one DBIO with explicit rollback or
 * commit. After a rename it refreshes the object's id and object_spec. updateSQL assembles the SET
 * clause one column at a time.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.RelationshipName;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

public class UpdateAttrsRelNameCmd extends UpdateAttrsCmd {


    public UpdateAttrsRelNameCmd() throws AttrException {
    }

    public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(attrName, attrDef, attrValue);
        if(attrName.equals("-CmdArguments.AdmObject") && !(attrValue instanceof RelationshipName))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    protected List internalPreExecute(AdmObject admObj, List attrNames) throws DBIOException, DimBaseException, AdmException {

        // The privilege check comes first, so a user without ADMIN_ITEMRELSMAN fails even when no
        // relevant attribute is in the list.
        if( !CmdUtils.hasCurrUserAdminPrivilege("ADMIN_ITEMRELSMAN") )
            throw new DimNoPrivilegeException( "ADMIN_ITEMRELSMAN" );
        List updNames = new ArrayList(attrNames);

        Set updIds = null;
        updIds = updateAttrSet(updIds, updNames, "-AdmAttrNames.description");
        updIds = updateAttrSet(updIds, updNames, "-AdmAttrNames.relname_name");

        if((updIds != null) && !updIds.isEmpty()) {
            executeUpdate(admObj, updIds);
        }
        return updNames;
    }

    private void executeUpdate(AdmObject admObj, Set updNames) throws DBIOException, DimBaseException, AdmException {

        // get new attributes into local variables
        long relUid = (long)((AdmUidObject)admObj).getAdmUid().getUid();
        String relName = admObj.getId();
        String newRelName = (String)getAttrValue(admObj, "-AdmAttrNames.relname_name", updNames);
        String description  = (String)getAttrValue(admObj, "-AdmAttrNames.description", updNames);
        // This check runs on the raw values. A name of only spaces passes it and is turned into
        // null below, so with no description the SQL step returns early and nothing is written.
        if (newRelName == null && description == null && !updNames.isEmpty()) {
            throw new DimInvalidAttributeException("Must specify relationship name attributes to be updated");
        }
        if (newRelName != null) {
            // A new name is trimmed and upper-cased, a blank result becomes null, and anything
            // over 25 characters is cut to 25. For example, "  parent of " becomes "PARENT OF".
            newRelName = newRelName.trim().toUpperCase();
            if (newRelName.length()==0) {
                newRelName = null; // don't allow blank name..
            } else if (newRelName.length() > 25) {
                newRelName = newRelName.substring(0, 25);
            }
        }
        if (description != null) {
            description = description.trim();
            if (description.length()>240) {
                description = description.substring(0, 240);
            }
        }
        if (newRelName != null) {
            // if new relationship name then check if it already exists..
            if (otherRelationshipNameExists(relUid, newRelName)) {
                throw new DimAlreadyExistsException("Error: there is another relationship with name " + newRelName);
            }
        }

        // at this point we should be able to perform the update
        DBIO query = null;
        boolean doCommit = true;

        try{
            // Both statements in updateRelNameAttrs run on this one DBIO, so they are committed or
            // rolled back together.
            query = new DBIO(false);
            updateRelNameAttrs(query, relUid, relName, newRelName, description);
        } catch(Exception e) {
            // On failure the DBIO is rolled back and doCommit is cleared, so the finally block
            // skips the commit. A rollback error is only logged, and the original exception is
            // rethrown wrapped in AdmException. If the DBIO constructor itself failed, query stays
            // null and nothing is rolled back or committed.
            if(query != null) {
                try { query.rollback(); } catch(Exception nestedE) { Debug.println(nestedE); }
                doCommit = false;
            }
            Debug.println(e);
            throw new AdmException(e);
        } finally {
            if(query != null && doCommit) {
                try { query.commit(); }
                catch(Exception e){
                    // A commit failure is logged and rethrown as DimBaseCmdException carrying the
                    // exception's text.
                    Debug.println(e);
                    throw new DimBaseCmdException(e.toString());
                }
            }
        }

        // if it was a renaming then reset some of stuff up the chain to reflect new name...
        if (updNames.contains("-AdmAttrNames.relname_name") && newRelName != null) {

            // reset the name in the obj for external views..
            admObj.setAttrValue("-AdmAttrNames.id",newRelName);
            Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", admObj);
            // reset any cached attributes.. to correct value..
            cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.object_spec");
            cmd.execute();
        }
    }

    private void updateRelNameAttrs(DBIO query, long relUid, String relName, String newRelName, String description) throws DBIOException,
            DimBaseException, AdmObjectException {

        // With neither a new name nor a description there is nothing to write, so no SQL runs and
        // the current user is not looked up.
        if (newRelName == null && description == null) {
            return; // nothing to do..
        }

        String userName = AdmCmd.getCurRootObj(User.class).getId();

        // The SET clause lists only non-null values. A new name ABC with no description gives
        // "UPDATE cpl_catalogue SET obj_id=:I2,user_name=:I4,update_date=SYSDATE WHERE obj_uid =
        // :I1". update_date is passed "" only to make its value non-null, so it is always
        // included.
        StringBuffer buf = new StringBuffer(512);
        buf.append("UPDATE cpl_catalogue SET ");
        boolean bAddComma = false;
        bAddComma = updateSQL(newRelName, buf, bAddComma, "obj_id", ":I2");
        bAddComma = updateSQL(description, buf, bAddComma, "description", ":I3");
        bAddComma = updateSQL(userName,   buf, bAddComma, "user_name",":I4");
        bAddComma = updateSQL(""  ,       buf, bAddComma, "update_date","SYSDATE");
        buf.append(" WHERE obj_uid = :I1");
        String queryStr = buf.toString();
        query.resetSQL(queryStr);
        // Four inputs are always bound in marker order :I1 to :I4, with a null name or description
        // bound as an empty string.
        query.bindInput( relUid );
        query.bindInput( newRelName == null ? "" :  newRelName);
        query.bindInput( description == null ? "" : description );
        query.bindInput( userName);
        query.write(65536);
        query.close(131072);

        // Message 1279 runs only when the name really changed compared with the id held before the
        // update. It receives the new name and then the uid.
        if (newRelName!=null && !newRelName.equals(relName)) {
            query.resetMessage( 1279 );
            query.bindInput( newRelName );
            query.bindInput( relUid );
            query.write( 65536 );
            query.close(131072);
        }

    }

    /**
     * Appends column=marker when the value is non-null, preceded by a comma if an earlier column
     * was appended, and returns the comma flag for the next call. A null value leaves both buf and
     * the flag unchanged.
     */
    private boolean updateSQL(String columnValue, StringBuffer buf, boolean bAddComma,
	  String column, String marker) {
        
        if (columnValue != null) {
            if(bAddComma == true) buf.append( ',' );
            buf.append(column);
            buf.append('=');
            buf.append(marker);
            bAddComma = true;
        }
        return bAddComma;
    }

    /**
     * Runs the Auditable.DoesExist command with query number 1278 and inputs [relUid, newRelName],
     * then unboxes its Boolean result.
     */
    private boolean otherRelationshipNameExists( long relUid, String newRelName) throws DBIOException, DimBaseException, AdmException {
        
        ArrayList inputs = new ArrayList();
        inputs.add( new Long(relUid));
        inputs.add( newRelName );

        Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
        cmd.setAttrValue( "-CmdArguments.sqlQueryNo", new Integer( 1278 ));
        cmd.setAttrValue( "-CmdArguments.sqlInputs", inputs );
        Boolean ret = (Boolean)cmd.execute();

        return ret.booleanValue();
    }

}
