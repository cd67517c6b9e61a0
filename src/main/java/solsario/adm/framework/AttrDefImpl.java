package solsario.adm.framework;

import java.util.List;
import java.util.Vector;

/**
 * Implementation of an AttrDef
 */
public class AttrDefImpl implements AttrDef {

  /**
   * Construct an empty object.
   */
  public AttrDefImpl() {
    // Name, help and description start as empty strings, while the default value and class type
    // start as null.
    setName("");
    setDefaultValue(null);
    setHelpMsg("");
    setDesc("");
    setClassType(null);
  }

  /**
   * Construct an object, only storing the name.
   */
  public AttrDefImpl(String name) {
    // The name is stored as given, including null.
    setName(name);
    setDefaultValue(null);
    setHelpMsg("");
    setDesc("");
    setClassType(null);
  }

  /**
   * Construct an object, storing the name and class type.
   */
  public AttrDefImpl(String name, Class classType) {
    setName(name);
    setDefaultValue(null);
    setHelpMsg("");
    setDesc("");
    setClassType(classType);
  }

  /**
   * Construct an object, storing the name and default values.
   */
  public AttrDefImpl(String name, Object defValue) {
    // Java overload resolution sends a Class argument to the (String, Class) constructor. A Class
    // therefore cannot become the default value through this two-argument form.
    setName(name);
    setDefaultValue(defValue);
    setHelpMsg("");
    setDesc("");
    setClassType(null);
  }

  /**
   * Construct an object, storing the name, default value and class type.
   */
  public AttrDefImpl(String name, Object defValue, Class classType) {
    setName(name);
    setDefaultValue(defValue);
    setHelpMsg("");
    setDesc("");
    setClassType(classType);
  }

  /**
   * Construct an object, storing the name, default value, message and description.
   */
  public AttrDefImpl(String name, Object defValue, String helpMsg, String desc) {
    // The same applies here: a Class second argument selects the (String, Class, String, String)
    // form instead.
    setName(name);
    setDefaultValue(defValue);
    setHelpMsg(helpMsg);
    setDesc(desc);
    setClassType(null);
  }

  /**
   * Construct an object, storing the name, message, description and class type.
   */
  public AttrDefImpl(String name, Class classType, String helpMsg, String desc) {
    setName(name);
    setDefaultValue(null);
    setHelpMsg(helpMsg);
    setDesc(desc);
    setClassType(classType);
  }

  /**
   * Construct an object, storing the name, default value, message, description and class type.
   */
  public AttrDefImpl(String name, Object defValue, String helpMsg, String desc, Class classType) {
    setName(name);
    setDefaultValue(defValue);
    setHelpMsg(helpMsg);
    setDesc(desc);
    setClassType(classType);
  }

  private String _name = null;

  /**
   * Set the name of this attribute.
   */
  protected void setName(String name) {
    _name = name;
  }
  /**
   * Retrieves the name of this attribute.
   */
  public String getName() {
    return _name;
  }


  private Object _defValue = null;

  /**
   * Set the default value of this attribute.
   */
  protected void setDefaultValue(Object defValue) {
    _defValue = defValue;
  }
  /**
   * For an attribute that is one that is an argument to a command, then the
   * default value returned will be the value to associate with this default.
   */
  public Object getDefaultValue() {
    return _defValue;
  }


  private Class _classType = null;

  /**
   * Set the type of this attribute.
   */
  protected void setClassType(Class classType) {
    _classType = classType;
  }
  /**
   * Get the type of this attribute.
   */
  public Class getClassType() {
    return _classType;
  }

  /**
   * Null means no valid set is defined. getValidSet returns this live list, so changes callers
   * make to it show up here.
   */
  private List _validSet = null;

  /**
   *  Set the list of valid values for this type.
   */
  protected void setValidSet(List validSet) {
    _validSet = validSet;
  }

  /**
   *  Get the list of valid values for this attribute type, or null
   *  if no valid set is defined.
   */
  public List getValidSet() {
    return _validSet;
  }

  /**
   *  Add a value to the set of valid values for this type.
   */
  public void addValidSetValue(Object value) {
    // Null values are dropped silently, and the list is created on the first accepted value.
    if (value == null) return;
    if (getValidSet() == null) setValidSet(new Vector());
    getValidSet().add(value);
  }

  /**
   *  Does the valid set contain the specified value.
   */
  public boolean doesValidSetContain(Object value) {
    // A null value is never contained. With no valid set defined, every value counts as not
    // contained rather than allowed.
    if (value == null) return false;
    if (getValidSet() == null) return false;
    return getValidSet().contains(value);
  }


  private String _helpMsg = null;

  /**
   * Set the help message to associate with an attribute.
   */
  protected void setHelpMsg(String helpMsg) {
    _helpMsg = helpMsg;
  }

  /**
   * Brief helpful message about this attribute.
   */
  public String getHelpMsg() {
    return _helpMsg;
  }

  private String _desc = null;

  /**
   * Set the description of this attribute.
   */
  protected void setDesc(String desc) {
    _desc = desc;
  }

  /**
   * More than brief description.
   */
  public String getDesc() {
    return _desc;
  }

  /**
   * -1 equals MAX_LENGTH_UNDEFINED, so there is no limit until setMaxLength is called. Other
   * negative values are not checked.
   */
  private long _maxLength = -1;

  /**
   * Set the max length for this object.
   */
  public void setMaxLength(long maxLength) {
    _maxLength = maxLength;
  }
  
  /**
   * Retrieve the max length, or MAX_LENGTH_UNDEFINED if none was set.
   */
  public long getMaxLength() { return _maxLength; }
  
  /**
   * Attributes are updatable unless setIsUpdatable(false) is called.
   */
  private boolean _isUpdatable = true;
    
  /**
   * Set the isUpdatable flag.
   */
  public void setIsUpdatable(boolean isUpdatable) {
    _isUpdatable = isUpdatable;
  }
  
  /**
   * Retrieve the isUpdatable flag.
   */
  public boolean isUpdatable() { return _isUpdatable; }
  
  /**
   * Return the name of this attribute.
   */
  @Override
  public String toString() { return getName(); }
}
