/*
 * Assigns a user-defined lifecycle to an object type, or removes it, by updating the type's row in
 * obj_types. validateAttr requires the parent to be a Type that carries a parent class, product,
 * id and UID. execute then checks that the lifecycle and product exist, the product privilege,
 * that the type exists and is not already on that lifecycle, and that no objects of the type
 * exist, and it rejects part and user types. Only after these checks does it open a DBIO, run the
 * update, and commit or roll back by hand. It also mirrors the new lifecycle id onto the caller's
 * type object.
 */
package solsario.adm.dimensions.cmds.relatable;

import java.util.ArrayList;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.SecChangeDocument;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

public class RelateLifeCycleToTypeCmd extends DBIOCmd
{
	/**
	 * Declares a required lifecycle, a required parent type and an optional remove flag that
	 * defaults to false, which means assign.
	 */
	public RelateLifeCycleToTypeCmd()
			throws AttrException
	{
		setAlias("RelateLifeCycleToTypeCmd");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, LifeCycle.class));
		setAttrDef(new CmdArgDef("-CmdArguments.AdmParentObject", true, Type.class));
		setAttrDef(new CmdArgDef("-CmdArguments.remove", false, Boolean.FALSE, Boolean.class));
	}

	/**
	 * For the parent it checks the Type class and then four attributes in order, so the first
	 * missing one decides the message.
	 */
	public void validateAttr(String name, AttrDef attrDef, Object attrValue)
			throws AttrException
	{
		super.validateAttr(name, attrDef, attrValue);
		// validate -CmdArguments.AdmObject
		if (name.equals("-CmdArguments.AdmObject") && !(attrValue instanceof LifeCycle))
		{
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
		// validate -CmdArguments.AdmParentObject
		else if (name.equals("-CmdArguments.AdmParentObject"))
		{
			if (!(attrValue instanceof Type))
			{
				throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
			}
			AdmObject typeObj = (AdmObject) attrValue;
			// Lookup failures are rewrapped as AttrException carrying only the message, so callers
			// of validateAttr see one exception type.
			try
			{
				if (AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.parent_class") == null)
				{
					throw new AttrException("Error: parent class not specified");
				}
				if (AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.product_name") == null)
				{
					throw new AttrException("Error: product not specified");
				}
				if (AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.id") == null)
				{
					throw new AttrException("Error: type name not specified");
				}
				if (AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.object_uid") == null)
				{
					throw new AttrException("Error: type UID not specified");
				}
			}
			catch (AdmException ae)
			{
				throw new AttrException(ae.getMessage());
			}
		}
	}

	public Object execute()
			throws DBIOException, DimBaseException, AdmException
	{
		validateAllAttrs();

		// Get admObj and admParentObj attribute values.
		AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
		AdmObject admParentObj = (AdmObject) getAttrValue("-CmdArguments.AdmParentObject");
		boolean bDeassign = ((Boolean) getAttrValue("-CmdArguments.remove")).booleanValue();

		// Get all names and IDs
		String lifecycleId = StringUtils.adjustValue(admObj.getId(), 25);
		String productName = StringUtils.adjustValue((String) AdmHelperCmd.getAttributeValue(admParentObj, "-AdmAttrNames.product_name"), 10);
		String typeName = StringUtils.adjustValue(admParentObj.getId(), 25);
		Class typeClass = (Class) AdmHelperCmd.getAttributeValue(admParentObj, "-AdmAttrNames.parent_class");
		String typeFlag = TypeUtils.getTypeFlag(typeClass);
		// The type UID is the key for both the object-usage check and the obj_types update.
		long typeUid = ((AdmUidObject) admParentObj).getAdmUid().getUid();

		// validation
		if (!bDeassign && !(DoesExistHelper.lifecycleExists(lifecycleId)))
		{
			throw new DimAlreadyExistsException("Error: lifecycle " + lifecycleId + " does not exist");
		}
		if (!(DoesExistHelper.productExists(productName)))
		{
			throw new DimAlreadyExistsException("Error: product " + productName + " does not exist");
		}
		// The privilege is scoped to the product, so it is checked only after the product is known
		// to exist.
		if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", productName))
		{
			throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", productName);
		}
		if (!(DoesExistHelper.typeExists(productName, typeName, typeFlag)))
		{
			throw new DimAlreadyExistsException("Error: " + TypeUtils.getClassName(typeClass) + " type " + productName + ":" + typeName + " does not exist");
		}
		// getLifecycleId re-reads the assignment from the server; removal does not check that any
		// lifecycle is currently set.
		if (!bDeassign && lifecycleId.equals(getLifecycleId(admParentObj)))
		{
			throw new DimAlreadyExistsException("Error: " + TypeUtils.getClassName(typeClass) + " Type " + productName + ":" + typeName + " is already assigned to lifecycle " + lifecycleId);
		}
		// Any existing object of the type blocks both assignment and removal.
		if (isUsedByObjects(typeUid, typeClass))
		{
			throw new DimAlreadyExistsException("Error: cannot change the lifecycle association as there are existing objects of " + TypeUtils.getClassName(typeClass) + " Type " + productName + ":" + typeName);
		}
		if (typeClass.equals(Part.class))
		{
			throw new DimInvalidAttributeException("Error: (de)assignment of user-defined lifecycles to/from design part categories is not supported");
		}
		if (typeClass.equals(User.class))
		{
			throw new DimInvalidAttributeException("Error: (de)assignment of user-defined lifecycles to/from user types is not supported");
		}

		// do the DBIO stuff
		DBIO query = null;
		boolean doCommit = true;
		try
		{
			// instantiate the DBIO object
			query = new DBIO(false);

			if (!bDeassign)
			{
				// The type object is updated only after its SQL write returns without error.
				doAssignLifecycle(query, lifecycleId, typeUid);
				// set the lifecycle id in 'admParentObj'
				admParentObj.setAttrValue("-AdmAttrNames.lifecycle_id", lifecycleId);
			}
			else
			{
				doDeassignLifecycle(query, typeUid);
				// clear the lifecycle id in 'admParentObj'
				admParentObj.setAttrValue("-AdmAttrNames.lifecycle_id", null);
			}
		}
		catch (AdmException ae)
		{
			// A rollback failure is only logged, so the original exception is the one rethrown.
			if (query != null)
			{
				try
				{
					query.rollback();
				}
				catch (AdmException ae2)
				{
					Debug.println(ae2);
				}
				doCommit = false;
			}
			Debug.println(ae);
			throw ae;
		}
		finally
		{
			if (query != null && doCommit)
			{
				// A commit failure is logged and rethrown as DimBaseCmdException with the original
				// text.
				try
				{
					query.commit(); // commit all updates
				}
				catch (AdmException ae)
				{
					Debug.println(ae);
					throw new DimBaseCmdException(ae.toString());
				}
			}
		}

		return new AdmResult("Operation completed");
	}

	/**
	 * Assignment also clears the five state columns and sets CNTRL to 'N'; typeUid is bound first
	 * for :I1 and the lifecycle id second for :I2.
	 */
	private void doAssignLifecycle(DBIO query, String lifecycleId, long typeUid)
			throws AdmException
	{
		query.resetSQL("UPDATE obj_types SET LIFECYCLE_ID = :I2, ACTION_STATE = null, RELATE_STATE = null, EXTRACT_STATE = null, CLOSE_STATE = null, FREEZE_STATE = null, CNTRL = 'N' WHERE type_uid = :I1");
		query.bindInput(typeUid);
		query.bindInput(lifecycleId);
		query.write(65536);
	}

	/**
	 * Clears the lifecycle id and the same state columns, leaving the type with no lifecycle.
	 */
	private void doDeassignLifecycle(DBIO query, long typeUid)
			throws AdmException
	{
		query.resetSQL("UPDATE obj_types SET LIFECYCLE_ID = null, ACTION_STATE = null, RELATE_STATE = null, EXTRACT_STATE = null, CLOSE_STATE = null, FREEZE_STATE = null, CNTRL = 'N' WHERE type_uid = :I1");
		query.bindInput(typeUid);
		query.write(65536);
	}

	/**
	 * With forceQuery set, the Get command stores lifecycle_id on typeObj, which is then read back
	 * from the object itself.
	 */
	private String getLifecycleId(AdmObject typeObj)
			throws AdmException
	{
		// We can also use static methods in AdmHelperCmd.
		Cmd cmd = AdmCmd.getCmd("WithAttrs.Get", typeObj);
		cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.lifecycle_id");
		cmd.setAttrValue("-CmdArguments.forceQuery", Boolean.TRUE);
		cmd.execute();
		return (String) typeObj.getAttrValue("-AdmAttrNames.lifecycle_id");
	}

	/**
	 * Change document types search both change catalogues through a UNION that reuses :I1 with one
	 * bound input; other types query the prefixed table, for example ITEM_SPEC_CATALOGUE for Item.
	 */
	private boolean isUsedByObjects(long typeUid, Class typeClass)
			throws DimBaseException, AttrException, AdmException
	{
		// find any objects of this type
		String tablePrefix = getTablePrefix(typeClass);
		String querySQL = null;
		if (tablePrefix.equals("CM_") || tablePrefix.equals("SEC_CM_"))
		{
			querySQL = "SELECT 'x' FROM cm_catalogue WHERE type_uid = :I1 UNION SELECT 'x' FROM sec_cm_catalogue WHERE type_uid = :I1";
		}
		else
		{
			querySQL = "SELECT 'x' FROM " + tablePrefix + "SPEC_CATALOGUE WHERE type_uid = :I1";
		}
		ArrayList inputs = new ArrayList();
		inputs.add(new Long(typeUid));
		Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
		cmd.setAttrValue("-CmdArguments.sqlQueryStr", querySQL);
		cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);
		return ((Boolean) cmd.execute()).booleanValue();
	}

	/**
	 * Maps a type class to its table prefix by exact class match, so a subclass falls through to
	 * "UNKNOWN_".
	 */
	private String getTablePrefix(Class typeClass)
	{
		if (typeClass.equals(Item.class))
		{
			return "ITEM_";
		}
		else if (typeClass.equals(ChangeDocument.class))
		{
			return "CM_";
		}
		else if (typeClass.equals(SecChangeDocument.class))
		{
			return "SEC_CM_";
		}
		else if (typeClass.equals(Part.class))
		{
			return "PART_";
		}
		else if (typeClass.equals(Baseline.class))
		{
			return "BLN_";
		}
		else if (typeClass.equals(WorkSet.class))
		{
			return "WS_";
		}
		else
		{
			return "UNKNOWN_";
		}
	}
}
