package solsario.adm.framework;

import java.util.List;

import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;

/**
 * The interface for a generic Command that can be executed.
 */
public interface Cmd extends FrameWorkAlias, AttrContainer {

  /**
   * Execute the action(s) associated with this command.
   */
  public Object execute()
        throws AdmException;

  /**
   *  Get the list of argument definitions.
   */
  List getRequiredCmdArgDefs();

  /**
   * Query to determine if this command supports cancellation.
   */
  boolean canCancel();

  /**
   * Cancel this command while it is being executed.
   */
  void cancel();

  /**
   * Add a command execution listener.
   */
  public void addCmdExecutionListener(CmdExecutionListener l);

  /**
   * Remove a command execution listener.
   */
  public void removeCmdExecutionListener(CmdExecutionListener l);

  /**
   *  Set the value for a given argument.
   */
  public void setCmdArgValue(String name, Object value)
    throws AdmObjectException, CmdArgException;

  /**
   *  Retrieve the value set for a given argument, or if none set for this
   *  instance retrieve the current default value defined for this argument
   *  in the AttrDef.
   */
  public Object getCmdArgValue(String name)
    throws AdmObjectException;

  /**
   *  Set the definition of an argument for this instance.
   */
  public void setCmdArgDef(String name, CmdArgDef def)
    throws AdmObjectException;

  /**
   *  Retrieve the argument definition for this instance.
   */
  public CmdArgDef getCmdArgDef(String name)
    throws AdmObjectException;
}
