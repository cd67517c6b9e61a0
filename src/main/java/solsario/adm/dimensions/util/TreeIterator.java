/*
 * Walks an ArrayTree by position, handing out getByIndex for indexes 0 up to size() minus one;
 * remove does nothing.
 */
package solsario.adm.dimensions.util;

import java.util.Iterator;

class TreeIterator implements Iterator {
  private int _index = 0;
  private ArrayTree _tree = null;
  
  public TreeIterator(ArrayTree tree) {
    _tree = tree;
  }
  
  public boolean hasNext() {
    if (_index < _tree.size()) return true;
    return false;
  }
  
  public Object next() {
    return _tree.getByIndex(_index++);
  }
  
  public void remove() {
    //not supported
  }
}
