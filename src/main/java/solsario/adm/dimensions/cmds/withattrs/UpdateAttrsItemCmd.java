/*
 * Updates an item's description, format and checkout path. internalPreExecute works on a Vector
 * copy of the requested names. Description and format are removed from it, and their values are
 * handed to the command returned by initUserAttrsCmd. checkout_full_path is written directly into
 * item_exports for the item and a work set, then committed, and the copy without the names handled
 * here is returned.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * Changes the attributes of an item.
 * <p>
 * The following attributes are required:
 * <p>
 * -CmdArguments.AdmObject
 * <p>
 * Valid optional attributes include:
 * <p>
 * -AdmAttrNames.format
 * -AdmAttrNames.description
 * -AdmAttrNames.checkout_full_path (only valid for extracted items)
 */

public class UpdateAttrsItemCmd extends UpdateAttrsCmd
{
  public UpdateAttrsItemCmd()
    throws solsario.adm.framework.AttrException
  {
    // NOP
  }

  /**
   * Beyond the inherited checks, only Item objects are accepted as the target; anything else, null
   * included, raises AttrException.
   */
  public void validateAttr(final String name, final AttrDef attrDef, final Object attrValue)
      throws AttrException
  {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject"))
    {
      if (!(attrValue instanceof Item))
      {
        throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
      }
    }
  }

  protected List internalPreExecute(final AdmObject admObj, final List origAttrNames)
      throws DBIOException, DimBaseException, AdmException
  {
    final List attrNames = new Vector(origAttrNames);
    if (attrNames.contains("-AdmAttrNames.description"))
    {
      attrNames.remove("-AdmAttrNames.description");
      // initUserAttrsCmd is called separately for description and for format, and each value is
      // set on the command it returns for this object.
      initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.description",
                                            admObj.getAttrValue("-AdmAttrNames.description"));
    }

    if (attrNames.contains("-AdmAttrNames.format"))
    {
      attrNames.remove("-AdmAttrNames.format");
      initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.format", admObj.getAttrValue("-AdmAttrNames.format"));
    }

    if (attrNames.contains("-AdmAttrNames.checkout_full_path"))
    {
      // Defaults to the work set of the current session.
      AdmUid wsetUid = DimSystem.getSystem().getSessionBean().getWorkSetUid();

      // If the item is scoped to a work set other than the session's,
      // then we need to use that work set uid in the item_exports update below
      if (admObj.getAttrValue("-AdmAttrNames.object_uid") != null && admObj.getAdmBaseId().getScope() != null &&
          admObj.getAdmBaseId().getScope() instanceof AdmUid &&
          admObj.getAdmBaseId().getScope().getObjType() == WorkSet.class)
      {
        wsetUid = (AdmUid)admObj.getAdmBaseId().getScope();
      }

      // update the user_filename in the item_exports table
      attrNames.remove("-AdmAttrNames.checkout_full_path");

      // The row is matched by the item's own uid and the work set uid chosen above.
      DBIO query = new DBIO("UPDATE item_exports SET user_filename=:I1 WHERE obj_uid=:I2 AND workset_uid=:I3");
      query.bindInput(admObj.getAttrValue("-AdmAttrNames.checkout_full_path"));
      query.bindInput(((AdmUidObject)admObj).getAdmUid().getUid());
      query.bindInput(wsetUid.getUid());

      // No matching row means the item has no export record in that work set, so the command
      // throws and the commit below is skipped.
      int rows = query.write();
      if (rows == 0)
      {
        throw new DimInvalidAttributeException("Cannot update CHECKOUT_FULL_PATH on an item that isn't extracted");
      }

      // Commits only after at least one row was updated.
      query.commit();
    }

    return attrNames;
  }
}
