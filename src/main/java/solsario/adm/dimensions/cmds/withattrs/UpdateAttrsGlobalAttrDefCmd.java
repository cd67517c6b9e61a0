/*
 * Changes the data type and maximum width of a global attribute definition by writing directly to
 * the global_attributes table. internalPreExecute copies the attribute names, collects the two
 * definition attributes through updateAttrSet, and calls executeUpdate only if any were found.
 * executeUpdate reads the definition's number, name and scope class, checks privileges and
 * existence, validates the requested values and maps the data type to a one-letter class code.
 * updateAttrDefAttrs then builds an UPDATE whose SET clause holds only the supplied columns, with
 * updateSQL appending each one.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.GlobalAttributeDefinition;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * Allows modification of the DATATYPE and WIDTH of attribute definitions.
 * <p>
 * The following attributes are required:
 * <p>
 * -CmdArguments.AdmObject
 * <p>
 * Valid optional attributes include:
 * <p>
 * -AdmAttrNames.ATTRDEF_DATATYPE (one of String, Integer, Number, Date)
 * -AdmAttrNames.ATTRDEF_ACTUALWIDTH
 */

public class UpdateAttrsGlobalAttrDefCmd extends UpdateAttrsCmd
{
  public UpdateAttrsGlobalAttrDefCmd()
      throws AttrException
  {
    // NOP
  }

  /**
   * Adds to the inherited checks that the target object is a GlobalAttributeDefinition; null or
   * any other type raises AttrException.
   */
  public void validateAttr(final String name, final AttrDef attrDef, final Object attrValue)
      throws AttrException
  {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject"))
    {
      if (!(attrValue instanceof GlobalAttributeDefinition))
      {
        throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
      }
    }
  }
  protected List internalPreExecute(final AdmObject admObj, final List origAttrNames)
      throws DBIOException, DimBaseException, AdmException
  {
    final List attrNames = new ArrayList(origAttrNames);
    Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.ATTRDEF_DATATYPE");
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_ACTUALWIDTH");

    // A null or empty set means neither attribute applies, so no database write happens.
    if (attrSet != null && !attrSet.isEmpty())
    {
      executeUpdate(admObj, attrSet);
    }

    return attrNames;
  }

  private void executeUpdate(final AdmObject admObj, Set attrSet)
      throws DBIOException, DimBaseException, AdmException
  {
    Integer attrNo = (Integer) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.ATTRDEF_ATTRNO");
    String attrName = (String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.id");
    Class scopeClass = (Class) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.parent_class");

    // Only definitions scoped to User need the ADMIN_USERMAN privilege; other scopes skip this
    // check.
    if (User.class.equals(scopeClass))
    {
      // Check privileges
      if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_USERMAN"))
      {
        throw new DimNoPrivilegeException("ADMIN_USERMAN");
      }
    }

    // The type flag derived from the scope class keys both the existence check below and the WHERE
    // clause of the update.
    String typeFlag = TypeUtils.getTypeFlag(scopeClass);

    // Throws when no global attribute with this name exists for that type flag.
    if (!DoesExistHelper.globalAttributeExists(attrName, typeFlag))
    {
      throw new DimAlreadyExistsException("Error: " + TypeUtils.getClassName(scopeClass) + " Type attribute + " + attrName +
          " does not exist.");
    }
    Class dataTypeClass = (Class) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_DATATYPE", attrSet);
    Integer maxLength = (Integer) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_ACTUALWIDTH", attrSet);

    // Both values null means there is nothing to change, so the command fails instead of running
    // an update with an empty SET clause.
    if (dataTypeClass == null && maxLength == null)
    {
      throw new DimInvalidAttributeException("Must specify attributes to be updated");
    }
    // A new width is accepted only when the stored definition already has an actual width.
    if (maxLength != null)
    {
      Integer aw = (Integer) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.ATTRDEF_ACTUALWIDTH");
      if (aw == null)
      {
        throw new DimInvalidAttributeException("Error: attribute maximum length is null.");
      }
    }

    String attrClass = null;
    if (dataTypeClass != null)
    {
      if (!String.class.equals(dataTypeClass) && !Number.class.equals(dataTypeClass) &&
          !Integer.class.equals(dataTypeClass) && !Date.class.equals(dataTypeClass))
      {
        throw new DimInvalidAttributeException("Error: invalid attribute data type value.");
      }
      else
      {
        if (Number.class.equals(dataTypeClass))
        {
          attrClass = "N";
        }
        else if (Date.class.equals(dataTypeClass))
        {
          attrClass = "D";
        }
        else if (Integer.class.equals(dataTypeClass))
        {
          attrClass = "I";
        }
        else if (String.class.equals(dataTypeClass))
        {
          attrClass = "C";
        }
      }
    }
     // attrClass stays null when no data type was given, so the attr_class column is left out of
     // the SET clause.
     updateAttrDefAttrs(attrNo, typeFlag, attrClass, maxLength);
  }

  /**
   * Example: with only a width, the query is UPDATE global_attributes SET max_len=:I2 WHERE
   * attr_no=:I3 AND type_flag=:I4; with both values, the SET clause reads
   * attr_class=:I1,max_len=:I2.
   */
  private void updateAttrDefAttrs(Integer attrNo, String typeFlag, String attrClass, Integer maxLength)
      throws DBIOException, DimBaseException, AdmObjectException
  {
    // Compose the query and parameters.
    StringBuffer buf = new StringBuffer();

    buf.append("UPDATE global_attributes SET ");

    // Only columns with a value are added to the SET clause.
    boolean addComma = false;
    addComma = updateSQL(attrClass, buf, addComma, "attr_class", ":I1");
    addComma = updateSQL(maxLength, buf, addComma, "max_len", ":I2");

    buf.append(" WHERE attr_no=:I3 AND type_flag=:I4");

    // Do the update
    String queryStr = buf.toString();
    DBIO query = new DBIO(queryStr);
    // Inputs are bound in marker order I1 to I4. A null width is bound as 0, and the attribute
    // number is bound in its string form.
    query.bindInput(attrClass);
    query.bindInput(maxLength != null ? maxLength.intValue() : 0L);
    query.bindInput(attrNo.toString());
    query.bindInput(typeFlag);

    query.write();

  }

  /**
   * Appends column=marker only for a non-null value, preceded by a comma when an earlier column
   * was written. It returns whether any column has been written so far, and the caller passes that
   * result into the next call.
   */
  private boolean updateSQL(final Object columnValue, final StringBuffer buf, boolean bAddComma,
                            final String column, final String marker)
  {
    if (columnValue != null)
    {
      if (bAddComma)
      {
        buf.append(',');
      }

      buf.append(column);
      buf.append('=');
      buf.append(marker);
      bAddComma = true;
    }

    return bAddComma;
  }
}
