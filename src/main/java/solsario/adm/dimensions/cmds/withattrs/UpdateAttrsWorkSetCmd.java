package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/**
 * Implements the WithAttrs.Update&lt;OBJECT_TYPE&gt; command for WORKSET objects.
 *
 *
 * @see         solsario.adm.dimensions.objects.WorkSet
 *
 */

public class UpdateAttrsWorkSetCmd extends UpdateAttrsCmd
{

	public UpdateAttrsWorkSetCmd() throws AttrException
	{
		super();
	}

	/**
	 * Checks that AdmObject type is WORKSET.
	 *
	 */
	public void validateAttr(String theAttr, AttrDef def, Object val) throws AttrException
	{
		super.validateAttr(theAttr, def, val);
		// Any object other than a WorkSet is rejected before the update runs.
		if (theAttr.equals("-CmdArguments.AdmObject"))
		{
			if (!(val instanceof WorkSet))
			{
				throw new AttrException("Error: Object type is not supported!", def, val);
			}
		}

	}

	/**
	 * Perform pre-update work.
	 * Passes the values of the supplied properties below on to the user attributes command.
	 *
	 * Attributes handled here are:
	 *  -AdmAttrNames.wset_is_branch
	 *  -AdmAttrNames.wset_is_enforced_rev
	 *  -AdmAttrNames.wset_is_manual_deployment
	 *  -AdmAttrNames.wset_is_copy_on_deploy
	 *  -AdmAttrNames.wset_is_trunk
	 *  -AdmAttrNames.wset_cm_rules_usage
	 *  -AdmAttrNames.wset_is_parallel_extract
	 *  -AdmAttrNames.path_control
	 *  -AdmAttrNames.wset_deploy_method
	 *
	 *  The following arg names are updated:
	 *   -CmdArguments.reset_project
	 *   -CmdArguments.populate
	 *   -CmdArguments.userFilename
	 *
	 * Other supplied properties are ignored here.
	 *
	 * @param admObj
	 * @param origAttrNames The supplied attributes
	 * @throws DBIOException A generic DBIO exception.
	 * @throws AdmException An AdmException.
	 * @return List The list of remaining attribute names
	 */
	protected List internalPreExecute(AdmObject admObj, List origAttrNames) throws DBIOException, DimBaseException, AdmException
	{
		// Each attribute handled here is removed from this copy, so the returned list holds only
		// names left for generic handling.
		List attrNames = new ArrayList(origAttrNames);


		// remove returns true only if the name was supplied. The value is then copied from the
		// object onto the user attributes command.
		if (attrNames.remove("-AdmAttrNames.wset_is_branch"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.wset_is_branch",
					admObj.getAttrValue("-AdmAttrNames.wset_is_branch"));
		}

		if (attrNames.remove("-AdmAttrNames.wset_is_enforced_rev"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.wset_is_enforced_rev",
					admObj.getAttrValue("-AdmAttrNames.wset_is_enforced_rev"));
		}

		if (attrNames.remove("-AdmAttrNames.wset_is_manual_deployment"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.wset_is_manual_deployment",
					admObj.getAttrValue("-AdmAttrNames.wset_is_manual_deployment"));
		}

		if (attrNames.remove("-AdmAttrNames.wset_is_copy_on_deploy"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.wset_is_copy_on_deploy",
					admObj.getAttrValue("-AdmAttrNames.wset_is_copy_on_deploy"));
		}

		if (attrNames.remove("-AdmAttrNames.wset_is_trunk"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.wset_is_trunk",
					admObj.getAttrValue("-AdmAttrNames.wset_is_trunk"));
		}

		if (attrNames.remove("-AdmAttrNames.wset_is_parallel_extract"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.wset_is_parallel_extract",
					admObj.getAttrValue("-AdmAttrNames.wset_is_parallel_extract"));
		}

		if (attrNames.remove("-AdmAttrNames.wset_cm_rules_usage"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.wset_cm_rules_usage",
					admObj.getAttrValue("-AdmAttrNames.wset_cm_rules_usage"));
		}

		// Command arguments are forwarded and removed from the list the same way as object
		// attributes.
		if (attrNames.remove("-CmdArguments.reset_project"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-CmdArguments.reset_project",
					admObj.getAttrValue("-CmdArguments.reset_project"));
		}

		if (attrNames.remove("-CmdArguments.populate"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-CmdArguments.populate",
					admObj.getAttrValue("-CmdArguments.populate"));
		}

		if (attrNames.remove("-CmdArguments.userFilename"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-CmdArguments.userFilename",
					admObj.getAttrValue("-CmdArguments.userFilename"));
		}

		if (attrNames.remove("-AdmAttrNames.path_control"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.path_control",
					admObj.getAttrValue("-AdmAttrNames.path_control"));
		}

		if (attrNames.remove("-AdmAttrNames.wset_deploy_method"))
		{
			initUserAttrsCmd(admObj).setAttrValue("-AdmAttrNames.wset_deploy_method",
					admObj.getAttrValue("-AdmAttrNames.wset_deploy_method"));
		}
		return attrNames;
	}

	/**
	 * Complete any post-update work.  For workset this means locking/unlocking, or making the workset non-visible.
	 * @param admObj
	 * @param origAttrNames
	 * @throws DBIOException
	 * @throws DimBaseException
	 * @throws AdmException
	 * @return List The list of remaining attribute names
	 */
	protected List internalPostExecute(AdmObject admObj, List origAttrNames) throws DBIOException, DimBaseException, AdmException
	{

		  // Locking and visibility are applied after the main update.
		  List attrNames = new Vector(origAttrNames);

			if (attrNames.contains("-AdmAttrNames.locked"))
			{
					// The name is removed before the command runs, so generic handling never
					// processes it, even if the lock command throws.
					attrNames.remove("-AdmAttrNames.locked");

					// locks and unlocks use the _internal_lck command.
					Cmd cmd = AdmCmd.getCmd("_internal_lck", admObj);
					cmd.setAttrValue("-AdmAttrNames.locked", admObj.getAttrValue("-AdmAttrNames.locked"));
					cmd.execute();
			}

			if (attrNames.contains("-AdmAttrNames.visible"))
			{
				// A true value is removed from the list but nothing is written. Only hiding a work
				// set is applied.
				attrNames.remove("-AdmAttrNames.visible");
				// only support making a work set non-visible
				boolean isVisible = ((Boolean)admObj.getAttrValue("-AdmAttrNames.visible")).booleanValue();
				if (!isVisible)
				{
					// The spec is split at the first colon. For example, "PROD:WS1" gives product
					// "PROD" and id "WS1". A spec without a colon makes substring throw
					// StringIndexOutOfBoundsException.
					String spec = admObj.getAdmSpec().getSpec();
					// spec is product:wset
					String productName = spec.substring(0, spec.indexOf(":"));
					String id = spec.substring(spec.indexOf(":") + 1);

					DBIO query = new DBIO(19122);
					// is_visible - must be bound first.
					if (isVisible)
					{
						query.bindInput("Y");
					}
					else
					{
						query.bindInput("N");
					}

					// workset_product
					query.bindInput(productName);
					// workset_name
					query.bindInput(id);

					query.write();
					query.close();
				}
			}

			return  attrNames;

	}

}
