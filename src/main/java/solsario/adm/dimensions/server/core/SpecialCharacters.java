/*
 * Constant character sets, one String per kind of name; attribute and attribute-block sets match
 * exactly, as do branch and replication sets.
 */
package solsario.adm.dimensions.server.core;

public interface SpecialCharacters {
  public static final String INVALID_ATTR_CHARS = " \"%/\\$.;-=()[]{} '";
  public static final String INVALID_ATTR_BLOCK_CHARS = " \"%/\\$.;-=()[]{} '";
  public static final String INVALID_LIFECYCLE_STATE_CHARS = "\":";
  public static final String INVALID_BRANCH_CHARS = "\":.-;#\'";
  public static final String INVALID_REPLICATION_CONFIG_CHARS = "\":.-;#\'";
}
