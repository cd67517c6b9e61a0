/*
 * Deletes an object type from a product after a chain of checks, then removes its definition rows
 * inside one database transaction. execute validates the argument and reads the type's product,
 * name and class. It then refuses user types, callers without the PRODUCT_OBJTYPEMAN privilege for
 * that product, the default BASELINE and WORKSET types, types still held by objects, and item
 * types still named in templates or item type groups. Types with sensitive attributes need
 * password authentication first. isUsedByObjects builds a catalogue query from getTablePrefix and
 * runs it through the "Auditable.DoesExist" command, while doDeleteType issues the deletes and
 * either commits or rolls back.
 */
package solsario.adm.dimensions.cmds.deletable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.SensitivityHelper;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.SecChangeDocument;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.system.PasswordAuthPointParam;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/** 
 * Deletes a Type.
 * <p>
 * If the Type being deleted is not currently used by an object of the Type, then
 * it will be deleted.
 *
 * @param type Type object to be deleted
 */
public class DeleteTypeCmd extends DBIOCmd {

	/**
	 * Registers under the shared "Deletable.Delete" alias with one required argument, which
	 * validateAttr narrows to a Type.
	 */
	public DeleteTypeCmd() throws AttrException {
		setAlias("Deletable.Delete");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
	}

	public void validateAttr(String name, AttrDef attrDef, Object attrValue)
		throws AttrException {
		super.validateAttr(name, attrDef, attrValue);

		if (name.equals("-CmdArguments.AdmObject")) {
			if (!(attrValue instanceof Type)) {
				throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
			}	
			else {
				AdmObject typeObj = (AdmObject)attrValue;
				try {
					// The parent class, product and id checks run only when the type carries no
					// object uid; a type that already has a uid passes without them.
					if (typeObj.getAttrValue("-AdmAttrNames.object_uid") == null) {
						// object_uid field is NOT set, check required fields for Type
						// object: id, parent_class, product_name
						if (typeObj.getAttrValue("-AdmAttrNames.parent_class") == null) {
							throw new AttrException("Error: parent class not specified");
						}
						if (typeObj.getAttrValue("-AdmAttrNames.product_name") == null) {
							throw new AttrException("Error: product not specified");
						}
						if (typeObj.getAttrValue("-AdmAttrNames.id") == null) {
							throw new AttrException("Error: type name not specified");
						}
					}
				}
				catch (AdmObjectException e) {
					// Failures reading the object's attributes are rethrown as AttrException, so
					// callers see a single validation exception type.
					throw new AttrException(e.getMessage());
				}
			}
		}
	}

	/**
	*
	* PRODUCT_OBJTYPEMAN
	*/
	public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException {
		// Validation runs first so the casts and the uid lookup below work on an argument already
		// checked to be a Type.
		validateAllAttrs();
		AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
		// The uid is read before any of the checks because the sensitivity lookup, the
		// authentication parameter and the deletes all use it.
		long typeUid = ((AdmUidObject)admObj).getAdmUid().getUid();
	
		// List contains type name, product name and object class information.
		List attrs = AdmHelperCmd.getAttributeValues(admObj, Arrays.asList(
			 new Object[] {"-AdmAttrNames.product_name", "-AdmAttrNames.id", "-AdmAttrNames.parent_class"}));
		// Indexes follow the order of the requested names: 0 is the product, 1 the type name and 2
		// the parent class.
		final String productName = (String)attrs.get(0);
		final String typeName = (String)attrs.get(1);
		final Class typeClass = (Class)attrs.get(2);

		// If the type object is for users, we need to throw an error here.
		if (User.class.equals(typeClass)) {
			// User types are refused before the privilege check, so callers without the privilege
			// also get this error.
			throw new DimInvalidAttributeException("Deletion of user object types is not supported");
		}

		// Check privilege
		if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", productName)) {
			throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", productName);
		}
		
		// If default baseline type, then do not allow this command to be executed.
		if (typeName.equals("BASELINE") && typeClass.equals(Baseline.class)) {
			// Only the exact name BASELINE on the baseline class is protected; a baseline type
			// with another name goes on to the remaining checks.
			throw new DimAlreadyExistsException("The default baseline type, " + productName + ":BASELINE"
				+ ", cannot be deleted");
		}

		// If default project type, then do not allow this command to be executed.
		if (typeName.equals("WORKSET") && typeClass.equals(WorkSet.class)) {
			throw new DimAlreadyExistsException("The default project type, " + productName + ":WORKSET"
				+ ", cannot be deleted");
		}

		// If type is being used by an object, then do not allow this command to be executed.
		if (isUsedByObjects((Type)admObj, (Class)typeClass)) {
			// The check is an existence test only, so a single object of the type is enough to
			// block deletion.
			throw new DimAlreadyExistsException("The "
				+ TypeUtils.getClassName(typeClass) + " type " + productName + ":" + typeName + " cannot be deleted because"
				+ " there is one or more existing object of that type.");
		}

		// If an item type is being used by a template, then do not allow this command to be executed.
		if (Item.class.equals(typeClass)) {
			// Each lookup returns a comma-separated list or an empty string, and a non-empty list
			// adds one labelled line; for example, templates T1 and T2 add "baseline templates:
			// T1, T2".
			String blnTemplates = getUsedByTemplates(typeName, "baseline");
			String releaseTemplates = getUsedByTemplates(typeName, "release");
			String itemtypeGroups = getUsedByTemplates(typeName, "itemtypegroup");
			String msg = "";
			if (blnTemplates.length() > 0)
				msg += "baseline templates: " + blnTemplates + "\n";
			if (releaseTemplates.length() > 0)
				msg += "release templates: " + releaseTemplates + "\n";
			if (itemtypeGroups.length() > 0)
				msg += "item type groups: " + itemtypeGroups;
			// Deletion is blocked if any of the three lists is non-empty, and every usage found is
			// reported together in one exception.
			if (msg.length() > 0)
				throw new DimAlreadyExistsException("The "
					+ TypeUtils.getClassName(typeClass) + " type " + typeName + " cannot be deleted because it is used by - \n"
					+ msg);
		}

		// if deleting a type which is in the sensitivity data table
		if (SensitivityHelper.doesTypeHaveSensitiveAttributes(typeUid) == true ) {

			// can only delete a type if the password is correct
			PasswordAuthPointParam paramObj = new PasswordAuthPointParam("DELETE");
			// The type uid goes on the DELETE authentication parameter before SensitivityHelper is
			// asked to authenticate this command; the delete only runs once that call returns.
			paramObj.setTypeUid( typeUid );
			SensitivityHelper.getAuthentication( (AdmCmd)this, paramObj );
		}

		// Delete the type
		doDeleteType((Type)admObj, (Class)typeClass);

		// Returns a fixed status string; every failure above leaves through an exception instead.
		return "Operation Completed";
	}

	/**
	 * Builds a comma-separated list of the templates or groups that reference the item type name,
	 * using the table chosen by template; a kind that matches no branch leaves sql null and yields
	 * an empty string.
	 */
	private String getUsedByTemplates(String typeName, String template) {
		String templates = "";
		String sql = null;
		
		if ("baseline".equalsIgnoreCase(template)) {
			sql = "SELECT template_id FROM baseline_templates_def WHERE item_type=:I1";
		}
		else if ("release".equalsIgnoreCase(template)) {
			sql = "SELECT template_id FROM release_template WHERE item_type=:I1";
		}
		else if ("itemtypegroup".contains(template)) {
			sql = "SELECT item_type_group FROM item_type_groups WHERE item_type=:I1";
		}
		
		if (sql != null) {
			try {
				DBIO query = new DBIO(sql);
				query.bindInput(typeName);
				query.readStart();
				while (query.read())
				{
					// Each row adds its first column followed by ", ", and the trailing separator
					// is cut off below, so rows A and B give "A, B".
					templates += query.getString(1);
					templates += ", ";
				}
				if (templates.endsWith(", ")) 
					templates = templates.substring(0,templates.length()-2);
			} catch (AdmException e) {
				e.printStackTrace();
			}
		}
		return templates;
	}

	/**
	 * Maps the type class to the table-name prefix used by isUsedByObjects; any class not listed
	 * gets "UNKNOWN_".
	 */
	private String getTablePrefix(Class typeClass) {
		if (typeClass.equals(Item.class)) {
			return "ITEM_";
		}
		else if (typeClass.equals(ChangeDocument.class)) {
			return "CM_";
		}
		else if (typeClass.equals(SecChangeDocument.class)) {
			return "SEC_CM_";
		}
		else if (typeClass.equals(Part.class)) {
			return "PART_";
		}
		else if (typeClass.equals(Baseline.class)) {
			return "BLN_";
		}
		else if (typeClass.equals(WorkSet.class)) {
			return "WS_";
		} else {
			return "UNKNOWN_";
		}
	}

	/**
	 * Returns whether at least one catalogue row has this type uid, by handing the SQL and a
	 * single uid input to the "Auditable.DoesExist" command and unboxing its Boolean result.
	 */
	private boolean isUsedByObjects(Type typeObj, Class typeClass) throws DimBaseException, AttrException, AdmException {
		
		long type_uid = typeObj.getAdmUid().getUid();

		String tablePrefix = getTablePrefix(typeClass);

		String querySQL = null;

		// Primary and secondary change-document types are both checked against both catalogues
		// through a UNION, so a row in either one marks the type as used.
		if (tablePrefix.equals("CM_") || tablePrefix.equals("SEC_CM_")) {
			querySQL = "SELECT 0 FROM cm_catalogue WHERE type_uid = :I1 " + 
				"UNION " +
				"SELECT 0 FROM sec_cm_catalogue WHERE type_uid = :I1";
		}
		else {
			// Other classes query their own spec catalogue; for example, Item gives
			// ITEM_SPEC_CATALOGUE.
			querySQL = "SELECT 0 FROM " + tablePrefix + "SPEC_CATALOGUE WHERE type_uid = :I1";
		}

		ArrayList inputs = new ArrayList();
		inputs.add(new Long(type_uid));
		Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
		cmd.setAttrValue("-CmdArguments.sqlQueryStr", querySQL);
		cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);
		return ((Boolean)cmd.execute()).booleanValue();
	}

	/**
	 * Deletes the type's database rows in one transaction. Class-specific cleanup runs first, then
	 * nine statements keyed by uid, type flag or product, committed in finally unless an error
	 * triggered a rollback.
	 */
	private void doDeleteType(Type typeObj, Class typeClass) throws DimBaseException, AttrException, AdmException {

		long type_uid = typeObj.getAdmUid().getUid();
		// Name and product are read from the object because the pre-10.1 statements bind them in
		// place of the uid.
		String typeName = (String)typeObj.getAttrValue("-AdmAttrNames.id");
		String productName = (String)typeObj.getAttrValue("-AdmAttrNames.product_name");

		DBIO query = null;
		boolean doCommit = true;

		try {
			// beginning transaction
			query = new DBIO(false);
			// class specific cleanup for change document and item types
			if (typeClass.equals(ChangeDocument.class) || typeClass.equals(SecChangeDocument.class)) {
				// compareVersions returning zero or more means the schema is 10.1 or later, which
				// selects the statement keyed by uid; older schemas bind product and type name
				// instead.
				if (CmdUtils.compareVersions(CmdUtils.getSchemaVersion(), "10.1") >= 0) {
					// 10.1
					query.resetMessage(1659);
					query.bindInput(type_uid);
				}
				else {
					query.resetMessage(1118);
					query.bindInput(productName);
					query.bindInput(typeName);
				}
				// Every statement follows the same pattern: resetMessage selects it, bindInput
				// fills its parameters in order, write runs it, and close ends it before the same
				// DBIO is reused for the next one.
				query.write(65536);
				query.close(131072);
			}
			else if (typeClass.equals(Item.class)) {
				if (CmdUtils.compareVersions(CmdUtils.getSchemaVersion(), "10.1") >= 0) {
					// 10.1
					query.resetMessage(1660);
					query.bindInput(type_uid);
				}
				else {
					query.resetMessage(1119);
					query.bindInput(productName);
					query.bindInput(typeName);
				}
				query.write(65536);
				query.close(131072);
				// Item types get one more uid-keyed statement after the version-dependent one.
				query.resetMessage(1635);
				query.bindInput(type_uid);
				query.write(65536);
				query.close(131072);
			}

			// The class's type flag is bound alongside the uid in the next two statements.
			String typeFlag = TypeUtils.getTypeFlag(typeClass);

			// delete the type's remaining definition data
			query.resetMessage(1120);
			query.bindInput(type_uid);
			query.bindInput(typeFlag);
			query.write(65536);
			query.close(131072);

			query.resetMessage(1121);
			query.bindInput(type_uid);
			query.bindInput(typeFlag);
			query.write(65536);
			query.close(131072);

			query.resetMessage(1122);
			// Unlike its neighbours, this statement binds only the product name.
			query.bindInput(productName);
			query.write(65536);
			query.close(131072);

			query.resetMessage(1123);
			query.bindInput(type_uid);
			query.write(65536);
			query.close(131072);

			query.resetMessage(1124);
			query.bindInput(type_uid);
			query.write(65536);
			query.close(131072);

			query.resetMessage(1125);
			query.bindInput(type_uid);
			query.write(65536);
			query.close(131072);

			query.resetMessage(1126);
			query.bindInput(type_uid);
			query.write(65536);
			query.close(131072);

			query.resetMessage(1127);
			query.bindInput(type_uid);
			query.write(65536);
			query.close(131072);

			query.resetMessage(1128);
			query.bindInput(type_uid);
			query.write(65536);
			query.close(131072);

		} catch (AdmException ae) {
			if (query != null) {
				try {
					// Any failure rolls back the whole transaction, so none of the deletes above
					// is committed; a rollback error is only logged.
					query.rollback();
				} catch (AdmException ae2) {
					Debug.println(ae2);
				}
				// Clearing doCommit stops the finally block from committing after the rollback;
				// the original exception is then rethrown.
				doCommit = false;
			}
			Debug.println(ae);
			throw ae;
		} finally {
			// query stays null if the DBIO constructor failed, and then there is nothing to
			// commit.
			if (query != null && doCommit) {
				try {
					query.commit();
				} catch (AdmException ae) {
					Debug.println(ae);
					// A commit failure is logged and rethrown as DimBaseCmdException.
					throw new DimBaseCmdException(ae.toString());
				}
			}
		}
	}

}
