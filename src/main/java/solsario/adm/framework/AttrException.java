package solsario.adm.framework;

/**
 * An exception that is specific to an attribute and its definition.
 */
public class AttrException extends FrameworkBaseException {

  /**
   * Construct a basic instance.
   */
  public AttrException() { }

  /**
   * Construct a instance with a message.
   */
  public AttrException(String msg) {
    super(msg);
  }

  /**
   * Construct a instance with a message and the attribute definition and value that
   * generated the error.
   * 
   * @param attrValue - May be any value.
   * @param attrDef - The definition of the attribute associated with this exception.
   */
  public AttrException(String msg, AttrDef attrDef, Object attrValue) {
    // Only the message is passed to the superclass; the definition and value are not kept by this
    // exception.
    super(msg);
  }
}
