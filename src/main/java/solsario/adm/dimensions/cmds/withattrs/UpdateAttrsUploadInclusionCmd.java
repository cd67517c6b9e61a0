/*
 * Handles attribute updates for upload inclusions. validateAttr rejects any other object type.
 * When any of uplinc_format, uplinc_part or uplinc_type is requested, internalPreExecute does
 * several things in turn. It checks a privilege, resolves the three related objects to their id
 * strings, and writes the inclusion through DBIO message 1113. It then drops those three names
 * from the list it returns, so only the remaining attributes go on to the inherited update.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.UploadInclusion;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class UpdateAttrsUploadInclusionCmd extends UpdateAttrsCmd 
{

	public UpdateAttrsUploadInclusionCmd() 
		throws AttrException
	{
		super();
	}

	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
	{
		super.validateAttr(name, attrDef, attrValue);

		if (name.equals("-CmdArguments.AdmObject"))
		{  
			if (!(attrValue instanceof UploadInclusion))
			{
				throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
			}
		}
		
	}
	
	protected List internalPreExecute(AdmObject admObj, List origAttrNames) 
		throws DBIOException, DimBaseException, AdmException
	{
		// The list is copied so removing the uplinc names does not alter the caller's list.
		List attrNames = new Vector(origAttrNames);
		if (attrNames.contains("-AdmAttrNames.uplinc_format") || attrNames.contains("-AdmAttrNames.uplinc_part") || attrNames.contains("-AdmAttrNames.uplinc_type"))
		{				
			String uploadProjId = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.product_name");
			String id = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.id");
			String extension = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.extension");
			Long seq = (Long)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.uplinc_seq");

			DBIO query = null;
			// A product id of "0", or an extension starting with "$", requires the global upload
			// admin privilege. Otherwise the product is looked up, and an application privilege on
			// that product is required.
			if (uploadProjId.equals("0") || extension.startsWith("$"))
			{
				// check for correct role
				if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_UPLOADMAN"))
					throw new DimNoPrivilegeException("ADMIN_UPLOADMAN"); 
			}
			else
			{
				// check for correct role
				AdmObject product = null;

				query = new DBIO(1108);
				// The product id is parsed as a long, so a non-numeric value throws
				// NumberFormatException here.
				query.bindInput(Long.valueOf(uploadProjId).longValue());
				query.readStart();
				if (query.read())
					product = AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(query.getString(1), Product.class));
				query.close();

				// Without a resolved product there is no name to check the application privilege
				// against, so the command stops.
				if (product == null)
					throw new DimBaseCmdException("Unable to resolve product - for role check!");

				String productName = (String)AdmHelperCmd.getAttributeValue(product, "-AdmAttrNames.id");
				if (!CmdUtils.hasCurrUserApplicationPrivilege("APP_PROJECTUPLOADMAN", productName))
					throw new DimNoPrivilegeException("APP_PROJECTUPLOADMAN", productName);		   
			}
			// When an attribute is in the request, the value set on the object is used. Otherwise
			// the value comes from AdmHelperCmd.getAttributeValue. Part and type below follow the
			// same rule.
			AdmBaseId formatBaseId = (AdmBaseId)admObj.getAttrValue("-AdmAttrNames.uplinc_format");
			if (!attrNames.contains("-AdmAttrNames.uplinc_format"))
				formatBaseId = (AdmBaseId)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.uplinc_format");
			Object partObj = admObj.getAttrValue("-AdmAttrNames.uplinc_part");
			AdmBaseId partBaseId = null;
			String partId = null, partVariant = null;
			// The part may arrive as an AdmBaseId or as a plain String. A String is used as the
			// part id only when no base id was resolved.
			if (partObj instanceof AdmBaseId)
				partBaseId = (AdmBaseId)partObj;
			if (!attrNames.contains("-AdmAttrNames.uplinc_part"))
				partBaseId = (AdmBaseId)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.uplinc_part");
			if (partBaseId != null)
			{
				partId = (partBaseId != null) ? 
						  (String)AdmHelperCmd.getAttributeValue(AdmHelperCmd.getObject(partBaseId), "-AdmAttrNames.id"):
					  	   null;
				partVariant = (partBaseId != null) ? 
							   (String)AdmHelperCmd.getAttributeValue(AdmHelperCmd.getObject(partBaseId), "-AdmAttrNames.variant"):
							   null;
			}
			else if (partObj instanceof String)
				partId = (String)partObj;			
			AdmBaseId typeBaseId = (AdmBaseId)admObj.getAttrValue("-AdmAttrNames.uplinc_type");				
			if (!attrNames.contains("-AdmAttrNames.uplinc_type"))
				typeBaseId = (AdmBaseId)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.uplinc_type");
			// Format and type are stored by their object ids. A null base id binds a null String.
			String itemFormat = (formatBaseId != null) ? 
			                     (String)AdmHelperCmd.getAttributeValue(AdmHelperCmd.getObject(formatBaseId), "-AdmAttrNames.id"):
			                 	  null;
			String itemType = (typeBaseId != null) ?
			                   (String)AdmHelperCmd.getAttributeValue(AdmHelperCmd.getObject(typeBaseId), "-AdmAttrNames.id"):
			                   null;			
			// call db api to put the inclusion
			query = new DBIO(1113);
			// The extension is bound with a "$$" prefix.
			query.bindInput("$$" + extension);
			query.bindInput(uploadProjId);
			query.bindInput(id);
			// seq is unboxed here, so a null uplinc_seq throws NullPointerException.
			query.bindInput(seq.longValue());
			query.bindInput(itemFormat, String.class);
			query.bindInput(itemType, String.class);
			// With part id "PART1" and variant "A", this binds "PART1.A". Without a variant, the
			// part id is bound alone.
			if (partId != null && partVariant != null)
				partId = partId + "." + partVariant;
			query.bindInput(partId, String.class);
			query.write();
			// remove the uplinc_ attributes
			attrNames.remove("-AdmAttrNames.uplinc_format");
			attrNames.remove("-AdmAttrNames.uplinc_part");
			attrNames.remove("-AdmAttrNames.uplinc_type");
		}
		return attrNames;
	}
		
}
