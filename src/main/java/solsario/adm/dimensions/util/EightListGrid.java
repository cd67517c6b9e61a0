/*
 * Grid with exactly eight columns, x from 0 to 7, each held in its own list that grows downward on
 * demand. Columns can differ in length, and the grid's height is that of the longest column. Reads
 * outside the grid or past a column's end return null, and writes with a bad index are ignored.
 */
package solsario.adm.dimensions.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

// Grid-implementation that can hold up to 8 lists.
public class EightListGrid implements Grid
{
  /**
   * All eight columns exist from the start, so get, getX and set never meet a missing list.
   */
  public EightListGrid()
  {
    _values.add(new ArrayList());
    _values.add(new ArrayList());
    _values.add(new ArrayList());
    _values.add(new ArrayList());
    _values.add(new ArrayList());
    _values.add(new ArrayList());
    _values.add(new ArrayList());
    _values.add(new ArrayList());
  }
  
  // Object overrides
  @Override
  public boolean equals(Object o)
  {
    if (o == null)
      return false;
    
    // Any Grid implementation can be equal; width (always 8 here) and height must match, and then
    // cells are compared one by one with nulls equal to nulls.
    if (!(o instanceof Grid))
      return false;
    
    Grid grid = (Grid) o;
    
    GridPoint size = grid.size();
    int sizeY = getSizeY();
    
    if (size.y != sizeY)
      return false;
    
    if (size.x != _values.size())
      return false;
    
    for (int y = 0; y < sizeY; y++) {
      for (int x = 0; x < _values.size(); x++) {
        if (get(x, y) == null ? grid.get(x, y) != null : !get(x, y).equals(grid.get(x, y)))
          return false;
      }
    }
    return true;
  }
  
  // adm.dimensions.util.Grid overrides
  public Object get(int x, int y)
  {
    // A null result means either out of range or an unset cell; callers cannot tell which.
    if (x < 0 || x > 7)
      return null;
    
    List xVals = (List)_values.get(x);
    
    if (xVals == null || y < 0 || xVals.size() <= y)
      return null;
    
    return xVals.get(y);
  }
  
  public List getX(int x)
  {
    if (x < 0 || x > 7)
      return null;
    
    // Returns the live column list, so the caller's changes alter the grid.
    return (List)_values.get(x);
  }
  
  public List getY(int y)
  {
    if (y < 0 || y >= getSizeY())
      return null;
    
    // Shorter columns contribute null entries, so the row always has eight elements.
    List ret = new Vector();
    
    for (int x = 0; _values.size() > x; x++)
      ret.add(get(x, y));
    
    return ret;
  }
  
  public boolean isEmpty()
  {
    // A set call storing null still lengthens a column, so such a grid is not empty.
    if (getSizeY() == 0)
      return true;
    else
      return false;
  }
  
  public void set(int x, int y, Object element)
  {
    if (x < 0 || x > 7)
      return;
    
    if (y < 0)
      return;
    
    List xVals = (List)_values.get(x);
    
    // Pads with nulls up to y; for example set(3, 5, v) on an empty column gives length 6, with
    // indices 0 to 4 null.
    while (xVals.size() <= y)
      xVals.add(null);
    
    xVals.set(y, element);
  }
  
  public GridPoint size()
  {
    return new GridPoint(_values.size(), getSizeY());
  }
  
  private int getSizeY()
  {
    // Starts at -1, but the eight columns always raise the result to at least 0.
    int sizeY = -1;
    
    for (int i = 0; _values.size() > i; i++) {
      if (((List)_values.get(i)).size() > sizeY)
        sizeY = ((List)_values.get(i)).size();
    }
    
    return sizeY;
  }
  
  private List _values = new ArrayList(8);
}
