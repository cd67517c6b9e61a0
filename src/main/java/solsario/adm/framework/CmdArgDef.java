package solsario.adm.framework;

/**
 * A definition for a specific argument used by a specific Cmd.
 */
public class CmdArgDef extends AttrDefImpl {

  /**
   * Construct an empty object.
   */
  public CmdArgDef() {
    // Inherits the empty name, help and description from the AttrDefImpl no-argument constructor.
    setMandatory(false);
  }
  /**
   * Construct an object, only storing the name and required status.
   */
  public CmdArgDef(String name, boolean mandatory) {
    super(name);
    setMandatory(mandatory);
  }
  /**
   * Construct an object, storing the name, class type and required status.
   */
  public CmdArgDef(String name, boolean mandatory, Class classType) {
    super(name, classType);
    setMandatory(mandatory);
  }
  /**
   * Construct an object, storing the name, default value and required status.
   */
  public CmdArgDef(String name, boolean mandatory, Object defValue) {
    // A Class passed as the third argument selects the classType constructor instead, so it
    // becomes the type, not the default.
    super(name, defValue);
    setMandatory(mandatory);
  }
  /**
   * Construct an object, storing the name, default value, class type and required status.
   */
  public CmdArgDef(String name, boolean mandatory, Object defValue, Class classType) {
    super(name, defValue, classType);
    setMandatory(mandatory);
  }
  /**
   * Construct an object, storing the name, default value, required status,
   * short help message and full description.
   */
  public CmdArgDef(String name, boolean mandatory, Object defValue, String helpMsg, String desc) {
    super(name, defValue, helpMsg, desc);
    setMandatory(mandatory);
  }
  /**
   * Construct an object, storing a ClassType, required status,
   * short help message and full description.
   */
  public CmdArgDef(String name, boolean mandatory, Class classType, String helpMsg, String desc) {
    super(name, classType, helpMsg, desc);
    setMandatory(mandatory);
  }
  /**
   * Construct an object, storing a default value, required status, short help message,
   * full description, and classType.
   */
  public CmdArgDef(String name, boolean mandatory, Object defValue, String helpMsg, String desc, Class classType) {
    super(name, defValue, helpMsg, desc, classType);
    setMandatory(mandatory);
  }

  /**
   * Every constructor sets this explicitly. An argument is optional unless a constructor or
   * setMandatory says otherwise.
   */
  private boolean _mandatory = false;

  /**
   * Set whether this argument is mandatory.
   */
  public void setMandatory(boolean mandatory) {
    _mandatory = mandatory;
  }

  /**
   * Retrieve whether this argument is mandatory.
   */
  public boolean isMandatory() {
    return _mandatory;
  }

}
