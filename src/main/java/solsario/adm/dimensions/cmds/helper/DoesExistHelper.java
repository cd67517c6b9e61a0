package solsario.adm.dimensions.cmds.helper;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.Cmd;

/**
 * Existence checks used by the admin commands before they create, update, rename or delete
 * an object.
 * <p>
 * Every check runs one query through the "Auditable.DoesExist" command, with
 * <code>-CmdArguments.sqlQueryStr</code> (or <code>-CmdArguments.sqlQueryNo</code> for the
 * checks kept in the <code>wcm_sql</code> message file) and <code>-CmdArguments.sqlInputs</code>,
 * and answers whether the query returns a row.
 */
public final class DoesExistHelper {

	private DoesExistHelper() {
	}

	/**
	 * Does the item/request/baseline/part/project type exist in the product?
	 *
	 * @param product the product id.
	 * @param typeName the type name.
	 * @param typeFlag the type flag (I, C, B, P, W) from TypeUtils.getTypeFlag.
	 */
	public static boolean typeExists(String product, String typeName, String typeFlag) throws AdmException {
		List inputs = new ArrayList(3);
		inputs.add(product);
		inputs.add(typeName);
		inputs.add(typeFlag);
		return doesExist("SELECT type_uid FROM obj_types WHERE product_id=:I1 AND type_name=:I2 AND type_flag=:I3", inputs);
	}

	/**
	 * Is there a local attribute with this attribute number on the type?
	 */
	public static boolean localAttributeExists(int attrNo, long typeUid) throws AdmException {
		List inputs = new ArrayList(2);
		inputs.add(new Integer(attrNo));
		inputs.add(new Long(typeUid));
		return doesExist("SELECT attr_no FROM user_obj_attributes WHERE attr_no=:I1 AND type_uid=:I2", inputs);
	}

	/**
	 * Is there a local attribute with this (variable) name on the type?
	 */
	public static boolean localAttributeExists(String attrName, long typeUid) throws AdmException {
		List inputs = new ArrayList(2);
		inputs.add(attrName);
		inputs.add(new Long(typeUid));
		return doesExist("SELECT ua.attr_no FROM user_obj_attributes ua, global_attributes ga "
				+ "WHERE ga.variable_name=:I1 AND ua.type_uid=:I2 AND ua.attr_no=ga.attr_no AND ua.type_flag=ga.type_flag", inputs);
	}

	/**
	 * Is the lifecycle defined?
	 */
	public static boolean lifecycleExists(String lifecycleId) throws AdmException {
		List inputs = new ArrayList(1);
		inputs.add(lifecycleId);
		return doesExist("SELECT lifecycle_id FROM lifecycle_desc WHERE lifecycle_id=:I1", inputs);
	}

	/**
	 * Does the replication configuration exist in this base database?
	 *
	 * @param configId the configuration id.
	 * @param replClass 56 (item), 58 (baseline) or 61 (request).
	 * @param revision the configuration revision.
	 */
	public static boolean replConfigExists(String configId, int replClass, String revision) throws AdmException {
		List inputs = new ArrayList(3);
		inputs.add(configId);
		inputs.add(new Integer(replClass));
		inputs.add(revision);
		return doesExist(1468, inputs); // REPL_CONFIG_EXISTS_IN_BASEDB
	}

	/**
	 * Does the master replication configuration exist?
	 *
	 * @param configId the configuration id.
	 * @param replClass 56 (item), 58 (baseline) or 61 (request).
	 */
	public static boolean masterReplConfigExists(String configId, int replClass) throws AdmException {
		List inputs = new ArrayList(2);
		inputs.add(configId);
		inputs.add(new Integer(replClass));
		return doesExist(1458, inputs); // REPL_MASTER_CONFIG_DOES_EXIST
	}

	/**
	 * Does the product exist?
	 */
	public static boolean productExists(String productId) throws AdmException {
		List inputs = new ArrayList(1);
		inputs.add(productId);
		return doesExist("SELECT obj_uid FROM product_catalogue WHERE product_id=:I1", inputs);
	}

	/**
	 * Does the file area filter exist?
	 */
	public static boolean fileAreaFilterExists(String id) throws AdmException {
		List inputs = new ArrayList(1);
		inputs.add(id);
		return doesExist(1676, inputs); // FILEAREAFILTER_EXISTS
	}

	/**
	 * Is the file area filter used by a file area?
	 */
	public static boolean fileAreaFilterIsInUse(String id) throws AdmException {
		List inputs = new ArrayList(1);
		inputs.add(id);
		return doesExist(1680, inputs); // FILEAREAFILTER_INUSE
	}

	/**
	 * Does the file area exist?
	 */
	public static boolean fileAreaExists(String areaId) throws AdmException {
		List inputs = new ArrayList(1);
		inputs.add(areaId);
		return doesExist(1664, inputs); // FILEAREA_EXISTS
	}

	/**
	 * Is the network node registered?
	 */
	public static boolean netNodeExists(String nodeName) throws AdmException {
		List inputs = new ArrayList(1);
		inputs.add(nodeName);
		return doesExist("SELECT nn.i_networknode_uid FROM pcms_sys.admsys_networknodes nn WHERE nn.s_name=:I1", inputs);
	}

	/**
	 * Does the item relationship type exist between the two item types?
	 */
	public static boolean itemRelTypeExists(long relUid, long parentTypeUid, long childTypeUid) throws AdmException {
		List inputs = new ArrayList(3);
		inputs.add(new Long(relUid));
		inputs.add(new Long(parentTypeUid));
		inputs.add(new Long(childTypeUid));
		return doesExist(1292, inputs); // ITEMRELTYPE_EXISTS
	}

	/**
	 * Is the release template used?
	 */
	public static boolean releaseTemplateIsInUse(String templateId) throws AdmException {
		List inputs = new ArrayList(1);
		inputs.add(templateId);
		return doesExist(1285, inputs); // RELEASET_INUSE
	}

	/**
	 * Is the baseline template used?
	 */
	public static boolean baselineTemplateIsInUse(String templateId) throws AdmException {
		List inputs = new ArrayList(1);
		inputs.add(templateId);
		return doesExist(1260, inputs); // BLINET_INUSE
	}

	/**
	 * Is there a global attribute with this (variable) name for the object class?
	 *
	 * @param attrName the attribute variable name.
	 * @param typeFlag the type flag of the object class.
	 */
	public static boolean globalAttributeExists(String attrName, String typeFlag) throws AdmException {
		List inputs = new ArrayList(2);
		inputs.add(attrName);
		inputs.add(typeFlag);
		return doesExist("SELECT attr_no FROM global_attributes WHERE variable_name=:I1 AND type_flag=:I2", inputs);
	}

	/**
	 * Does the lifecycle have a transition from one state to the other?
	 */
	public static boolean transitionExists(String lifecycleId, String fromState, String toState) throws AdmException {
		List inputs = new ArrayList(3);
		inputs.add(lifecycleId);
		inputs.add(fromState);
		inputs.add(toState);
		return doesExist("SELECT lifecycle_id FROM life_cycles WHERE lifecycle_id=:I1 AND doc_status=:I2 AND next_doc_status=:I3", inputs);
	}

	/**
	 * Is there another validset (not the one with the given uid) with this name in the product?
	 */
	public static boolean otherValidsetExists(long vsUid, String product, String name) throws AdmException {
		List inputs = new ArrayList(3);
		inputs.add(new Long(vsUid));
		inputs.add(product);
		inputs.add(name);
		return doesExist("SELECT vs_uid FROM valid_set_defs WHERE product_id=:I2 AND vs_name=:I3 AND vs_uid!=:I1", inputs);
	}

	/**
	 * Is the user report defined for the operating system?
	 */
	public static boolean userReportDefExists(String reportId, String opSys) throws AdmException {
		List inputs = new ArrayList(2);
		inputs.add(reportId);
		inputs.add(opSys);
		return doesExist("SELECT report_name FROM user_report_data WHERE report_name=:I1 AND op_sys=:I2", inputs);
	}

	/**
	 * Does the attribute block exist in the product?
	 */
	public static boolean attributeBlockExists(String product, String blockName) throws AdmException {
		List inputs = new ArrayList(2);
		inputs.add(product);
		inputs.add(blockName);
		return doesExist("SELECT obj_uid FROM cpl_catalogue WHERE product_id=:I1 AND obj_id=:I2 AND obj_class=5", inputs);
	}

	/**
	 * Does the stage exist?
	 */
	public static boolean stageExists(String stageId) throws AdmException {
		List inputs = new ArrayList(1);
		inputs.add(stageId);
		return doesExist("SELECT stage_uid FROM stage_catalogue WHERE obj_id=:I1", inputs);
	}

	/**
	 * Does the branch exist?
	 */
	public static boolean branchExists(String branchName) throws AdmException {
		List inputs = new ArrayList(1);
		inputs.add(branchName);
		return doesExist("SELECT obj_uid FROM sysobj_catalogue WHERE obj_id=LOWER(:I1) AND obj_class=101", inputs);
	}

	/**
	 * Runs the SQL statement through "Auditable.DoesExist".
	 */
	private static boolean doesExist(String queryStr, List inputs) throws AdmException {
		Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
		cmd.setAttrValue("-CmdArguments.sqlQueryStr", queryStr);
		cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);
		return ((Boolean) cmd.execute()).booleanValue();
	}

	/**
	 * Runs the wcm_sql message through "Auditable.DoesExist".
	 */
	private static boolean doesExist(int queryNo, List inputs) throws AdmException {
		Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
		cmd.setAttrValue("-CmdArguments.sqlQueryNo", new Integer(queryNo));
		cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);
		return ((Boolean) cmd.execute()).booleanValue();
	}
}
