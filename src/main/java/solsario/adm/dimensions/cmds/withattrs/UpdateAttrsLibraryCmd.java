/*
 * Updates a library's node name, path, protection, delta flag and default flag by running the
 * Library create command in update mode. internalPreExecute works on a copy of the attribute names
 * and moves the five library attributes into a set through updateAttrSet. It runs the create
 * command only when that set is non-null and non-empty. The command receives the library's id,
 * product name and all five values, each read through AdmHelperCmd.getAttributeValue rather than
 * taken from the set.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Library;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/**
 * Valid attributes:
 * <p>
 * -CmdArguments.AdmObject - the library object to update
 * -AdmAttrNames.library_node_name - library node name
 * -AdmAttrNames.library_path - library path
 * -AdmAttrNames.lib_protection - protection
 * -AdmAttrNames.library_is_delta - library type
 * -AdmAttrNames.library_is_default - default library flag
 */

public class UpdateAttrsLibraryCmd extends UpdateAttrsCmd
{
  public UpdateAttrsLibraryCmd()
    throws AttrException
  {
    // NOP
  }

  /**
   * Adds to the inherited checks that the target object is a Library; null or any other type
   * raises AttrException.
   */
  public void validateAttr(final String name, final AttrDef attrDef, final Object attrValue)
    throws AttrException
  {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject"))
    {
      if (!(attrValue instanceof Library))
      {
        throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
      }
    }
  }

  protected List internalPreExecute(final AdmObject admObj, final List origAttrNames) throws DBIOException, DimBaseException, AdmException
  {
    final List attrNames = new ArrayList(origAttrNames);

    // id is queried when not set on the object
    String typeName = (String)admObj.getAttrValue("-AdmAttrNames.id");
    // typeName is resolved before any update is prepared because it becomes the id that selects
    // the library for the create command.
    if (typeName == null)
    {
      typeName = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.id");
    }

    // move the library attributes handled here out of the generic list
    Set attrSet = null;
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.library_node_name");
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.library_path");
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.lib_protection");
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.library_is_delta");
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.library_is_default");

    // A null or empty set means no library attribute was requested, so the create command is never
    // built.
    if (attrSet != null && !attrSet.isEmpty())
    {
      Cmd cmd = AdmCmd.getCmd("Creatable.Create", Library.class);
      // Every value, changed or not, comes from AdmHelperCmd.getAttributeValue, so the create
      // command receives a full set of library properties along with the update flag.
      cmd.setAttrValue("-AdmAttrNames.product_name", AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.product_name"));
      cmd.setAttrValue("-AdmAttrNames.id", typeName);
      cmd.setAttrValue("-AdmAttrNames.library_path", AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.library_path"));
      cmd.setAttrValue("-AdmAttrNames.library_node_name", AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.library_node_name"));
      cmd.setAttrValue("-AdmAttrNames.lib_protection", AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.lib_protection"));
      cmd.setAttrValue("-AdmAttrNames.library_is_delta", AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.library_is_delta"));
      cmd.setAttrValue("-AdmAttrNames.library_is_default", AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.library_is_default"));
      cmd.setAttrValue("-CmdArguments.update", Boolean.TRUE);
      cmd.execute();
    }
    // Returns the working copy, never the caller's original list.
    return attrNames;
  }
}
