package solsario.adm.dimensions.server.message;

/**
*	The wcm_sql class implements the MSG_HANDLE concept for the module SQL
*
**/
public class wcm_sql
{
/** Test query
*/
public final static int TEST_QUERY = 1001;

/** Query item classification information
*/
public final static int QUERY_ITEM_TYPE_INFO = 1003;

/** Query lifecycle description
*/
public final static int QUERY_LIFECYCLE_DESC = 1004;

/** Query attributes defined for item/baseline
*/
public final static int QUERY_ATTRDEFS_TYPEUID = 1005;

/** Get UID of CHDOC with given friendly ID
*/
public final static int QUERY_CHDOC_UID_FROM_ID = 1007;

/** Get changedocument information
*/
public final static int QUERY_UID_CHDOC = 1008;

/** Get CHDOC classification information
*/
public final static int QUERY_CHDOC_TYPE_INFO = 1009;

/** Get Workset UID from Code
*/
public final static int QUERY_WORKSET_UID = 1010;

/** Get Workset classification info
*/
public final static int QUERY_WORKSET_TYPE_INFO = 1012;

/** Get workset branch information
*/
public final static int QUERY_WORKSET_BRANCHES = 1013;

/** Get branch details
*/
public final static int QUERY_BRANCH_DETAILS = 1014;

/** Get history for an item
*/
public final static int QUERY_ITEM_HISTORY = 1015;

/** Query a workset's list of old style MAP entries
*/
public final static int QUERY_WORKSET_DIRSTRUCT = 1016;

/** Query dim_item_mime_type information for an item
*/
public final static int QUERY_ITEM_MIME_TYPES = 1024;

/** Query user profile
*/
public final static int QUERY_USERS_PROFILE = 1025;

/** Generate New UID
*/
public final static int GET_NEW_UID = 1026;

/** Insert a new validset into master catalogue
*/
public final static int CPL_VS_INSERT_DEF = 1027;

/** Insert a new validset value into master catalogue
*/
public final static int CPL_VS_INSERT_VALUE = 1028;

/** Check for existence of validset
*/
public final static int CPL_VS_EXISTS = 1029;

/** Check product exists
*/
public final static int CPL_PRODUCT_EXISTS = 1030;

/** Check for existence of item/baseline type
*/
public final static int CPL_CHECK_TYPE_EXISTS = 1031;

/** Insert a new item/baseline type category into master catalogue
*/
public final static int CPL_TYPE_INSERT_CAT = 1032;

/** Insert a new item/baseline type into master catalogue
*/
public final static int CPL_TYPE_INSERT_OBJ = 1033;

/** Check for existence of role
*/
public final static int CPL_ROLE_EXISTS = 1034;

/** Query details of item/baseline type
*/
public final static int QUERY_TYPE_DETAILS = 1035;

/** Query internet format details
*/
public final static int QUERY_FORMAT_DETAILS = 1036;

/** Query internet format UID's associated to item/baseline type
*/
public final static int GET_TYPE_FORMATS = 1037;

/** Get Baseline  type information
*/
public final static int QUERY_BASELINE_TYPE_INFO = 1039;

/** Get part type information
*/
public final static int QUERY_PART_TYPE_INFO = 1040;

/** Build list of child parts below given part
*/
public final static int GET_CHILD_PARTS = 1041;

/** Insert a new attribute definition into master catalogue
*/
public final static int GLOBAL_ATTR_INSERT_DEF = 1042;

/** Insert a new user attribute definition into user catalogue
*/
public final static int USER_ATTR_INSERT_DEF = 1043;

/** Get used attribute numbers from the master catalogue
*/
public final static int GET_USED_ATTR_NOS = 1044;

/** Check for existence of global attribute definition
*/
public final static int GLOBAL_ATTR_EXISTS = 1045;

/** Check for existence of user attribute definition
*/
public final static int USER_ATTR_EXISTS = 1046;

/** Check for default lifecycle using item type
*/
public final static int QUERY_CH_LC_ID_1 = 1047;

/** Check for default lifecycle using item type
*/
public final static int QUERY_CH_LC_ID_2 = 1048;

/** Get all lifecycle states for given lifecycle
*/
public final static int QUERY_ALL_LC_STATES = 1049;

/** Query statuses available from given from-status in lifecycle
*/
public final static int QUERY_NEXT_LC_STATES = 1050;

/** Return all of the attribute definitions known to the system
*/
public final static int QUERY_ALL_ATTR_DEFS = 1051;

/** Query local attribute values of all roles
*/
public final static int QUERY_GET_ALL_ROLE_ATTRS = 1052;

/** Query attributed for given role
*/
public final static int QUERY_GET_ROLE_ATTRS = 1053;

/** Query default splitting attribute for role sections
*/
public final static int QUERY_DEFAULT_ROLESECTION = 1054;

/** Check for existence of lifecycle definition
*/
public final static int QUERY_LIFECYCLE_ID = 1055;

/** Get list of attribute definitions grouped by role
*/
public final static int QUERY_ROLE_SECTIONS = 1056;

/** Get default lifecycle for part level and part type
*/
public final static int CHDOC_LIFECYCLE_PARTLEVEL = 1057;

/** Query list of workset branch's
*/
public final static int QUERY_ALL_BRANCHES = 1058;

/** Query workset default branch setting
*/
public final static int QUERY_WORKSET_DEFAULT_BRANCH = 1059;

/** Query content type for item
*/
public final static int QUERY_ITEM_CONTENT_TYPE = 1060;

/** Get UID for lifecycle image revision
*/
public final static int QUERY_LC_IMAGE_UID = 1061;

/** Return default first state in a lifecycle
*/
public final static int QUERY_FIRST_LC_STATE = 1062;

/** Return all of the attribute definitions known to the system
*/
public final static int QUERY_ALL_ATTRDEFS = 1065;

/** Query any of local attribute values for each of the roles
*/
public final static int QUERY_ANY_ROLESECTIONS = 1066;

/** Query the NLS character set
*/
public final static int QUERY_NLS_CHARACTERSET = 1067;

/** Check that the setvalue stored in the attribute table is a valid set value
*/
public final static int VALID_SET_VALUE_EXISTS = 1068;

/** Query action history for an item
*/
public final static int ITEM_ACTION_HISTORY = 1069;

/** Query baseline/template item revision history
*/
public final static int ITEM_REVISION_HISTORY = 1070;

/** Return all the histories of a item from DIMENSIONS
*/
public final static int ITEM_REVISION_HISTORY_ALL = 1071;

/** Query changedocument history
*/
public final static int CHDOC_HISTORY = 1072;

/** Query that check if the currect product has the role
*/
public final static int HAS_ROLE = 1073;

/** Check for baseline in pending area
*/
public final static int IS_PENDING_BLINE = 1074;

/** Check for changedocument in pending area
*/
public final static int IS_PENDING_CHDOC = 1075;

/** Check for item in pending area
*/
public final static int IS_PENDING_ITEM = 1076;

/** Query item from filename and directory context
*/
public final static int ITEM_DETAILS_FROM_FNAME = 1077;

/** Query root item from filename and directory context
*/
public final static int ITEM_DETAILS_FROM_FNAME_ROOT = 1078;

/** Query if item is in workset
*/
public final static int IS_ITEM_IN_WSET = 1079;

/** Query to find out if a changedocument is related to the the top part
*/
public final static int IS_CHDOC_RELTO_TOPPART = 1080;

/** Query returns a list of parts affected by a changedocument
*/
public final static int ALL_CHDOC_AFFECTED_PARTS = 1081;

/** Internal query that makes list of all parts to lowest part path
*/
public final static int PART_PATHS_HELPER = 1082;

/** Return primed attrnums
*/
public final static int GET_PRIMED_ATTRNUMS = 1083;

/** Check attrnum "n" is defined, return variant
*/
public final static int GET_ATTRVAR_FROM_NUM = 1084;

/** Return correct content for specified extension
*/
public final static int QUERY_CONTENT_TYPE_BY_EXT = 1085;

/** Delete preserved CDATA_CHAR data for a single object
*/
public final static int PRSTQRY_DELETE_CD = 1086;

/** Delete preserved HSTRY_ATTRIBUTE data for a single object
*/
public final static int PRSTQRY_DELETE_SC = 1087;

/** Get preserved data - CDATA_CHAR (base data)
*/
public final static int PRSTQRY_GET = 1088;

/** Preserve data into CDATA_CHAR (base data)
*/
public final static int PRSTQRY_PUT = 1089;

/** Get preserved data UID - CDATA_CHAR
*/
public final static int PRSTQRY_GET_UID = 1090;

/** Preserve data - attribute setting versions
*/
public final static int PRSTQRY_PUT_A = 1091;

/** Preserve data - baseline template
*/
public final static int PRSTQRY_PUT_H = 1092;

/** Preserve data - CHDOC_REL
*/
public final static int PRSTQRY_PUT_C = 1093;

/** Preserve data - ITEM_REL
*/
public final static int PRSTQRY_PUT_O = 1094;

/** Preserve data - user,role,stage fields, etc
*/
public final static int PRSTQRY_UPD_USER = 1095;

/** Query all upload environments for a user
*/
public final static int GET_UPLOAD_ENVIRONMENTS = 1096;

/** Query all projects available
*/
public final static int GET_UPLOAD_PROJECTS = 1097;

/** Query all exclusion rules
*/
public final static int GET_UPLOAD_EXCLUSIONS = 1098;

/** Query all inclusion rules for a given environment
* The query will not necessarily return the corresponding exclusion
*/
public final static int GET_UPLOAD_INCLUSIONS = 1099;

/** Specification item UID in the form for DIMENSIONS files
*/
public final static int GET_UPLOAD_PROJECT_SPECUID = 1100;

/** Query BSM attributes(X____) for a given position in a hierarchy
*/
public final static int GET_UPLOAD_INCLUSION_ATTRS = 1101;

/** Query BSM attributes(V1_1) for a given position in a hierarchy
* and fall back to (X___)
*/
public final static int GET_UPLOAD_INCLUSION_FULLATTRS = 1102;

/** Query attributes for a given environment
*/
public final static int GET_UPLOAD_ENVIRONMENT_ATTRS = 1103;

/** Create a new upload environment
*/
public final static int CREATE_UPLENV = 1104;

/** Create a new upload environment and allow other users to view the envs.
*/
public final static int CREATE_UPLENV_ALLOW_OTHERS = 1105;

/** Delete upload environment
*/
public final static int DELETE_UPLENV = 1106;

/** Query project's itemspec from projectcode and environment
*/
public final static int QUERY_UPLPROJ_ITEMSPEC = 1107;

/** Query product from project's itemspec
*/
public final static int QUERY_UPLPROJ_PRODUCT = 1108;

/** Create a new exclusion row
*/
public final static int CREATE_UPLOAD_EXCLUSION = 1109;

/** Delete Upload Exclusion row
*/
public final static int DELETE_UPLOAD_EXCLUSION = 1110;

/** Create a new Inclusion Rule row
*/
public final static int CREATE_UPLOAD_INCLUSION = 1111;

/** Delete Upload Inclusion row
*/
public final static int DELETE_UPLOAD_INCLUSION = 1112;

/** Update Upload Inclusion row
*/
public final static int UPDATE_UPLOAD_INCLUSION = 1113;

/** Query branches that can be created from given branch
*/
public final static int QUERY_BRANCHES = 1114;

/** Check for existence of object type
*/
public final static int CPL_CHECK_OBJ_TYPE_EXISTS = 1116;

/** Check for existence of lifecycle definition
*/
public final static int CPL_CHECK_LIFECYCLE_EXISTS = 1117;

/** Delete all valid relationships involving the given item/baseline type
*/
public final static int DELETE_TYPE_VALID_CHDOC_RELS = 1118;

/** Delete all valid relationships involving the given item/baseline type
*/
public final static int DELETE_TYPE_VALID_ITEM_RELS = 1119;

/** Delete all attribute rule detail rows relating to the type
*/
public final static int DELETE_TYPE_ATTR_RULE_DETAILS = 1120;

/** Delete all attribute rule rows relating to the type
*/
public final static int DELETE_TYPE_ATTR_RULE = 1121;

/** Delete attributes rows that are no longer used
*/
public final static int DELETE_TYPE_UNUSED_ATTR_BLOCK = 1122;

/** Delete data in any rows in the correct related types relation
*/
public final static int DELETE_TYPE_RELATED_TYPES1 = 1123;

/** Delete any local attribute definitions
*/
public final static int DELETE_TYPE_LOCAL_ATTR_DEFS = 1124;

/** Delete any other reference to type
*/
public final static int DELETE_TYPE_RELATED_TYPES2 = 1125;

/** Delete data in any of user's relation joined to this type
*/
public final static int DELETE_TYPE_USER_REL_DATA = 1126;

/** Delete legacy type definition
*/
public final static int DELETE_TYPE_LEGACY_DEF = 1127;

/** Delete type definition
*/
public final static int DELETE_TYPE_DEF = 1128;

/** Create the lifecycle definition
*/
public final static int CPL_INSERT_LIFECYCLE_DEF = 1129;

/** copy the normal path
*/
public final static int CPL_COPY_NORM_LIFECYCLE = 1130;

/** Copy state transitions
*/
public final static int CPL_COPY_LC_STATE_TRANSITIONS = 1131;

/** Query number of types using lifecycle
*/
public final static int GET_COUNT_TYPES_USING_LC = 1132;

/** Delete lifecycle normal path
*/
public final static int DELETE_LC_NORM_PATH = 1133;

/** Delete state transitions
*/
public final static int DELETE_LC_STATE_TRANSITIONS = 1134;

/** Delete element in lifecycle catalogue
*/
public final static int DELETE_LC_DEF = 1135;

/** Query list of netbasedatabases assinged to instance
*/
public final static int GET_NETINSTANCE_BASEDBS = 1136;

/** Query list of netnodes (and baseline assignments) for current site
*/
public final static int GET_NETINSTANCE_NETNODES = 1137;

/** Query list of assigned attributes for a netinstances
*/
public final static int GET_NETINSTANCE_ATTRS = 1138;

/** Make "SS" lifecycle transition into an offnormal transition,  copy any transition attr updates to the baseline.
*/
public final static int PM_LC_MAKE_SS_TRANS_OFFNORMAL = 1139;

/** Delete invalid attribute update rules
*/
public final static int PM_LC_DELETE_INVALID_ATTR_UPDATE_RULES = 1140;

/** Query list of netinstances for a netconfig
*/
public final static int GET_NETCONFIG_NETINSTANCES = 1141;

/** Add new history records for all items in baseline with the given lifecycle
*/
public final static int UPDATE_LC_HISTORY = 1142;

/** Query to get the pedigree of an item from a database
*/
public final static int GET_ITEM_ITEM_PEDIGREE = 1143;

/** Check whether relationship type exists in CPL database
*/
public final static int CHECK_REL_TYPE_EXISTS_CPL = 1144;

/** Check whether relationship type exists in URT database
*/
public final static int CHECK_REL_TYPE_EXISTS_URT = 1145;

/** Insert cpl item relationship
*/
public final static int RELTYPE_INSERT_II = 1146;

/** Insert cpl item relationship (store 1 row only)
*/
public final static int RELTYPE_INSERT_II1 = 1147;

/** Insert chdoc relationship
*/
public final static int RELTYPE_INSERT_CC = 1148;

/** Insert chdoc relationship (1 row only)
*/
public final static int RELTYPE_INSERT_CC1 = 1149;

/** Delete one relationship row
*/
public final static int RELTYPE_DELETE = 1150;

/** Delete all ITEM_REL_TYPE relationships defined under this relname
*/
public final static int RELTYPE_DELETE_II = 1151;

/** Delete all chdoc relationships defined under this relationship
*/
public final static int RELTYPE_DELETE_CC = 1152;

/** Gets the class for a relationship type
*/
public final static int RELTYPE_GET_CLASS = 1153;

/** Query lifecycle image revision details
*/
public final static int CPL_QUERY_LC_IMAGE_REV_UID = 1154;

/** Insert lifecyle image revision
*/
public final static int CPL_INSERT_LC_IMAGE_REV = 1155;

/** Insert record into lifecyle image revision history
*/
public final static int CPL_UPDATE_LC_IMAGE_HIST = 1156;

/** Query lifecycles using global type Code
*/
public final static int QUERY_LC_BY_GLOBALTYPE = 1157;

/** Query lifecycles using product type Code
*/
public final static int QUERY_LC_BY_PRODTYPE = 1158;

/** Copy validset values to another (UDB)
*/
public final static int CPL_COPY_VS_VALUES_UDB = 1159;

/** Count number of attributes currently using the set value
*/
public final static int CPL_COUNT_ATTRS_USING_VS = 1160;

/** Delete validset values for validset
*/
public final static int CPL_DELETE_VS_VALUES = 1161;

/** Delete validset definition
*/
public final static int CPL_DELETE_VS_DEF = 1162;

/** Check for existence of other validset with given code and product
*/
public final static int CPL_CHECK_OTHER_VS_EXISTS = 1163;

/** Scan through validset values checking if any setvalues are larger than max sizes
*/
public final static int CPL_COUNT_VS_ATTRS_MAPPED_TO_HIGER_COLUMN = 1164;

/** Select rows and columns from VALID_SET_VALUE_FILE where contentfile/type
* is not null. This list contains the set values, not the display values
*/
public final static int CPL_QUERY_VALIDSET_VALUES_UDB = 1165;

/** Get count of validset values
*/
public final static int CPL_COUNT_VALIDSET_VALUES = 1166;

/** Copy validset values to another (UDB), ordinal position may be re-numbered
*/
public final static int CPL_COPY_RENUMBERED_VALIDSET_VALUES_UDB = 1167;

/** Adjust validset values
*/
public final static int CPL_ADJUST_VALIDSET_VALUES = 1168;

/** Get smallest ordinal position
*/
public final static int CPL_QUERY_VALIDSET_LOWEST_DISPLAYORDER = 1169;

/** Delete selected validset value records
*/
public final static int CPL_DELETE_SELECTED_VS_VALUES = 1170;

/** Check whether the validset value already exists
*/
public final static int CPL_VS_VALUE_EXISTS = 1171;

/** Check for existence of attribute definition
*/
public final static int ATTRDEF_CHECK_EXISTS = 1172;

/** Look for the first unused attrnum
*/
public final static int ATTRDEF_FIND_UNUSED_ATTRNO = 1173;

/** Check attribute number is in correct ranges
*/
public final static int ATTRDEF_CHECK_ATTRNO = 1174;

/** Count number of attributes using master attribute definition
*/
public final static int ATTRDEF_COUNT_ATTR_USAGE = 1175;

/** Delete attribute definition from table
*/
public final static int ATTRDEF_DELETE_ATTRDEF = 1176;

/** Check for existence of local attribute definition
*/
public final static int ATTRDEF_CHECK_LOCAL_EXISTS = 1177;

/** Get attribute number from variant atttribute name and installation
*/
public final static int ATTRDEF_GET_ATTRNO_FROM_NAME = 1178;

/** Check for existence of other attribute definition element with given variant/attrname
*/
public final static int ATTRDEF_CHECK_ATTRNO_IS_UNIQUE = 1179;

/** Update global properties of attribute definition
*/
public final static int ATTRDEF_UPDATE_GLOBAL_PROPERTIES = 1180;

/** Copy item/baseline attributes (no history)
*/
public final static int COPY_TYPE_ATTRIBUTES = 1181;

/** Reset valid set fields - set to 0 or _DS if user defined
*/
public final static int ATTRDEF_RESET_VALIDSET_FIELDS = 1182;

/** return a list of the product and/or type related baseline type UID's for
* specified part type
*/
public final static int LIST_PART_PRODUCT_TYPES = 1183;

/** Update local item/baseline properties (graffiti defn)
*/
public final static int ATTRDEF_UPDATE_LOCAL_PROPERTIES1 = 1184;

/** Update local item/baseline properties after checking there aren't users of the defn.
*/
public final static int ATTRDEF_UPDATE_LOCAL_PROPERTIES2 = 1185;

/** count the number of history attribute uids for the passed in uid of attrdef
*/
public final static int ATTRDEF_COUNT_HIST_UIDS = 1186;

/** Return a list of the related baseline type UID's for specified part type that use
* a certain attribute
*/
public final static int LIST_PART_PRODUCT_TYPES_USING_ATTRIBUTE = 1187;

/** Delete local attribute definition
*/
public final static int ATTRDEF_DELETE_LOCAL_DEFINITION = 1188;

/** Delete attributes block entries
*/
public final static int ATTRDEF_DELETE_ATTRBLOCK_ENTRIES = 1189;

/** Delete update rules
*/
public final static int ATTRDEF_DELETE_UPDATE_RULES = 1190;

/** Delete any primings involving the attruid
*/
public final static int ATTRDEF_DELETE_PRIMING_MAPPING1 = 1191;

/** Delete any primings involving the attruid
*/
public final static int ATTRDEF_DELETE_PRIMING_MAPPING2 = 1192;

/** Delete any status tracking records referencing this attribute
*/
public final static int ATTRDEF_DELETE_STATUS_TRACKING = 1193;

/** Check for other uses on valid_setvalue's column allocaton to attribute
*/
public final static int ATTRDEF_CHECK_OTHER_ASSIGNED_ATTRIBUTE = 1194;

/** Update attribute definition to deassign from it's validset
*/
public final static int ATTRDEF_DEASIGN_FROM_VALIDSET = 1195;

/** Update an attribute to be assigned to a validset that uses a single column to store its values
*/
public final static int ATTRDEF_ASSIGN_TO_SINGLE_COLUMN_VALIDSET = 1196;

/** Update an attribute to be assigned to a validset that uses multiple columns to store its values.
* assign the column to the next free column in the order listed
*/
public final static int ATTRDEF_ASSIGN_TO_MULTI_COLUMN_VALIDSET = 1197;

/** Query information about an item classification(s)
*/
public final static int QUERY_TYPE_INFO = 1198;

/** Unassign an attrblock from an itemtype
*/
public final static int ATTRBLOCK_DEASSIGN_FROM_TYPE = 1199;

/** Delete attrblock details from type_related table
*/
public final static int ATTRBLOCK_DELETE_METADATA = 1200;

/** Query to de-assign attributes of product type code attr block
*/
public final static int ATTRBLOCK_DEASSIGN_FROM_ATTRS = 1201;

/** Delete attrblock header records
*/
public final static int ATTRBLOCK_DELETE_DEF = 1202;

/** Check for existence of pre-existing attrblocks
*/
public final static int ATTRBLOCK_CHECK_EXISTS = 1203;

/** Create an attribute block
*/
public final static int ATTRBLOCK_INSERT_BLOCK = 1204;

/** Relate an attribute block with a certain type
*/
public final static int ATTRBLOCK_ASSIGN_TO_TYPE = 1205;

/** Insert empty attribute record the attrblock_data table
*/
public final static int ATTRBLOCK_INSERT_CONTROL_RECORD = 1206;

/** Query for return attributes in attributes blocks
*/
public final static int ATTRBLOCK_QUERY_CONTROL_RECORD = 1207;

/** Query details of attribute block from ATTRBLOCK_DATA
*/
public final static int ATTRBLOCK_QUERY_DATA_RECORDS = 1208;

/** Insert attribute block data record
*/
public final static int ATTRBLOCK_INSERT_DATA_RECORD = 1209;

/** Check column name before adding to user attribute table
*/
public final static int ATTRBLOCK_IS_COLUNM_DEFINED = 1210;

/** Check attribute is assigned to block or not
*/
public final static int ATTRBLOCK_IS_ATTR_ALREADY_ASSIGNED = 1211;

/** Check attribute is valid in terms of name, format and immutable-status
*/
public final static int ATTRBLOCK_IS_VALID_ATTRIBUTE = 1212;

/** Delete data record from attrblock_data
*/
public final static int ATTRBLOCK_DELETE_DATA_RECORD = 1213;

/** Delete details of a given attribute from attrblock
*/
public final static int ATTRBLOCK_DEASSIGN_FROM_ATTR = 1214;

/** Add attribute details in attrblock_data
*/
public final static int ATTRBLOCK_ASSIGN_TO_ATTR = 1215;

/** Check whether a rule already exists
*/
public final static int ATTRRULE_GET_RULE_UID = 1216;

/** Delete an attribute rule
*/
public final static int ATTRRULE_DELETE_ATTR_RULE = 1217;

/** Add an user definable attribute rule
*/
public final static int ATTRRULE_INSERT_USER_ATTR_RULE = 1218;

/** Add attribute element to attribute rule
*/
public final static int ATTRRULE_INSERT_RULE_OBJECT = 1219;

/** Add component related types to table
*/
public final static int ATTRRULE_RELATE_TO_TYPE = 1220;

/** checks whether a type has any rules against attributes
*/
public final static int ATTRRULE_CHECK_TYPE_HAS_RULES = 1221;

/** Delete attribute rules details
*/
public final static int ATTRRULE_DELETE_RULE_DETAILS = 1222;

/** Duplicate attribute rules from one to another type
*/
public final static int COPY_TYPE_ATTR_RULES = 1223;

/** Query attribute rule details
*/
public final static int ATTRRULE_QUERY_DETAILS = 1224;

/** Is valid fromstate rule
*/
public final static int ATTRRULE_IS_VALID_FROM_STATE = 1225;

/** Is valid tostate rule
*/
public final static int ATTRRULE_IS_VALID_TO_STATE = 1226;

/** Is valid fromstate at product level rule
*/
public final static int ATTRRULE_IS_VALID_PRODUCT_LEVEL_FROM_STATE = 1227;

/** Is valid product level role name in rule
*/
public final static int ATTRRULE_IS_VALID_PRODUCT_LEVEL_ROLE = 1228;

/** Is valid product / site level role name in rule
*/
public final static int ATTRRULE_IS_VALID_ROLE = 1229;

/** Is valid attrnumber element in rule
*/
public final static int ATTRRULE_IS_VALID_ATTRNO = 1230;

/** Check for existence of local attribute definition with same attrno.
*/
public final static int ATTRDEF_CHECK_LOCAL_ATTRNO_EXISTS = 1231;

/** Checks update consistency against potentially conflicting updates that have been previously defined.
* Method called on insertion
*/
public final static int ATTRRULE_CHECK_UPDATEABLE_CONSISTENCY_ON_INSERT = 1232;

/** Checks update consistency against potentially conflicting updates that have been previously defined.
*/
public final static int ATTRRULE_CHECK_UPDATEABLE_CONSISTENCY_ON_UPDATE = 1233;

/** Checks for possible duplicate rules when inserting a new rule
*/
public final static int ATTRRULE_CHECK_FOR_DUPLICATES_ON_INSERT = 1234;

/** Checks for possible duplicate rules when updating an existing rule
*/
public final static int ATTRRULE_CHECK_FOR_DUPLICATES_ON_UPDATE = 1235;

/** Insert a "validation" type rule
*/
public final static int ATTRRULE_INSERT_NORMAL_RULE = 1236;

/** Query the type related to a rule
*/
public final static int ATTRRULE_QUERY_RELATED_TYPE = 1237;

/** Delete a single rule detail segment
*/
public final static int ATTRRULE_DELETE_ONE_RULE_DETAILS = 1238;

/** Delete labelling attribute context for given product
*/
public final static int ATTRRULE_DELETE_PRODUCT_LEVEL_RULES = 1239;

/** Update de-normalised attrblock entry data
*/
public final static int ATTRRULE_UPDATE_DETAILS = 1240;

/** Update de-normalised attrblock entry data for all rules in given product
*/
public final static int ATTRRULE_UPDATE_PRODUCT_LEVEL_RULES = 1241;

/** Get users who are tool managers
*/
public final static int QUERY_ALL_TOOL_MANAGERS = 1242;

/** Query for existence of browse template uid
*/
public final static int CPL_BROWSE_TEMPLATE_QUERY_UID = 1243;

/** Insert browse template
*/
public final static int CPL_BROWSE_TEMPLATE_INSERT = 1244;

/** Update browse template history
*/
public final static int CPL_BROWSE_TEMPLATE_UPDATE_HISTORY = 1245;

/** Count number of types that assign this browse template
*/
public final static int CPL_BROWSE_TEMPLATE_COUNT_ASSIGNED_TYPES = 1246;

/** Un-assign browse template from type
*/
public final static int CPL_BROWSE_TEMPLATE_DEASSSIGN_FROM_TYPES = 1247;

/** Delete browse template rev - depends on whether last rev or not
*/
public final static int CPL_BROWSE_TEMPLATES_DELETE_REVISION = 1248;

/** Assign browse template to type
*/
public final static int CPL_BROWSE_TEMPLATE_RELATE_TO_TYPE = 1249;

/** Unassign browse template from type
*/
public final static int CPL_BROWSE_TEMPLATE_UNRELATE_FROM_TYPE = 1250;

/** Get attribute details for this template
*/
public final static int BASELINE_TEMPLATE_ATTRS = 1251;

/** Get details of rule attrs
*/
public final static int BASELINE_TEMPLATE_RULE_ATTRS = 1252;

/** Return baseline code for given parent blinetr uid
*/
public final static int GET_BLINETR_PARENT_BLINE_CODE = 1253;

/** Get details of release template rule attrs
*/
public final static int RELEASE_TEMPLATE_RULE_ATTRS = 1254;

/** Query list of connections connected to netnode
*/
public final static int GET_NETNODE_NETCONNECTIONS = 1255;

/** Query list of connections assinged to netconfig
*/
public final static int GET_NETCONFIG_NETCONNECTIONS = 1256;

/** Query that checks if the current product has any of the roles (
* comma separated string)
*/
public final static int HAS_ANY_ROLE = 1257;

/** Create a baseline type
*/
public final static int CREATE_BLINET = 1258;

/** Check for existence of baseline type
*/
public final static int BLINET_EXISTS = 1259;

/** Check baseline type in use
*/
public final static int BLINET_INUSE = 1260;

/** Validate a lifecycle state against a baseline template
*/
public final static int BLINETR_VALIDATE_LC = 1261;

/** Validate a lifecycle state is contained in the normal lifecycle
*/
public final static int BLINETR_VALIDATE_NORMAL_LC = 1262;

/** Validate a item type against a baseline template
*/
public final static int BLINETR_VALIDATE_IT = 1263;

/** Validate a item type with a start or minus sign against a baseline template
*/
public final static int BLINETR_VALIDATE_IT_WITHSTAR = 1264;

/** Validate a baseline class against a baseline template
*/
public final static int BLINETR_VALIDATE_BC = 1265;

/** Check for existence of baseline template
*/
public final static int BLINETR_EXISTS = 1266;

/** Create a baseline template in a given product
*/
public final static int CREATE_BLINETR = 1267;

/** Delete baseline type
*/
public final static int DELETE_BLINET = 1268;

/** Delete all baseline templates for an item type
*/
public final static int DELETE_ITEM_BLINETR = 1269;

/** get users with product, tool or administration role
*/
public final static int QUERY_ALL_TOOL_OR_PROD_MANAGERS = 1270;

/** Inserts CRT relationship between two product specific rows in
* BASELINE_TYPE and CHDOC_TYPE
*/
public final static int RELATE_BLNTR_TO_BLNC = 1271;

/** Updates changedocument template to indicate their canned update status
*/
public final static int UPDATE_BLNTR_MINSTATUS = 1272;

/** Check if relname exists
*/
public final static int RELNAME_EXISTS = 1273;

/** Insert normal column relname row
*/
public final static int RELNAME_INSERT = 1274;

/** Check if relname in use by type defs
*/
public final static int RELNAME_PRE_DELETE_CHECK = 1275;

/** Delete item type relationships
*/
public final static int RELNAME_DELETE_REL_TYPES = 1276;

/** Delete relname rows
*/
public final static int RELNAME_DELETE_DEF = 1277;

/** Check if other relname exists
*/
public final static int RELNAME_OTHER_RELNAME_EXISTS = 1278;

/** Rename type relationships
*/
public final static int RELNAME_RENAME_REL_TYPES = 1279;

/** return all of the attribute definitions known to the system
*/
public final static int QUERY_ATTRDEFS_TYPEUID_NEW = 1280;

/** return all of the attribute definitions known to the system
*/
public final static int QUERY_ALL_ATTRDEFS_NEW = 1281;

/** Updates rule sequence number
*/
public final static int UPDATE_UPLOAD_INCLUSION_SEQ = 1282;

/** Returns the project corresponding to the inclusion rule provided
*/
public final static int GET_UPLOAD_PROJECT_FROM_RULE = 1283;

/** Returns the part for which the inclusion rule should be loaded
*/
public final static int GET_UPLOAD_INCLUSION_PART = 1284;

/** Check if release template in use
*/
public final static int RELEASET_INUSE = 1285;

/** check existence of a release template
*/
public final static int RELEASET_EXISTS = 1286;

/** Create a release template
*/
public final static int CREATE_RELEASET = 1287;

/** Delete a release template
*/
public final static int DELETE_RELEASET = 1288;

/** return list of item types defined to support a given relname
*/
public final static int ITEMTYPE_QUERY_RELTYPES = 1289;

/** return details of an item type relationship type
*/
public final static int ITEMRELTYPE_QUERY_DETAILS = 1290;

/** Delete a item type relationship
*/
public final static int ITEMRELTYPE_DELETE = 1291;

/** See if exists
*/
public final static int ITEMRELTYPE_EXISTS = 1292;

/** Add a relationship between an item type and a relname
*/
public final static int ITEMRELTYPE_INSERT = 1293;

/** Update a relationship between an item type and a relname
*/
public final static int ITEMRELTYPE_UPDATE = 1294;

/** Check if relationship template for two items exists
*/
public final static int RELEASETR_EXISTS = 1295;

/** Validate the past item(s) against a release template
*/
public final static int RELEASETR_VALIDATE_PI = 1296;

/** Validate the variant+version of an item against a release template
*/
public final static int RELEASETR_VALIDATE_VX = 1297;

/** Validate the variant of the changedocument target item against a release template
*/
public final static int RELEASETR_VALIDATE_V = 1298;

/** Validate the item type group of past item(s) against a release template
*/
public final static int RELEASETR_VALIDATE_ITG = 1299;

/** Create a release template in a given product
*/
public final static int CREATE_RELEASETR = 1300;

/** Delete a release template
*/
public final static int DELETE_RELEASETR = 1301;

/** Update the subdirectory in a release template
*/
public final static int UPDATE_RELEASETR_SUBDIR = 1302;

/** Query to find out if this relname is used in an item
* type relationships
*/
public final static int RELNAME_QUERY_ITEMRELTYPES = 1303;

/** See if given itemtypegrp is in use in product by reltype
*/
public final static int ITMTYPEGRP_INUSE_BYRT = 1304;

/** See if given itemtypegrp is in use in product by release
*/
public final static int ITMTYPEGRP_INUSE_BYR = 1305;

/** Check for existence of itemtypegrp
*/
public final static int ITMTYPEGRP_EXISTS = 1306;

/** add a new itemtypegrp to the system
*/
public final static int ITMTYPEGRP_ADD = 1307;

/** Remove existing itemtypegrp to the system
*/
public final static int ITMTYPEGRP_REMOVE = 1308;

/** Delete itemtypegrp
*/
public final static int ITMTYPEGRP_DELETE = 1309;

/** Get list of item types in given itemtypegrp
*/
public final static int ITMTYPEGRP_GETITEMTYPES = 1310;

/** Check if relname exists
*/
public final static int CHDOC_RELNAME_EXISTS = 1311;

/** Insert cpl chdoc relname
*/
public final static int CHDOC_RELNAME_INSERT_CPL = 1312;

/** Insert chdoc configurable item relname
*/
public final static int CHDOC_RELNAME_INSERT_CA = 1313;

/** Check if relname in use by type defs
*/
public final static int CHDOC_RELNAME_IS_USED = 1314;

/** Delete changedocument type relationships
*/
public final static int CHDOC_RELNAME_DELETE_REL_TYPES = 1315;

/** Delete relname
*/
public final static int CHDOC_RELNAME_DELETE_DEF = 1316;

/** Check if other relname exists
*/
public final static int CHDOC_RELNAME_OTHER_EXISTS = 1317;

/** Rename chdoc type relationships
*/
public final static int CHDOC_RELNAME_RENAME_CA = 1318;

/** Get list of chdoc relationship names allowed to be
* between two changedocument types
*/
public final static int VALIDCMREL_LIST = 1319;

/** Get relname from the parent item type, child item type
* return relname
*/
public final static int VALIDCMREL_QUERY_REL_UID = 1320;

/** Get min/max values for each column for given rel
* return smin, smax, mmin, mmax
*/
public final static int VALIDCMREL_QUERY_MIN_MAX_ATTRS = 1321;

/** Check for existence of relationship for parent/child item type pair
*/
public final static int VALIDCMREL_CHECK_EXISTS = 1322;

/** Insert valid chdoc relationship
* and valid min and max values for sqil, sref
*/
public final static int VALIDCMREL_INSERT_CMVR = 1323;

/** Insert item type relationship to CHDOC_REL
*/
public final static int VALIDCMREL_INSERT_CR = 1324;

/** Insert chdoc relationship attributes
*/
public final static int VALIDCMREL_INSERT_CRA = 1325;

/** Delete valid chdoc relationship
*/
public final static int VALIDCMREL_DELETE_CMVR = 1326;

/** Delete chdoc relationship attributes
*/
public final static int VALIDCMREL_DELETE_CRA = 1327;

/** Delete CHDOC_REL
*/
public final static int VALIDCMREL_DELETE_CR = 1328;

/** Insert chdoc to valid table (if not exists) - INSERT-INTO variant
*/
public final static int VALIDCMREL_INSERT_IF_NOT_EXISTS = 1329;

/** Change relationship attribute number
*/
public final static int VALIDCMREL_UPDATE = 1330;

/** Get part details for inclusion rule
*/
public final static int GET_UPLOAD_INCLUSION_GLOBAL_PART = 1331;

/** Query to check if any of the roles (comma separated string)
* exist on the super user's user profile
*/
public final static int CPL_ROLE_EXISTS_NEW = 1332;

/** Extended role details query
*/
public final static int QUERY_ROLE_DETAILS_NEW = 1333;

/** Insert a new attribute definition into master catalogue
*/
public final static int GLOBAL_ATTR_INSERT_DEF_80 = 1334;

/** Look for the first unused attrnum
*/
public final static int ATTRDEF_FIND_UNUSED_ATTRNO_80 = 1335;

/** Check attribute number is in correct ranges
*/
public final static int ATTRDEF_CHECK_ATTRNO_80 = 1336;

/** Delete attribute definition from table
*/
public final static int ATTRDEF_DELETE_ATTRDEF_80 = 1337;

/** Count number of attributes using master attribute definition
*/
public final static int ATTRDEF_COUNT_ATTR_USAGE_80 = 1338;

/** Check for existence of attribute definition
*/
public final static int ATTRDEF_CHECK_EXISTS_80 = 1339;

/** Check for existence of local attribute definition
*/
public final static int ATTRDEF_CHECK_LOCAL_EXISTS_80 = 1340;

/** Get attribute number from variant atttribute name and installation
*/
public final static int ATTRDEF_GET_ATTRNO_FROM_NAME_80 = 1341;

/** Update global properties of attribute definition
*/
public final static int ATTRDEF_UPDATE_GLOBAL_PROPERTIES_80 = 1342;

/** Insert a new user attribute definition into user catalogue
*/
public final static int USER_ATTR_INSERT_DEF_80 = 1343;

/** Update attributes for a product level index catalogue rule
*/
public final static int ATTRDEF_UPDATE_PRODUCT_LEVEL_ATTRS_80 = 1344;

/** Copy item/baseline attributes (no history)
*/
public final static int COPY_TYPE_ATTRIBUTES_80 = 1345;

/** Check for other uses on valid_setvalue's column allocaton to attribute
*/
public final static int ATTRDEF_CHECK_OTHER_ASSIGNED_ATTRIBUTE_80 = 1346;

/** Update attribute definition to deassign from it's validset
*/
public final static int ATTRDEF_DEASIGN_FROM_VALIDSET_80 = 1347;

/** Update an attribute to be assigned to a validset that uses a single column to store its values
*/
public final static int ATTRDEF_ASSIGN_TO_SINGLE_COLUMN_VALIDSET_80 = 1348;

/** Update an attribute to be assigned to a validset that uses multiple columns to store its values.
*/
public final static int ATTRDEF_ASSIGN_TO_MULTI_COLUMN_VALIDSET_80 = 1349;

/** Check attribute is valid in terms of name, format and immutable-status
*/
public final static int ATTRBLOCK_IS_VALID_ATTRIBUTE_80 = 1350;

/** Reset valid set fields - set to 0 or _DS if user defined
*/
public final static int ATTRDEF_RESET_VALIDSET_FIELDS_80 = 1351;

/** Query for existence of design part type
*/
public final static int DESIGN_PART_EXISTS = 1352;

/** Query for existence of design part level assignment
*/
public final static int PART_LEVEL_ASSIGNMENT_EXISTS = 1353;

/** Insert design part level assignment relationship
*/
public final static int PART_LEVEL_ASSIGNMENT_INSERT_REL = 1354;

/** Insert design part level assignment attrs
*/
public final static int PART_LEVEL_ASSIGNMEMT_INSERT_REL_ATTRS = 1355;

/** Delete design part level assignment reltyp
*/
public final static int PART_LEVEL_ASSIGNMENT_DELETE_REL = 1356;

/** Delete design part level assignment reltyp attr
*/
public final static int PART_LEVEL_ASSIGNMENT_DELETE_REL_ATTRS = 1357;

/** Prime changedocument from template attribute mapping query
*/
public final static int PRIMING_QUERY_ATTR_MAP = 1358;

/** Check for existence of baseline template prime
*/
public final static int PRIMING_EXISTS = 1359;

/** Insert prime relationship
*/
public final static int PRIMING_INSERT_REL = 1360;

/** Prime relationship uid
*/
public final static int PRIMING_QUERY_UID = 1361;

/** Delete attribute mappings
*/
public final static int PRIMING_DELETE_ATTRIBUTE_MAPPINGS = 1362;

/** Delete prime relationship
*/
public final static int PRIMING_DELETE_REL = 1363;

/** Check whether attribute is from attribute is already mapped
*/
public final static int PRIMING_IS_FROM_ATTR_ALREADY_MAPPED = 1364;

/** Check whether attribute is to attribute is already mapped
*/
public final static int PRIMING_IS_TO_ATTR_ALREADY_MAPPED = 1365;

/** Insert prime attribute mapping
*/
public final static int PRIMING_INSERT_ATTR_MAPPING = 1366;

/** Delete prime attribute mapping
*/
public final static int PRIMING_DELETE_ATTR_MAPPING = 1367;

/** De-assign attributes of an attribute block
*/
public final static int ATTRBLOCK_DEASSIGN_FROM_ATTRS_80 = 1368;

/** Delete any baseline templates defined to satisfy items of this type.
*/
public final static int BLINE_TEMPLATE_DELETE_BLINETRS = 1369;

/** Delete any release templates defined to satisfy items of this type.
*/
public final static int RELEASE_TEMPLATE_DELETE_RELEASETRS = 1370;

/** Return details of rules
*/
public final static int BASELINE_TEMPLATE_LIST_RULES = 1371;

/** Return details of rules
*/
public final static int RELEASE_TEMPLATES_LIST_RULES = 1372;

/** Is valid attrnumber element in rule (8.0 compatibility)
*/
public final static int ATTRRULE_IS_VALID_ATTRNO_80 = 1373;

/** find out if the product has a default normal item library.
*/
public final static int PRODUCT_HAS_DEFAULT_NORMAL_ITEM_LIBRARY = 1374;

/** Set default normal item library for item type in product
*/
public final static int ITEM_TYPE_SET_DEFAULT_NORMAL_LIBRARY = 1375;

/** Set default delta item library for item type in product
*/
public final static int ITEM_TYPE_SET_DEFAULT_DELTA_LIBRARY = 1376;

/** Copy item baseline template rules
*/
public final static int COPY_ITEM_BASELINE_TEMPLATE_RULES = 1377;

/** Copy release template rules
*/
public final static int COPY_RELEASE_TEMPLATE_RULES = 1378;

/** Update release template history
*/
public final static int RELEASE_TEMPLATE_UPDATE_HISTORY = 1379;

/** Validate the past item(s) against a release template, with '+' and '-'
*/
public final static int RELEASETR_VALIDATE_IT_WITHSTARANDMINUS = 1380;

/** Get list of item types in given itemtypegrp which are in this
* product
*/
public final static int ITMTYPEGRP_GETITEMTYPES_IN_PRODUCT = 1381;

/** Generate lifecycle normal path (Oracle)
*/
public final static int LIFECYCLE_GENERATE_NORMAL_PATH_ORACLE = 1382;

/** Generate lifecycle normal path (UDB)
*/
public final static int LIFECYCLE_GENERATE_NORMAL_PATH_UDB = 1383;

/** Check that there are no other lifecycle states that could become
* the next normal state, if they were made normal.
*/
public final static int LIFECYCLE_CHECK_UNIQUE_NEXT_NORMAL_STATES = 1384;

/** Count number of attributes using the set value (8.0 version)
*/
public final static int CPL_COUNT_ATTRS_USING_VS_80 = 1385;

/** Check attrnum "n" is defined, return variant
*/
public final static int GET_ATTRVAR_FROM_NUM_80 = 1387;

/** Generate SQL for audit log - UDB or MSSQL versions
*/
public final static int CHDOC_HISTORY_UDB_OR_MSSQL = 1388;

/** Query list of projects for remote connections
* of subtype UDIFF
*/
public final static int GET_NETCODESET_NETCONNECTIONS = 1389;

/** Query list of projects for remote connections
* of subtype FILE_SYSTEM
*/
public final static int GET_NETFILESYS_NETCONNECTIONS = 1390;

/** Modify the classificationn of dmtsrv/dim_user_ids to be
* SYSOBJ.
*/
public final static int USER_INSERT_SYSOBJ_CAT = 1391;

/** Insert SYSOBJ attributes for the users classified by USER_INSERT_SYSOBJ_CAT
*/
public final static int USER_INSERT_SYSOBJ_ATTRS = 1392;

/** set autologin flag for user, removing for any other user for this product
* if done as part of an upgrade set allow autologin.
*/
public final static int USER_SET_AUTOLOGIN_FLAG = 1393;

/** set autologin flag for user if this is an upgrade
*/
public final static int USER_SET_AUTOLOGIN_FLAG_IF_UPGRADED = 1394;

/** Query normal lifecycle states for defined lifecycle
*/
public final static int LC_QUERY_NORMAL_STATES = 1395;

/** Query off-normal lifecycle states for defined lifecycle
*/
public final static int LC_QUERY_OFFNORMAL_STATES = 1396;

/** Query all of the lifecycle states for defined lifecycle
*/
public final static int LC_QUERY_ALL_STATES = 1397;

/** Insert lifecycle transition role record
*/
public final static int LCTR_INSERT = 1398;

/** Update lifecycle transition role record flags
*/
public final static int LCTR_UPDATE_FLAGS = 1399;

/** Check is role is already assigned to lifecycle transition role assignment record
*/
public final static int LCTR_IS_ROLE_ALREADY_ASSIGNED = 1400;

/** Unassign role from lifecycle transition role assignment record
*/
public final static int LCTR_DEASSIGN_ROLE = 1401;

/** Unassign all roles from lifecycle transition role assignment record
*/
public final static int LCTR_DEASSIGN_ALL_ROLES = 1402;

/** Count normal states for lifecycle
*/
public final static int LC_COUNT_NORMAL_STATES = 1403;

/** Check is lifecycle used in any configuration management rules
*/
public final static int LC_IS_USED_IN_CM_RULES = 1404;

/** Query normal lifecycle states for defined lifecycle, ready for sequence validation
*/
public final static int LC_QUERY_NORMAL_STATES_FOR_VALIDATION = 1405;

/** Check for missing lifecycle normal step link
*/
public final static int LC_VALIDATE_MISSING_NORMAL_LINKS = 1406;

/** Check for missing lifecycle off-normal step link
* from/to are the same but not "*"
*/
public final static int LC_VALIDATE_MISSING_OFFNORMAL_LINKS = 1407;

/** Check for mapped lifecycle states which are not contained in normal lifecycle
*/
public final static int LC_VALIDATE_VIOLATED_CM_RULES = 1408;

/** Check is lifecycle used by any type
*/
public final static int LC_IS_USED_BY_ANY_TYPE = 1409;

/** Get first unique normal state
*/
public final static int LC_GET_UNIQUE_NORMAL_STATE = 1410;

/** Query to find if part level's lifecycle is used by any Part-level
* object classes at any part level.
*/
public final static int LC_QUERY_OBJECT_CLASSES_USING_LIFECYCLE = 1411;

/** Validate changedocuments using part level lifecycles
*/
public final static int LC_VALIDATE_CHDOCS_USING_PART_LEVEL_LIFECYLES = 1412;

/** Query to find if non-part-level lifecycle is used by any non-part-level
* object classes.
*/
public final static int LC_IS_USED_BY_OBJECT_CLASS = 1413;

/** Query to get the netinstance for a given netnode
*/
public final static int GET_NETNODE_NETINSTANCE = 1414;

/** Query for deployment details
*/
public final static int QUERY_DEPLOY_DETAILS = 1415;

/** Oracle implementation, no fixed maximum number
*/
public final static int CPL_COPY_RENUMBERED_VALIDSET_VALUES_ORA = 1416;

/** Select export filename from URT_FILE entity
*/
public final static int URF_QUERY_EXPORT_FILENAME = 1417;

/** Select the UID for the next file element
*/
public final static int URF_QUERY_UID = 1418;

/** Insert the line into urt_file_ext
*/
public final static int URF_INSERT = 1419;

/** Insert the line into urt_file
*/
public final static int URF_INSERT2 = 1420;

/** Update urt_file history
*/
public final static int URF_UPDATE_HISTORY = 1421;

/** Find how many reports use this report file
*/
public final static int URF_COUNT_ASSIGNED_REPORTS = 1422;

/** Delete userreport file table
*/
public final static int URF_DELETE_ATTRS = 1423;

/** Delete userreport file longs data
*/
public final static int URF_DELETE_FILE_DATA = 1424;

/** delete urt file entity
*/
public final static int URF_DELETE_REPORT_FILE_REVISION = 1425;

/** check if a user report definition with the given id exists
*/
public final static int URD_DOES_EXIST = 1426;

/** Create the user report definition
*/
public final static int URD_INSERT = 1427;

/** de-assign all head report files from this report that use the given file
*/
public final static int URD_DEASSIGN_REPORT_FILES = 1428;

/** delete urt Ureport entity
*/
public final static int URD_DELETE = 1429;

/** Relate lifecycle state to image revision
*/
public final static int CPL_LC_ASSIGN_IMAGE_REV = 1430;

/** Remove any assignments of lifecycle state to image revision
*/
public final static int CPL_LC_DEASSIGN_IMAGE_REV = 1431;

/** Unset head report field for the old head report
*/
public final static int URD_UNSET_HEAD_REPORT = 1432;

/** If we're reseting the head report after deleting an old one,
* we have to find which one is now the most recent
*/
public final static int URD_RESET_HEAD_REPORT = 1433;

/** insert the head report flag
*/
public final static int URD_INSERT_HEAD_REPORT = 1434;

/** Deassign report from head report
*/
public final static int URD_DEASSIGN_REPORT = 1435;

/** Count number of headheports that reference given report
*/
public final static int URD_COUNT_HEAD_REPORTS = 1436;

/** Query generic validset values
*/
public final static int CPL_QUERY_VALIDSET_VALUES_GENERIC = 1437;

/** Check for existence of stage code
*/
public final static int STAGE_EXISTS = 1438;

/** Create a stage
*/
public final static int STAGE_CREATE = 1439;

/** Check lifecycle state exists for stage
*/
public final static int STAGELCSTATE_EXISTS = 1440;

/** Create a custom stage lifecycle state
*/
public final static int STAGELCSTATE_CREATE = 1441;

/** Check stage reference area exists
*/
public final static int STAGEREFAREA_EXISTS = 1442;

/** Create a stage reference area
*/
public final static int STAGEREFAREA_CREATE = 1443;

/** Delete a stage
*/
public final static int DELETE_STAGE = 1444;

/** Delete a custom stage lifecycle state
*/
public final static int DELETE_STAGELCSTATE = 1445;

/** Delete a custom stage reference area
*/
public final static int DELETE_STAGEREFAREA_1 = 1446;

/** Method for find stage reference area which uses current netnode
*/
public final static int GET_NETNODE_STAGEREFAREA = 1447;

/** Method for find stage lifecycle state which uses stage
*/
public final static int GET_STAGE_STAGELCSTATE = 1448;

/** Method for find stage reference area which uses stage
*/
public final static int GET_STAGE_STAGEREFAREA = 1449;

/** Method for find stage reference area which uses workset
*/
public final static int GET_WSET_STAGEREFAREA = 1450;

/** Method for find stage used by stage lifecycle state
*/
public final static int GET_STAGELCSTATE_STAGE = 1451;

/** Query to check if the branch is shared
*/
public final static int REPL_IS_BRANCH_SHARED = 1452;

/** Query to check if the branch is valid
*/
public final static int REPL_IS_BRANCH_VALID = 1453;

/** Query default replication config for source database
*/
public final static int QUERY_DEFAULT_BASEDATABASE_UID = 1454;

/** Check whether sender site has been registered on receiver site
*/
public final static int QUERY_NETBASEDB_SENDERID = 1455;

/** Query for sender site info based on branch
*/
public final static int QUERY_BRANCH_SERNDER_UID = 1456;

/** create branch on remote base database
*/
public final static int REPL_CREATE_BRANCH = 1457;

/** Check whether a replication configuration is exists
*/
public final static int REPL_MASTER_CONFIG_DOES_EXIST = 1458;

/** Get max revision of a given replication configuration
*/
public final static int REPL_CONFIG_GET_MAX_REVISION = 1459;

/** Check whether a replication configuration is already defined given basedatabase
* and revision
*/
public final static int REPL_CONFIG_IS_ALREADY_DEFINED = 1460;

/** Create replication configuration
*/
public final static int REPL_INSERT_CONFIG = 1461;

/** Insert replication configuration details
*/
public final static int REPL_INSERT_CONFIG_DETAILS = 1462;

/** check for a special brach in master configuration details
*/
public final static int REPL_IS_SPECIAL_BRANCH_ASSIGNED = 1463;

/** Check for a branch in master configuration details
*/
public final static int REPL_IS_BRANCH_ASSIGNED = 1464;

/** Assign branch to current configuration
*/
public final static int REPL_ASSIGN_BRANCH_TO_CONFIG = 1465;

/** Deassign branch from current configuration
*/
public final static int REPL_DEASSIGN_BRANCH_FROM_CONFIG = 1466;

/** Check whether the configuration is in use as per replication send/receive logs
*/
public final static int REPL_CONFIG_IS_IN_USE = 1467;

/** Check for the existence of a configuration in this basedatabase
*/
public final static int REPL_CONFIG_EXISTS_IN_BASEDB = 1468;

/** Check for existence of the configuration in another basedatabase
*/
public final static int REPL_CONFIG_EXISTS_IN_OTHER_BASEDB = 1469;

/** Check for a subordinate configuration in this basedatabase
*/
public final static int REPL_CONFIG_HAS_SUBORDINATE_IN_THIS_BASEDB = 1470;

/** Check master configuration in use
*/
public final static int REPL_IS_MASTER_IN_USE1 = 1471;

/** Check master configuration in use
*/
public final static int REPL_IS_MASTER_IN_USE2 = 1472;

/** Delete mapping assignments or branch assignments associated with the replication configuration
*/
public final static int REPL_DELETE_BRANCH_OR_TYPE_ASSIGNMENTS = 1473;

/** Delete assignment details
*/
public final static int REPL_DELETE_CONFIG_DETAILS = 1474;

/** Delete subordinate configuration
*/
public final static int REPL_DELETE_SUBORDINATES = 1475;

/** Delete master configuration
*/
public final static int REPL_DELETE_CONFIG = 1476;

/** Delete branch assignment of a replication configuration
*/
public final static int REPL_DELETE_BRANCH_ASSIGNMENTS1 = 1477;

/** Delete item type assignment of a replication configuration
*/
public final static int REPL_DELETE_TYPE_ASSIGNMENTS1 = 1478;

/** Delete replication configuration details
*/
public final static int REPL_DELETE_CONFIG_DETAILS1 = 1479;

/** Delete receive log details associated with the replication configuration
*/
public final static int REPL_DELETE_RECEIVE_LOGS_DETAILS = 1480;

/** Delete transfer log details associated with the replication configuration
*/
public final static int REPL_DELETE_TRANSFER_LOGS_DETAILS = 1481;

/** Delete receive log details associated with the replication configuration
*/
public final static int REPL_DELETE_RECEIVE_LOGS_DETAILS1 = 1482;

/** Delete transfer log details associated with the replication configuration
*/
public final static int REPL_DELETE_TRANSFER_LOGS_DETAILS1 = 1483;

/** Delete receive log details associated with the replication configuration
*/
public final static int REPL_DELETE_RECEIVE_LOGS_DETAILS2 = 1484;

/** Delete transfer log details associated with the replication configuration
*/
public final static int REPL_DELETE_TRANSFER_LOGS_DETAILS2 = 1485;

/** Delete receive log items
*/
public final static int REPL_DELETE_RECEIVE_ITEMS = 1486;

/** Delete Transfer log items
*/
public final static int REPL_DELETE_TRANSFER_ITEMS = 1487;

/** Delete receive log items
*/
public final static int REPL_DELETE_RECEIVE_ITEMS1 = 1488;

/** Delete Transfer log items
*/
public final static int REPL_DELETE_TRANSFER_ITEMS1 = 1489;

/** Query branches assigned to given replication configuration
*/
public final static int REPL_CONFIG_QUERY_BRANCHES = 1490;

/** Query item types assigned to given replication configuration
*/
public final static int REPL_CONFIG_QUERY_TYPES = 1491;

/** Check whether the replication configuration is already defined
*/
public final static int REPL_IS_CONFIG_ALREADY_DEFINED = 1492;

/** Query for a replication configuration has assigned branches
*/
public final static int REPL_CONFIG_HAS_BRANCHES = 1493;

/** Check whether type is assigned to configuration
*/
public final static int REPL_IS_TYPE_ASSIGNED = 1494;

/** Assign type to configuration
*/
public final static int REPL_ASSIGN_TYPE_TO_CONFIG = 1495;

/** Deassign type from configuration
*/
public final static int REPL_DEASSIGN_TYPE_FROM_CONFIG = 1496;

/** Query for a subordinate configuration exists for the current
* base database
*/
public final static int REPL_SUBORD_CONFIG_IS_ALREADY_DEFINED = 1497;

/** query to check if a branch belongs to the current user / site
* or not
*/
public final static int REPL_CONFIG_IS_OWNED_BY_SITE = 1498;

/** Query for a master configuration exists for the given base database
*/
public final static int REPL_MASTER_CONFIG_QUERY_UID = 1499;

/** SQL to construct dim_item_lcstate_bld_t table
*/
public final static int BUILD_QUERY_LIFECYCLE_STATE_STAGE_DETAILS = 1500;

/** SQL to update dim_lifecycle autobuild field
*/
public final static int BUILD_UPDATE_LC_AUTOBUILD = 1501;

/** check if dim_item_lcstate_t entry exists
*/
public final static int CPL_LC_STATE_EXISTS = 1502;

/** assign stage to lifecycle state
*/
public final static int BUILD_ASSIGN_STAGE_TO_LC_STATE = 1503;

/** deassign stage from lifecycle state
*/
public final static int BUILD_DEASSIGN_STAGE_FROM_LC_STATE = 1504;

/** Update stage assignment to lifecycle state
*/
public final static int BUILD_UPDATE_STAGE_LC_STATE = 1505;

/** check for existence of build project
*/
public final static int BUILD_PROJECT_EXISTS = 1506;

/** check for existence of user
*/
public final static int USER_EXISTS = 1507;

/** Assign default build project to user
*/
public final static int BUILD_ASSIGN_DEFAULT_PROJECT_TO_USER = 1508;

/** De-ssign default build project from user
*/
public final static int BUILD_DEASSIGN_DEFAULT_PROJECT_FROM_USER = 1509;

/** Check build project exists
*/
public final static int BUILD_PROJ_EXISTS = 1510;

/** Create a build project
*/
public final static int BUILD_PROJ_INSERT = 1511;

/** Delete a build project
*/
public final static int BUILD_PROJ_DELETE = 1512;

/** Check if a build project is used
*/
public final static int BUILD_PROJ_IS_USED = 1513;

/** Delete a custom stage reference area
*/
public final static int DELETE_STAGEREFAREA_2 = 1514;

/** Check if a stage is used
*/
public final static int BUILD_STAGE_IS_USED = 1515;

/** Check netnode exists
*/
public final static int ADMSYS_NETNODE_EXISTS = 1516;

/** Query to get the project / unit / netnode stage rel uid
*/
public final static int BUILD_QUERY_PROJECT_STAGE_REL_UID = 1517;

/** Insert project / unit / netnode stage rel
*/
public final static int BUILD_INSERT_PROJECT_STAGE_REL = 1518;

/** Insert stage reference area
*/
public final static int BUILD_INSERT_STAGE_REFERENCE_AREA = 1519;

/** Update the project / unit / netnode stage relationship
*/
public final static int BUILD_UPDATE_PROJECT_STAGE_REL = 1520;

/** Get all defined lifecycle states for a stage
*/
public final static int STAGE_QUERY_ALL_LC_STATES = 1521;

/** Get all defined normal lifecycle states for a stage
*/
public final static int STAGE_QUERY_NORMAL_LC_STATES = 1522;

/** Get all defined offnormal lifecycle states for a stage
*/
public final static int STAGE_QUERY_OFFNORMAL_LC_STATES = 1523;

/** Check stage alias exists
*/
public final static int STAGE_ALIAS_IS_ALREADY_DEFINED = 1524;

/** check for existence of stage reference area with given alias and product
*/
public final static int STAGEREFAREA_EXISTS_BY_ID = 1525;

/** Create a build project with the given name
*/
public final static int BUILD_PROJECT_INSERT = 1526;

/** Delete a build project
*/
public final static int BUILD_PROJECT_DELETE = 1527;

/** Check if a build project is used
*/
public final static int BUILD_PROJECT_IS_USED = 1528;

/** Query lifecycle states based on identification string
*/
public final static int LC_QUERY_STATE_BY_ID = 1529;

/** Query outward transfers list
*/
public final static int REPL_QUERY_OUTWARD_TRANSFERS = 1532;

/** Query all outward transfer attributes
*/
public final static int REPL_QUERY_OUTWARD_TRANSFER_ATTRS = 1533;

/** Query all outward transfer log details
*/
public final static int REPL_QUERY_OUTWARD_TRANSFER_LOGS = 1534;

/** Query all outward transfer log details attributes
*/
public final static int REPL_QUERY_OUTWARD_TRANSFER_LOG_ATTRS = 1535;

/** Query all outward transfer log item details
*/
public final static int REPL_QUERY_OUTWARD_TRANSFER_ITEMS = 1536;

/** Query a list of servers in the environment that can receive outward transfers
*/
public final static int DIMCONN_QUERY_SERVER_UNIDIR_SEP = 1537;

/** Query all outward transfer log baseline details
*/
public final static int REPL_QUERY_ITEM_BLN_OUTWARD_TRANSFER_LOGS = 1538;

/** Query all outward transfer baseline details
*/
public final static int REPL_QUERY_OUTWARD_TRANSFER_BASELINES = 1539;

/** Query inward transfers list
*/
public final static int REPL_QUERY_INWARD_TRANSFERS = 1540;

/** Query all inward transfer logs attributes
*/
public final static int REPL_QUERY_INWARD_TRANSFER_ATTRS = 1543;

/** Query all inward transfer log details
*/
public final static int REPL_QUERY_INWARD_TRANSFER_LOGS = 1544;

/** Query all inward transfer log details attributes
*/
public final static int REPL_QUERY_INWARD_TRANSFER_LOG_ATTRS = 1545;

/** Query all inward transfer log item details
*/
public final static int REPL_QUERY_INWARD_TRANSFER_ITEMS = 1546;

/** Query inward transfer baseline details
*/
public final static int REPL_QUERY_INWARD_TRANSFER_BASELINES = 1547;

/** Query all inward transfer log baseline details
*/
public final static int REPL_QUERY_ITEM_BLN_INWARD_TRANSFER_LOGS = 1548;

/** Delete outward transfer 1
*/
public final static int REPL_DELETE_OUTWARD_TRANSFER_1 = 1549;

/** Delete outward transfer 2
*/
public final static int REPL_DELETE_OUTWARD_TRANSFER_2 = 1550;

/** Delete outward transfer 3
*/
public final static int REPL_DELETE_OUTWARD_TRANSFER_3 = 1551;

/** Delete outward transfer 4
*/
public final static int REPL_DELETE_OUTWARD_TRANSFER_4 = 1552;

/** Query to check the entered object specific uid
*/
public final static int REPL_QUERY_OBJ_SPEC_UID = 1553;

/** Query the maximum object uid
*/
public final static int REPL_QUERY_MAX_OBJ_UID = 1554;

/** purge outward transfer 1
*/
public final static int REPL_PURGE_OUTWARD_TRANSFER_1 = 1555;

/** purge outward transfer 2
*/
public final static int REPL_PURGE_OUTWARD_TRANSFER_2 = 1556;

/** purge outward transfer 3
*/
public final static int REPL_PURGE_OUTWARD_TRANSFER_3 = 1557;

/** Delete inward transfer 1
*/
public final static int REPL_DELETE_INWARD_TRANSFER_1 = 1558;

/** Delete inward transfer 2
*/
public final static int REPL_DELETE_INWARD_TRANSFER_2 = 1559;

/** Delete inward transfer 3
*/
public final static int REPL_DELETE_INWARD_TRANSFER_3 = 1560;

/** Delete inward transfer 4
*/
public final static int REPL_DELETE_INWARD_TRANSFER_4 = 1561;

/** purge inward transfer 1
*/
public final static int REPL_PURGE_INWARD_TRANSFER_1 = 1562;

/** purge inward transfer 2
*/
public final static int REPL_PURGE_INWARD_TRANSFER_2 = 1563;

/** purge inward transfer 3
*/
public final static int REPL_PURGE_INWARD_TRANSFER_3 = 1564;

/** Deassign project / stage from project / stage
*/
public final static int BUILD_PROJECT_DEASSIGN_FROM_DIM_PROJ = 1565;

/** Deassign project / stage from workset
*/
public final static int BUILD_PROJECT_DEASSIGN_FROM_WORKSET = 1566;

/** Upload inclusion query optimization for files
*/
public final static int QUERY_UPLOAD_INCLUSION_FILE_EXT = 1567;

/** Deassign stage / workset assignments during stage deletion
*/
public final static int STAGE_DEASSIGN_FROM_WORKSET = 1568;

/** Upload exclusion query optimization for non file:// schemes
*/
public final static int QUERY_UPLOAD_EXCLUSION_FILE_EXT = 1569;

/** Query to check if the the configuration is already exists or not
*/
public final static int REPL_OTHER_CONFIG_IS_ALREADY_DEFINED = 1570;

/** Query to check if the the configuration is already exists or not
*/
public final static int REPL_OTHER_SUBORD_CONFIG_IS_ALREADY_DEFINED = 1571;

/** Copy validset values to another (generic version)
*/
public final static int CPL_COPY_VS_VALUES_GENERIC = 1572;

/** Check if other attribute exists with same name
*/
public final static int ATTRDEF_CHECK_OTHER_EXISTS_80 = 1573;

/** Method to find netinstance for a netnode (using uid)
*/
public final static int GET_NETNODE_NETINSTANCE_BY_ID = 1574;

/** Method to find netinstance for a netbasedatabase
*/
public final static int GET_NETBASEDATABASE_NETINSTANCE = 1575;

/** Delete invalid validset values
* Called during vs value renumbering, or generic vs upgrade
* If we had sequencing set, delete any values which are not in the
* sequence
*/
public final static int CPL_DELETE_INVALID_VS_VALUES = 1576;

/** MSSQL implementation, no fixed maximum number
*/
public final static int CPL_COPY_RENUMBERED_VALIDSET_VALUES_MSSQL = 1577;

/** Generate lifecycle normal path (MSSQL)
*/
public final static int LIFECYCLE_GENERATE_NORMAL_PATH_MSSQL = 1578;

/** Set default normal item library for item type in product
*/
public final static int ITEM_TYPE_SET_DEFAULT_NORMAL_LIBRARY_MSSQL = 1579;

/** Get default normal item library for item type in product
*/
public final static int ITEM_TYPE_GET_DEFAULT_NORMAL_LIBRARY_MSSQL = 1580;

/** Set default delta item library for item type in product
*/
public final static int ITEM_TYPE_SET_DEFAULT_DELTA_LIBRARY_MSSQL = 1581;

/** Get default delta item library for item type in product
*/
public final static int ITEM_TYPE_GET_DEFAULT_DELTA_LIBRARY_MSSQL = 1582;

/** query used to return the report spec child ids, given a
* UREPORT_FILE id from USEREPORTDEF_DEFINES
*/
public final static int GET_USERREPORTDEFS_FROM_USERREPORTFILE = 1584;

/** Check for existence of filename in list directory
*/
public final static int USER_LIST_EXISTS = 1585;

/** Create a user list name
*/
public final static int CREATE_USER_LIST = 1586;

/** Delete user list for given user
*/
public final static int DELETE_USER_LIST_1 = 1587;

/** Delete user list for all users
*/
public final static int DELETE_USER_LIST_2 = 1588;

/** Get valid user lists
*/
public final static int QUERY_VALID_USER_LISTS = 1589;

/** Add chdoc to user list
*/
public final static int ADD_TO_USER_LIST = 1590;

/** Remove chdoc from user copy
*/
public final static int REMOVE_FROM_USER_LIST = 1591;

/** Get list associated with filter
*/
public final static int QUERY_USER_LIST = 1592;

/** Test for existence of changedocument
*/
public final static int CHDOC_EXISTS = 1593;

/** Check existence of changedocument in userlist
*/
public final static int CHDOC_EXISTS_IN_USER_LIST = 1594;

/** Query inward transfers list chdoc details
*/
public final static int REPL_QUERY_INWARD_TRANSFER_CHDOCS = 1595;

/** Query outward transfers list chdoc details
*/
public final static int REPL_QUERY_OUTWARD_TRANSFER_CHDOCS = 1596;

/** Insert project / stage using project name
*/
public final static int PROJECT_STAGE_REL_INSERT = 1597;

/** Update project / stage relationship
*/
public final static int PROJECT_STAGE_REL_UPDATE = 1598;

/** Delete project / stage relationship
*/
public final static int PROJECT_STAGE_REL_DELETE = 1599;

/** Check stage reference area exists (by UID)
*/
public final static int STAGEREFAREA_EXISTS_BY_UID = 1600;

/** Query project / stage relationship
*/
public final static int PROJECT_STAGE_EXISTS = 1601;

/** Get project / stages for project
*/
public final static int GET_PROJECT_PROJECTSTAGES = 1602;

/** Get length of file from DIMFILE - used to confirm that
* the file is being attached locally
*/
public final static int QUERY_ATTACHMENT_DIMFILE_LENGTH = 1605;

/** Query outward transfers list for time
*/
public final static int REPL_QUERY_OUTWARD_TRANSFERS_SYSDATE = 1606;

/** Check if a build area is used
*/
public final static int BUILD_AREA_IS_USED = 1607;

/** valudate if build stage change is valid for Item Lifecycle
*/
public final static int VALIDATE_LC_STATE_BUILD_STAGE_CHANGE = 1608;

/** Update stage build information for given item lifecycle historyr.
*/
public final static int UPDATE_IC_LC_STATE_BUILD_STAGE_CHANGE = 1609;

/** Get state information
*/
public final static int QUERY_LC_STATE_INFO = 1610;

/** Inser state information
*/
public final static int INSERT_LC_STATE_INFO = 1611;

/** Update lifecycle state info - files
*/
public final static int UPDATE_LC_STATE_INFO = 1612;

/** Query preservation rule attribute details
*/
public final static int GET_PRESERVATIONRULE_ATTRS = 1613;

/** Get preservation policy by build stage
*/
public final static int GET_PRESERVATIONPOLICY_PRESERVATIONRULE = 1614;

/** Query to find all DIMCONN formats for checked-in chdoc details
*/
public final static int QUERY_CHDOC_FORMAT_INFO = 1615;

/** Query build job attributes
*/
public final static int GET_BUILDJOB_ATTRS = 1616;

/** Query remote job log attributes
*/
public final static int GET_REMOTEJOBLOG_ATTRS = 1617;

/** Query to get the remote_job linked by a remote job log
*/
public final static int GET_REMOTEJOB_REMOTEJOBLOG = 1618;

/** Check whether any defaults have been defined for product
*/
public final static int DUR_HAS_PRODUCT_DEFAULTS = 1621;

/** Return UPLOAD_INCLUSION UID for part in specification
*/
public final static int GET_UPLOAD_INCLUSION_PART_ID = 1622;

/** Query attributes for a given environment
*/
public final static int GET_UPLOAD_ENVIRONMENT = 1623;

/** Copy chdoc baseline template rules
*/
public final static int COPY_CHDOC_BASELINE_TEMPLATE_RULES = 1624;

/** Return details of rules (for chdoc)
*/
public final static int CHDOC_BASELINE_TEMPLATE_LIST_RULES = 1625;

/** Delete any baseline templates defined to satisfy this chdoc
*/
public final static int DELETE_CHDOC_BLINETR = 1626;

/** Get details of a generic validset values (ordered by sequence)
*/
public final static int CPL_SELECT_VS_VALUES_GENERIC = 1627;

/** Select rows and columns from VALID_SET_VALUE_FILE where contentfile/type
* is not null. This list contains the set values, not the display values
* Uses column set count
*/
public final static int CPL_SELECT_VS_VALUES_UDB = 1628;

/** List all items recursively which are in a directory context
*/
public final static int QUERY_RECURSIVE_ITEMS_FOR_DIR = 1630;

/** return information about the set of item state which could be used to define a baseline.
*/
public final static int QUERY_BLINE_ITEM_STATES = 1631;

/** Get user preferences
*/
public final static int QUERY_USER_PREFS = 1632;

/** Add / update user preferences
*/
public final static int UPDATE_USER_PREFS = 1633;

/** Delete user preferences
*/
public final static int DELETE_USER_PREFS = 1634;

/** Delete the item-item relationship identified by the {finish}
* tags being replaced with the reltype uid, source and target uids
* @param. Related SQL queries : ITEM_ITEM_RELTYPES, CHDOC_CHDOC_RELTYPES
*/
public final static int ITEMRELITEM_DELETE = 1635;

/** Get groups to which user has membership
*/
public final static int GET_GROUPS_FROM_USER = 1636;

/** Query area transfer scripts for product
*/
public final static int QUERY_AREA_TRANSFER_SCRIPTS = 1637;

/** Query area rollback scripts for product
*/
public final static int QUERY_AREA_ROLLBACK_SCRIPTS = 1638;

/** Work Area Management query to check if there is an entry in DIMENSIONS for the
* workarea_dir (relative to the specification mount point) exists with the specified
* owner
*/
public final static int QUERY_WORKSETS_REL_AREAS = 1639;

/** Work Area Management query lists all of the work areas
* using the specified excess overhead age or oldest first threshold
*/
public final static int QUERY_WSET_AREA_DIR = 1640;

/** Get workset history
*/
public final static int WS_ACTION_HISTORY = 1641;

/** Get baseline history - note need to use bline insert history
*/
public final static int BLN_ACTION_HISTORY = 1642;

/** Get product-specific Privilege to view, edit etc the given object
* type uid
*/
public final static int GET_PRIVILEGE_PRIVILEGERULE = 1643;

/** Get list of attrs for the given PrivilegeRule - filtered by Product
*/
public final static int GET_PRIVILEGERULE_ATTRS = 1644;

/** Get product-specific attr-vals for the given PrivilegeRule Attr
*/
public final static int GET_PRIVILEGERULE_PRODUCT_ATTRS = 1645;

/** Get product-specific scope assignments for a given PrivilegeRule
*/
public final static int GET_PRIVILEGERULE_PRIVILEGERULE_SCOPE_ASSIGNMENT = 1646;

/** Get attrs for the given ScopeAssignment
*/
public final static int GET_PRIVILEGERULE_SCOPE_ASSIGNMENT_ATTRS = 1647;

/** Get list of attributes for PrivilegeRules with no assignments
*/
public final static int GET_PRIVILEGERULE_SCOPE_NO_ASSIGNMENT_ATTRS = 1648;

/** get user UID from UsersProfile
*/
public final static int GET_USERSPROFILE_USERNAME = 1649;

/** get group UID from GroupCatalogue
*/
public final static int GET_GROUPCATALOGUE_GROUPNAME = 1650;

/** get role UID from RMRoles
*/
public final static int GET_RMROLES_ROLE = 1651;

/** get scopeuid, objuid, scope for given privilege
*/
public final static int GET_PRODUCT_PRIVILEGERULE_SCOPEASSIGNMENT = 1652;

/** get privilege rule for given scopeass
*/
public final static int GET_PRIVILEGERULE_FROM_PRIVILEGERULESCOPEASSIGNMENT = 1653;

/** get scopeassments for a user
*/
public final static int GET_PRODUCT_PRIVILEGERULE_SCOPEASSIGNMENT_BYPRIV = 1654;

/** Check for existence of relationship for parent/child item type pair
*/
public final static int VALIDCMREL_CHECK_EXISTS_10 = 1655;

/** Insert valid chdoc relationship (10.0 version)
*/
public final static int VALIDCMREL_INSERT_CMVR_10 = 1656;

/** Get list of chdoc relationship names allowed to be (10.0 version)
*/
public final static int VALIDCMREL_LIST_10 = 1657;

/** Delete valid chdoc relationship (10.0 version)
*/
public final static int VALIDCMREL_DELETE_CMVR_10 = 1658;

/** Delete all valid relationships involving the given item/baseline type
*/
public final static int DELETE_TYPE_VALID_CHDOC_RELS_10 = 1659;

/** Delete all valid relationships involving the given item/baseline type
*/
public final static int DELETE_TYPE_VALID_ITEM_RELS_10 = 1660;

/** Insert published prefs row
*/
public final static int INSERT_PUBLISHED_PREFS_UID = 1661;

/** Get published prefs entry
*/
public final static int RETRIEVE_PUBLISHED_PREFS_UID = 1662;

/** Update published prefs entry
*/
public final static int UPDATE_PUBLISHED_PREFS_UID = 1663;

/** Check if file area exists
*/
public final static int FILEAREA_EXISTS = 1664;

/** Get list of item types available using baseline satisfier for
* project
*/
public final static int QUERY_PROJ_BLINE_TYPES = 1665;

/** Get list of item types available using baseline satisfier for
* project where there is an implied transition between the states set
* on baseline generator.
*/
public final static int QUERY_PROJ_BLINE_PENDING_TYPES = 1666;

/** Get product-specific scope assignments for a given 'user group role'
* grouping
*/
public final static int USERGROUPROLE_PRIVILEGERULE_SCOPEASSIGNMENT_PRODUCT = 1667;

/** Get non-product-specific scope assignments for a given 'user group role'
* grouping
*/
public final static int USERGROUPROLE_PRIVILEGERULE_SCOPEASSIGNMENT_NO_PRODUCT = 1668;

/** Get privilegeUID from privilegeShortDescription - compatibility with hardcoded privilege apis
*/
public final static int RETRIEVE_PRIVILEGE_SHORT_DESC = 1669;

/** Check whether we have a profile for the currect product
*/
public final static int HAS_PROFILE = 1670;

/** Extended profile details query. (ProfilePrivilegeRules. Not available
* to declare just ProfilePrivilegeRules. Need to use
* dim_product_profilePrivilegeRules
*/
public final static int QUERY_PROFILE_DETAILS_NEW = 1671;

/** setup a new profile
*/
public final static int PROFILE_CREATE = 1672;

/** wipe profile details
*/
public final static int PROFILE_DELETE = 1673;

/** Return all of the view definitions in the repository
*/
public final static int QUERY_PROFILE_VIEWS = 1674;

/** Add view to profile
*/
public final static int PROFILE_VIEWS_RELS_INSERT = 1675;

/** Check for existence of file area filter
*/
public final static int FILEAREAFILTER_EXISTS = 1676;

/** Create a file area filter
*/
public final static int FILEAREAFILTER_CREATE = 1677;

/** Update properties of a file area filter
*/
public final static int FILEAREAFILTER_UPDATE = 1678;

/** Update name of filearea filter
*/
public final static int FILEAREAFILTER_RENAME = 1679;

/** Check whether any users or groups have any agreements
*/
public final static int FILEAREAFILTER_INUSE = 1680;

/** Delete filearea filter rules
*/
public final static int FILEAREAFILTER_DELETERULES = 1681;

/** Delete filearea filter
*/
public final static int FILEAREAFILTER_DELETE = 1682;

/** Create project filter rule
*/
public final static int FILEAREAFILTERRULE_CREATE = 1683;

/** Delete project filter rule
*/
public final static int FILEAREAFILTERRULE_DELETE = 1684;

/** Get preservation policy by build stage
*/
public final static int GET_PRESERVATIONPOLICY_PRESERVATIONRULE2 = 1685;

/** Get up to first "n" occurrences of entity from start with required class/type
*/
public final static int EXPAND_ITEM_REVISIONS = 1686;

/** Update stage build information for given workset lifecycle history
*/
public final static int UPDATE_WSF_LC_STATE_STAGE_CHANGE = 1687;

/** Reset stage build information for given workset lifecycle history
*/
public final static int RESET_WSF_LC_STATE_STAGE_CHANGE = 1688;

/** Extended profile view details query
*/
public final static int QUERY_PROFILE_VIEW_DETAILS = 1689;

/** Add operation to profile
*/
public final static int PROFILE_OPERATIONS_RELS_INSERT = 1690;

/** Get workset's parents
*/
public final static int QUERY_PARENT_WORKSETS = 1691;

/** Get maximum sequence number for a given filearea filter
*/
public final static int FILEAREAFILTERRULE_MAXSEQ = 1692;

/** Get list of item types available using request for
* project
*/
public final static int QUERY_PROJ_REQUEST_TYPES = 1693;

/** Get list of item types available using request satisfier for
* project where there is an implied transition between the states set
* on request generator.
*/
public final static int QUERY_PROJ_REQUEST_PENDING_TYPES = 1694;

/** Wipe views rels
*/
public final static int PROFILE_VIEWS_RELS_DELETE = 1695;

/** Wipe operations rels
*/
public final static int PROFILE_OPERATIONS_RELS_DELETE = 1696;

/** Update description of fileareafilter copying details from from
*/
public final static int FILEAREAFILTER_COPYDESC = 1697;

/** Copy rules into new filearea filter
*/
public final static int FILEAREAFILTER_COPYRULES = 1698;

/** Query all of the workset's releases
*/
public final static int QUERY_WORKSET_RELEASES_FROM_BASLINE = 1699;

/** Get all defined stage
*/
public final static int QUERY_ALL_STAGES = 1701;

/** Get all defined stage with a from status
*/
public final static int QUERY_NEXT_STAGES = 1702;

/** Get baseline revision history
*/
public final static int BLN_REVISION_HISTORY = 1703;

/** Get workset history
*/
public final static int WS_REVISION_HISTORY = 1704;

/** Update User Privileges
*/
public final static int PROFILE_UPDATE = 1705;

/** NFB Get the User Work Areas
*/
public final static int QUERY_ALL_WORK_AREAS_FOR_USER = 1706;

/** NFB Get all stages required for the project
*/
public final static int QUERY_ASSIGNED_STAGES_FOR_PROJECT = 1707;

/** Check for existence of filename in list directory
*/
public final static int WORKING_CM_LIST_EXISTS = 1708;

/** Create a chdoc list name
*/
public final static int CREATE_WORKING_CM_LIST = 1709;

/** Delete chdoc list for given user
*/
public final static int DELETE_WORKING_CM_LIST_1 = 1710;

/** Delete chdoc list for all users
*/
public final static int DELETE_WORKING_CM_LIST_2 = 1711;

/** Check for existence of filename in list directory
*/
public final static int WORKING_IDM_LIST_EXISTS = 1712;

/** Create a idm list name
*/
public final static int CREATE_WORKING_IDM_LIST = 1713;

/** Delete idm list for given user
*/
public final static int DELETE_WORKING_IDM_LIST_1 = 1714;

/** Delete idm list for all users
*/
public final static int DELETE_WORKING_IDM_LIST_2 = 1715;

/** Get chdoc list associated for the user
*/
public final static int QUERY_WORKING_CM_LIST = 1716;

/** Get idm list associated for the user
*/
public final static int QUERY_WORKING_IDM_LIST = 1717;

/** Add chdoc to list
*/
public final static int ADD_TO_WORKING_CM_LIST = 1718;

/** Remove chdoc from copy
*/
public final static int REMOVE_FROM_WORKING_CM_LIST = 1719;

/** Add idm to list
*/
public final static int ADD_TO_WORKING_IDM_LIST = 1720;

/** Remove idm from copy
*/
public final static int REMOVE_FROM_WORKING_IDM_LIST = 1721;

/** Test for existence of chdoc request
*/
public final static int EXTERNAL_REQUEST_EXISTS = 1722;

/** Add idm list attributes to list
*/
public final static int ADD_TO_WORKING_IDM_LIST_ATTRS = 1723;

/** Remove idm list attributes from copy
*/
public final static int REMOVE_FROM_WORKING_IDM_LIST_ATTRS = 1724;

/** Add external request
*/
public final static int ADD_EXTERNAL_REQUEST = 1725;

/** Get user preferences
*/
public final static int QUERY_USER_PREFS_BY_TYPE = 1726;

/** Add / update user preferences
*/
public final static int UPDATE_USER_PREFS_BY_TYPE = 1727;

/** Delete user preferences
*/
public final static int DELETE_USER_PREFS_BY_TYPE = 1728;

/** List recursive items summary
*/
public final static int QUERY_REC_ITEMS_DIR = 19096;

/** List recursive items summary  for DB2
*/
public final static int DB2_QUERY_REC_ITEMS_DIR = 19097;

/** List recursive baseline items summary
*/
public final static int QUERY_REC_BLNITEMS_DIR = 19098;

/** List recursive baseline items summary  for DB2
*/
public final static int DB2_QUERY_REC_BLNITEMS_DIR = 19099;

/** Query all of a user's work areas
*/
public final static int QUERY_OTHER_USERS_AREAS = 19105;

/** Selects the project related details for an IDE worksets
*/
public final static int GET_IDE_INFO_PROJECTS = 19106;

/** Get project specification uid
* CPL_QUERY_DIMPROJ_SPECUID
*/
public final static int GET_IDE_INFO_PROJECT_SPECUID = 19107;

/** query project request relationship
*/
public final static int QUERY_REL_PROJ_FOR_REQUESTS = 19108;

/** Count off-normal lifecycle states for defined lifecycle
*/
public final static int LC_COUNT_OFF_NORMAL_STATES = 19109;

/** Normalize lifecycle transitions
*/
public final static int LC_NORMALIZE_TRANSITIONS = 19110;

/** Get list of lastEditUser/Date for a request
*/
public final static int QUERY_LASTEDITATTR_REQUEST = 19111;

/** Get list of lastEditUser/Date for an item
*/
public final static int QUERY_LASTEDITATTR_ITEM = 19112;

/** Get list of lastEditUser/Date for a baseline
*/
public final static int QUERY_LASTEDITATTR_BLINE = 19113;

/** Get list of lastEditUser/Date for a project
*/
public final static int QUERY_LASTEDITATTR_PROJECT = 19114;

/** Query baseline item from filename and directory context
*/
public final static int BASELINE_ITEM_DETAILS_FROM_FNAME = 19115;

/** Query root baseline item from filename and directory context
*/
public final static int BASELINE_ITEM_DETAILS_FROM_FNAME_ROOT = 19116;

/** Get information about the latest revision of an item specified
*/
public final static int QUERY_LATEST_ITEM_REVISION = 19117;

/** Delete all chdoc list for all users
*/
public final static int DELETE_ALL_WORKING_LISTS_1 = 19118;

/** Delete all user lists for all users
*/
public final static int DELETE_ALL_WORKING_LISTS_2 = 19119;

/** Delete all chdoc and user lists for all users
*/
public final static int DELETE_ALL_DEFAULT_REQUESTS_1 = 19120;

/** Delete all idms and chdocs for all users
*/
public final static int DELETE_ALL_DEFAULT_REQUESTS_2 = 19121;

/** Hide or Show project
*/
public final static int HIDE_OR_SHOW_PROJECT = 19122;

/** Query all branches that are using feature branching
*/
public final static int QUERY_ALL_NON_STREAM_BRANCHES = 19123;

/** Clean up user defined attributes
*/
public final static int USER_ATTR_CLEAN_LINKS = 19124;

/** Update user defined attribute start tag
*/
public final static int USER_ATTR_UPDATE_START_TAG = 19125;

/** Update user defined attribute end tag
*/
public final static int USER_ATTR_UPDATE_END_TAG = 19126;

/** Count number of baselines in a product
*/
public final static int COUNT_BASELINES_IN_PRODUCT = 19127;

/** Count number of projects in a product
*/
public final static int COUNT_PROJECTS_IN_PRODUCT = 19128;

/** Specify a private constructor to prevent instantiation.
*/
private wcm_sql()
{
// Prevent public constructor
}

}
