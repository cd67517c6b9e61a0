package solsario.adm.dimensions.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Collection helpers for code written against the old collection classes.
 */
public class LegacyCollections {

  /**
   * This class is not supposed to be used on its own, just as a set of static
   * functions.
   */
  private LegacyCollections() { }

  /**
   * Returns the elements of a list as a set, kept as a List: each element once,
   * in the order of its first occurrence.  Null elements (the empty cells of
   * a grid column) are left out.
   * @param list the list to read
   * @return a new list without duplicates, or null if list is null
   */
  public static List asListSet(List list) {
    if (list == null) return null;
    LinkedHashSet set = new LinkedHashSet();
    for (int i = 0; i < list.size(); i++) {
      Object o = list.get(i);
      if (o != null) set.add(o);
    }
    return new ArrayList(set);
  }
}
