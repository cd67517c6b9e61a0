package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.SensitivityHelper;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.dimensions.system.PasswordAuthPointParam;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/** This class deletes a lifecycle from the db.
 *
 */

public class DeleteLifecycleCmd extends DBIOCmd
{
  /**
   * Class Constructor
   *
   * @exception AttrException Thrown if there is a problem
   */
  public DeleteLifecycleCmd()
    throws AttrException
  {
    setAlias("Deletable.Delete");

    // add supported attributes
    setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
  }

  /**
   * Overrides validateAttr() to do additional validation of
   * Dimensions attributes.
   *
   * @param attrName Name of the attribute to validate.
   * @param attrDef Definition of the attribute to validate.
   * @param attrValue Value assigned to the attribute.
   *
   * @exception AttrException Thrown if the attribute is not valid.
   */
  @Override
  public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException
  {
    super.validateAttr(attrName, attrDef, attrValue);

    if (attrName.equals("-CmdArguments.AdmObject") &&
        (!(attrValue instanceof LifeCycle)))
      throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
  }

  /**
   * Implements the functionality of the command.
   *
   * @return String indicating result of the command.
   *
   * @exception DimBaseCmdException  Thrown if there is a problem
   * @exception AdmObjectException  Thrown if there is a problem
   * @exception AdmException  Thrown if there is a problem
   */
  @Override
  public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
  {
    validateAllAttrs();

    AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
    // The lifecycle id must be non-blank; null and whitespace-only ids are rejected before any
    // privilege or database check.
    final String lifecycleId = admObj.getId();
    if ((lifecycleId == null) || lifecycleId.trim().length() == 0)
      throw new DimInvalidAttributeException("Error: Lifecycle ID not specified");

    if (CmdUtils.hasCurrUserAdminPrivilege("ADMIN_LIFECYCLEMAN") == false)
      throw new DimNoPrivilegeException("ADMIN_LIFECYCLEMAN");

    // Check if sensitive states exist, and if so require user authentication
    if (SensitivityHelper.doesLifecycleHaveSensitiveStates(lifecycleId)) {
      // Authentication is asked only when the lifecycle has sensitive states. It happens before
      // the assigned-types check, so a user may authenticate and still be refused below.
      PasswordAuthPointParam paramObj = new PasswordAuthPointParam("DELETE");
      paramObj.setLifecycleId(lifecycleId);
      SensitivityHelper.getAuthentication(this, paramObj);
    }

    // check whether lifecycle is being used by object types
    int typeCount = countAssignedTypes(lifecycleId);
    // Any object type still using the lifecycle blocks the delete; no statement has run yet. For
    // example, a count of 3 gives "currently assigned to 3 object types".
    if (typeCount > 0)
      throw new DimAlreadyExistsException("Error: Cannot delete " + lifecycleId + " as it is currently assigned to " + typeCount + " object types.");
             
    // lifecycleId is final so the anonymous transaction can capture it. All five statements run
    // inside this one callback with the same DBIO.
    DBIOTransactionManager maker = new DBIOTransactionManager();
    maker.execute(new DBIOTransactionManager.DBIOTransaction() {
      public void execute(DBIO query) throws Exception {
        // Each statement binds the same id and is closed before the next resetMessage or resetSQL
        // reuses the query.
        query.resetMessage(1133);
        query.bindInput(lifecycleId);
        query.write(65536);
        query.close(131072);

        query.resetMessage(1134);
        query.bindInput(lifecycleId);
        query.write(65536);
        query.close(131072);

        query.resetMessage(1135);
        query.bindInput(lifecycleId);
        query.write(65536);
        query.close(131072);

        //--- Delete From LC_STATE_INFO
        query.resetSQL("DELETE FROM lc_state_info WHERE lifecycle_id = :I1");
        query.bindInput(lifecycleId);
        query.write(65536);
        query.close(131072);

        //--- Delete from STAGE_LIFECYCLES
        query.resetSQL("DELETE FROM stage_lifecycles WHERE lifecycle_id=:I1");
        query.bindInput(lifecycleId);
        query.write(65536);
        query.close(131072);
      }
    });

    return "Operation Completed";
  }

  /**
   * Determines how many object types the lifecycle is assigned to.
   *
   * @param lifecycleId Id of the lifecycle to check.
   * @return Number of object types that the lifecycle is assigned to.
   *
   * @exception DimBaseException  Thrown if there is a problem
   * @exception AttrException   Thrown if there is a problem
   * @exception AdmException  Thrown if there is a problem
   */
  private int countAssignedTypes(String lifecycleId) throws DimBaseException, AttrException, AdmException
  {
    // The first column of the first row is the count. No row leaves the count at 0, which lets the
    // delete go ahead.
    DBIO query = new DBIO(1132);
    query.bindInput(lifecycleId);

    query.readStart();

    int count = 0;
    if (query.read())
      count = query.getInt(1);

    return count;
  }
}
