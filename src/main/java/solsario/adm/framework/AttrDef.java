package solsario.adm.framework;

import java.util.List;

/**
 * Attribute definitions hold information about attributes of various objects.
 */
public interface AttrDef {

  /**
   * Retrieves the name of this attribute.
   */
  public String getName();

  /**
   * If this attribute is one that is an argument to a command, then the 
   * default value returned will be the value to associate with this default.
   */
  public Object getDefaultValue();

  
  /**
   *  Get the type of this attribute.
   */
  public Class getClassType();

  /**
   *  Get the list of valid values for this attribute type, or null
   *  if no valid set is defined.
   */
  public List getValidSet();

  /**
   *  Add a value to the set of valid values for this type.
   */
  public void addValidSetValue(Object value);

  /**
   * Brief helpful message about this attribute.
   */
  public String getHelpMsg();

  /**
   * More than brief description.
   */
  public String getDesc();

  /**
   * Constant for unlimited size.
   */
  public static final long MAX_LENGTH_UNDEFINED = -1;

  /**
   * Maximum logical (character) length of this attribute's value, or
   * MAX_LENGTH_UNDEFINED if no limit is set.
   */
  public long getMaxLength();
  
  /**
   * Whether this attribute should be updatable (such as having its default
   * value changed and such.)
   */
  public boolean isUpdatable();
  
}
