/*
 * Holds shared string constants: tag and key names, filter category names, and package prefixes
 * that end in a dot so simple interface names can be appended to form qualified names.
 */
package solsario.adm.dimensions.cmds.interfaces;

/**
 * Contains tags, interface names and package names used when calling methods in the ADM part.
 */
public class FMLAdmConstants {
	
	public static final String ADM_BASE_ID_TAG = "AdmBaseId";
	public static final String ADM_OBJECT_TAG = "AdmObject";
	public static final String ADM_SPEC_TAG = "AdmSpec";
	public static final String ADM_UID_TAG = "AdmUid";
	
	public static final String FLAGS = "flags";
	public static final String GET_CUR_ROOT_OBJ = "GetCurRootObj";
	public static final String GET_DEF_ROOT_OBJ = "GetDefRootObj";
	public static final String INTERFACE = "interface";
	
	public static final String FILTER_CAT_CRITERION = "criterion";
	public static final String FILTER_CAT_ORDER = "order";
	
	/**
	 * Appending a simple name yields a qualified one, e.g. PACKAGE_CMD_INTERFACES +
	 * INT_CMD_ARGUMENTS gives "solsario.adm.dimensions.cmds.interfaces.CmdArguments".
	 */
	public static final String PACKAGE_CMD_INTERFACES = "solsario.adm.dimensions.cmds.interfaces.";
	
	public static final String PACKAGE_OBJECTS = "solsario.adm.dimensions.objects.";
	/**
	 * Evaluates to "solsario.adm.dimensions.objects.core.", keeping the trailing dot.
	 */
	public static final String PACKAGE_OBJECTS_CORE = PACKAGE_OBJECTS + "core.";
	
	public static final String INT_ADM_ATTR_NAMES = "AdmAttrNames";
    public static final String INT_CMD_ARGUMENTS = "CmdArguments";
}
