package solsario.adm.dimensions.server.core;

/**
 * The lengths of the various pieces of information represented by
 * AdmObject's.
 */
public interface AdmDmLengths {

	/**
	* Length of a product id
	*/
	public static final int DM_L_PRODUCT_ID = 10;

	/**
	* Length of an id
	*/
	public static final int DM_L_ID = 128;

	/**
	* Length of a variant
	*/
	public static final int DM_L_VARIANT = 128;

	/**
	* Length of a PCS
	*/
	public static final int DM_L_PCS = 128;

	/**
	* Length of an item type
	*/
	public static final int DM_L_ITEM_TYPE = 10;

	/**
	* Length of a revision
	*/
	public static final int DM_L_REVISION = 128;

	/**
	* Length of a description
	*/
	public static final int DM_L_DESCRIPTION = 240;

	/**
	* Length of a category
	*/
	public static final int DM_L_CATEGORY = 25;

	/**
	* Length of a format
	*/
	public static final int DM_L_FORMAT = 25;

	/**
	* Length of a username
	*/
	public static final int DM_L_USER = 25;

/**
 * Length of a password (ie. maximum password length)
 */
public static final int DM_L_PASSWORD = 32;

	/**
	* Length of a relation name
	*/
	public static final int DM_L_RELNAME = 25;

	/**
	* Length of a status
	*/
	public static final int DM_L_STATUS = 25;

	/**
	* Length of a date time
	*/
	public static final int DM_L_DATE_TIME = 25;

	/**
	* Length of a part number
	*/
	public static final int DM_L_PART_NO = 10;

	/**
	* Length of a local number
	*/
	public static final int DM_L_LOCAL_NO = 15;

	/**
	* Length of a filename
	*/
	public static final int DM_L_FILENAME = 240;

	/**
	* Length of a directory path
	*/
	public static final int DM_L_DIRPATH = 256;

	/**
	* Length of a pathname
	*/
	public static final int DM_L_PATHNAME = 1024;

	/**
	* Length of a type name
	*/
	public static final int DM_L_TYPE_NAME = 25;

	/**
	* Length of a changedoc ID.
	*/
	public static final int DM_L_CD_ID = 32;

	/**
	* Length of a changedoc attribute variable.
	*/
	public static final int DM_L_CD_ATTR_VARIABLE = 25;

	/**
	* Length of a changedoc attribute prompt.
	*/
	public static final int DM_L_CD_ATTR_PROMPT = 50;

	/**
	 * Length of a rolename
	 */
	public static final int DM_L_ROLE = 25;

	/**
	 * Length of a phasename
	 */
	public static final int DM_L_PHASE = 10;

	/**
	 * Length of a release
	 */
	public static final int DM_L_RELEASE = 128;

	/**
	 * Length of a release sub directory
	 */
	public static final int DM_L_RELEASE_SUB_DIR = 50;

	/**
	 * Length of a customer
	 */
	public static final int DM_L_CUSTOMER = 25;

	/**
	 * Length of a remark.
	 */
	public static final int DM_L_REMARK = 2000;

	/**
	 * Length of a comment.
	 */
	public static final int DM_L_COMMENT = 2000;

	/**
	 * Length of a sender id
	 */
	public static final int DM_L_SENDER_ID = 25;

	/**
	 * Length of a branch id
	 */
	public static final int DM_L_BRANCH_ID = 25;

	/**
	 * Length of an attr variable
	 */
	public static final int DM_L_ATTR_VARIABLE = 25;

	/**
	 * Length of an attr prompt
	 */
	public static final int DM_L_ATTR_PROMPT = 50;

	/**
	 * Length of an attr help message
	 */
	public static final int DM_L_ATTR_HELP_MESS = 80;

	/**
	 * Length of an attr value maximum len
	 */
	public static final int DM_L_ATTR_VALUE_MAX_LEN = 2000;

	/**
	 * Length of an attr default value
	 */
	public static final int DM_L_ATTR_DEFAULT_VAL = 256;

	/**
	 * Length of an attribute block id
	 */
	public static final int DM_L_ATTR_BLOCK_ID = 25;

	/**
	 * Length of an attribute value group name
	 */
	public static final int DM_L_ATTR_VAL_GROUP_NAME = 25;

	/**
	 * Length of a user full name
	 */
	public static final int DM_L_USER_FULLNAME = 50;

	/**
	 * Length of a relative date
	 */
	public static final int DM_L_ATTR_REL_DATE = 4;

	/**
	 * Length of a valid set id
	 */
	public static final int DM_L_VALID_SET_ID = 25;

	/**
	 * Length of a valid set value
	 */
	public static final int DM_L_VALID_SET_VALUE_ORACLE = 2000;
	/**
	 * Valid set value lengths depend on the database: 1000 for UDB and MSSQL, against 2000 for
	 * ORACLE above.
	 */
	public static final int DM_L_VALID_SET_VALUE_UDB = 1000;
	public static final int DM_L_VALID_SET_VALUE_MSSQL = 1000;

	/**
	 * Length of a nodename
	 */
	public static final int DM_L_NODE_NAME = 127;

	/**
	 * Length of a site id
	 */
	public static final int DM_L_SITE_ID = 240;

	/**
	 * Length of a URL
	 */
	public static final int DM_L_URL = 1024;

	/**
	 * Length of a template name
	 */
	public static final int DM_L_TEMPLATE_NAME = 255;

	/**
	 * Length of a build options
	 */
	public static final int DM_L_BUILD_OPTIONS = 2000;

	/**
	 * Length of options
	 */
	public static final int DM_L_OPTIONS = 1000;

	/**
	 * Length of a part id, the same as OBJ_L_PART_ID.
	 */
	public static final int DM_L_PART_ID = 128;

	/**
	 * Lengths of report file ids and report def ids.
	 */
	public static final int DM_L_REPORT_FILE_ID = 25;
	public static final int DM_L_REPORT_DEF_ID = 25;

	/**
	 * Length of a template, separate from DM_L_TEMPLATE_NAME, which allows 255.
	 */
	public static final int DM_L_TEMPLATE = 25;

	/**
	 * The same as OBJ_L_DBDATABASE and OBJ_L_DBTABLESPACE (31).
	 */
	public static final int DM_L_DBDATABASE = 31;

	/**
	 * Length of a user list id, the same as OBJ_L_USER_LIST_ID.
	 */
	public static final int DM_L_USER_LIST_ID = 32;

	/**
	 * Lifecycle, lifecycle image id and repl config id all share the length 25.
	 */
	public static final int DM_L_LIFECYCLE = 25;
	public static final int DM_L_LIFECYCLE_IMAGE_ID = 25;
	public static final int DM_L_REPL_CONFIG_ID = 25;

	/**
	 * Length of a group id, the same as OBJ_L_GROUP_ID.
	 */
	public static final int DM_L_GROUP_ID = 100;

	/**
	 * Length of an IDM tool name: 1024, the same as DM_L_PATHNAME and DM_L_URL.
	 */
	public static final int		DM_L_IDM_TOOL_NAME					= 1024;

}
