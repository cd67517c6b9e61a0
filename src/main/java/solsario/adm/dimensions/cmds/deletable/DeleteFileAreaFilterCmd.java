package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimInUseException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.FileAreaFilter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/** This class removes a Filearea filter from the db.
 *
 */

public class DeleteFileAreaFilterCmd extends DBIOCmd
{
  /**
   * Class Constructor
   *
   * @exception AttrException Thrown if there is a problem
   */
  public DeleteFileAreaFilterCmd()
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

    // Super validation runs first; after it, only a FileAreaFilter is accepted, so the cast in
    // execute() cannot see another AdmObject type.
    if (attrName.equals("-CmdArguments.AdmObject") &&
        (!(attrValue instanceof FileAreaFilter)))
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

    // The privilege check comes before the in-use lookup, so a caller without ADMIN_TEMPLATEMAN
    // learns nothing about the filter's use.
    if (CmdUtils.hasCurrUserAdminPrivilege("ADMIN_TEMPLATEMAN") == false)
      throw new DimNoPrivilegeException("ADMIN_TEMPLATEMAN");

    String id = admObj.getAdmSpec().getSpec();

    // A filter still assigned to an area is refused before any DBIO is opened, so nothing is
    // written.
    if (DoesExistHelper.fileAreaFilterIsInUse(id) == true)
      throw new DimInUseException("Error: area filter " + id + " is assigned to an area - it cannot be deleted.");

    DBIO query = null;
    boolean doCommit = true;

    try {
      // Both deletes go through this one DBIO, and it is committed once in finally.
      query = new DBIO(false);

      query.resetMessage(1681);
      query.bindInput(id);
      query.write(65536);
      query.close(131072);

      query.resetMessage(1682);
      query.bindInput(id);
      query.write(65536);
      query.close(131072);
    }
    catch (AdmException e) {
      // A null query means the DBIO constructor failed, so there is nothing to roll back.
      if (query != null) {
        // A rollback failure is only logged, so the original exception is the one rethrown.
        try { query.rollback(); }
        catch (AdmException f) { Debug.println(f); }
        // This keeps finally from committing work that was just rolled back.
        doCommit = false;
      }
      throw e;
    }
    finally {
      if (query != null && doCommit) {
        try { query.commit(); }
        catch (AdmException e) { 
          Debug.println(e); 
          // A commit failure reaches the caller as DimBaseCmdException.
          throw new DimBaseCmdException(e.toString());
        }
      }
    }

    return "Operation completed.";
  }
}
