/*
 * Shared numeric and string codes that other server code compares against: status codes, object
 * and sub-object class ids, relationship, baseline, role and account codes, flag bits, catalogue
 * table prefixes and cache keys. There is no behaviour here. Every field is a static final with a
 * constant initializer, so Java inlines each value into the code that reads it, and changing a
 * value takes effect only where that code is recompiled. Several groups pair a numeric uid with a
 * display string, and some pairs must be kept in step by hand.
 */
package solsario.adm.dimensions.server.core;

public class Constants {
  /**
   * The status codes are 1 for ok, 0 for fail and -1 for error, so a result below zero is an error
   * and only a positive result is success.
   */
  static public final int PCMS_OK = 1;
  static public final int PCMS_FAIL = 0;
  static public final int PCMS_ERROR = -1;
  /**
   * The sentinel -1 marks an unset uid or object type; real class ids in this class start at 1.
   */
  static public final int INVALID_UID = -1;
  static public final int INVALID_OBJTYPE = -1;
  static public final String GLOBAL_PRODUCT = "$GENERIC";
  static public final String GLOBAL_ID = "$GLOBAL";
  static public final int GLOBAL_WSET_UID = 1;
  /**
   * Spells out GLOBAL_PRODUCT and GLOBAL_ID joined by a colon; editing either of those strings
   * does not update this one.
   */
  static public final String GLOBAL_WSET_SPEC = "$GENERIC:$GLOBAL";
  /**
   * The workset root uid is 0, one below GLOBAL_WSET_UID.
   */
  static public final int WSET_ROOT_UID = 0;
  static public final char DIRPATH_SEP = '/';
  static public final String PCMS_SYS = "PCMS_SYS";
  //object class ids
  static public final int INVALID_CLASS = -1;
  static public final int PART_CLASS = 1;
  static public final int ITEM_CLASS = 2;
  static public final int BASEDB_CLASS = 3;
  static public final int BASELINE_CLASS = 4;
  static public final int BLOCK_CLASS = 5;
  static public final int USER_LIST_CLASS = 6;
  static public final int LIFECYCLE_CLASS = 7;
  static public final int CHDOC_CLASS = 8;
  static public final int PRODUCT_CLASS = 12;
  static public final int GROUP_CLASS = 13;
  static public final int ROLE_CLASS = 14;
  static public final int RELEASE_CLASS = 16;
  static public final int CUSTOMER_CLASS = 32;
  /**
   * From here the class ids jump to powers of two (32, 64, 128, 256) instead of continuing the
   * small sequence above.
   */
  static public final int WORKSET_CLASS = 64;
  static public final int DIRECTORY_CLASS = 128;
  static public final int CM_WORKING_LIST_CLASS = 160;
  static public final int IDM_WORKING_LIST_CLASS = 161;
  static public final int USER_CLASS = 256;
  /**
   * Each type class is 1024 plus its object class: 1025 = 1024 + PART_CLASS (1), 1026 = 1024 +
   * ITEM_CLASS (2), 1032 = 1024 + CHDOC_CLASS (8).
   */
  static public final int PART_TYPE_CLASS = 1025;
  static public final int ITEM_TYPE_CLASS = 1026;
  static public final int CHD_TYPE_CLASS = 1032;

  //rule processing flags
  public static final int ALL_RULES_FLAG = 0;
  /**
   * The non-zero flags are distinct single bits (1, 2, 4), while ALL_RULES_FLAG is 0, meaning no
   * bit is set.
   */
  public static final int FIRST_SUCCESS_RULE_FLAG = 1;
  public static final int SUCCESS_RULES_FLAG = 2;
  public static final int FAILED_RULES_FLAG = 4;

  //sub object class ids
  static public final int BRANCH_CLASS = 101;
  /**
   * These four equal the matching RELTYPE_UID values (16, 32, 64, 128). They also overlap object
   * class ids (16 is RELEASE_CLASS and 32 is CUSTOMER_CLASS), so they only mean something where a
   * sub-object class is expected.
   */
  static public final int AFFECT_REL_CLASS = 16;
  static public final int IN_RESPONSE_TO_REL_CLASS = 32;
  static public final int INFO_REL_CLASS = 64;
  static public final int DEPENDENT_REL_CLASS = 128;

  //other constants
  static public final char NON_USER_DEF_ATTR_CHAR = '-';
  /**
   * The int and the string must both read 1974; nothing ties them together, so change both at
   * once.
   */
  static public final int USER_ATTR_MAX_LENGTH = 1974;
  static public final String USER_ATTR_MAX_LENGTH_STRING = "1974";

  /**
   * The selectors run 0 to 3 in the order baseline, change document, item, part.
   */
  public static final int ALL_UID_BASELINE = 0;
  public static final int ALL_UID_CHDOC = 1;
  public static final int ALL_UID_ITEM = 2;
  public static final int ALL_UID_PART = 3;

  /**
   * These '$'-prefixed names are reserved markers, written with the same leading '$' as
   * GLOBAL_PRODUCT and GLOBAL_ID.
   */
  static public final String ALL_ATTRS = "$ALL";
  static public final String ALL_ROLE_ATTRS = "$ALL_ROLE_SECTIONS";
  static public final String ORIGINATOR = "$ORIGINATOR";
  static public final String TO_BE_DEFINED = "$TO_BE_DEFINED";

  //item flags
  static final public int ITEM_MULTI_EXTRACT_ALLOWED = 0x01;
  static final public int ITEM_COMMENT_MANDATORY     = 0x02;
  static final public int ITEM_AUTOGENERATE_ID       = 0x04;

 //item content types
  static final public int CONTENT_TYPE_TEXT = 1;
  static final public int CONTENT_TYPE_BINARY = 2;
  static final public int CONTENT_TYPE_VMS = 3;
  static final public int CONTENT_TYPE_MAC = 4;
  static final public int CONTENT_TYPE_NT = 5;
  static final public int CONTENT_TYPE_SPECIAL = 6;

  //server connect string keywords
  static final public String ARCHIVE_TYPE = "Archive";
  static final public String ARCHIVE_TYPE_TOKEN = "Token";
  static final public String ARCHIVE_TYPE_TRANSFER = "Transfer";

  //assignment types
  static final public String ASSIGN_TYPE_CANDIDATE = "CR";
  static final public String ASSIGN_TYPE_REAL = "R";

  //Baseline criteria mechanism
  static public final long   BLINECRMECH_UID_NORMAL = 1L;
  static public final long   BLINECRMECH_UID_REVISED = 2L;
  static public final long   BLINECRMECH_UID_CUSTOMIZED = 3L;
  static public final long   BLINECRMECH_UID_MERGED = 4L;

  static public final String BLINECRMECH_ID_NORMAL = "Normal";
  static public final String BLINECRMECH_ID_REVISED = "Revised";
  static public final String BLINECRMECH_ID_CUSTOMIZED = "Customized";
  static public final String BLINECRMECH_ID_MERGED = "Merged";

  //baseline type
  static public final String BLINET_ID_MERGED = "MERGED";
  static public final String BLINET_ID_REVISED = "REVISED";

  //baseline criteria dummy marker for baseline update routine
  //indicates the new baseline should use the same criteria as the
  //parent
  static public final String BLINETR_GLOBAL = "*";

  //baseline item selection algorithms:
  //always select the last extracted revision
  static public final String BLINETR_MINSTATUS_LATEST = "*LATEST";
  //always select the highest revision, regardless of release status
  static public final String BLINETR_MINSTATUS_HIGHEST = "*HIGHEST";
  //always select the next highest revision which has a
  //release status, or if not available, the latest extracted
  //revision. a blank release status is considered the same as not
  //available.
  static public final String BLINETR_MINSTATUS_FINAL = "*FINAL";
  //always select the revision with the next highest *Built* status,
  //or if not available, then the latest revision of any status
  static public final String BLINETR_MINSTATUS_BUILT = "*BUILT";
  //always select the revision with any status
  static public final String BLINETR_MINSTATUS_ALL = "*ALL";
  //always select item revisions which match up with the parent criteria.
  //only relevant for merged baselines.
  static public final String BLINETR_MINSTATUS_MADE_OF = "*MADE_OF";

  //Baseline mode
  static public final long   BLINEMODE_UID_DESIGN = 1L;
  static public final long   BLINEMODE_UID_RELEASE = 2L;
  static public final long   BLINEMODE_UID_ARCHIVE = 3L;

  static public final String BLINEMODE_ID_DESIGN = "Design";
  static public final String BLINEMODE_ID_RELEASE = "Release";
  static public final String BLINEMODE_ID_ARCHIVE = "Archive";

  //Baseline CAP value
  static public final String CAP_LEADER = "L";
  static public final String CAP_PRIMARY = "P";
  static public final String CAP_SECONDARY = "S";
  static public final String CAP_LEADER_FULL = "LEADER";
  static public final String CAP_PRIMARY_FULL = "PRIMARY";
  static public final String CAP_SECONDARY_FULL = "SECONDARY";

  //Case
  static public final String CASE_LOWER = "Lower";
  static public final String CASE_MIXED = "Mixed";
  static public final String CASE_UPPER = "Upper";
  static public final String CASE_LOWER_SHORT = "L";
  static public final String CASE_MIXED_SHORT = "M";
  static public final String CASE_UPPER_SHORT = "U";

  // The socket data types used by the custom query, custom filter and custom size functions

  static public final String CLIENT_DATA_CUSTOM_FILTER = "1024";
  static public final String CLIENT_DATA_CUSTOM_QUERY  = "1280";
  static public final String CLIENT_DATA_CUSTOM_SIZE   = "256";

  //Globaltype - this is an encoding for a workprocess object
  static public final long GLOBALTYPE_UID_BASELINE = 2L;
  static public final long GLOBALTYPE_UID_CHANGEDOCUMENT = 3L;
  static public final long GLOBALTYPE_UID_ITEM = 4L;
  static public final long GLOBALTYPE_UID_PART = 5L;
  static public final long GLOBALTYPE_UID_USER = 6L;
  static public final long GLOBALTYPE_UID_WORKSET = 7L;
  static public final long GLOBALTYPE_UID_MAX = GLOBALTYPE_UID_WORKSET;
  static public final long GLOBALTYPE_UID_MIN = GLOBALTYPE_UID_BASELINE;

  static public final String GLOBAL_PROD_TYPE_NAME = "PRODUCT";
  static public final String GLOBAL_USER_TYPE_NAME = "USER";

  //Relationship
  // The global value used to refer to any and all relationship types
  // applicable for a command.
    static public final String RELTR_GLOBAL = "*";

  //global relationship type (not used for querying)
  public final static long RELTYPE_MAX_UID = 8192L;

  //Relationship type values
  static public final long   RELTYPE_UID_AFFECTED = 16L;
  static public final long   RELTYPE_UID_AFFECTED_REVISED = 135L;
  static public final long   RELTYPE_UID_ANCESTOR = 131L;
  static public final long   RELTYPE_UID_DEFAULT = 133L;
  static public final long   RELTYPE_UID_REVISED = 137L;
  static public final long   RELTYPE_UID_MERGED = 138L;
  static public final long   RELTYPE_UID_BASED_ON = 139L;
  static public final long   RELTYPE_UID_DELEGATED = 132L;
  /**
   * Dependent, in-response-to and info use single bits (128, 32, 64), like affected (16), while
   * the other system types sit between 130 and 139.
   */
  static public final long   RELTYPE_UID_DEPENDENT = 128L;
  static public final long   RELTYPE_UID_IN_RESPONSE_TO = 32L;
  static public final long   RELTYPE_UID_IN_RESPONSE_TO_REVISED = 136L;
  static public final long   RELTYPE_UID_INFO = 64L;
  static public final long   RELTYPE_UID_OWNED = 1L;
  static public final long   RELTYPE_UID_OWNED_CLOSED = 4096L;
  static public final long   RELTYPE_UID_PEDIGREE = 134L;
  static public final long   RELTYPE_UID_REAL = 130L;
  static public final long   RELTYPE_UID_USAGE = 2L;
  static public final long   RELTYPE_UID_USAGE_CLOSED = 8192L;

  /**
   * The display strings pair with the uids above. Pending and Any Relationship have no uid here,
   * and no string is defined for the merged (138) or revised (137) uids.
   */
  static public final String RELTYPE_ID_AFFECTED = "Affected";
  static public final String RELTYPE_ID_AFFECTED_REVISED = "Affected(revised)";
  static public final String RELTYPE_ID_ANCESTOR = "Ancestor";
  static public final String RELTYPE_ID_DEFAULT = "Default";
  static public final String RELTYPE_ID_DELEGATED = "Delegated";
  static public final String RELTYPE_ID_DEPENDENT = "Dependent";
  static public final String RELTYPE_ID_IN_RESPONSE_TO = "In Response To";
  static public final String RELTYPE_ID_IN_RESPONSE_TO_REVISED = "In Response To(revised)";
  static public final String RELTYPE_ID_INFO = "Information";
  static public final String RELTYPE_ID_CONTRIBUTER = "Contributer";
  /**
   * The Contributer uid 309 sits outside the other system relationship values.
   */
  static public final long  RELTYPE_UID_CONTRIBUTER = 309L;
  static public final String RELTYPE_ID_OWNED = "Owned";
  static public final String RELTYPE_ID_OWNED_CLOSED = "Owned(Closed)";
  static public final String RELTYPE_ID_PEDIGREE = "Pedigree";
  static public final String RELTYPE_ID_REAL = "Real";
  static public final String RELTYPE_ID_USAGE = "Usage";
  static public final String RELTYPE_ID_USAGE_CLOSED = "Usage(Closed)";
  static public final String RELTYPE_ID_BASED_ON = "Based On";
  static public final String RELTYPE_ID_PENDING = "Pending";
  static public final String RELTYPE_ID_ANY_RELATIONSHIP = "Any Relationship";

  //Role
  static final public String ROLE_PRE_TOOL_SYMBOL = "$";
  static final public String ROLE_CHANGE_MANAGER = "CHANGE-MANAGER";
  static final public String ROLE_PRODUCT_MANAGER = "PRODUCT-MANAGER";
  static final public String ROLE_TOOL_MANAGER = "TOOL-MANAGER";
  static final public String ROLE_PCMS_ROLE_MANAGER = "PCMS-ROLE-MANAGER";
  /**
   * As a compile-time concatenation, this holds "PCMS$CONSULTANT", with the tool symbol between
   * the two words.
   */
  static final public String ROLE_PCMS_CONSULTANT = "PCMS"+ROLE_PRE_TOOL_SYMBOL+"CONSULTANT";
  static final public String ROLE_ORIGINATOR = "ORIGINATOR";
  static final public String ROLE_PCMS_PART_MANAGER = "PCMS-PART-MANAGER";
  static final public String ROLE_VALID_SET_MANAGER = "VALID-SET-MANAGER";
  static final public String ROLE_PROJECT_MANAGER = "PROJECT-MANAGER";

  //server result prefixes
  static public final String SERVER_OK = "SUCCESS: ";
  static public final String SERVER_FAIL = "FAILED: ";
  static public final String SERVER_ERROR = "ERROR: ";

  static public final String VALIDSET_COLUMN_VALUE = "ValidsetColumnValue";

  /**
   * Each cache key starts with '-', followed by the class and key name.
   */
  static public final String HAS_ROLE_CACHE_KEY = "-Constants.has_role_cache_key";
  static public final String HAS_ANY_ROLE_CACHE_KEY = "-Constants.has_any_role_cache_key";
  static public final String IS_TOOL_MANAGER_CACHE_KEY = "-Constants.is_tool_manager_cache_key";
  static public final String HAS_PROFILE_CACHE_KEY = "-Constants.has_profile_cache_key";
  static public final String HAS_ANY_PROFILE_CACHE_KEY = "-Constants.has_any_profile_cache_key";

  //spec catalogue table prefixes
  public static final String TABLE_PREFIX_ITEM_SPEC_CATALOGUE = "ITEM_";
  public static final String TABLE_PREFIX_CHDOC_CATALOGUE = "CM_";
  public static final String TABLE_PREFIX_SEC_CHDOC_CATALOGUE = "SEC_CM_";
  public static final String TABLE_PREFIX_PART_SPEC_CATALOGUE = "PART_";
  public static final String TABLE_PREFIX_BLN_SPEC_CATALOGUE = "BLN_";
  public static final String TABLE_PREFIX_WS_SPEC_CATALOGUE = "WS_";

  //Change Document Super Types
  static public final long   CHDOC_SUPER_TYPE_PR = 1L;
  static public final long   CHDOC_SUPER_TYPE_CR = 1L;
  static public final long   CHDOC_SUPER_TYPE_TDR = 1L;
  static public final long   CHDOC_SUPER_TYPE_IRR = 3L;
  static public final long   CHDOC_SUPER_TYPE_RMR = 3L;
  static public final long   CHDOC_SUPER_TYPE_WP = 4L;
  static public final long   CHDOC_SUPER_TYPE_USER = 1L;

  //User accounter types
  public static final long USER_ACCOUNT_TYPE_NORMAL = 0L;
  public static final long USER_ACCOUNT_TYPE_PROXY = 1L;
  public static final long USER_ACCOUNT_TYPE_DORMANT =-1L;
  public static final long USER_ACCOUNT_TYPE_REPORT = 2L;
  public static final long USER_ACCOUNT_TYPE_TOOLMANAGER = 1000L;

  //Attribute Types
  public static final int ATTR_TYPE_SFSV = 1;
  public static final int ATTR_TYPE_SFMV = 2;
  public static final int ATTR_TYPE_MFMV = 3;

  // MVA row type ids
  public static final int MVA_NULL = 0;
  public static final int MVA_INT = 1;
  public static final int MVA_FLOAT = 2;
  public static final int MVA_CHAR = 3;
  public static final int MVA_STRING = 4;
  public static final int MVA_STRING_LITERAL = 5;
  public static final int MVA_DATE  = 6;

  // This is a flag on the AttrDef

  public final static String ATTRDEF_PCMS_CHDOC_DETAIL_DESC = "PCMS_CHDOC_DETAIL_DESC";
  /**
   * The uid 10000 belongs with the detail-description attribute name above it.
   */
  public final static int ATTRDEF_PCMS_CHDOC_DETAIL_DESC_UID = 10000;

  //System State Names
  public static final String SYS_STATE_OPEN = "OPEN";
  /**
   * This holds the same text as TO_BE_DEFINED.
   */
  public static final String SYS_STATE_TO_BE_DEFINED = "$TO_BE_DEFINED";
  public static final String SYS_STATE_PENDING = "$PENDING";

  //Operating System Types
  static final public String OS_WINDOWS = "WIN";
  static final public String OS_UNIX = "UNIX";
  static final public String OS_VMS = "VMS";
  static final public String OS_VME = "VME";

  //reports
  static final public String REPORT_SCOPE_ALL_TOOLS = "*";
  static final public String REPORT_SCOPE_VERSION = "VMB";
  static final public String REPORT_SCOPE_CHANGE = "CTS";
  static final public String REPORT_SCOPE_DESIGN = "DT";

  //replication
  public static final int REPL_ALL_LOCAL_BRANCHES_UID = -2;
  public static final int REPL_ALL_NAMED_BRANCHES_UID = 0;
  public static final String REPL_ALL_LOCAL_BRANCHES_ID = "<ALL_LOCAL_BRANCHES>";
  public static final String REPL_ALL_NAMED_BRANCHES_ID = "<ALL_NAMED_BRANCHES>";

  //class restrictions for replication package
  public static final int REPL_ITEM_CLASS = 56;
  public static final int REPL_BASELINE_CLASS = 58;
  public static final int REPL_CHDOC_CLASS = 61;
  public static final int REPL_ITEM_TYPE_REL_CLASS = 55;
  /**
   * This shares the value 56 with REPL_ITEM_CLASS, so the two cannot be told apart by value.
   */
  public static final int REPL_CHDOC_TYPE_REL_CLASS = 56;

  //user-role definiition
  public static final String USER_ROLE_PRIMARY = "P";
  public static final String USER_ROLE_SECONDARY = "S";
  public static final String USER_ROLE_LEADER = "L";
  public static final String USER_ROLE_FROM_TREE_ROLE_TYPE = "T";
  public static final String USER_ROLE_DELEGATED_ROLE_TYPE = "D";

  //delimiter followed by uid of branch root
  public static final String BRANCH_REVISION_SEPARATOR = "#";

  //Object class used within pcms for attaching system lists
  public static final long PUBLISHED_PREFS_OBJCLASS = 99;
  public static final String STAGE_LIFECYCLE_NAME = "LC_DM_STAGE";

  public static final String ROOT_MARKER = ".RootMarker.";

  public static final int USER_PREF_TYPE_FILTERS = 5;

}
