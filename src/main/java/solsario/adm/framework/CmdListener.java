package solsario.adm.framework;

import org.w3c.dom.Element;

/**
 * Listener for additions to a specific set of commands.
 */
public interface CmdListener {

  /**
   *  Handle a specific command being made available in a command set.
   *  <p>
   * @param source - the Object reporting this command.
   * @param cmdClass - the Command being reported.
   * @param md - the Element associated with this command and how to instantiate
   *  it.
   */
  public void cmdAvailable(Object source, Class cmdClass, Element md);

}
