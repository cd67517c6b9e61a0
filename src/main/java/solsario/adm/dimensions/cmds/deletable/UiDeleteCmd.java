package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.DimDirectory;
import solsario.adm.dimensions.objects.FileAreaFile;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * Deletes a supported object, or unrelates an ItemFile from its WorkSet when the command is
 * "RIWS", by handing the arguments on to the matching command.
 */
public class UiDeleteCmd extends AdmCmd
{

	public UiDeleteCmd() throws AttrException
	{
		setAlias( "Deletable.UiDelete" );
		setAttrDef( new CmdArgDef( "-CmdArguments.AdmObject", true,
		                           solsario.adm.dimensions.objects.core.AdmObject.class ) );

		setAttrDef( new CmdArgDef( "-CmdArguments.command", false,
		                           java.lang.String.class ) );

		setAttrDef( new CmdArgDef( "-AdmAttrNames.project", false,
		                           java.lang.String.class ) );

		// Recursive and removeItems default to false, so a plain delete touches only the object
		// itself.
		setAttrDef( new CmdArgDef( "-CmdArguments.recursive", false,
		                           Boolean.FALSE, Boolean.class ) );

		setAttrDef( new CmdArgDef( "-CmdArguments.removeItems", false,
		                           Boolean.FALSE, Boolean.class ) );

		setAttrDef( new CmdArgDef( "-CmdArguments.relatedChdocs", false,
		                           String.class ) );
	}

	/**
	 * Validates a given command argument by checking if the given
	 * attribute value is an instance of one of the selected classes:
	 * ChangeDocument, DimDirectory, ItemFile, Baseline, WorkSet, or FileAreaFile
	 * 
	 * @param name - the attribute name
	 * @param attrDef - the attribute definition
	 * @param attrValue - the attribute value
	 * @exception AttrException - threw if the value is not an instance of the
	 *                            specified class
	 */
	@Override
	public void validateAttr( String name, AttrDef attrDef, Object attrValue ) throws AttrException
	{
		// Base validation runs first; the type check below then narrows AdmObject to the kinds
		// this command handles.
		super.validateAttr( name, attrDef, attrValue );

		if( name.equals( "-CmdArguments.AdmObject" ) )
		{
			if( attrValue instanceof  ChangeDocument ==  false &&
			        attrValue instanceof  DimDirectory ==  false &&
			        attrValue instanceof  ItemFile ==  false &&
			        attrValue instanceof  Baseline ==  false &&
			        attrValue instanceof  WorkSet ==  false &&
			        attrValue instanceof  FileAreaFile ==  false )
				throw new AttrException( "Error: Object type is not supported!", attrDef, attrValue );
		}
	}

	/**
	 * Executes UiDelete command
	 * @return the result of the executed Unrelate or Delete command
	 * @exception DimBaseCmdException - could be threw if nested DimBaseCmdException catched
	 * @exception AdmObjectException - could be threw if nested AdmObjectException catched
	 * @exception AdmException - could be threw if nested AdmException catched 
	 */
	@Override
	public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
	{
		// Runs validateAttr on every argument, so an unsupported object type fails before any
		// command is built.
		validateAllAttrs();

		AdmObject admObj = (AdmObject) getAttrValue( "-CmdArguments.AdmObject" );

		// remove ItemFiles from WorkSet
		if( admObj instanceof ItemFile )
		{
			String cstr = ( String ) getAttrValue( "-CmdArguments.command" );

			// Any other command, or none, falls through to a normal delete of the ItemFile.
			if( cstr != null && cstr.equals( "RIWS" ) )
			{
				// The WorkSet comes from the first of these that names a WorkSet: the spec scope,
				// then the uid scope, then the current root WorkSet.
				AdmBaseId objId = admObj.getAdmSpec().getScope();
				
				if( objId == null || objId.getObjType() != WorkSet.class )
				{
					objId = ( ( ItemFile ) admObj ).getAdmUid().getScope();
					
				}
				
				AdmObject workSet = null;
				
				// Either scope may be null or name another object type, so the current root
				// WorkSet is the fallback.
				if( objId == null || objId.getObjType() != WorkSet.class )
				{
					workSet = AdmCmd.getCurRootObj( WorkSet.class );
				}
				else
				{
					workSet = AdmHelperCmd.getObject( objId );
				}				                           				
				
				Cmd unrelCmd = AdmCmd.getCmd( "Relatable.Unrelate", admObj );
				unrelCmd.setAttrValue( "-CmdArguments.AdmParentObject", workSet );
				unrelCmd.setAttrValue( "-CmdArguments.relatedChdocs",
				                       getAttrValue( "-CmdArguments.relatedChdocs" ) );
				// Only the parent WorkSet and relatedChdocs go to Unrelate; project, recursive and
				// removeItems apply to deletes only.
				return unrelCmd.execute();
			}
		}

		Cmd delCmd = AdmCmd.getCmd( "Deletable.Delete", admObj );

		delCmd.setAttrValue( "-AdmAttrNames.project",
		                     getAttrValue( "-AdmAttrNames.project" ) );
		
		delCmd.setAttrValue( "-CmdArguments.recursive",
		                     getAttrValue( "-CmdArguments.recursive" ) );

		delCmd.setAttrValue( "-CmdArguments.removeItems",
		                     getAttrValue( "-CmdArguments.removeItems" ) );

		delCmd.setAttrValue( "-CmdArguments.relatedChdocs",
		                     getAttrValue( "-CmdArguments.relatedChdocs" ) );

		// pass the authorization point info on when present
		if( getAttrValue( "-CmdArguments.auth_point_info" ) != null )
		{
			delCmd.setAttrValue(  "-CmdArguments.auth_point_info",
			                      getAttrValue( "-CmdArguments.auth_point_info" ) );
		}
		
		return delCmd.execute();
	}
}
