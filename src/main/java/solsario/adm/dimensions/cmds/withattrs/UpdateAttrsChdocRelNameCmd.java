package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.ChdocRelationshipName;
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

/**
 * Updates the name and description of a change document relationship type. It writes through
 * message 1318 and the cpl_catalogue row in one transaction.
 */
public class UpdateAttrsChdocRelNameCmd extends UpdateAttrsCmd {
  // ---- CONSTRUCTOR ----//
  public UpdateAttrsChdocRelNameCmd() throws AttrException {
  }

  /**
   * Checks the attributes specified for the update command. Only relationship
   * name objects are supported.
   */
  public void validateAttr(String name, AttrDef attrDef, Object attrValue)
      throws AttrException {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject")) {
      if (!(attrValue instanceof ChdocRelationshipName)) {
        throw new AttrException("Error: Object type is not supported!", attrDef,
            attrValue);
      }
    }
  }

  protected List internalPreExecute(AdmObject admObj, List origAttrNames)
      throws DBIOException, DimBaseException, AdmException {
    // check security for administrator
    String productName = (String) AdmHelperCmd.getAttributeValue(admObj,
        "-AdmAttrNames.product_name");
    // Privilege is checked before looking at the requested attributes, so a caller without
    // PRODUCT_OBJTYPEMAN fails even when there is nothing to update.
    if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", productName)) {
      throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", productName);
    }

    // store the list of attributes to update in a local list
    List attrNames = new ArrayList(origAttrNames);
    Set attrSet = null;

    // check for possible attributes to be updated
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.description");
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.relname_name");

    // if no attributes are to be updated, just return
    if ((attrSet == null) || (attrSet.isEmpty())) {
      return attrNames; // no attributes to be updated
    }

    // execute the view data update
    executeUpdate(admObj, attrSet);

    return attrNames;
  }

  private void executeUpdate(AdmObject admObj, Set attrSet) throws DBIOException,
      DimBaseException, AdmException {
    // get the uid, name and product name of the object being updated
    long relUid = ((AdmUidObject) admObj).getAdmUid().getUid();
    String relName = admObj.getId();
    String productName = (String) AdmHelperCmd.getAttributeValue(admObj,
        "-AdmAttrNames.product_name");

    // get the values for the attributes to be updated
    String newRelName = (String) getAttrValue(admObj,
        "-AdmAttrNames.relname_name", attrSet);
    String description = (String) getAttrValue(admObj,
        "-AdmAttrNames.description", attrSet);

    // check to see that at least one attribute was specified (they should be
    // there
    // since we checked when the attribute set was created)
    if (newRelName == null && description == null && !attrSet.isEmpty()) {
      throw new DimInvalidAttributeException(
          "Must specify relationship name attributes to be updated");
    }

    // trim and check database field lengths on the attributes
    if (newRelName != null) {
      newRelName = newRelName.trim();
      // A blank name becomes null, which leaves the stored name unchanged instead of emptying it.
      // Names are cut to 25 characters and descriptions to 240, so a 30-character name keeps its
      // first 25.
      if (newRelName.length() == 0) {
        newRelName = null; // relationship name is obligatory
      } else if (newRelName.length() > 25) {
        newRelName = newRelName.substring(0, 25);
      }
    }
    if (description != null) {
      description = description.trim();
      if (description.length() > 240)
        description = description.substring(0, 240);
    }

    // determine if another relationship with the new name already exists in the
    // product
    if (newRelName != null) {
      // The check uses the trimmed, truncated name, which is the value that will be stored.
      if (otherRelationshipNameExists(relUid, productName, newRelName)) {
        throw new DimAlreadyExistsException("Error: relationship type name "
            + newRelName + " is already defined in product " + productName);
      }
    }

    // Log into the database and update the table data
    DBIO query = null;
    // On failure the statement is rolled back and doCommit blocks the commit in finally. A commit
    // happens only after updateRelNameAttrs completes. If the DBIO constructor itself fails, there
    // is nothing to roll back.
    boolean doCommit = true;
    try {
      query = new DBIO(false); // disable auto-commit
      updateRelNameAttrs(query, relUid, relName, newRelName, description);
    } catch (Exception e) {
      if (query != null) {
        try {
          query.rollback();
        } catch (Exception ex) {
          Debug.println(ex);
        }
        doCommit = false;
      }
      Debug.println(e);
      throw new AdmException(e);
    } finally {
      if (query != null) {
        if (doCommit) {
          try {
            query.commit();
          } catch (Exception ex) {
            Debug.println(ex);
            // A failed commit surfaces as DimBaseCmdException instead of being only logged.
            throw new DimBaseCmdException(ex.toString());
          }
        }
      }
    }

    // if the ID of the Adm object may have changed, then update it
    if (attrSet.contains("-AdmAttrNames.relname_name") && newRelName != null) {
      admObj.setAttrValue("-AdmAttrNames.id", newRelName);
      Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", admObj);
      cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.object_spec");
      cmd.execute();
    }

  } // executeUpdate()

  // updateRelNameAttrs()
  // Updates the relationship name attributes for the given relationship with
  // the
  // new name and description. It also sets the update date and user name
  // appropriately
  private void updateRelNameAttrs(DBIO query, long relUid, String relName,
      String newRelName, String description) throws DBIOException, DimBaseException,
      AdmObjectException {
    // if nothing to be updated, just return
    if (newRelName == null && description == null) {
      // Returns before the user lookup when there is nothing to write.
      return;
    }
    // get the current user name
    String userName = ((User) AdmCmd.getCurRootObj(User.class)).getId();

    // update the object id for all records
    if (newRelName != null) {
      // The rename through message 1318 runs first, inside the same uncommitted transaction as the
      // catalogue update.
      query.resetMessage(1318);
      query.bindInput(newRelName);
      query.bindInput(relUid);
      query.write(65536);
      query.close(131072);
    }

    // update the catalogue entry
    StringBuffer buf = new StringBuffer(512);
    buf.append("UPDATE ");
    buf.append("cpl_catalogue");
    buf.append(" SET ");
    boolean bAddComma = false;
    // obj_id gets a "REL_" prefix, so renaming to "FIX" stores "REL_FIX".
    bAddComma = updateSQL(newRelName, buf, bAddComma, "obj_id", "'REL_' || :I2");
    bAddComma = updateSQL(description, buf, bAddComma, "description", ":I3");
    bAddComma = updateSQL(userName, buf, bAddComma, "user_name", ":I4");
    // The empty string is non-null, so update_date=SYSDATE is always part of the statement.
    bAddComma = updateSQL("", buf, bAddComma, "update_date", "SYSDATE");
    buf.append(" WHERE obj_uid = :I1 AND obj_class=3");

    String queryStr = buf.toString();
    query.resetSQL(queryStr);
    // All four inputs are bound in :I1..:I4 order even when a column was left out. A null name or
    // description is therefore bound as "".
    query.bindInput(relUid);
    query.bindInput(newRelName == null ? "" : newRelName);
    query.bindInput(description == null ? "" : description);
    query.bindInput(userName);
    query.write(65536);
    query.close(131072);
  } // updateRelNameAttrs()

  // updateSQL()
  // Helper routine to create dynamic SQL statement for updating
  private boolean updateSQL(String columnValue, StringBuffer buf, boolean bAddComma,
      String column, String marker) {
    if (columnValue != null) {
      if (bAddComma)
        buf.append(',');
      buf.append(column);
      buf.append('=');
      buf.append(marker);
      bAddComma = true;
    }
    return bAddComma;
  }

  // otherRelationshipNameExists()
  // Given an product and a relationship name, determine if another
  // relationship with that name already exists in the product and return true
  // or false as required.
  private boolean otherRelationshipNameExists(long relUid, String productName,
      String newRelName) throws DBIOException, DimBaseException, AdmException
  {
    // Inputs are positional: product, new name, then this relationship's uid.
    ArrayList inputs = new ArrayList();
    inputs.add(productName);
    inputs.add(newRelName);
    inputs.add(new Long(relUid));

    Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
    cmd.setAttrValue("-CmdArguments.sqlQueryNo",
        new Integer(1317));
    cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);
    return ((Boolean) cmd.execute()).booleanValue();
  }

}
