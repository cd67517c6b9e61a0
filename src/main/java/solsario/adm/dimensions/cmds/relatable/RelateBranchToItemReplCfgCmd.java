/*
 * Assigns a branch to, or removes it from, an item replication configuration that is either a
 * master or a subordinate config. Before any transaction opens, execute checks the ADMIN_REPL
 * privilege, that the config exists and is owned by this site, and, for a config aimed at this
 * site, that a named branch exists. Inside one DBIOTransactionManager transaction it runs an
 * internal branch validation, resolves the branch UID, checks the current assignment, then inserts
 * or deletes the relationship row and stamps the config's catalogue row with the date and user.
 * The names <ALL_LOCAL_BRANCHES> and <ALL_NAMED_BRANCHES> map to pseudo UIDs -2 and 0 and use
 * their own assignment query.
 */
package solsario.adm.dimensions.cmds.relatable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimLockedException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.Branch;
import solsario.adm.dimensions.objects.NetBaseDatabase;
import solsario.adm.dimensions.objects.ReplItemMasterConfig;
import solsario.adm.dimensions.objects.ReplItemSubordinateConfig;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

public class RelateBranchToItemReplCfgCmd extends DBIOCmd
{
	/**
	 * Declares a required branch, a required parent config typed only as AdmObject, and an
	 * optional remove flag that defaults to false, which means assign.
	 */
	public RelateBranchToItemReplCfgCmd() throws AttrException
	{
		setAlias( "RelateBranchToItemReplCfgCmd" );
		setAttrDef( new CmdArgDef( "-CmdArguments.AdmObject", true, Branch.class ) );
		setAttrDef( new CmdArgDef( "-CmdArguments.AdmParentObject", true, AdmObject.class ) );
		setAttrDef( new CmdArgDef( "-CmdArguments.remove", false, Boolean.FALSE, Boolean.class ) );
	}

	/**
	 * Narrows the loosely declared parent argument to the two replication config classes, after
	 * the base validation has run.
	 */
	public void validateAttr( String name, AttrDef attrDef, Object attrValue ) throws AttrException
	{
		super.validateAttr( name, attrDef, attrValue );
		// validate -CmdArguments.AdmObject
		if( name.equals( "-CmdArguments.AdmObject" ) && !( attrValue instanceof Branch ) )
		{
			throw new AttrException( "Error: Object type is not supported!", attrDef, attrValue );
		}
		// validate -CmdArguments.AdmParentObject
		if( name.equals( "-CmdArguments.AdmParentObject" )
				&& !( attrValue instanceof ReplItemMasterConfig ) && !( attrValue instanceof ReplItemSubordinateConfig ) )
		{
			throw new AttrException( "Error: Object type is not supported!", attrDef, attrValue );
		}
	}

	public Object execute() throws DBIOException, DimBaseException, AdmException
	{
		// Validation runs before any value is read, so the casts below rely on the types checked
		// in validateAttr.
		validateAllAttrs();

		if( !CmdUtils.hasCurrUserAdminPrivilege( "ADMIN_REPL" ) )
		{
			throw new DimNoPrivilegeException( "ADMIN_REPL" );
		}

		// Get all attribute values.
		AdmObject configObj = (AdmObject)getAttrValue( "-CmdArguments.AdmParentObject" );
		final AdmObject branchObj = (AdmObject)getAttrValue( "-CmdArguments.AdmObject" );
		final boolean bDeassign = ((Boolean)getAttrValue( "-CmdArguments.remove" )).booleanValue();
		final boolean isMaster = configObj instanceof ReplItemMasterConfig;

		// Both values come from one call, and the code reads index 0 as the id and index 1 as the
		// revision, matching the order of the requested names.
		List attrs = AdmHelperCmd.getAttributeValues( configObj, Arrays.asList( new Object[] { "-AdmAttrNames.id", "-AdmAttrNames.revision" } ) );		
		final String configId = (String)attrs.get(0);
		final String revision = (String)attrs.get(1);
		// The same repClass value is passed to the existence, ownership and assignment queries, so
		// all three must agree on it.
		final int repClass = 56;
		if( !DoesExistHelper.replConfigExists( configId, repClass, revision ) )
		{
			throw new DimNotExistsException( "Error: item replication configuration " + configId + " does not exists." );
		}
		final long configUid = ((AdmUidObject)configObj).getUid();
		final long replSiteUid = ((Long)AdmHelperCmd.getAttributeValue( configObj, "-AdmAttrNames.REPL_BASEDB_UID" )).longValue();
		final String replSiteId = (String)AdmHelperCmd.getAttributeValue( configObj, "-AdmAttrNames.REPL_SITE_ID" );
		final AdmObject thisSite = AdmCmd.getCurRootObj( NetBaseDatabase.class );
		final long thisSiteUid = ((AdmUidObject)thisSite).getUid();
		// A null context makes isLocalReplConfig open its own DBIO, because no transaction exists
		// yet at this point.
		if( !isLocalReplConfig( null, configUid, repClass, thisSiteUid ) )
		{
			throw new DimLockedException( "Error: remote item replication configuration " + configId + " is not updatable." );
		}
		// Ownership and locality differ: a config owned by this site may still replicate to a
		// remote subordinate, and then isLocal is false.
		final boolean isLocal = replSiteUid == thisSiteUid;
		final String branchName = branchObj.getId();
		// The two special names skip the existence check, and a named branch is checked only for a
		// local config; remote names are left to the internal validation, which receives
		// repl_is_remote.
		if( !branchName.equalsIgnoreCase( "<ALL_LOCAL_BRANCHES>" )
				&& !branchName.equalsIgnoreCase( "<ALL_NAMED_BRANCHES>" ) )
		{
			if( isLocal && !DoesExistHelper.branchExists( branchName ) )
			{
				throw new DimNotExistsException( "Error: branch " + branchName + " does not exist." );
			}
		}
		// Builds only the tail of the error messages; for a subordinate it names the site and says
		// whether it is local or remote.
		final String whoAmI = isMaster
				? "the item replication configuration " + configId + "."
				: "the " + ( isLocal ? "local " : "remote " ) + "subordinate site " + replSiteId + ".";

		// Execute.
		(new DBIOTransactionManager()).execute( new DBIOTransactionManager.DBIOTransaction()
		{
			// Every query here, including the internal validation command, uses the dbCtx supplied
			// by the transaction manager.
			public void execute( DBIO dbCtx ) throws AdmException
			{
				// First, validate branch.
				List branchList = new ArrayList();
				branchList.add( branchObj );
				Cmd cmd = AdmCmd.getCmd( "_internal_validate_branch_list" );
				cmd.setAttrValue( "-CmdArguments.dbioQuery", dbCtx );
				cmd.setAttrValue( "-CmdArguments.branches", branchList );
				cmd.setAttrValue( "-CmdArguments.repl_basedb_uid", new Long( replSiteUid ) );
				// repl_is_remote is set only for a remote config; otherwise the command's own
				// default stands.
				if( !isLocal )
				{
					cmd.setAttrValue( "-CmdArguments.repl_is_remote", Boolean.TRUE );
				}
				cmd.execute();
				// Now, check if the branch is assigned to the replication configuration.
				long branchUid = getBranchUid( dbCtx, branchName );
				if( branchUid == -1 ) // branch does not exist?
				{
					throw new DimNotExistsException( "Error: branch " + branchName + " does not exist." );
				}
				boolean isAlreadyAssigned = false;
				// Pseudo UIDs go through isSpecialBranchAssigned and real UIDs through
				// isBranchAssigned, even though both bind the same inputs.
				if( branchUid == -2 || branchUid == 0 ) // special branch?
				{
					isAlreadyAssigned = isSpecialBranchAssigned( dbCtx, branchUid, configId, revision, repClass );
				}
				else
				{
					isAlreadyAssigned = isBranchAssigned( dbCtx, branchUid, configId, revision, repClass );
				}
				// On assign, an existing assignment is an error; the master and subordinate paths
				// differ only in the whoAmI text.
				if( !bDeassign )
				{
					if( isAlreadyAssigned )
					{
						if( isMaster )
						{
							throw new DimAlreadyExistsException( "Error: branch " + branchName + " has already been assigned to " + whoAmI );
						}
						else
						{
							throw new DimAlreadyExistsException( "Error: branch " + branchName + " has already been assigned to " + whoAmI );
						}
					}
					else
					{
						String userName = ((User)(AdmCmd.getCurRootObj( User.class ))).getId();
						// The relationship row gets a fresh UID, and the bind order relUid,
						// configUid, branchUid, userName must match the inputs of message 1465.
						long relUid = getNewUid( dbCtx );
						dbCtx.resetMessage( 1465 );
						dbCtx.bindInput( relUid );
						dbCtx.bindInput( configUid );
						dbCtx.bindInput( branchUid );
						dbCtx.bindInput( userName );
						dbCtx.write( 65536 );
						dbCtx.close( 131072 );
					}
				}
				else
				{
					// On remove, a missing assignment is an error; message 1466 is keyed only by
					// the config and branch UIDs.
					if( !isAlreadyAssigned )
					{
						throw new DimNotExistsException( "Error: branch " + branchName + " has not been assigned to " + whoAmI );
					}
					else
					{
						dbCtx.resetMessage( 1466 );
						dbCtx.bindInput( configUid );
						dbCtx.bindInput( branchUid );
						dbCtx.write( 65536 );
						dbCtx.close( 131072 );
					}
				}
				// Runs after either an insert or a delete; inputs are bound by placeholder number,
				// so configUid fills :I1 and the user name fills :I2.
				dbCtx.resetSQL( "UPDATE sysobj_catalogue SET update_date=SYSDATE, user_name=:I2 WHERE obj_uid=:I1" );
				dbCtx.bindInput( configUid );                       // obj_uid
				dbCtx.bindInput( ((User)(AdmCmd.getCurRootObj( User.class ))).getId() );  // user_name
				dbCtx.write( 65536 );
				dbCtx.close( 131072 );
			}
		} );

		return new AdmResult( "Operation completed" );
	}

	/**
	 * Returns true when message 1464 yields a row for the config id, revision, class and branch
	 * UID.
	 */
	private boolean isBranchAssigned( DBIO dbCtx, long branchUid, String configId, String revision, int repClass ) throws AdmException
	{
		dbCtx.resetMessage( 1464 );
		dbCtx.bindInput( configId );
		dbCtx.bindInput( revision );
		dbCtx.bindInput( repClass );
		dbCtx.bindInput( branchUid );
		dbCtx.readStart();
		boolean isAssigned = dbCtx.read( 512 );
		dbCtx.close( 131072 );
		return isAssigned;
	}

	/**
	 * Binds the same inputs as isBranchAssigned but reads message 1463, which is used for the
	 * pseudo UIDs -2 and 0.
	 */
	private boolean isSpecialBranchAssigned( DBIO dbCtx, long branchUid, String configId, String revision, int repClass ) throws AdmException
	{
		dbCtx.resetMessage( 1463 );
		dbCtx.bindInput( configId );
		dbCtx.bindInput( revision );
		dbCtx.bindInput( repClass );
		dbCtx.bindInput( branchUid );
		dbCtx.readStart();
		boolean isAssigned = dbCtx.read( 512 );
		dbCtx.close( 131072 );
		return isAssigned;
	}

	/**
	 * With a context it reuses it through resetMessage and the flagged read and close; with null
	 * it builds a standalone DBIO for message 1498 and closes it itself.
	 */
	private boolean isLocalReplConfig( DBIO dbCtx, long configUid, int replClass, long thisSiteUid ) throws AdmException
	{
		if( dbCtx != null )
		{
			dbCtx.resetMessage( 1498 );
			dbCtx.bindInput( configUid );
			dbCtx.bindInput( replClass );
			dbCtx.bindInput( thisSiteUid );
			dbCtx.readStart();
			boolean isOwned = dbCtx.read( 512 );
			dbCtx.close( 131072 );

			return isOwned;
		}
		else
		{
			dbCtx = new DBIO( 1498 );
			dbCtx.bindInput( configUid );
			dbCtx.bindInput( replClass );
			dbCtx.bindInput( thisSiteUid );
			dbCtx.readStart();
			boolean isOwned = dbCtx.read();
			dbCtx.close();

			return isOwned;
		}
	}

	/**
	 * The special names match regardless of case; other names are lowered before lookup, so "Main"
	 * finds a catalogue row whose obj_id is "main", and no row gives -1.
	 */
	private long getBranchUid( DBIO dbCtx, String branchName ) throws AdmException
	{
		long branchUid = -1;
		if( branchName.equalsIgnoreCase( "<ALL_LOCAL_BRANCHES>" ) ) // special branch?
		{
			branchUid = -2;
		}
		else if( branchName.equalsIgnoreCase( "<ALL_NAMED_BRANCHES>" ) ) // special branch?
		{
			branchUid = 0;
		}
		else
		{
			dbCtx.resetSQL( "SELECT obj_uid FROM sysobj_catalogue WHERE obj_id=LOWER(:I1) AND obj_class=101" );
			dbCtx.bindInput( branchName );
			dbCtx.readStart();
			branchUid = dbCtx.read( 512 ) ? dbCtx.getLong( 1 ) : -1;
			dbCtx.close( 131072 );
		}
		return branchUid;
	}
}
