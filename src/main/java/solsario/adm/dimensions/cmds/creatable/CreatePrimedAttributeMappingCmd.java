/*
 * Adds a mapping from an attribute of one request type to an attribute of the type it primes,
 * after cross-checking the request. validateAttr narrows the argument types: the main object must
 * be a TypePriming, and both attribute objects must be LocalAttributeDefinition. execute looks up
 * the priming relationship uid and checks PRODUCT_OBJTYPEMAN privilege in both types' products. It
 * then checks that each attribute belongs to its side's type and exists locally, and rejects any
 * attribute already mapped on its side. Only then does it record int_spec and int_scope and insert
 * the row through DBIO. The commit happens in the finally block unless a failure has already
 * caused a rollback.
 */
package solsario.adm.dimensions.cmds.creatable;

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
import solsario.adm.dimensions.objects.LocalAttributeDefinition;
import solsario.adm.dimensions.objects.PrimedAttributeMapping;
import solsario.adm.dimensions.objects.TypePriming;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * AdmCmd that maps an attribute of a request type onto an attribute of its primed request type.
 */
public class CreatePrimedAttributeMappingCmd extends DBIOCmd {

	/**
	 * The three object arguments are required. int_spec and int_scope are optional because execute
	 * sets them itself before building the result.
	 */
	public CreatePrimedAttributeMappingCmd() throws AttrException {
		setAlias("Creatable.Create");
  
		setAttrDef(
			new CmdArgDef ("-CmdArguments.AdmObject", true,
					AdmObject.class)); 

		setAttrDef(
			new CmdArgDef ("-AdmAttrNames.TYPE_PRIMING_FROM_ATTR_OBJ", true,
					AdmObject.class)); 

		setAttrDef(
			new CmdArgDef ("-AdmAttrNames.TYPE_PRIMING_TO_ATTR_OBJ", true,
					AdmObject.class)); 
          
		setAttrDef(
			new CmdArgDef ("-CmdArguments.int_spec", false,
					String.class));

		setAttrDef(
			new CmdArgDef ("-CmdArguments.int_scope", false,
					AdmBaseId.class));
	}

	public void validateAttr(String argName, AttrDef attrDef, Object attrValue)
			throws AttrException {
				
		// Base validation runs first. A value that then fails an instanceof check below, null
		// included, is rejected with the same message.
		super.validateAttr(argName, attrDef, attrValue);
		
		if (argName.equals("-CmdArguments.AdmObject") && !(attrValue instanceof TypePriming))
        {
            throw new AttrException("Object type is not supported!", attrDef, attrValue);
        }
		
		if (argName.equals("-AdmAttrNames.TYPE_PRIMING_FROM_ATTR_OBJ") && !(attrValue instanceof LocalAttributeDefinition))
        {
            throw new AttrException("Object type is not supported!", attrDef, attrValue);
        }
		
		if (argName.equals("-AdmAttrNames.TYPE_PRIMING_TO_ATTR_OBJ") && !(attrValue instanceof LocalAttributeDefinition))
        {
            throw new AttrException("Object type is not supported!", attrDef, attrValue);
        }		
	}
	
	public Object execute() throws DBIOException, DimBaseException, AdmException {

        validateAllAttrs();

		// Cross validate the user's input.

		AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");

		// Get the attribute objects for the two parts of the mapping.

		AdmObject fromAttrObj = (AdmObject)getAttrValue("-AdmAttrNames.TYPE_PRIMING_FROM_ATTR_OBJ");
		AdmObject toAttrObj = (AdmObject)getAttrValue("-AdmAttrNames.TYPE_PRIMING_TO_ATTR_OBJ");	
		
		// If the relationship doesn't exist then now is the time to
		// throw the exception that tells the user.

		long typeUid = ((Long)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.type_priming_type_uid")).longValue();
		long primedTypeUid = ((Long)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.type_priming_related_type_uid")).longValue();
		       
        // A value of 0 means the lookup returned no row, which is how the next check detects a
        // missing relationship.
        long relUid = getTypePrimingUid(typeUid, primedTypeUid);
		     
		// If the type priming relationship doesn't exist then throw an exception.
		if (relUid == 0) {
			throw new DimAlreadyExistsException("The priming relationhip that you specified does not exist.");
		}

		// Make sure that the user has PRODUCT_OBJTYPEMAN privilege in the product in
		// which the FROM request type exists.

		AdmObject typeObj = (AdmObject)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.type_priming_type_obj");
		String productName = (String)AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.product_name");
		String typeName = typeObj.getId();

		// Privilege is checked in the FROM type's product and then again in the primed type's
		// product, so the user needs it in both when the two products differ.
		if(!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", productName)) {
			throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", productName);
		}
		// As above but for the primed request type.

		AdmObject primedTypeObj = (AdmObject)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.type_priming_related_type_obj");
		String primedProductName = (String)AdmHelperCmd.getAttributeValue(primedTypeObj, "-AdmAttrNames.product_name");
		String primedTypeName = primedTypeObj.getId();

		if(!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", primedProductName)) {
			throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", primedProductName);
		}
		
		// Make sure that the first attribute is valid for the request type on which the
		// priming definition is based.

		int fromAttrNo = ((Integer)AdmHelperCmd.getAttributeValue(fromAttrObj, "-AdmAttrNames.ATTRDEF_ATTRNO")).intValue();;
		long fromAttrTypeUid = ((Long)AdmHelperCmd.getAttributeValue(fromAttrObj, "-AdmAttrNames.attrdef_type_uid")).longValue();
		// The FROM attribute must belong to the priming's own type. Comparing type uids rejects an
		// attribute of another type before the existence query runs.
		if (typeUid != fromAttrTypeUid) {
			throw new DimInvalidAttributeException(
				"Attribute " + fromAttrNo + " is not a valid attribute for Dimensions request type " + productName + ":" + typeName);			
		}
		// Attribute number 10000 is refused only on the FROM side. On the TO side it is accepted
		// and skips the local existence check.
		if (fromAttrNo == 10000) {
			throw new DimInvalidAttributeException(
				"PCMS_CHDOC_DETAIL_DESC cannot be specified as a 'FROM' attribute.");
		}
		if (!DoesExistHelper.localAttributeExists(fromAttrNo, typeUid)) {
			throw new DimInvalidAttributeException(
				"Attribute " + fromAttrNo + " is not a valid attribute for Dimensions request type " + productName + ":" + typeName);			
		}
		String fromAttrName = fromAttrObj.getId();

		// As above but for the primed request type.

		int toAttrNo = ((Integer)AdmHelperCmd.getAttributeValue(toAttrObj, "-AdmAttrNames.ATTRDEF_ATTRNO")).intValue();
		long toAttrTypeUid = ((Long)AdmHelperCmd.getAttributeValue(toAttrObj, "-AdmAttrNames.attrdef_type_uid")).longValue();
		// The same ownership rule applies to the TO attribute, compared against the primed type's
		// uid instead.
		if (primedTypeUid != toAttrTypeUid) {
			throw new DimInvalidAttributeException(
				"Attribute " + toAttrNo + " is not a valid attribute for Dimensions request type " + primedProductName + ":" + primedTypeName);			
		}
		
		// Attribute 10000 (the detailed description) is accepted as a 'TO' attribute
		// without checking that it exists as a local attribute.
		
		if (toAttrNo != 10000) {
			if (!DoesExistHelper.localAttributeExists(toAttrNo, primedTypeUid)) {
				throw new DimInvalidAttributeException(
					"Attribute " + toAttrNo + " is not a valid attribute for Dimensions request type " + primedProductName + ":" + primedTypeName);			
			}
		}
		String toAttrName = toAttrObj.getId();

		// Does the first attribute exist in a mapping already?

		if (isAttributeAlreadyMapped(relUid, fromAttrNo, true)) {
			throw new DimAlreadyExistsException("There is already a mapping defined for the attribute " + fromAttrName + " of Dimensions request type " + productName + ":" + typeName + ".");
		}

		// Does the second attribute exist in a mapping already?

		if (isAttributeAlreadyMapped(relUid, toAttrNo, false)) {
			throw new DimAlreadyExistsException("There is already a mapping defined for the attribute " + toAttrName + " of Dimensions request type " + primedProductName + ":" + primedTypeName + ".");
		}
		
		// Store the mapping.
      
		setAttrValue("-CmdArguments.int_spec", fromAttrNo + ":" + toAttrNo);
		setAttrValue("-CmdArguments.int_scope", admObj.getAdmBaseId());

		DBIO query = null;
		// doCommit stays true unless the catch block rolls back, which stops the finally block
		// from committing after a rollback.
		boolean doCommit = true;
		try {
			query = new DBIO(false);
			query.resetMessage(1366);
			
			// The bind order is relationship uid, then FROM attribute number, then TO attribute
			// number, for statement 1366 selected just above.
			query.bindInput(relUid);
			query.bindInput(fromAttrNo);
			query.bindInput(toAttrNo);
			query.write(65536);
			query.close(131072);
		} catch (Exception e){
			if (query != null) {
				try {
					query.rollback();
				} catch (Exception ex) {
					Debug.println(ex);
				}
				doCommit = false;
			}
			Debug.println(e);
			throw new AdmException(e);
		} finally {
			if (query != null && doCommit) {
				try {
					// A commit failure is turned into a DimBaseCmdException, which replaces the
					// normal return when the try block succeeded.
					query.commit();
				} catch (Exception e) {
					Debug.println(e);
					throw new DimBaseCmdException(e.toString());
				}            
			}
		}

		AdmResult retResult = new AdmResult("Operation completed");
		// The result starts with a fixed message and is then given a PrimedAttributeMapping id
		// built from this command's state.
		AdmCmd.populateBaseIdFromAdmResult(this, retResult, PrimedAttributeMapping.class);
	   
		return retResult;
	}

	/**
	 * Runs query 1361 with the type and primed-type uids and returns column 1 of the first row, or
	 * 0 when no row comes back. Any further rows are not read.
	 */
	private long getTypePrimingUid(long typeUid, long primedTypeUid) throws DBIOException, DimBaseException, AdmException
	{
		DBIO query = new DBIO(1361);
    
		query.bindInput(typeUid);
		query.bindInput(primedTypeUid);
		query.readStart();
    
		long uid = 0;
		if (query.read()) {
			uid = query.getLong(1);
		}
		
		query.close();
    
		return(uid);
	}

	 
	 
	/**
	 * Delegates to the Auditable.DoesExist command with relUid and attrNo as inputs, both boxed as
	 * Long. It selects query 1364 for a FROM attribute and 1365 for a TO attribute, and returns
	 * that command's Boolean result unboxed.
	 */
	private boolean isAttributeAlreadyMapped(long relUid, int attrNo, boolean fromAttr) throws DimBaseCmdException, AdmObjectException, AdmException
	{
		ArrayList inputs = new ArrayList(2);
		inputs.add(new Long(relUid));
		inputs.add(new Long(attrNo));
      
		Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
	      
		if (fromAttr) {
			cmd.setAttrValue("-CmdArguments.sqlQueryNo", new Integer(1364));
		} else {
			cmd.setAttrValue("-CmdArguments.sqlQueryNo", new Integer(1365));
		}
		cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);
	      
		return (((Boolean)cmd.execute())).booleanValue();
	}
}
