package solsario.adm.framework;

import java.util.List;
import java.util.Vector;

import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;

/**
 * Abstract base class for all Command implementations.
 */
public abstract class AbstractCmd extends ValidatedAttrContainerImpl implements Cmd {
  /**
   * List of attached CmdExecutionListener-s.
   */
  private transient List _cmdExecutionListeners = null;

  /**
   * Identifies whether the current task may be cancelled while executed.
   */
  private boolean _canCancel = false;

  /**
   * Sets capability of cancelling currently executed commands.
   *
   * @param canCancel   identifies whether the current task may be cancelled
   *                    while executed
   */
  protected void setCanCancel(boolean canCancel) {
    _canCancel = canCancel;
  }

  /**
   * Identifies whether the current task may be cancelled while executed.
   *
   * @return  identifies whether the current task may be cancelled while
   *          executed
   */
  public boolean canCancel() {
    return _canCancel;
  }


  private String _alias = null;

  public void setAlias(String alias) {
    _alias = alias;
  }

  public String getAlias() {
    // Without an alias the class name serves as the alias.
    if (_alias == null) return getClass().getName();
    return _alias;
  }

  /**
   * Validates newly set attribute values before they are actually set
   *
   * @param name      attribute name
   * @param attrDef   attribute definition
   * @param attrValue new attribute value
   *
   * @throws AttrException validation fails
   */
  public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
    // The parent's validation runs first. Only a null value is then checked against the mandatory
    // flag, which requires attrDef to be a CmdArgDef.
    super.validateAttr(name, attrDef, attrValue);
    if (attrValue == null)
    {
      if (((CmdArgDef)attrDef).isMandatory())
      {
        // Prints the current stack to standard error before throwing.
        Thread.dumpStack();
        throw new AttrException("Mandatory value not specified for Attr " + name, attrDef, attrValue);
      }
    }
  }


  public abstract Object execute() throws AdmException;

  public List getRequiredCmdArgDefs() {
    List attrDefs = getAllAttrDefs();
    // Null when no definitions exist. Otherwise only the mandatory CmdArgDefs, which may be an
    // empty list.
    if (attrDefs == null) return null;
    AttrDef attrDef = null;
    List ret = new Vector();
    for (int i=0; i<attrDefs.size(); i++) {
      attrDef = (AttrDef)attrDefs.get(i);
      if (attrDef != null && attrDef instanceof CmdArgDef) {
        if (((CmdArgDef)attrDef).isMandatory()) {
          ret.add(attrDef);
        }
      }
    }
    return ret;
  }

  public void cancel() {
    if (!canCancel()) return;
  }

  /**
   * Attaches specified command execution listener to the current command.
   *
   * @param l   command execution listener to be attached to the current
   *            command
   */
  public synchronized void addCmdExecutionListener(CmdExecutionListener l) {
    if (l == null) return;
    // The list is transient, so it is null after deserialization as well as before the first add.
    // Every reader checks for null.
    if (_cmdExecutionListeners == null) {
      _cmdExecutionListeners = new Vector();
    }
    // A listener is registered at most once, so it gets each event once.
    if (!_cmdExecutionListeners.contains(l)) {
      _cmdExecutionListeners.add(l);
    }
  }

  /**
   * Detaches specified commnd execution listener from the current command.
   *
   * @param l   command execution listener to be detached from the current
   *            command
   */
  public synchronized void removeCmdExecutionListener(CmdExecutionListener l) {
    if (l == null) return;
    if (_cmdExecutionListeners == null) return;
    if (_cmdExecutionListeners.contains(l)) {
      _cmdExecutionListeners.remove(l);
    }
  }

  /**
   * Notifies registered CmdExecutionListener-s of a CmdExecutionEvent originating
   * from the current command.
   *
   * @param source source of the command execution event
   * @param cmd    current command that generated the event
   *
   * @return aggregated status for the corresponding (same) notification calls
   *         to all listeners
   */
  protected int fireExecutionEvent(Object source, Cmd cmd) {
    // Uses no user data and status 0.
    return fireExecutionEvent(source, cmd, null, 0);
  }

  /**
   * Notifies registered CmdExecutionListener-s of a CmdExecutionEvent originating
   * from the current command with associated user data.
   *
   * @param source    source of the command execution event
   * @param cmd       current command that generated the event
   * @param userData  user data associated with the current event
   *
   * @return aggregated status for the corresponding (same) notification calls
   *         to all listeners
   */
  protected int fireExecutionEvent(Object source, Cmd cmd, Object userData) {
    return fireExecutionEvent(source, cmd, userData, 0);
  }

  /**
   * Notifies registered CmdExecutionListener-s of a CmdExecutionEvent originating
   * from the current command with associated notification status.
   *
   * @param source source of the command execution event
   * @param cmd    current command that generated the event
   * @param status notification event status
   *
   * @return aggregated status for the corresponding (same) notification calls
   *         to all listeners
   */
  protected int fireExecutionEvent(Object source, Cmd cmd, int status) {
    return fireExecutionEvent(source, cmd, null, status);
  }

  /**
   * Notifies registered CmdExecutionListener-s of a CmdExecutionEvent originating
   * from the current command with associated user data and notification status.
   *
   * @param source    source of the command execution event
   * @param cmd       current command that generated the event
   * @param userData  user data associated with the current event
   * @param status    notification event status
   *
   * @return aggregated status: -2 or 2 as soon as a listener returns it;
   *    the common status if all listeners return the same one;
   *    0 for mixed responses or no listeners
   */
  protected int fireExecutionEvent(Object source, Cmd cmd, Object userData, int status) {
    // With no listeners the aggregated status is 0.
    if (cmd == null || _cmdExecutionListeners == null) return 0;
    // -2 marks "no status collected yet"
    int retStatus = -2;
    int curStatus = 0;
    for (int i=0; i<_cmdExecutionListeners.size(); i++) {
      curStatus = ((CmdExecutionListener)_cmdExecutionListeners.get(i)).
          cmdExecutionEvent(source, cmd, userData, status);
      if (curStatus == -2) {
        return -2;
      }
      // Example: listeners returning 1 and then 2 give 2, and any later listeners are not
      // notified.
      if (curStatus == 2) {
        return 2;
      }
      if (retStatus == -2) {
        retStatus = curStatus;
      }
      else if (retStatus != curStatus) {
        // The first disagreement ends the loop, so later listeners are not notified. Example: 1, 1
        // gives 1, but 1, 0 gives 0.
        return 0;
      }
    }
    if (retStatus == -2) {
      retStatus = 0;
    }
    return retStatus;
  }

  public void setCmdArgValue(String name, Object value)
      throws AdmObjectException, CmdArgException {
    try {
      setAttrValue(name, value);
    }
    catch (AttrException e) {
      // Only the text of the AttrException is kept; it is not attached as a cause.
      throw new AdmObjectException(e.toString());
    }
  }

  public Object getCmdArgValue(String name) throws AdmObjectException {
    try {
      return getAttrValue(name);
    }
    catch (AttrException e) {
      throw new AdmObjectException(e.toString());
    }
  }

  public void setCmdArgDef(String name, CmdArgDef def)
      throws AdmObjectException {
    try {
      setAttrDef(name, def);
    }
    catch (AttrException e) {
      throw new AdmObjectException(e.toString());
    }
  }

  public CmdArgDef getCmdArgDef(String name) throws AdmObjectException {
    try {
      // A definition that is not a CmdArgDef ends in ClassCastException.
      return (CmdArgDef)getAttrDef(name);
    }
    catch (AttrException e) {
      throw new AdmObjectException(e.toString());
    }
  }
}
