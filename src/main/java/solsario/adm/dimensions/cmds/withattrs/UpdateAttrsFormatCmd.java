/*
 * Updates a Format's description, format type, MIME type and compression by running the Format
 * create command in update mode. validateAttr limits the command's target object to Format
 * instances. internalPreExecute works on a copy of the requested attribute names and gathers the
 * four format attributes through updateAttrSet. Only when that set is non-null and non-empty does
 * it call updateFormatAttrs, and it then returns the copy.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Format;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/**
 * The following attributes are required:
 * <p>
 * -CmdArguments.AdmObject
 * <p>
 * Valid optional attributes include:
 * <p>
 * -AdmAttrNames.description
 * -AdmAttrNames.format_type
 * -AdmAttrNames.mime_type
 * -AdmAttrNames.format_compression
 */

public class UpdateAttrsFormatCmd extends UpdateAttrsCmd
{
  public UpdateAttrsFormatCmd()
    throws solsario.adm.framework.AttrException
  {
    // NOP
  }

  /**
   * Runs the inherited checks first, then rejects any -CmdArguments.AdmObject value that is not a
   * Format; null is rejected too, since instanceof is false for null.
   */
  public void validateAttr(final String name, final AttrDef attrDef, final Object attrValue)
    throws AttrException
  {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject"))
    {
      if (!(attrValue instanceof Format))
      {
        throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
      }
    }
  }
  protected List internalPreExecute(final AdmObject admObj, final List origAttrNames)
      throws DBIOException, DimBaseException, AdmException
  {
    // Copying leaves the caller's list untouched while updateAttrSet works on attrNames.
    final List attrNames = new ArrayList(origAttrNames);
    Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.description");
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.format_type");
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.mime_type");
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.format_compression");

    // The set starts as null, so it stays null or empty when none of the four names applies, and
    // then no update command runs.
    if (attrSet != null && !attrSet.isEmpty())
    {
      updateFormatAttrs(admObj, attrSet);
    }
    return attrNames;
  }

  /**
   * Updates the format by running its create command in update mode.
   */
  private void updateFormatAttrs(final AdmObject admObj, final Set attrSet)
      throws DBIOException, DimBaseException, AdmException
  {
    final String description = (String) getAttrValue(admObj, "-AdmAttrNames.description", attrSet);
    final String formatType = (String) getAttrValue(admObj, "-AdmAttrNames.format_type", attrSet);
    String mimeType = (String) getAttrValue(admObj, "-AdmAttrNames.mime_type", attrSet);
    final String compression_level = (String) getAttrValue(admObj, "-AdmAttrNames.format_compression", attrSet);
    // An empty MIME type is replaced, so "" is sent as application/octet-stream, while a null
    // value is passed on unchanged.
    if ((mimeType != null) && (mimeType.length() == 0))
    {
      mimeType = "application/octet-stream";
    }
    // All four values are set on the command, even null ones, together with the Format's existing
    // id, and execute runs only after every value is set.
    Cmd cmd = AdmCmd.getCmd("Creatable.Create", Format.class);
    cmd.setAttrValue("-AdmAttrNames.id", admObj.getId());
    cmd.setAttrValue("-AdmAttrNames.description", description);
    cmd.setAttrValue("-AdmAttrNames.format_type", formatType);
    cmd.setAttrValue("-AdmAttrNames.mime_type", mimeType);
    cmd.setAttrValue("-AdmAttrNames.format_compression", compression_level);
    cmd.setAttrValue("-CmdArguments.update", Boolean.TRUE);
    cmd.execute();
  }
}
