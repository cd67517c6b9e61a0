package solsario.adm.dimensions.server.core;

/**
 * AdmObjectLengths contains the lengths of
 * the attributes of AdmObjects.
 */
interface AdmObjectLengths {

	/** Length of a product. */
	static final int	OBJ_L_PRODUCT			= 10;

	/** Length of an ID. */
	static final int	OBJ_L_ID				= 128;

	/** Length of a change document ID. */
	static final int	OBJ_L_CHDOC_ID			= 32;

	/** Length of a variant. */
	static final int	OBJ_L_VARIANT			= 128;

	/** Length of a item type. */
	static final int	OBJ_L_ITEM_TYPE			= 10;

	/**
	 * Length of a type name, the same as DM_L_TYPE_NAME.
	 */
	static final int	OBJ_L_TYPE_NAME			= 25;

	/** Length of a revision. */
	static final int	OBJ_L_REVISION			= 128;

	/** Length of a description. */
	static final int	OBJ_L_DESCRIPTION		= 240;

	/** Length of a category. */
	static final int	OBJ_L_CATEGORY			= 25;

	/** Length of a category description. */
	static final int	OBJ_L_CATEGORY_DESC		= 80;

	/** Length of a format. */
	static final int	OBJ_L_FORMAT			= 25;

	/** Length of a username. */
	static final int	OBJ_L_USER				= 25;

	/** Length of a password. */
	static final int	OBJ_L_PASSWORD			= 32;

	/** Length of a relation. */
	static final int	OBJ_L_RELNAME			= 25;
	/**
	 * Length of a type of relation, shorter than the relation name above.
	 */
	static final int	OBJ_L_TYPE_OF_REL		= 10;

	/** Length of a status. */
	static final int	OBJ_L_STATUS			= 25;

	/**
	 * Length of a date-time string.
	 */
	static final int	OBJ_L_DATE_TIME			= 25;

	/**
	 * Length of a date string.
	 */
	static final int	OBJ_L_DATE				= 20;

	/** Length of a life cycle */
	static final int	OBJ_L_LIFECYCLE			= 25;

	/** Length of a life cycle image id */
	static final int	OBJ_L_LIFECYCLE_IMAGE_ID= 25;

	/**
	 * Report, user list and repl config id lengths match their DM_L_ counterparts in AdmDmLengths.
	 */
	static final int	OBJ_L_REPORT_FILE_ID	= 25;
	static final int	OBJ_L_REPORT_DEF_ID	= 25;
	static final int	OBJ_L_USER_LIST_ID	= 32;
	static final int	OBJ_L_REPL_CONFIG_ID	= 25;

	/** Length of a part number. */
	static final int	OBJ_L_PART_NO			= 10;

	/** Length of a local number. */
	static final int	OBJ_L_LOCAL_NO			= 15;

	static final int	OBJ_L_PART_ID			= 128;

	/** Length of a filename. */
	static final int	OBJ_L_FILENAME			= 240;

	/** Length of a directory path. */
	static final int	OBJ_L_DIRPATH			= 256;

	/** Length of a pathname. */
	static final int	OBJ_L_PATHNAME			= 1024;

	/** Length of a release sub directory. */
	static final int	OBJ_L_RELSUBDIR			= 255;

	/** Length of an operating system protection. */
	static final int	OBJ_L_OSPROTECT			= 25;

	/** Length of a user's fullname (i.e. for display purposes) */
	static final int	OBJ_L_USER_FULLNAME		= 50;

	static final int	OBJ_L_GROUP_ID			= 100;

	/**
	 * Length of a site, separate from OBJ_L_SITE_ID, which allows 240.
	 */
	static final int	OBJ_L_SITE				= 25;

	static final int	OBJ_L_DEPARTMENT		= 10;

	static final int	OBJ_L_PHONENO			= 25;

	static final int	OBJ_L_ATTR_VARNAME		= 25;
	static final int	OBJ_L_ATTR_PROMPT		= 50;
	static final int	OBJ_L_ATTR_HELPMESS		= 80;
	static final int	OBJ_L_ATTR_LENGTH		= 2000;
	static final int	OBJ_L_ATTR_DEFVALUE		= 256;
	static final int	OBJ_L_ATTR_BLOCK_ID		= 25;
	static final int	OBJ_L_ATTR_VAL_GROUP_NAME=25;
	static final int	OBJ_L_ATTR_REL_DATE		= 4;

	static final int	OBJ_L_ROLENAME			= 25;

	static final int	OBJ_L_PHASE				= 10;

	static final int	OBJ_L_CUSTOMER			= 25;

	/** Length of a comment. */
	static final int	OBJ_L_COMMENT			= 2000;

	static final int	OBJ_L_SENDERID			= 25;

	static final int	OBJ_L_BRANCH			= 25;

	static final int	OBJ_L_LOCATION			= 80;

	static final int	OBJ_L_TEMPLATE			= 25;

	static final int	OBJ_L_INCTEMPLATE		= 128;

	static final int	OBJ_L_URL				= 1024;

	static final int	OBJ_L_TEMPLATE_NAME		= 255;

	static final int	OBJ_L_OPTIONS			= 1000;

	/** Length of an IDM Tool name. */
	static final int	OBJ_L_IDM_TOOL_NAME		= 1024;
	static final int	OBJ_L_NODE_NAME			= 127;

	/**
	 * Lengths of opsys, opsys description and opsys case.
	 */
	static final int	OBJ_L_OPSYS				= 5;
	static final int	OBJ_L_OPSYS_DESC		= 10;
	static final int	OBJ_L_OPSYS_CASE		= 10;

	/** Length of format default editor name */
	static final int    OBJ_L_EDITOR            = 25;

	/** Lengths of database information */
	static final int    OBJ_L_DBTABLESPACE      = 31;
	static final int	OBJ_L_DBDATABASE		= 31;
	/**
	 * Separate from OBJ_L_PASSWORD, which allows 32.
	 */
	static final int    OBJ_L_DBPASSWD      	= 31;
	static final int    OBJ_L_DBINCRSIZE      	= 20;

	/** Lengths of archive information */
	static final int	OBJ_L_ARCHIVE_ID		= 60;
	/**
	 * Volume id, device and tape label lengths for archive information.
	 */
	static final int	OBJ_L_VOLUME_ID			= 15;
	static final int	OBJ_L_DEVICE			= 128;
	static final int	OBJ_L_TAPE_LABEL		= 15;

	/**
	 * Separate from OBJ_L_RELSUBDIR (255); this one matches DM_L_RELEASE_SUB_DIR (50).
	 */
	static final int	OBJ_L_RELEASE_SUB_DIR	= 	50;

	static final int	OBJ_L_VALID_SET_ID		= 25;
	/**
	 * Valid set value lengths depend on the database: 2000 for ORACLE, 1000 for UDB and MSSQL.
	 */
	static final int	OBJ_L_VALID_SET_VALUE_ORACLE	= 2000;
	static final int	OBJ_L_VALID_SET_VALUE_UDB	= 1000;
	static final int	OBJ_L_VALID_SET_VALUE_MSSQL	= 1000;

	static final int	OBJ_L_SITE_ID			= 240;

}
