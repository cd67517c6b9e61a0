package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.ItemRelationshipType;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * The following attributes are required:
 * <p>
 * -CmdArguments.AdmObject
 * <p>
 * Valid optional attributes include:
 * <p>
 * -AdmAttrNames.rel_is_parent_inherit
 * -AdmAttrNames.rel_is_child_inherit
 */

public class UpdateAttrsItemRelTypeCmd extends UpdateAttrsCmd
{
  public UpdateAttrsItemRelTypeCmd()
    throws AttrException
  {
    // NOP
  }

  public void validateAttr(final String name, final AttrDef attrDef, final Object attrValue)
      throws AttrException
  {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject"))
    {
      if (!(attrValue instanceof ItemRelationshipType))
      {
        throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
      }
    }
  }

  protected List internalPreExecute(final AdmObject admObj, final List origAttrNames)
      throws DBIOException, DimBaseException, AdmException
  {
    final List attrNames = new ArrayList(origAttrNames);
    Set attrSet = updateAttrSet(null, attrNames, "-AdmAttrNames.rel_is_parent_inherit");
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.rel_is_child_inherit");

    if (attrSet != null && !attrSet.isEmpty())
    {
      executeUpdate(admObj, attrSet);
    }
      
    return attrNames;
  }
  
  /**
   * Runs the existence check first, then the privilege checks on both products, and only then
   * writes.
   */
  private void executeUpdate(final AdmObject admObj, Set attrSet)
    throws DBIOException, DimBaseException, AdmException
  {
    // Each of these must be set as a Long on the object; a null value throws NullPointerException
    // on unboxing.
    long relUid = ((Long)admObj.getAttrValue("-AdmAttrNames.relname_uid")).longValue();
    long parentTypeUid = ((Long)admObj.getAttrValue("-AdmAttrNames.reltype_type_uid")).longValue();
    long childTypeUid = ((Long)admObj.getAttrValue("-AdmAttrNames.reltype_sub_type_uid")).longValue();
    
    // verify the existence of the relationship between the parent and the child items
    if(!DoesExistHelper.itemRelTypeExists(relUid, parentTypeUid, childTypeUid)) {
      throw new DimAlreadyExistsException("Error: the relationship between these two item types does not exist.");
    }
    
    // The order matters: index 0 is read as the parent type and index 1 as the child type.
    final List attrNames = Arrays.asList(new String[] { "-AdmAttrNames.reltype_type_obj", "-AdmAttrNames.reltype_sub_type_obj" });
    final List attrs = AdmHelperCmd.getAttributeValues(admObj, attrNames);
    
    if (attrs == null || attrs.size() == 0) {
      throw new DimBaseCmdException("Error: failed to query item types for which the relationship type is defined.");
    }
    
    final AdmObject parentTypeObj = (AdmObject)attrs.get(0);
    final AdmObject childTypeObj = (AdmObject)attrs.get(1);
    
    // Check privileges
    final String parentProductId = (String)AdmHelperCmd.getAttributeValue(parentTypeObj, "-AdmAttrNames.product_name");
    final String childProductId = (String)AdmHelperCmd.getAttributeValue(childTypeObj, "-AdmAttrNames.product_name");
    // The object-type privilege is needed on the product of both the parent type and the child
    // type. The parent is checked first.
    if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", parentProductId))
    {
      throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", parentProductId);
    }
    if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", childProductId))
    {
      throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", childProductId);
    }
    
    // determine the values for the inheritance of the relationship
    final Boolean isInheritChild = (Boolean)getAttrValue(admObj, "-AdmAttrNames.rel_is_child_inherit", attrSet);
    final Boolean isInheritParent = (Boolean)getAttrValue(admObj, "-AdmAttrNames.rel_is_parent_inherit", attrSet);
    
    if (isInheritChild == null && isInheritParent == null && !attrSet.isEmpty()) {
      throw new DimInvalidAttributeException("Must specify relationship type attributes to be updated");
    }
    
    // An attribute that was not supplied keeps its stored value, so updating one flag does not
    // reset the other.
    boolean inheritChildRels = (isInheritChild == null) ? 
                               ((Boolean)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.rel_is_child_inherit", true)).booleanValue()
                               : isInheritChild.booleanValue();
    
    boolean inheritParentRels = (isInheritParent == null) ? 
                                ((Boolean)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.rel_is_parent_inherit", true)).booleanValue()
                                : isInheritParent.booleanValue();
    
    // Encodes both flags in one value: parent only "1", child only "2", both "3", neither "0".
    // Example: parent true and child false give "1".
    String inheritFlag = "0";
    
    if (inheritChildRels && inheritParentRels)
      inheritFlag = "3";
    else if (inheritParentRels && (!inheritChildRels))
      inheritFlag = "1";
    else if ((!inheritParentRels) && inheritChildRels)
      inheritFlag = "2";
    
    // update the relationship in the database  
    DBIO query = null;
    boolean doCommit = true;
    try
    {
      query = new DBIO(false);
      query.resetMessage(1294);
      // Inputs are bound as inherit flag, relationship uid, parent type uid, child type uid; any
      // change must keep this order.
      query.bindInput(inheritFlag);
      query.bindInput(relUid);
      query.bindInput(parentTypeUid);
      query.bindInput(childTypeUid);
      query.write(65536);
      query.close(131072);
    }
    catch (Exception e)
    {
      // On failure the query is rolled back and doCommit is cleared, so the finally block skips
      // the commit. Rollback errors are only logged, so the original exception is the one rethrown
      // as AdmException.
      if (query != null)
      {
        try { query.rollback(); } catch (Exception e1) { Debug.println(e1); }              
        doCommit = false;
      }
        
      Debug.println(e);
      throw new AdmException(e);
    }
    finally
    {
      // Commits only on the success path; a commit failure is rethrown as DimBaseCmdException.
      if (query != null && doCommit) {
        try { query.commit(); } catch (Exception e1) { Debug.println(e1); throw new DimBaseCmdException(e1.toString()); }
      }
    }
  }
}
