package solsario.adm.framework;

/**
 * Interface that provides access to attribute's value and definition.
 */
public interface Attr {

  /**
   * Gets attribute's definition.
   *
   * @return    attribute definition
   */
  public AttrDef getAttrDef();

  /**
   * Sets new attribute value.
   *
   * @param value new attribute value
   */
  public void setValue(Object value);

  /**
   * Gets attribute's value.
   *
   * @return  attribute value
   */
  public Object getValue();
}
