package solsario.adm.dimensions.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * An array version of <code>Tree</code> - like a List with parent:child
 * associations.
 * <p>
 * This class stores elements in a List, each with a TreeHandle attached.
 * The TreeHandle is used to retieve elements from the tree, and this is
 * also used for specifying whether one element is a child of another.
 * <p>
 * TreeHandles are retrieved when elements are inserted in the tree, but
 * these do not need to be retained to keep references to elements.  The
 * elements added can be retrieved using a combination of the iterator()
 * and handleOf() methods.
 * <p>
 * Elements in the tree can be positioned arbitarily in the tree, but most
 * steps will need to be taken to ensure the tree structure is not broken.
 *
 */
public class ArrayTree implements Tree
{
  private static String NOT_SUPPORTED =
    "This method is not supported when the tree is complex";

  private int _index = 0;
  private List _handles = null;
  private Hashtable _childHandles = null;

  // children-to-parents hashtable - this contains lists of parents, so
  // a child can have more than one parent
  private Hashtable _parentHandles = null;

  /** Table that maps parent TreeHandles to a List of
   * relation objects, at the index of each child added with a relation.
   */
  private Hashtable _childRels = null;

  private boolean _isComplex = false;
  private TreeHandle _root = null;

  /**
   * Constructor with just default empty impl
   *
   */
  public ArrayTree()
  {
  }

  /**
   * Constructor
   *
   * @param element the object to place at the root
   */
  public ArrayTree(Object element)
  {
    setRoot(element);
  }

  /**
   * Add a child to the tree based on parent
   *
   * @param the handle of the parent, or null if the new
   * object is to become the root of the tree
   * @param the new object
   * @return TreeHandle for newly inserted element
   */
  public TreeHandle addChild(TreeHandle treeHandle, Object element)
  {
    if (_handles==null)
    {
      _handles = new ArrayList();
    }

    TreeHandle th = null;
    if (treeHandle==null)
    {
      // no parent, so this is a root element
      th = new TreeHandle(this, new TreeKey(_index++, 0), element);
      _handles.add(th);
    }
    else
    {
      if (_childHandles==null)
	    {
        _childHandles = new Hashtable();
	    }

      List kids = (List)_childHandles.get(treeHandle);
      if (kids==null)
	    {
        kids = new ArrayList();
        _childHandles.put(treeHandle, kids);
	    }
      
      th = new TreeHandle(this, new TreeKey(_index++, kids.size()), element);
      kids.add(th);

      if (_parentHandles==null)
      {
        _parentHandles = new Hashtable();
      }

      List parents = (List)_parentHandles.get(th);
      if (parents==null)
      {
        parents = new ArrayList();
        _parentHandles.put(th, parents);
      }

      parents.add(treeHandle);

      _handles.add(th);
    }
    return th;
  }

  /**
   * Add a child to the tree based on parent
   *
   * @param the handle of the parent, or null if the new
   * object is to become the root of the tree
   * @param the new object
   * @param rel A object to represent the reason for the propagation of tree
   * handle.
   * @return TreeHandle for newly inserted element
   */
  public TreeHandle addChild(TreeHandle treeHandle, Object element,Object rel)
  {
    TreeHandle th=addChild(treeHandle, element);
    if (treeHandle==null)
    {
      return th;
    }
    // if rel value is passed in, so add them.
    if (_childRels==null)
    {
    	_childRels=new Hashtable();
    }
    List rels=(List)_childRels.get(treeHandle);
    if (rels==null)
    {
    	rels=new ArrayList();
    	_childRels.put(treeHandle, rels);
    }
    // a relation sits at its child's index; children added without one get null
    while (rels.size()<getChildren(treeHandle).size()-1) rels.add(null);
    rels.add(rel);
    return th;
  }
  
  /**
   * Add a child element to more than one place in the tree
   *
   * @param List of the TreeHandles of the parent positions for
   * the new object
   * @param element to add
   * @return List of the newly created TreeHandles for the objects
   * setting the number of <code>TreeHandles</code> in the returned List
   * the same as the number of input parents
   */
  public List addChild(List treeHandles, Object element)
  {
    List ret = new ArrayList();

    for (int i=0;i<treeHandles.size();i++)
    {
      ret.add(addChild((TreeHandle)treeHandles.get(i), element));
    }

    _isComplex = true;

    return ret;
  }
  
  /**
   * Add a child element to more than one place in the tree
   *
   * @param List of the TreeHandles of the parent positions for
   * the new object
   * @param element to add
   * @param rels  List of rels is propagated along with the TreeHandles
   * the number of rel values should be equal to the number
   * of <code>TreeHandles</code> passed in.
   * @return List of the newly created TreeHandles for the objects
   * (everyone needs elements in the tree to have a TreeHandle)
   */
  public List addChild(List treeHandles, Object element, List rels)
  {
    List ret=new ArrayList();
    for (int i=0;i<treeHandles.size();i++)
    {
    	ret.add(addChild((TreeHandle)treeHandles.get(i), element, rels.get(i)));
    }
    _isComplex = true;
    return ret;
  }

  /**
   * Add an existing child <code>TreeHandle</code> to the children of
   * another parent handle.  This can be used in situtations related
   * to 'between precedences'.
   *
   * @param parent the parent handle, or must be a valid parent of another
   *               handle already in the tree
   * @param childHandle the child handle to add as a child
   */
  public void addParent(TreeHandle parent, TreeHandle childHandle)
  {
    // the root cannot be given a parent
    if (childHandle.equals(getRoot()))
    {
      // do nothing
      return;
    }

    List kids = (List)_childHandles.get(parent);

    // maybe there are no kids yet?
    if (kids==null)
    {
      kids = new ArrayList();
      _childHandles.put(parent,kids);
    }

    // note there is no way of finding out if an object already exists
    // at that index in that place anyway - but assume dev has checked by now
    kids.add(childHandle);

    List parents = (List)_parentHandles.get(childHandle);
    parents.add(parent);

    // all trees that have been added this way are complex
    _isComplex = true;
  }

  /**
   * Add an existing child <code>TreeHandle</code> to the children of
   * another parent handle.  This can be used in situtations related
   * to 'between precedences'.
   *
   * @param parent the parent handle, or must be a valid parent of another
   *               handle already in the tree
   * @param childHandle the child handle to add as a child
   * @param rel - A object to represent the reason for the propagation of tree
   *              handle.
   */
  public void addParent(TreeHandle parent, TreeHandle childHandle, Object rel)
  {
    addParent(parent, childHandle);
    if (_childRels==null)
    {
    	_childRels=new Hashtable();	
    }
    List rels=(List)_childRels.get(parent);
    if (rels==null)
    {
    	rels=new ArrayList();
    	_childRels.put(parent, rels);
    }
    while (rels.size()<getChildren(parent).size()-1) rels.add(null);
    rels.add(rel);
  }
      
 
 
  /**
   * Returns true if the Element is in the tree
   *
   * @return true if the Element is in the tree
   */
  public boolean contains(Object element)
  {
    return handleOf(element)!=null;
  }

  /**
   * Compare two trees thay may or may not be the same.
   *
   * @param o the Object to compare against
   * @return true if the two objects are equal
   */
  public boolean equals(Object o)
  {
    if (o==null || !(o instanceof Tree))
    {
      return false;
    }
    Tree tree = (Tree)o;

    if (size()!=tree.size())
    {
      return false;
    }
    Iterator us = iterator();
    Iterator them = tree.iterator();
    while (us.hasNext())
    {
      if (!us.next().equals(them.next()))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Check if two objects are equal taking into account potential nulls
   *
   */
  private boolean elementsEquals(Object first, Object second)
  {
    if (first==null)
    {
      if (second!=null)
      {
        return false;
      }
    }
    else
    {
      if (second==null)
      {
        return false;
      }
      else
      {
        if (!first.equals(second))
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Get the a child's TreeHandle from another parent's TreeHandle
   *
   * @param parent The parent's TreeHandle
   * @param childElement The object contained by the Child
   * @return The attached Child TreeHandle or null if no handle was found
   */
  public TreeHandle findChild(TreeHandle parent, Object childElement)
  {
    List kids = getChildren(parent);

    if (kids==null)
    {
      return null;
    }

    TreeHandle th = null;

    for (int i=0;i<kids.size();i++)
    {
      th = (TreeHandle)kids.get(i);
      if (elementsEquals(th.get(), childElement))
      {
        return th;
      }
    }
    return null;
  }

  /**
   * Get the a child's TreeHandle from another parent's TreeHandle,
   * starting at the child handle given as an argument
   *
   * @param parent The parent's TreeHandle
   * @param startHandle The handle to search from
   * @param childElement The object contained by the Child
   * @return The attached Child TreeHandle or null if no handle was found
   */
  public TreeHandle findChild(TreeHandle parent, TreeHandle startHandle,
                              Object childElement)
  {
    List kids = getChildren(parent);

    if (kids==null)
    {
      return null;
    }

    TreeHandle th = null;

    // inits loop to handle following handle by default
    for (int i=((TreeKey)startHandle.getTreeKey()).getSubIndex()+1;i<kids.size();i++)
    {
      th = (TreeHandle)kids.get(i);
      if (elementsEquals(th.get(), childElement))
      {
        return th;
      }
    }
    return null;
  }

  /**
   * Get the a parent's TreeHandle from another child's TreeHandle
   *
   * @param child The child's TreeHandle
   * @param parentElement The object contained by the Parent
   * @return The attached Parent TreeHandle or null if no handle was found
   */
  public TreeHandle findParent(TreeHandle child, Object parentElement)
  {
    List parents = getParents(child);

    if (parents==null)
    {
      return null;
    }

    TreeHandle th = null;

    for (int i=0;i<parents.size();i++)
    {
      th = (TreeHandle)parents.get(i);
      if (elementsEquals(th.get(), parentElement))
      {
        return th;
      }
    }
    return null;
  }

  /**
   * Get the a parent's TreeHandle from another parent's TreeHandle,
   * starting at the parent handle given as an argument
   *
   * @param child The child's TreeHandle
   * @param startHandle The handle to search from
   * @param parentElement The object contained by the Parent
   * @return The attached Parent TreeHandle or null if no handle was found
   */
  public TreeHandle findParent(TreeHandle child, TreeHandle startHandle,
                               Object parentElement){
    List parents = getParents(child);

    if (parents==null)
    {
      return null;
    }

    TreeHandle th = null;
    // inits loop to handle following handle by default
    for (int i=parents.indexOf(startHandle)+1;i<parents.size();i++)
    {
      th = (TreeHandle)parents.get(i);
      if (elementsEquals(th.get(), parentElement))
      {
        return th;
      }
    }
    return null;
  }

  /**
   * Retrieve a tree item by index in the format that it was added.
   *
   * @param index The index of the item (based on tree size returned
   * by <code>getSize()</code>)
   * @return The object at that location (missing values will be null)
   */
  protected TreeHandle getByIndex(int index)
  {
    if (_handles!=null && index<_handles.size())
    {
      return (TreeHandle)_handles.get(index);
    }
    return null;
  }

  /**
   * Retrieve the 'first' child for a <code>TreeHandle</code> - the definition
   * of first is arbitary.
   *
   * @param treeHandle The TreeHandle of the Object to retrieve the first child
   * for
   * @return The handle of the first Child or null if there no children
   * @exception UnsupportedOperationException if the tree is complex
   */
  public TreeHandle getFirstChild(TreeHandle treeHandle)
  {
    if (isComplex())
    {
      throw new UnsupportedOperationException(NOT_SUPPORTED);
    }

    List kids = getChildren(treeHandle);

    if (kids==null || kids.size()<1)
    {
      return null;
    }
    else
    {
      return (TreeHandle)kids.get(0);
    }
  }

  /**
   * Get a vector of TreeHandles which represent the children of the object
   * referred to by the treeHandle passed in
   * <p>
   * This method can be used with isComplex() used to find out if you can use the
   * otehr methods of this API (non-complex trees only have each element as a
   * child of exactly one other element)
   *
   * @param treeHandle A TreeHandle from which to get children of
   * @return A List of all Child TreeHandles (which may or may not be complex)
   */
  public List getChildren(TreeHandle treeHandle)
  {
    if (_childHandles==null)
    {
      return null;
    }

    return (List)_childHandles.get(treeHandle);
  }


  /**
   * Retrieve the parent for this <code>TreeHandle</code>.
   *
   * @param treeHandle The TreeHandle of the Object to retrieve the parent for
   * @return The parent of the element, or null of the element is the root
   * @exception UnsupportedOperationException if the tree is complex
   */
  public TreeHandle getParent(TreeHandle treeHandle)
  {
    if (isComplex())
    {
      throw new UnsupportedOperationException(NOT_SUPPORTED);
    }

		// the first parent registered for this handle

    List parents = getParents(treeHandle);

    if (parents==null || parents.size()<1)
    {
      return null;
    }
    else
    {
      return (TreeHandle)parents.get(0);
    }
  }

  /**
   * Get a vector of TreeHandles which represent the parent(s) of the object
   * referred to by the treeHandle passed in
   *
   * @param treeHandle A TreeHandle from which to get the parent of
   * @return The Parent TreeHandles which maybe a List of one TreeHandle which
   * will always be null if the treeHandle passed in was the tree root
   */
  public List getParents(TreeHandle treeHandle)
  {
    if (_parentHandles==null)
    {
      return null;
    }
    else
    {
      return (List)_parentHandles.get(treeHandle);
    }
  }

  /**
   * Return the 'next' child of the parent of the treeHandle passed in.
   * In flat usage, this can be used to get the sibling of this child,
   *
   * @param treeHandle The TreeHandle of the Object to retrieve the next sibling for
   * @return The next Sibling of the treeHandle passed in or null
   * @exception UnsupportedOperationException if the tree is complex
   */
  public TreeHandle getNextSibling(TreeHandle treeHandle)
  {
    if (isComplex())
    {
      throw new UnsupportedOperationException(NOT_SUPPORTED);
    }

    // The fiddly way - getParent - then getChildren
    //
    TreeHandle parent = getParent(treeHandle);
    List kids = parent==null ? null : getChildren(parent);

    if (kids==null || (((TreeKey)treeHandle.getTreeKey()).getSubIndex())>=kids.size()-1)
    {
      return null;
    }
    else
    {
      return (TreeHandle)kids.get(((TreeKey)treeHandle.getTreeKey()).getSubIndex() + 1);
    }
  }

  /**
   * Return the 'previous' child of the parent of the treeHandle passed in.
   * In flat usage, this can be used to get the sibling of this child,
   *
   * @param treeHandle The TreeHandle of the Object to retrieve the previos
   * sibling of
   * @return The previous TreeHandle of the Element
   * @exception UnsupportedOperationException if the tree is complex
   */
  public TreeHandle getPrevSibling(TreeHandle treeHandle)
  {
    if (isComplex())
    {
      throw new UnsupportedOperationException(NOT_SUPPORTED);
    }

    // almost as fiddly - again, getParent - then getChildren
    int index = ((TreeKey)treeHandle.getTreeKey()).getSubIndex();
    

    if (index < 1)
    {
      return null;
    }

    List kids = getChildren(getParent(treeHandle));
    return (TreeHandle)kids.get( ((TreeKey)treeHandle.getTreeKey()).getSubIndex() -1);

  }
  
  /**
   *  return the relation object between the parent treeHandle
   *  and the child treeHandle passed in
   *  return null if there is no rel object set for this(parent, child)
   *  
   */
  public Object getRel(TreeHandle parent, TreeHandle child)
  {
  	if (_childRels==null)
  	{
  		return null;
  	}
  	List rels = (List)_childRels.get(parent);
  	int index = (rels==null) ? -1 : getChildren(parent).indexOf(child);
  	if (index<0 || (index>rels.size()-1))
  	{
  		return null;
  	}
  	else
  	{
  		return rels.get(index);
  	}
  }
  
  /**
   * Return the handle of the root of the tree
   *
   * @return The first child of the Tree
   */
  public TreeHandle getRoot()
  {
    return _root;
  }

  /**
   * Returns true if the Tree is empty
   *
   * @return true if the Tree is empty
   */
  public boolean isEmpty()
  {
    return size() < 1;
  }

  /**
   * Will return true if this tree is complex - this might
   * be the case if the user has called addChild specifying
   * more than one parent position, or addParent as more than
   * one parent can be associated with a parent.
   *
   * @return true if this tree is complex, false if the hierarchy
   * is a simple tree
   */
  public boolean isComplex()
  {
    return _isComplex;
  }

  /**
   * Retrieve an iterator over the Tree in the 'order' it was added
   * (for a simple array, this is the order that iterator would follow
   * when looping).
   *
   * @return iterator of the contents
   */
  public Iterator iterator()
  {
    return new TreeIterator(this);
  }

  /**
   * Retrieve the TreeHandle for an object in this Hierarchy
   *
   * @param element The object to retrieve the handle for
   * @return The TreeHandle or null if the Object is not in this Hierarchy
   */
  public TreeHandle handleOf(Object element)
  {
    TreeHandle th = null;

    for (int i=0;i<size();i++)
    {
      th = getByIndex(i);
      if (elementsEquals(th.get(), element))
      {
        return th;
      }
    }
    return null;
  }

  /**
   * Retrieve the TreeHandle for an object in this Hierarchy
   *
   * @param startHandle The handle to search from
   * @param element The object to retrieve the handle for
   * @return The TreeHandle or null if the Object is not in this Hierarchy
   */
  public TreeHandle handleOf(TreeHandle startHandle, Object element)
  {
    TreeHandle th = null;
    // inits loop to handle following handle by default
    for (int i=((TreeKey)startHandle.getTreeKey()).getIndex()+1;i<size();i++)
    {
      th = getByIndex(i);
      if (elementsEquals(th.get(), element))
      {
        return th;
      }
    }
    return null;
  }

  /**
   * Sets the root of this tree
   *
   * @param element The root, or will be replaced if the tree was already instantiated
   */
  public TreeHandle setRoot(Object element)
  {
    _root = addChild((TreeHandle)null, element);
    return _root;
  }

  /**
   * Returns the number of elements in the list
   *
   * @return the number of elements in the list
   */
  public int size()
  {
    return _index;
  }

  /**
   * Returns a string representation of this Tree
   *
   * @return a string representation of this Tree
   */
  public String toString()
  {
    if (_handles==null)
    {
      return "";
    }
    return _handles.toString();
  }
}
