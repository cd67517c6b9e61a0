package solsario.adm.framework;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Implementation of the container for attributes.
 */
public class AttrContainerImpl implements AttrContainer {

  /**
   * Created on the first set; until then every lookup falls through to the attribute definitions.
   */
  private Hashtable _attrValues = null;

  /**
   * Set the specified attribute to the specified value.
   */
  public void setAttrValue(String name, Object value)
        throws AttrException {
    if (name == null) {
      throw new AttrException("Invalid attribute name parameter!");
    }
    if (_attrValues == null) {
      _attrValues = new Hashtable();
      if (_attrValues == null) {
        throw new AttrException("Unable to create attribute store!");
      }
    }
    // A null value removes the entry rather than storing it, because Hashtable refuses null
    // values. The attribute then reads back as its definition's default.
    if (value == null) {
      _attrValues.remove(name);
    } else {
      _attrValues.put(name, value);
    }
  }
  /**
   * Retrieve the current value for the specified attribute.
   */
  public Object getAttrValue(String name)
        throws AttrException {
    if (name == null) {
      throw new AttrException("Invalid attribute name parameter!");
    }
    Object retValue = null;
    if (_attrValues != null) {
      retValue = _attrValues.get(name);
    }
    // A stored value always wins. The definition's default applies only when no value is stored,
    // so a default never hides an explicit value.
    if (retValue == null) {
      AttrDef attrDef = getAttrDef(name);
      if (attrDef != null) {
        retValue = attrDef.getDefaultValue();
      }
    }
    return retValue;
  }

  /**
   * Keyed by the name passed to setAttrDef, which need not match def.getName() when the
   * two-argument form is used.
   */
  private Hashtable _attrDefs = null;

  /**
   * Set the attribute definition for the specified attribute.
   */
  public void setAttrDef(AttrDef def)
        throws AttrException {
    if (def == null) {
      throw new AttrException("Attribute definition is null!");
    }
    // A definition whose own name is null is rejected here as an invalid name.
    setAttrDef(def.getName(), def);
  }

  /**
   * Set the attribute definition for the specified attribute.
   */
  public void setAttrDef(String  name,
                         AttrDef def)
        throws AttrException {
    if (name == null) {
      throw new AttrException("Invalid attribute name parameter!");
    }
    if (_attrDefs == null) {
      _attrDefs = new Hashtable();
      if (_attrDefs == null) {
        throw new AttrException("Unable to create attribute definition store!");
      }
    }
    if (def == null) {
      _attrDefs.remove(name);
    } else {
      _attrDefs.put(name, def);
    }
  }
  /**
   * Retrieve the current definition for the specified attribute.
   */
  public AttrDef getAttrDef(String name)
        throws AttrException {
    if (name == null) {
      throw new AttrException("Invalid attribute name parameter!");
    }
    if (_attrDefs == null) {
      return null;
    }
    return (AttrDef)(_attrDefs.get(name));
  }

  /**
   * Retrieve all current AttrDefs in this container.
   */
  public List getAllAttrDefs() {
    // Returns null rather than an empty list when no definition was ever set. Element order
    // follows the Hashtable and is unspecified.
    if (_attrDefs == null) {
      return null;
    }
    Enumeration e = _attrDefs.elements();
    if (e == null) {
      return null;
    }
    Vector ret = new Vector();
    while (e.hasMoreElements()) ret.add(e.nextElement());        
    return ret;
  }
  
  /**
   * Return a list of the names of all attribute values set in this container.
   */
  public List getAllAttrValueNames() {    
    // Returns null rather than an empty list when no value was ever set. Name order is
    // unspecified.
    if (_attrValues == null) {
      return null;
    }
    Enumeration e = _attrValues.keys();
    if (e == null) {
      return null;
    }
    Vector ret = new Vector();
    while (e.hasMoreElements()) ret.add(e.nextElement());        
    return ret;    
  }

  /**
   * Clears the current set attribute values, does not enforce restriction
   * that they are not updateable.
   */
  public void resetAttrs() {
    // Definitions are kept, so getAttrValue returns defaults again after a reset.
    if (_attrValues != null) {
      _attrValues.clear();
    }
  }
}
