package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.system.PasswordAuthPointInfo;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

//--------------------------------------------------------------------------------------
public class UpdateAttrsCmd extends DBIOCmd {
  /**
   * Registered as WithAttrs.Update. AdmObject and attributeNames are required; Workset is
   * optional.
   */
  public UpdateAttrsCmd() throws AttrException {
    super();
    setAlias("WithAttrs.Update");
    setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
    setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", true));
    setAttrDef(new CmdArgDef("-CmdArguments.Workset", false, String.class));
  } // constructor()

  //---- GENERAL METHODS ----//
  //*****************************************************************************

  public void validateAttr(String name, AttrDef attrDef, Object attrValue)
      throws AttrException {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.attributeNames")) {
      if ((!(attrValue instanceof String)) && (!(attrValue instanceof List))) {
        throw new AttrException(
            "Error: Attribute name should be a singular String or a List of String's",
            attrDef, attrValue);
      }
    }
  } // validateAttr

  public Object execute() throws DBIOException, DimBaseException, AdmException {
    validateAllAttrs();
    AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
    String workset = (String) getAttrValue("-CmdArguments.Workset");

    List attrNames = null;
    // A single String is wrapped in a list. A List is copied, so removing names below does not
    // change the caller's list.
    if (getAttrValue("-CmdArguments.attributeNames") instanceof String) {
      attrNames = new ArrayList(1);
      attrNames.add(getAttrValue("-CmdArguments.attributeNames"));
    } else {
      attrNames = new ArrayList((List) getAttrValue("-CmdArguments.attributeNames"));
    }

    // check for user defined attribute names
    String attrName = null;
    for (int i = 0; i < attrNames.size(); i++) {
      attrName = (String) attrNames.get(i);
      // Names not starting with '-' are user-defined. They are moved, without duplicates, to the
      // user-attribute command. Null or empty names stay in the list and trigger the leftover-name
      // error below.
      if ((attrName != null) && (attrName.length() > 0) && (attrName.charAt(0) != '-')) {
        // found user attribute
        if (_userAttrNames == null) {
          _userAttrNames = new ArrayList();
        } // if
        if (!_userAttrNames.contains(attrName)) {
          _userAttrNames.add(attrName);
        }
        // remove from translated list
        attrNames.remove(i);
        // Removing shifts the next element into index i, so i is stepped back to avoid skipping
        // it.
        i--; // to keep iteration in sync
      } // if
    } // for

    if (_userAttrNames != null) {
      // initialise user-defined attrs cmd - create & edit
      initUserAttrsCmd(admObj).setAttrValue("-CmdArguments.attributeNames",
          _userAttrNames);
    } // if

    // The order is: subclass pre-hook, then user-defined attributes, then post-hook. Each hook
    // returns the names it did not handle.
    attrNames = internalPreExecute(admObj, attrNames);
    if (_userAttrsCmd != null && workset != null) {
      _userAttrsCmd.setAttrValue("-CmdArguments.Workset", workset);
    }
    if (_userAttrsCmd != null) {
      _userAttrsCmd.execute();
    }

    attrNames = internalPostExecute(admObj, attrNames);
    // if not all attribute names were replaced by a value, an exception is raised
    if (attrNames.size() > 0) {
      throw new DimInvalidAttributeException((String) attrNames.get(0));
    }

    // Check for deferred error and throw exception
    AdmException error = getDeferredError();
    // Deferred errors are thrown only after every update has run, so earlier writes have already
    // happened.
    if (error != null) {
      throw error;
    }

    return new AdmResult("Operation completed");
  } // execute

  private Cmd _userAttrsCmd = null;

  private List _userAttrNames = null;

  /**
   * Changing the object or the name list drops the cached user-attribute command and names.
   * Otherwise names from an earlier run would carry over into the next one.
   */
  public void setAttrValue(String name, Object value) throws AttrException {
    if (name.equals("-CmdArguments.AdmObject")
        || name.equals("-CmdArguments.attributeNames")) {
      _userAttrsCmd = null;
      _userAttrNames = null;
    }
    super.setAttrValue(name, value);
  }

  /**
   * Return put attribute cmd to use to set user attributes, creating it if
   * needed.
   */
  protected Cmd initUserAttrsCmd(AdmObject inAdmObj) throws DBIOException,
      DimBaseException, AdmException {
    if (_userAttrsCmd == null) {
      _userAttrsCmd = AdmCmd.getCmd("PutUserDefinedAttrsCmd", inAdmObj);
    } // if

    // Auth point info is forwarded on every call, including when the command is reused.
    if ((PasswordAuthPointInfo) getAttrValue("-CmdArguments.auth_point_info") != null) {
      _userAttrsCmd.setAttrValue("-CmdArguments.auth_point_info",
          (PasswordAuthPointInfo) getAttrValue("-CmdArguments.auth_point_info"));
    }

    return _userAttrsCmd;
  } // initUserAttrsCmd()

  /*********************************************************************************
   * Hook run before the user-defined attributes are updated. Returns the
   * attribute names that are still left to be handled.
   ********************************************************************************/
  protected List internalPreExecute(AdmObject inAdmObj, List inAttrNames)
      throws DBIOException, DimBaseException, AdmException {
    return inAttrNames;
  } // internalPreExecute

  /*********************************************************************************
   * Hook run after the user-defined attributes are updated. Returns the
   * attribute names that are still left to be handled.
   ********************************************************************************/
  protected List internalPostExecute(AdmObject inAdmObj, List inAttrNames)
      throws DBIOException, DimBaseException, AdmException {
    return inAttrNames;
  } // internalPostExecute

  /** Contains any deferred error. */
  private List deferredErrors = null;

  /**
   * Records an error to be thrown once the update has finished.
   */
  protected void addDeferredError(AdmException error) {
    // Null errors are ignored.
    if (error == null) {
      return;
    }

    if (deferredErrors == null) {
      deferredErrors = new ArrayList();
    }
    deferredErrors.add(error);
  }

  /**
   * Get any deferred error. A single error is returned unchanged. Multiple errors
   * are gathered into a single exception.
   * 
   * @return a single composite error, or null if there were no errors
   */
  private AdmException getDeferredError() {
    if (deferredErrors == null || deferredErrors.size() == 0) {
      return null;
    }
    // One error is returned as is. Several are joined line by line, so messages "A" and "B" become
    // "A\nB\n" in a new AdmException.
    if (deferredErrors.size() == 1) {
      if (Debug.isEnabled()) {
        Debug.println((AdmException) deferredErrors.get(0));
      }
      return (AdmException) deferredErrors.get(0);
    }
    StringBuilder resultMsg = new StringBuilder();
    for (Iterator iterator = deferredErrors.iterator(); iterator.hasNext();) {
      AdmException ex = (AdmException) iterator.next();
      resultMsg.append(ex.getMessage());
      resultMsg.append('\n');
      if (Debug.isEnabled()) {
        Debug.println(ex);
      }
    }
    return new AdmException(resultMsg.toString());
  }

} // UpdateAttrsCmd
