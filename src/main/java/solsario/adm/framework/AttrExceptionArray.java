package solsario.adm.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * An exception that collects the attribute exceptions of one validation pass.
 */
public class AttrExceptionArray extends AttrException {

  /**
   * Construct a instance with a message.
   */
  public AttrExceptionArray(String msg) {
    super(msg);
  }

  List _exceptions = new ArrayList();

  /**
   * Add an attribute exception to this array.
   */
  public void add(AttrException e) {
    _exceptions.add(e);
  }

  /**
   * Returns the message followed by the messages of the collected exceptions.
   */
  @Override
  public String getMessage() {
    StringBuffer buf = new StringBuffer(String.valueOf(super.getMessage()));
    for (int i = 0; i < _exceptions.size(); i++) {
      buf.append("\n").append(((AttrException) _exceptions.get(i)).getMessage());
    }
    return buf.toString();
  }
}
