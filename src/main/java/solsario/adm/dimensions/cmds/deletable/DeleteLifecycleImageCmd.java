package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.LifeCycleImage;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/** This class deletes a lifecycle image from the db.
 *
 */

public class DeleteLifecycleImageCmd extends DBIOCmd
{
  /**
   * Class Constructor
   *
   * @exception AttrException Thrown if there is a problem
   */
  public DeleteLifecycleImageCmd()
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
        (!(attrValue instanceof LifeCycleImage)))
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
    // Here the privilege check comes before attribute validation, so an unprivileged caller is
    // refused before the object type is checked.
    if (CmdUtils.hasCurrUserAdminPrivilege("ADMIN_LIFECYCLEMAN") == false)
      throw new DimNoPrivilegeException("ADMIN_LIFECYCLEMAN");

    validateAllAttrs();


    AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
    // The revision is the object's id. The lifecycle id comes from its scope, which must be an
    // AdmSpec or the cast fails.
    final String revision = admObj.getId();
    final String lifecycleId = ((AdmSpec)admObj.getAdmBaseId().getScope()).getSpec();
    if ((revision == null) || revision.trim().length() == 0)
      throw new DimInvalidAttributeException("Error: REVISION not specified");

    if ((lifecycleId == null) || lifecycleId.trim().length() == 0)
      throw new DimInvalidAttributeException("Error: LIFECYCLE_ID not specified");

    // does the revision still exist?
    long imageUid = getImageRevisionUid(lifecycleId, revision);
    // getImageRevisionUid returns 0 when no row matches, so 0 means the revision was not found.
    if (imageUid == 0)
      throw new DimAlreadyExistsException("Error: The image revision " + revision + 
                                          " doesn't exist in lifecycle " + lifecycleId);

    DBIO query = null;
    boolean doCommit = true;

    try {

      query = new DBIO(false);
      deleteImageRevision(query, lifecycleId, imageUid);
    }
    catch (Exception e) {
      if (query != null) { 
        try { query.rollback(); } 
        catch (Exception f) { Debug.println(f); } 
        doCommit = false;
      }
      Debug.println(e);
      throw new AdmException(e);
    }
    finally {
      if (query != null && doCommit) {
        try { query.commit(); }
        catch (Exception e) { 
          Debug.println(e); 
          throw new DimBaseCmdException(e.toString());
        }
      }
    }

    return "Operation Completed";
  }

  /**
   * Deletes an image revision 
   *
   * @param query DBIO query
   * @param lifecycleId Unique id of the lifecycle
   * @param imageUid Unique id of the image revision to delete.
   *
   * @exception AdmException  Thrown if there is a problem
   */
  private void deleteImageRevision(DBIO query, String lifecycleId, long imageUid) 
    throws AdmException 
  {
    // The lifecycle's image_uid is cleared only where it points at this image, and before the
    // catalogue row goes, so no lifecycle_desc row is left naming a deleted image.
    query.resetSQL("UPDATE lifecycle_desc SET image_uid = NULL " +
                   "WHERE lifecycle_id = :I1 AND image_uid = :I2");
    query.bindInput(lifecycleId);
    query.bindInput(imageUid);
    query.write(65536);

    // Both writes share the caller's query and are committed or rolled back together by execute().
    query.resetSQL("DELETE FROM cpl_catalogue where obj_uid=" + imageUid);
    query.write(65536);
  }

  /**
   * Returns the unique id of the image revision.
   *
   * @param lifecycleId Unique id of the lifecycle.
   * @param revision Revision of the lifecycle to check.
   * @return uid of the lifecycle image revision.
   *
   * @exception AdmException  Thrown if there is a problem
   */
  private long getImageRevisionUid(String lifecycleId, String revision) throws AdmException
  {
    // The lifecycle id and revision are bound in that order; a missing row yields uid 0.
    DBIO query = new DBIO(1154);

    query.bindInput(lifecycleId);
    query.bindInput(revision);

    query.readStart();

    long imageUid = 0;

    if (query.read())
      imageUid = query.getLong(1);

    return imageUid;
  }
}
