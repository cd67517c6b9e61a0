package solsario.adm.dimensions.server.core;

/** Identifier Values for predefined Item Types and their
 * predefined default options.
 *
 */

public final class ObjectTypeOptions {
  /** Item Type Options for Types */
  /** This indicates that parallel checkin to the same version as
   * well as variant creation is allowed for items of this type.
   */
  public static final int ITEM_ALLOW_PARALLEL_CHECKOUT = 1;

  /** This indicate that a comment is mandatory for users for items
   * of this type.
   * NB. When PESCheckinFlags.BYPASSUSERHISTORY bit of checkinFlags
   * is set the comment is not mandatory even
   * when this flag is set to YES.
   * When the comment for this type of item
   * is multiline this option has no effect
   * since the utility does not support
   * interactive comment entry for multiline
   * comments.
   *
   */
  public static final int ITEM_REQUIRE_USER_COMMENT = 2;

  /** Whenever an item of this type is created the
   * identifier for the item is generated automatically.
   *
   */
  public static final int ITEM_ENABLE_AUTO_GENERATED_IDS = 4;

  /** Whenever enabled, files of this type are subject to
   * item header substitution. Otherwise the ITEMHDR/VARHDR
   * substitution codes are ignored for these files.
   * Note, if this flag is enabled then substitution
   * is not automatically applied. To initiate
   * substitution, refer to the SUBSTITUTE
   * ITEM command.
   *
   */
  public static final int ITEM_ENABLE_ITEM_HEADER_SUBSTITUTION = 8;

  /** If this flag is set then when a library file of this type
   * is checked in it is compressed with ZIP. When it
   * is checked out it is decompressed.
   *
   */
  public static final int ITEM_COMPRESS_LIBRARY_FILES = 16;

  /** This indicates that any member of the project can update
   * items of this type at any time. Otherwise, these items
   * can only be updated once they leave the 'initial' state
   * from the 'assigned to project' state.
   *
   */
  public static final int ITEM_ALLOW_ITEM_UPDATE_AT_INITIAL_STATE = 32;

  /** This indicates that a user must have a 'primary' role
   * in order to create/destroy/modify an item of this type.
   * This requirement is ignored in case of SuperUser.
   *
   */
  public static final int ITEM_ENFORCE_PRIMARY_ROLE = 64;

  /** This indicates that a user must ordinarily have a 'leader'
   * role in order to create/destroy/modify an item of this type.
   * Enabling this flag implies the 'enforcePrimaryRole' flag be set.
   * Thus, if 'enforceLeaderRole' is enabled,
   * both 'leader' and 'primary' roles are needed in order to
   * perform the operation.
   * This requirement is ignored in case of SuperUser.
   *
   */
  public static final int ITEM_ENFORCE_LEADER_ROLE = 128;

  /** This indicates that if 'allowItemUpdateAtInitialState' is YES,
   * anyone of a simple role would be able to update an
   * item in its initial state
   * (if ENFORCE_INITSTATE_ISOLATION is on in PDS).
   * If this is NO only a user with a 'primary'
   * role over the domain to which the item is assigned,
   * and which is in the same project,
   * can perform this operation.
   * Note that the value of the flag is ignored, if this
   * is allowed by the IDL object creation operation
   *
   */
  public static final int ITEM_DONT_RESTRICT_UPDATE_AT_INITIAL_STATE = 512;

  /** This indicates that file checksum should be maintained
   * and verified when a file of this type is updated.
   *
   */
  public static final int ITEM_MAINTAIN_AND_VERIFY_FILE_CHECKSUM = 1024;

  /** If this flag is set, browsers will (try to)
   * perform inline editing of textual
   * fields of an object of this type (if possible)
   * rather than starting separate forms.
   *
   */
  public static final int ITEM_USE_INLINE_EDITOR = 2048;

  /** If this flag is set, deploying an item of this type
      produces a branch revision according to the VursaMod rules, otherwise
      a transformations revision is produced.
  **/

  public static final int ITEM_USE_VM_STYLE_BRANCH_REVISION = 4096;

  /** If this option is set then autobuild files of this type
   * should be built whenever files of this type are checked
   * in or promoted.
   *
   */
  public static final int ITEM_AUTOBUILD_ON_ACTION = 32768;

  /** Bitmask - indicates valid options for item types. */
  public static final int ITEM_ALL_OPTIONS_MASK =
      ObjectTypeOptions.ITEM_ALLOW_PARALLEL_CHECKOUT |
      ObjectTypeOptions.ITEM_REQUIRE_USER_COMMENT |
      ObjectTypeOptions.ITEM_ENABLE_AUTO_GENERATED_IDS |
      ObjectTypeOptions.ITEM_ENABLE_ITEM_HEADER_SUBSTITUTION |
      ObjectTypeOptions.ITEM_COMPRESS_LIBRARY_FILES |
      ObjectTypeOptions.ITEM_ALLOW_ITEM_UPDATE_AT_INITIAL_STATE |
      ObjectTypeOptions.ITEM_ENFORCE_PRIMARY_ROLE |
      ObjectTypeOptions.ITEM_ENFORCE_LEADER_ROLE |
      ObjectTypeOptions.ITEM_DONT_RESTRICT_UPDATE_AT_INITIAL_STATE |
      ObjectTypeOptions.ITEM_MAINTAIN_AND_VERIFY_FILE_CHECKSUM |
      ObjectTypeOptions.ITEM_USE_INLINE_EDITOR |
      ObjectTypeOptions.ITEM_USE_VM_STYLE_BRANCH_REVISION |
      ObjectTypeOptions.ITEM_AUTOBUILD_ON_ACTION;

  /* standard Item Type specific Item Type options */
  /** Options for 'Source file' type items. */
  public static final int ITEM_STD_SOURCE_FILE =
      ObjectTypeOptions.ITEM_ALLOW_PARALLEL_CHECKOUT |
      ObjectTypeOptions.ITEM_ALLOW_ITEM_UPDATE_AT_INITIAL_STATE |
      ObjectTypeOptions.ITEM_USE_VM_STYLE_BRANCH_REVISION;

  /** Options for 'Derived file' type items. */
  public static final int ITEM_STD_DERIVED_FILE =
      ObjectTypeOptions.ITEM_ALLOW_PARALLEL_CHECKOUT |
      ObjectTypeOptions.ITEM_USE_VM_STYLE_BRANCH_REVISION;

  /** Options for 'End product' type items. */
  public static final int ITEM_STD_END_PRODUCT =
      ObjectTypeOptions.ITEM_STD_DERIVED_FILE |
      ObjectTypeOptions.ITEM_ENABLE_ITEM_HEADER_SUBSTITUTION |
      ObjectTypeOptions.ITEM_ALLOW_ITEM_UPDATE_AT_INITIAL_STATE |
      ObjectTypeOptions.ITEM_USE_INLINE_EDITOR;

  /** Options for 'Document' type items. */
  public static final int ITEM_STD_DOCUMENT =
      ObjectTypeOptions.ITEM_ALLOW_PARALLEL_CHECKOUT |
      ObjectTypeOptions.ITEM_ENABLE_ITEM_HEADER_SUBSTITUTION |
      ObjectTypeOptions.ITEM_ALLOW_ITEM_UPDATE_AT_INITIAL_STATE |
      ObjectTypeOptions.ITEM_USE_VM_STYLE_BRANCH_REVISION;

  /** Options for 'Other' type items. */
  public static final int ITEM_STD_OTHER = ObjectTypeOptions.ITEM_STD_DOCUMENT;

  /** ChDoc Type Options */
  /** This indicates that a copy of the change document must be saved as history in the database.
   * This is the default operation. To reverse this behavior, see
   * CHDOC_DONT_SAVE_HISTORY_INTO_DATABASE.
   *
   */
  public static final int CHDOC_SAVE_HISTORY_INTO_DATABASE = 0;

  /** This indicates that a copy of the change document must NOT be saved as history in the database.
   *  The default operation is to save the history. To change this default operation,
   * see CHDOC_SAVE_HISTORY_INTO_DATABASE.
   *
   */
  public static final int CHDOC_DONT_SAVE_HISTORY_INTO_DATABASE = 1;

  /** This indicates that a user must have a 'primary' role
   * in order to create/destroy/modify a change document of this type.
   * This requirement is ignored in
   * case of SuperUser.
   *
   */
  public static final int CHDOC_ENFORCE_PRIMARY_ROLE = 2;

  /** This indicates that a user must ordinarily have a 'leader'
   * role in order to create/destroy/modify a change document of this type.
   * Enabling this flag implies the 'enforcePrimaryRole' flag be set.
   * Thus, if 'enforceLeaderRole' is enabled,
   * both 'leader' and 'primary' roles are needed in order to perform the
   * operation.
   * This restriction is ignored in case of SuperUser.
   *
   */
  public static final int CHDOC_ENFORCE_LEADER_ROLE = 4;

  /** This indicates that only users can create
   * change documents of this type (as opposed to "user groups")
   *
   */
  public static final int CHDOC_ONLY_USERS_CAN_CREATE = 8;

  /** This indicates that the originator of the "change document" is
   * notified of new comments.
   *
   */
  public static final int CHDOC_NOTIFY_ORIGINATOR = 16;

  /** If this flag is set, browsers will (try to)
   * perform inline editing of textual
   * fields of an object of this type (if possible)
   * rather than starting separate forms.
   *
   */
  public static final int CHDOC_USE_INLINE_EDITOR = 2048;

  /** If this flag is set, the union of  all value roles which includes the value roles in a 'simple role'
   * will be used instead of the intersection of the value roles
   * which is applied by default.  This option is ignored when
   *  'CHDOC_ONLY_USERS_CAN_CREATE' is not enabled.
   *
   */
  public static final int CHDOC_UNION_USER_ROLES = 16384;



  /** Bitmask - indicates valid options for CHDOC types. */
   public static final int CHDOC_ALL_OPTIONS_MASK =
      ObjectTypeOptions.CHDOC_SAVE_HISTORY_INTO_DATABASE |
      ObjectTypeOptions.CHDOC_DONT_SAVE_HISTORY_INTO_DATABASE |
      ObjectTypeOptions.CHDOC_ENFORCE_PRIMARY_ROLE |
      ObjectTypeOptions.CHDOC_ENFORCE_LEADER_ROLE |
      ObjectTypeOptions.CHDOC_ONLY_USERS_CAN_CREATE |
      ObjectTypeOptions.CHDOC_NOTIFY_ORIGINATOR |
      ObjectTypeOptions.CHDOC_USE_INLINE_EDITOR |
      ObjectTypeOptions.CHDOC_UNION_USER_ROLES;

  /** Options for 'Change request' type changedocs */
  public static final int CHDOC_STD_CHANGE_REQUEST =
      ObjectTypeOptions.CHDOC_USE_INLINE_EDITOR;

  /** Options for 'Bug report' type changedocs. */
  public static final int CHDOC_STD_BUG_REPORT =
      ObjectTypeOptions.CHDOC_SAVE_HISTORY_INTO_DATABASE;

  /** Options for 'Work package' type changedocs. */
  public static final int CHDOC_STD_WORK_PACKAGE =
      ObjectTypeOptions.CHDOC_NOTIFY_ORIGINATOR |
      ObjectTypeOptions.CHDOC_USE_INLINE_EDITOR;

  /** Options for 'Other' type changedocs. */
  public static final int CHDOC_STD_OTHER = ObjectTypeOptions.CHDOC_STD_CHANGE_REQUEST;


  /** PSType superTypes. */
  /** Superhierarchy for the change request CHDOC_TYPE.*/
  public static final int CHDOC_SUPER_TYPE_CHANGE_REQUEST = 2;

  /** Superhierarchy for the bug report CHDOC_TYPE.*/
  public static final int CHDOC_SUPER_TYPE_BUG_REPORT = 1;

  /** Superhierarchy for the work package CHDOC_TYPE.*/
  public static final int CHDOC_SUPER_TYPE_WORK_PACKAGE = 4;

  /** Superhierarchy for the other CHDOC_TYPE.*/
  public static final int CHDOC_SUPER_TYPE_OTHER = 3;


  /** Parallel Workset Flags */
  /** This workset is a Trunk which can contain Tags and hold baselines. */
  public static final int WORKSET_IS_TRUNK = 4;

  /** This parameter is a boolean indicating whether this project automatically
   * (internally) creates the revisions of the items in the project,
     * when all are baselined.
   */
   public static final int WORKSET_AUTO_REV = 8;

 /** This parameter is a boolean indicating whether the extract of a BL or Tag from this workset
     * creates a Parallel Project containing items as of that Baseline or Tag
   */
   public static final int WORKSET_PARALLEL_EXTRACT = 16;

  /** This parameter is a boolean indicating whether this workset supports traditional baselines.
   */
   public static final int WORKSET_MANUAL_DEPLOYMENT = 128;

 /** This parameter is a boolean indicating whether this workset supports item Transform Baselines
     or Automatic Internal Baselines.
   */
   public static final int WORKSET_COPY_ON_DEPLOYMENT = 512;

 /** This flag will override any existing CM Versioning Interface Rules and prevent any Rules from firing
     for any Check In, Deploy, or Revise operations within a Workset with this flag set.
   */
   public static final int WORKSET_ALWAYS_DISABLE_CM_RULES = 2048;

 /** This flag will override any existing CM Versioning Interface Rules and force all Rules configured to
     be enabled regardless of the individual setting for the rule in
     DM_RULE table for any Check In, Deploy, or Revise operation within a Workset with this flag set.
   */
   public static final int WORKSET_ALWAYS_ENABLE_CM_RULES = 4096;

  /** This flag indicates that the path to items in this workset needs to be recorded.
   */
   public static final int WORKSET_PATH_CONTROL = 8192;

  /** Bitmask - indicates valid options for workset types. */
   public static final int WORKSET_ALL_OPTIONS_MASK = ObjectTypeOptions.WORKSET_IS_TRUNK +
                                                      ObjectTypeOptions.WORKSET_AUTO_REV +
                                                      ObjectTypeOptions.WORKSET_PARALLEL_EXTRACT +
                                                      ObjectTypeOptions.WORKSET_MANUAL_DEPLOYMENT +
                                                      ObjectTypeOptions.WORKSET_COPY_ON_DEPLOYMENT +
                                                      ObjectTypeOptions.WORKSET_ALWAYS_DISABLE_CM_RULES +
                                                      ObjectTypeOptions.WORKSET_ALWAYS_ENABLE_CM_RULES +
                                                      ObjectTypeOptions.WORKSET_PATH_CONTROL;

  /** Options for 'Other' type projects. */
  public static final int WORKSET_STD_OTHER = ObjectTypeOptions.WORKSET_IS_TRUNK;

}
