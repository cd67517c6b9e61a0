/*
 * Deletes a valid change document relationship between a parent type and a related type, after
 * checking the PRODUCT_OBJTYPEMAN privilege on the parent type's product. execute reads both
 * types' products, names and uids plus the related type's class. It then runs the deletes in one
 * DBIO transaction: a schema-version-dependent statement for the relationship itself, and two more
 * when the related class is ChangeDocument. Any database error rolls the transaction back;
 * otherwise it is committed.
 */
package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.ValidCMRelationship;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Delete valid change document relationship command.
 * <p>
 * Delete the valid change document relationships. When the related
 * type is a change document type, the matching secondary relationship
 * data is also deleted.
 *
 * @param admObject the valid change document relationship to delete
 * @throws DimNoPrivilegeException
 */
public class DeleteValidCmRelCmd extends DBIOCmd {

	/**
	 * Shares the "Deletable.Delete" alias; validateAttr accepts only ValidCMRelationship
	 * arguments.
	 */
	public DeleteValidCmRelCmd() throws AttrException {
		setAlias("Deletable.Delete");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
	}

	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);

		if (name.equals("-CmdArguments.AdmObject")) {
			if(!(attrValue instanceof ValidCMRelationship)) {
				throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
			}
		}
	}

	/**
	*
	* PRODUCT_OBJTYPEMAN
	*/
	public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException {
		validateAllAttrs();
		AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
		String parentProductId = (String)admObj.getAttrValue("-AdmAttrNames.cmrel_type_product_name");
		String parentTypeName = (String)admObj.getAttrValue("-AdmAttrNames.cmrel_type_id");
		String childProductId = (String)admObj.getAttrValue("-AdmAttrNames.cmrel_related_type_product_name");
		String childTypeName = (String)admObj.getAttrValue("-AdmAttrNames.cmrel_related_type_id");
		Class childTypeClass = (Class)admObj.getAttrValue("-AdmAttrNames.cmrel_related_parent_class");

		// check privilege
		if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", parentProductId)) {
			throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", parentProductId);
		}

		long parentTypeUid = -1;
		long childTypeUid = -1;

		// Both uids come from the type objects held by the relationship; the 10.1 statement and
		// the change-document cleanup bind them.
		AdmObject parentType = (AdmObject)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.cmrel_type_obj");
		parentTypeUid = ((AdmUidObject)parentType).getAdmUid().getUid();

		AdmObject childType = (AdmObject)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.cmrel_related_type_obj");
		childTypeUid = ((AdmUidObject)childType).getAdmUid().getUid();

		// The type flag comes from the related type's class, not from the parent's.
		String typeFlag = TypeUtils.getTypeFlag(childTypeClass);
		boolean doCommit = true;
		DBIO query = null;
		try {
			// beginning transaction
			query = new DBIO(false);
			// On 10.1 or later schemas the relationship is matched by the two uids and the flag.
			// Older schemas bind the parent product and name, the flag, then the related product
			// and name, in that order.
			if (CmdUtils.compareVersions(CmdUtils.getSchemaVersion(), "10.1") >= 0) {
				query.resetMessage(1658);
				query.bindInput(parentTypeUid);
				query.bindInput(childTypeUid);
				query.bindInput(typeFlag);
			}
			else {
				query.resetMessage(1326);
				query.bindInput(parentProductId);
				query.bindInput(parentTypeName);
				query.bindInput(typeFlag);
				query.bindInput(childProductId);
				query.bindInput(childTypeName);
			}
			query.write(65536);
			query.close(131072);
			// extra cleanup when the related type is a change document type
			if (ChangeDocument.class.equals(childTypeClass)) {
				// The extra statements run only when the related class equals ChangeDocument
				// exactly, and each binds the parent uid and then the related uid.
				query.resetMessage(1327);
				query.bindInput(parentTypeUid);
				query.bindInput(childTypeUid);
				query.write(65536);
				query.close(131072);
				query.resetMessage(1328);
				query.bindInput(parentTypeUid);
				query.bindInput(childTypeUid);
				query.write(65536);
				query.close(131072);
			}
		} catch (AdmException ae) {
			// A rollback failure is caught as any Exception and only logged, so the original
			// AdmException is the one rethrown.
			if (query != null) {
				try {
					query.rollback();
				} catch (Exception ex) {
					Debug.println(ex);
				}
				doCommit = false;
			}
			Debug.println(ae);
			throw ae;
		} finally {
			// The commit happens in finally only when no rollback took place; a commit error is
			// logged and wrapped in DimBaseCmdException.
			if (query != null && doCommit) {
				try {
					query.commit();
				} catch (AdmException ae) {
					Debug.println(ae);
					throw new DimBaseCmdException(ae.toString());
				}
			}
		}

		// Returns a fixed status string once the transaction has been committed.
		return "Operation Completed";

	}

}
