package solsario.adm.framework;

/**
 * Implementation of an Attr object.
 */
public class AttrImpl implements Attr {

  /**
   * Basic constructor.
   */
  public AttrImpl() { }

  /**
   * Create a new Attr from the specified AttrDef.
   */
  public AttrImpl(AttrDef attrDef) {
    setAttrDef(attrDef);
  }

  /**
   * Stays null when the no-argument constructor is used.
   */
  private AttrDef _attrDef = null;

  /**
   * Establish the definition for this attribute.
   */
  protected void setAttrDef(AttrDef attrDef) {
    _attrDef = attrDef;
  }

  /**
   * Retrieve the definition for this attribute.
   */
  public AttrDef getAttrDef() {
    return _attrDef;
  }

  /**
   * Stored as given and not checked against the definition's class type, valid set or maximum
   * length.
   */
  private Object _value = null;

  /**
   * Set the value for this attribute.
   */
  public void setValue(Object value) {
    _value = value;
  }

  /**
   * Retrieve the current value set for this attribute.
   */
  public Object getValue() {
    return _value;
  }
}
