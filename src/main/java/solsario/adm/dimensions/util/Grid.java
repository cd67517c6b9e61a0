package solsario.adm.dimensions.util;

import java.util.List;

/**
 * A two-dimensional grid of cells with element values, addressed by
 * column (x) and row (y), both counted from zero.
 */
public interface Grid
{
  /**
   * Get the element at x,y.  If the element is illegal, null is returned.
   *
   * @param x The x coordinate (column) in the grid.
   * @param y The y coordinate (row) in the grid.
   */
  public Object get(int x, int y);

  /**
   * Get all of the elements of a column at x.
   *
   * @param x The column to retrieve
   * @return List of column values, or null if x is illegal
   */
  public List getX(int x);

  /**
   * Get all of the elements of a row at y.
   *
   * @param y The row to retrieve
   * @return List of row values, or null if y is illegal
   */
  public List getY(int y);

  /**
   * Returns true if the grid holds no cells.
   */
  public boolean isEmpty();

  /**
   * Set the element at x,y to be the specified object.
   *
   * @param x The x position
   * @param y The y position
   * @param o The element to place in the grid
   */
  public void set(int x, int y, Object o);

  /**
   * Returns the size of the grid: the number of columns as x and the
   * number of rows as y.
   */
  public GridPoint size();
}
