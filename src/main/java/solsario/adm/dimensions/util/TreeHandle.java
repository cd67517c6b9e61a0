package solsario.adm.dimensions.util;

/**
 * A handle on an element of a <code>Tree</code>.  The handle is returned
 * when the element is added and is used to retrieve it and to relate it
 * to other elements of the tree.
 * <p>
 * Two handles are equal when they have equal keys and hold equal elements,
 * so the same element added under several parents has a handle for each place.
 */
public class TreeHandle
{
  private Tree _tree = null;
  private TreeKey _key = null;
  private Object _element = null;

  /**
   * Constructor
   *
   * @param tree the tree the element belongs to
   * @param key the position of the element in the tree
   * @param element the element itself
   */
  public TreeHandle(Tree tree, TreeKey key, Object element)
  {
    _tree = tree;
    _key = key;
    _element = element;
  }

  /**
   * Returns the element of this handle
   *
   * @return the element held by this handle (may be null)
   */
  public Object get()
  {
    return _element;
  }

  /**
   * Returns the key of this handle
   *
   * @return the position of the element in its tree
   */
  public TreeKey getTreeKey()
  {
    return _key;
  }

  public boolean equals(Object o)
  {
    if (o==this)
    {
      return true;
    }
    if (!(o instanceof TreeHandle))
    {
      return false;
    }
    TreeHandle th = (TreeHandle)o;
    if (_key==null ? th._key!=null : !_key.equals(th._key))
    {
      return false;
    }
    if (_element==null)
    {
      return th._element==null;
    }
    return _element.equals(th._element);
  }

  public int hashCode()
  {
    return (_key==null) ? 0 : _key.getIndex();
  }

  public String toString()
  {
    return String.valueOf(_element);
  }
}
