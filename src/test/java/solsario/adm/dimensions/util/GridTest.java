package solsario.adm.dimensions.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GridTest {

  /**
   * Gives each grid the same four cells in the same order, so equals compares identical contents.
   */
  private static Grid fill(Grid grid) {
    grid.set(0, 0, "PROJECT");
    grid.set(1, 0, "QLARIUS");
    grid.set(0, 1, "STAGE");
    grid.set(1, 1, "DEV");
    return grid;
  }

  @Test
  public void gridsWithTheSameCellsAreEqual() {
    assertTrue(fill(new ArrayGrid()).equals(fill(new ArrayGrid())));
    assertTrue(fill(new EightListGrid()).equals(fill(new EightListGrid())));
  }
}
