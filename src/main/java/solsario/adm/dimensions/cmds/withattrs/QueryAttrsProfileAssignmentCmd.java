/*
 * Reads a profile assignment's attributes through the shared QueryAttrsCmd flow and rejects any
 * other object type. The pre-execute step keeps the user-or-group name and the profile name out of
 * the superclass's list when exclude is set. The post-execute step works out the assignment type
 * itself with a join query keyed on those two names as they are held on the object. The remaining
 * names then go to the superclass.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.ProfileAssignment;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * <b><pre>
 * Command Class: Query Profile Assigment
 * Java Name: QueryAttrsProfileAssignmentCmd
 *
 * Description: Reads all the attributes for a given profile assigment.
 * </pre></b>
 *
 */

public class QueryAttrsProfileAssignmentCmd extends QueryAttrsCmd
{
  //construtor
  public QueryAttrsProfileAssignmentCmd() throws AttrException{}

  public void validateAttr(String argKey, AttrDef def, Object value) throws AttrException
  {
    super.validateAttr(argKey, def, value);
 
    // A null object or any other argument key gets only the superclass check.
    if (argKey.equals("-CmdArguments.AdmObject") && (value != null) && !(value instanceof ProfileAssignment))
      throw new AttrException("Error: Object type is not supported!", def, value);
  }

  protected List internalPreExecute(AdmObject object, Filter filter, List attrNames, boolean exclude) throws DBIOException, DimBaseException, AdmException
  {
    attrNames = super.internalPreExecute(object, filter, attrNames, exclude);

    // When exclude is false, the list the superclass returned comes back unchanged.
    if (exclude) 
    {
        attrNames.remove("-AdmAttrNames.profile_assign_username");
        attrNames.remove("-AdmAttrNames.profile_assign_profile");
    }
    
    return attrNames;
  }

  protected List internalPostExecute(AdmObject object, Filter filter, List attrNames) throws DBIOException, DimBaseException, AdmException
  {
  	// Working on a copy lets the assignment type be removed without altering the caller's list.
  	attrNames = new Vector(attrNames); //make a copy of attrNames
  	if (attrNames.contains("-AdmAttrNames.profile_assign_type"))
  	{
  	    attrNames.remove("-AdmAttrNames.profile_assign_type");
        String profile = (String)AdmCmd.getAttributeValue(object, "-AdmAttrNames.profile_assign_profile");
        String userGroup = (String)AdmCmd.getAttributeValue(object, "-AdmAttrNames.profile_assign_username");
        
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT pa.assign_type FROM profile_assignments pa, profile_catalogue pc, users_profile up, group_catalogue gc ");
        // The bindInput calls below follow the placeholders: the profile goes to :I1, then the
        // name goes to :I2. :I2 sits in both alternatives, so one name is tried as a user and as a
        // group.
        sb.append("WHERE (pa.profile_uid = pc.obj_uid and pc.obj_id=:I1) ");
        sb.append("AND ((up.user_name=:I2 AND pa.assign_uid=up.user_uid) ");
        sb.append("OR (gc.group_name=:I2 AND pa.assign_uid=gc.group_uid))");
        DBIO query = new DBIO(sb.toString());
        query.bindInput(profile);
        query.bindInput(userGroup);
        query.readStart();
        // Each row overwrites the attribute, so the last row wins. If there are no rows, the
        // attribute is left unset.
        while (query.read())
        {
          long assignType = query.getLong(1);
          object.setAttrValue("-AdmAttrNames.profile_assign_type", new Long(assignType));
        }
  	}
  	return super.internalPostExecute(object, filter, attrNames);
  }
}
