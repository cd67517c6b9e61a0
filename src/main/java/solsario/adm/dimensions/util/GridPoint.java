package solsario.adm.dimensions.util;

/**
 * A point (or a size) in a <code>Grid</code>: column x, row y.
 */
public class GridPoint
{
  public int x;
  public int y;

  public GridPoint(int x, int y)
  {
    this.x = x;
    this.y = y;
  }
}
