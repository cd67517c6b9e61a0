package solsario.adm.framework;

import java.util.List;

/**
 * Interface that provides access to attributes and their values
 * grouped inside attribute containers.
 */
public interface AttrContainer {

  /**
   * Sets new value for specified attribute.
   *
   * @param name      attribute name
   * @param attrValue attribute value
   *
   * @throws AttrException if attribute
   *    with corresponding name was not found, validation failed or
   *    any other exception occurred
   */
  public void setAttrValue(String name, Object attrValue) throws AttrException;

  /**
   * Returns attribute's value.
   *
   * @param name      attribute name
   *
   * @return attribute value
   *
   * @throws AttrException if attribute
   *    with corresponding name was not found or
   *    any other exception occurred
   */
  public Object getAttrValue(String name) throws AttrException;

  /**
   * Sets attribute into the list of attributes defined in this container
   * under its unique name.
   * If attribute with corresponding name was already defined, it's substituted by
   * the new one.
   *
   * @param attrDef   attribute definition
   *
   * @throws AttrException if supplied
   *    new attribute turned out to be inconsistent
   */
  public void setAttrDef(AttrDef attrDef) throws AttrException;

  /**
   * Sets new attribute definition to replace the old (current) one.
   *
   * @param name      current attribute name
   * @param attrDef   new attribute definition
   *
   * @throws AttrException if supplied
   *    new attribute turned to be inconsistent
   */
  public void setAttrDef(String name, AttrDef attrDef) throws AttrException;

  /**
   * Returns attribute definition with specified name.
   *
   * @param name      attribute name
   *
   * @return attribute definition
   *
   * @throws AttrException if specified attribute is not defined
   */
  public AttrDef getAttrDef(String name) throws AttrException;

  /**
   * Returns list of all attributes defined in this container.
   *
   * @return a list of all defined attributes
   */
  public List getAllAttrDefs();

  /**
   * Returns list of all attribute value names for this container.
   *
   * @return all attribute value names for this container
   */
  public List getAllAttrValueNames();

  /**
   * Resets (sets to null) values of all attributes in this container.
   */
  public void resetAttrs();
}
