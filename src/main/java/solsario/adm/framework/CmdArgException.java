package solsario.adm.framework;

import java.util.Locale;

import solsario.adm.i18n.I18n;

/**
 * An exception that is specific to a CmdArgDef.
 */
public class CmdArgException extends AttrException {

  /**
   * Construct a basic instance.
   */
  public CmdArgException() { }

  /**
   * Construct a instance with a message.
   */
  public CmdArgException(String msg) {
    super(msg);
  }

  /**
   * Construct a instance with a message and the attribute definition and value that
   * generated the error.
   * 
   * @param cmdArgValue - May be any value.
   * @param cmdArgDef - The specific definition of the command associated with this
   *   exception.
   */
  public CmdArgException(String msg, CmdArgDef cmdArgDef, Object cmdArgValue) {
    super(msg, cmdArgDef, cmdArgValue);
    // The superclass also receives these. The fields keep them typed as CmdArgDef for
    // getCmdArgDef.
    _cmdArgDef = cmdArgDef;
    _cmdArgValue = cmdArgValue;
  }

  CmdArgDef _cmdArgDef = null;

  public CmdArgDef getCmdArgDef() { return _cmdArgDef; }

  Object _cmdArgValue = null;

  public Object getCmdArgValue() { return _cmdArgValue; }

  /**
   * Constructs and returns a localized string which describes this exception.
   */
  @Override
  public String getLocalizedMessage(Locale locale) {
    // Fixed text looked up by key. It ignores the constructor message, the argument definition and
    // the value.
    return I18n.getStr(CmdArgException.class, "FW_E_CMDARG_EXCEPTION", "Framework Command Argument operation failed", locale);
  }  
}
