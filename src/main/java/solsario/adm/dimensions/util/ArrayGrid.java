package solsario.adm.dimensions.util;

import java.util.List;
import java.util.Vector;

/**
 * A two-dimensional grid of cells with element values 
 * arranged in a rectangular format using a Java array.  When elements
 * are set using x,y of zero or more the grid will increase or decrease in size as appropriate.
 * 
 */

public class ArrayGrid implements Grid 
{
  /**
   * The Constructor 
   * 
   */
  public ArrayGrid() 
  {
  }

  /**
   * private function to copy an array
   * 
   */
  private void copy(int sizeX, int sizeY, Object[][] values)
  {
    // Sizes must not exceed the current grid or the target array; cells of the target beyond them
    // stay null.
    Object o;
    for (int y=0;y<sizeY;y++)
      for (int x=0;x<sizeX;x++)
      {
	o = get(x,y);
	values[x][y] = o;
      }
  }

  public boolean equals(Object o)
  {
    if (o==null)
    {
      return false;
    }
    if (!(o instanceof Grid))
    {
      return false;
    }
    Grid g = (Grid)o;

    GridPoint size = g.size();
    // Sizes are compared first so the cell loop stays inside both grids.
    if ((size.y!=_sizeY) || (size.x!=_sizeX))
    {
      return false;
    }

    // Null cells match only null cells; other cells are compared with equals.
    for (int y=0;y<_sizeY;y++)
      for (int x=0;x<_sizeX;x++)
	if (get(x,y)==null ? g.get(x,y)!=null : !get(x,y).equals(g.get(x,y)))
	  return false;

    return true;
  }

  /**
   * Get the element at x,y.  If the element is illegal, null is returned.
   *
   * @param x The x coordinate in the grid.
   * @param y The y coordinate in the grid.
   */
  public Object get(int x, int y)
  {
    // Out-of-range reads return null, the same as an empty cell, so callers cannot tell the two
    // apart.
    if (x<0 || x>=_sizeX)
    {
	    return null;
    }
    if (y<0 || y>=_sizeY)
    {
	    return null;
    }
    return _values[x][y];
  }

  /**
   * Get all of the elements of a column at x.
   *
   * @param x The column to retrieve
   * @return List of column values, or null if x is illegal
   */
  public List getX(int x)
  {
    // Each call builds a new Vector, so changing the returned list does not change the grid.
    if (x<0 || x>=_sizeX)
    {
	  return null;
    }

    /* collect all values in vector, and return as a List */
    List ret = new Vector();

    for (int y=0;y<_sizeY;y++)
	  {
	    ret.add(_values[x][y]);
	  }
      
    return ret;
  }

  /**
   * Get all of the elements of a row at y.
   *
   * @param y The row to retrieve
   * @return List of row values, or null if y is illegal
   */
  public List getY(int y)
  {
    if (y<0 || y>=_sizeY)
    {
	  return null;
    }

    /* collect all values in vector, and return as a List */

    List ret = new Vector();

    for (int x=0;x<_sizeX;x++)
	  {
	    ret.add(_values[x][y]);
	  }
      
    return ret;
  }

  public boolean isEmpty()
  {
    // Zero on either axis counts as empty; set() resets both sizes to 0 when one of them reaches
    // 0.
    if (_sizeX==0 || _sizeY==0)
    {
	    return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Set the element at x,y to be the specified object.
   * Negative coordinates are ignored.
   *
   * @param x The x position
   * @param y The y position
   * @param o The element to place in the grid
   */
  public void set(int x, int y, Object o)
  {
    // Negative coordinates are dropped silently, without an error.
    if (x<0 || y<0)
    {
	    return;
    }

    // origX and origY keep the size before any growth; the shrink checks below compare against
    // them.
    int sizeX = _sizeX, sizeY = _sizeY;
    int origX = _sizeX, origY = _sizeY;
    Object[][] values = null;
    values=_values;

    /* expand array size to include the new x and/or y (if necessary) */
    if (y>=sizeY || x>=sizeX)
    {
	    /* re-calculate the size of array to accomodate x,y */
	    if (y>=_sizeY)
	    {
		    // The grid grows only to the exact size needed: setting (4,2) on a 2x2 grid gives a
		    // 5x3 grid.
		    sizeY = y+1;
	    }
	    if (x>=_sizeX)
	    {
        sizeX = x+1;    
	    }

	    /* create a new, bigger array */
	    values = new Object[sizeX][sizeY];

	    /* copy all the old values in to the new array */
	    copy(_sizeX, _sizeY, values);

      /* store the new array details */
      _sizeX = sizeX;
	    _sizeY = sizeY;
      _values = values;
    }
      
    /* store the value at the correct coord */
    _values[x][y] = o;

    /* if we're setting null at x,y then it may be possible to shrink the array */
    if (o==null && (x==origX-1 || y==origY-1))
    {
	    // Only the last column or row is removed, and only one step at a time: clearing (2,0) in a
	    // 3x1 grid whose (1,0) is already null gives 2x1, not 1x1.
	    boolean shrinkX = false;
      /* check first if we can shrink the x */
      if (x==origX-1)
	    {
        shrinkX = true;
        // The scan runs after the null has been stored, so the cell just cleared counts as empty.
        for (int y0=0;y0<origY && shrinkX;y0++)
        {
  		    if (_values[origX-1][y0]!=null)
		      {
            shrinkX = false;
		      }
        }
        /* can we squeeze X in? */
        if (shrinkX)
        {
          sizeX = origX-1;
          /* an array of 0 0 becomes an empty grid */
          if (sizeX==0)
          {
            // Losing the last column collapses the whole grid, so size() reports 0x0, not 0xN.
            _sizeX = 0;
            _sizeY = 0;
            _values = null;
            return;
          }
        }
	    }
      boolean shrinkY = false;
      /* now check if we can shrink the y */
      if (y==origY-1)
	    {
        shrinkY = true;
        // Uses origX, the width before any shrink, so the scan still covers a column being
        // removed.
        for (int x0=0;x0<origX && shrinkY;x0++)
        {
		      if (_values[x0][origY-1]!=null)
		      {
            shrinkY = false;
		      }
        }
        /* can we squeeze Y in? */
        if (shrinkY)
        {
          sizeY = origY-1;
          /* an array of 0 0 becomes an empty grid */
          if (sizeY==0)
          {
            _sizeX = 0;
            _sizeY = 0;
            _values = null;
            return;
          }
        }
	    }
      /* now check if we can squeeze in x, y or both */
      if (shrinkX || shrinkY)
      {
        /* create a new, smaller array */
        values = new Object[sizeX][sizeY];

        /* copy the remaining values in to the new array */
        copy(sizeX, sizeY, values);

        /* finally, store the new values array and it's size */
        _sizeX = sizeX;
        _sizeY = sizeY;
        _values = values;
      }
    }
  }

  /**
   * Get the number of columns and rows in the grid
   *
   * @return GridPoint containing the number of columns and rows in the grid
   */
  public GridPoint size()
  {
    // A new GridPoint on each call, with x as the column count and y as the row count.
    return new GridPoint(_sizeX, _sizeY);
  }

  /**
   * Table of domain elements
   */
  private int _sizeX = 0;
  private int _sizeY = 0;
  private Object[][] _values = null;
}
