package solsario.adm.dimensions.util;

/**
 * The position of an element in a <code>Tree</code>: its index, the order
 * in which it was added to the tree, and its sub index, its position
 * among the children of its parent.
 */
public class TreeKey
{
  private int _index;
  private int _subIndex;

  /**
   * Constructor
   *
   * @param index the insertion number of the element in the tree
   * @param subIndex the position of the element among its parent's children
   */
  public TreeKey(int index, int subIndex)
  {
    _index = index;
    _subIndex = subIndex;
  }

  public int getIndex()
  {
    return _index;
  }

  public int getSubIndex()
  {
    return _subIndex;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof TreeKey))
    {
      return false;
    }
    TreeKey key = (TreeKey)o;
    return key._index==_index && key._subIndex==_subIndex;
  }

  public int hashCode()
  {
    return _index;
  }
}
