/*
 * Declares a tree whose nodes are reached through TreeHandle values rather than the stored objects
 * themselves. Handles are looked up by value, optionally under a given parent; nodes are added as
 * children, singly or under a list of parents at once, or linked to further parents, so a node can
 * have more than one parent. Each parent-child link may carry a relation object, read back with
 * getRel. Nodes can be walked by parent, sibling and child handles or by an Iterator.
 */
package solsario.adm.dimensions.util;

import java.util.Iterator;
import java.util.List;

public interface Tree {
    public TreeHandle handleOf(Object value);
  
    public void addParent(TreeHandle child, TreeHandle parent);
    public void addParent(TreeHandle child, TreeHandle parent, Object rel);
    public TreeHandle getParent(TreeHandle child);
    public List getParents(TreeHandle child);
    public TreeHandle findParent(TreeHandle child, Object value);
    public TreeHandle findParent(TreeHandle child, TreeHandle parent, Object rel);
    
    public TreeHandle handleOf(TreeHandle parent, Object value);
  
    public TreeHandle setRoot(Object value);
    public boolean isComplex();
    public TreeHandle getRoot();
    public TreeHandle addChild(TreeHandle parent, Object value);
    public TreeHandle addChild(TreeHandle parent, Object value, Object rel);
    public List addChild(List parents, Object value);
    public List addChild(List parents, Object value, List rels);
    public TreeHandle getNextSibling(TreeHandle child);
    public TreeHandle getPrevSibling(TreeHandle child);
    public TreeHandle getFirstChild(TreeHandle child);
    public List getChildren(TreeHandle child);
    public TreeHandle findChild(TreeHandle parent, TreeHandle child, Object rel);
    public TreeHandle findChild(TreeHandle parent, Object child);
    public boolean isEmpty();
    public boolean contains(Object value);
    public Iterator iterator();
    public int size();
    public Object getRel(TreeHandle parent, TreeHandle child);
    public boolean equals(Object tree);
    public String toString();
}
