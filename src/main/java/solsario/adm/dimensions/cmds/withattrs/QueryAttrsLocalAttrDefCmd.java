/*
 * Queries attributes of local attribute definitions, for one object or a list of them. execute
 * validates the arguments, resolves the scope uid and runs the pre-execute hooks. It then builds a
 * SuperQuery for each object keyed on the definition's type uid and attribute number, fills the
 * objects, and runs the post-execute hooks. Each stage returns the names it could not resolve, and
 * any name left at the end raises DimInvalidAttributeException. Pre-execute fills a fixed
 * description for attribute number 10000 and resolves the mandatory flag of user attributes
 * separately, while post-execute turns stored uids into Type and Validset objects.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.objects.LocalAttributeDefinition;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.Validset;
import solsario.adm.dimensions.objects.collections.AdmObjectList;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.query.SuperQuery;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

public class QueryAttrsLocalAttrDefCmd extends QueryAttrsCmd {

  public QueryAttrsLocalAttrDefCmd()
  throws AttrException {
  }

  /**
   * Runs the inherited checks first; only the AdmObject argument must be a
   * LocalAttributeDefinition, and null passes.
   */
  public void validateAttr(String sAttrName, AttrDef attrDef, Object attrValue)
  throws AttrException {
    super.validateAttr(sAttrName, attrDef, attrValue);

    if (   sAttrName.equals("-CmdArguments.AdmObject")
        && attrValue != null
        && !(attrValue instanceof LocalAttributeDefinition)) {
      throw new AttrException(
          "Error: Object type is not supported!", attrDef, attrValue);
    }
  }

  /**
   * Exactly one of AdmObject and AdmObjectList must be given, and an empty list is rejected. With
   * a list, its first element stands in as admObj wherever one object is needed, such as the scope
   * lookup and the attribute maps.
   */
  public Object execute()
  throws DBIOException, DimBaseException, AdmException {
    validateAllAttrs();

    AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
    AdmObjectList admObjList = (AdmObjectList) getAttrValue("-CmdArguments.AdmObjectList");
    boolean revise = ((Boolean)getAttrValue("-CmdArguments.revise")).booleanValue();
    boolean useSuperQuery = ((Boolean)getAttrValue("-CmdArguments.use_super_query")).booleanValue();
    boolean isMultiple = ((Boolean)getAttrValue("-CmdArguments.multiple")).booleanValue();
    if (admObj == null && admObjList == null) {
      throw new DBIOException("Must specify an object or a list of objects!");
    } else if (admObj != null && admObjList != null) {
      throw new DBIOException("Cannot specify an object and a list of objects!");
    } else if (admObjList != null) {
      if (admObjList.size() == 0) {
        throw new DBIOException("Must specify at least one object!");
      } else {
        admObj = (AdmObject)admObjList.get(0);
      }
    }
    Filter filter = (Filter) getAttrValue("-CmdArguments.filter");
    java.util.List attrNames = null;
    // A single name given as a String is wrapped in a Vector; a List is copied into a new Vector,
    // so later removals leave the caller's list unchanged.
    if(getAttrValue("-CmdArguments.attributeNames") instanceof String){
      attrNames = new Vector();
      attrNames.add(getAttrValue("-CmdArguments.attributeNames"));
    }else
      attrNames =  new Vector((List)getAttrValue("-CmdArguments.attributeNames"));
    AdmBaseId baseId = null;
    //check if the scope is correct and the object inside exist...
    if(admObj.getAdmBaseId().getScope()!=null){
      AdmObject scopeObj = AdmHelperCmd.getObject(admObj.getAdmBaseId().getScope());
      if(scopeObj instanceof AdmUidObject)
    	baseId =((AdmUidObject)scopeObj).getAdmUid();
    }
    if (attrNames.size() > 0) {
      // The list path goes through internalPreExecuteList only; the single-object path runs
      // internalPreExecute and then internalPreExecuteSQ on its result.
      if (admObjList != null) {
        attrNames = internalPreExecuteList(admObjList, filter, attrNames, baseId, revise, isMultiple, useSuperQuery);
      } else {
        attrNames = internalPreExecute(admObj, filter, attrNames, true);
        attrNames = internalPreExecuteSQ(admObj, filter, attrNames, baseId, true, revise, isMultiple, useSuperQuery);
      }
    }
    if (attrNames.size() > 0) {
        SuperQuery sq = null;
        // The maps are built once from admObj's class and attrMaps[0] is reused for every list
        // element.
        Map[] attrMaps = CmdUtils.constructAttrMaps(admObj.getClass(), attrNames);
        if(admObjList!=null){
        	  // sqAttrNames keeps the names left before the loop, so every element selects the
        	  // same set; after the loop attrNames holds what the last supported addSelect
        	  // returned.
        	  java.util.List sqAttrNames = attrNames;
              for (int i=0; i<admObjList.size(); i++) {
                admObj = (AdmObject)admObjList.get(i);
                sq = new SuperQuery();
                sq.setFlags(8192);
                sq.setObjectType(admObj.getClass());
                sq.setScope(baseId);
                sq.addSelect("-AdmAttrNames.object_spec");
                if (sq.isSupported()) {
                  // Each object must carry attrdef_type_uid and ATTRDEF_ATTRNO, otherwise toString
                  // on null throws a NullPointerException.
                  Long typeUid = (Long)admObj.getAttrValue("-AdmAttrNames.attrdef_type_uid");
                  Integer attrNo = (Integer)admObj.getAttrValue("-AdmAttrNames.ATTRDEF_ATTRNO");
                  sq.addWhere("-AdmAttrNames.attrdef_type_uid",typeUid.toString());
                  sq.addWhere("-AdmAttrNames.ATTRDEF_ATTRNO",attrNo.toString());
                  attrNames = sq.addSelect(sqAttrNames, attrMaps[0]);
                  sq.readStart();
                  while (sq.read()) {
                    super.populateAdmObject(sq, admObj, baseId);
                  }
                }
              }
              // Puts admObj back to the list head so the steps after the loop see the same object
              // as before it.
              admObj = (AdmObject)admObjList.get(0);
        }else{
        	sq = new SuperQuery();
            sq.setFlags(8192);
            sq.setObjectType(admObj.getClass());
            sq.setScope(baseId);
            // Uid-based objects are identified by uid, all others by spec.
            if (admObj instanceof AdmUidObject) {
              sq.addSelect("-AdmAttrNames.object_uid");
            } else {
              sq.addSelect("-AdmAttrNames.object_spec");
            }
            if (sq.isSupported()) {
              Long typeUid = (Long)admObj.getAttrValue("-AdmAttrNames.attrdef_type_uid");
              Integer attrNo = (Integer)admObj.getAttrValue("-AdmAttrNames.ATTRDEF_ATTRNO");
              sq.addWhere("-AdmAttrNames.attrdef_type_uid",typeUid.toString());
              sq.addWhere("-AdmAttrNames.ATTRDEF_ATTRNO",attrNo.toString());
              attrNames = sq.addSelect(attrNames, attrMaps[0]);
              sq.readStart();
              while (sq.read()) {
                populateAdmObject(sq, admObj, baseId);
              }
            }

        }
        // Post-execute only runs if names remain after the query; the list path hands the whole
        // list to internalPostExecuteList.
        if (attrNames.size() > 0) {
          if (admObjList != null) {
            attrNames = internalPostExecuteList(admObjList, filter, attrNames);
          } else {
            attrNames = internalPostExecute(admObj, filter, attrNames);
          }
        }
      }
      if (attrNames.size() > 0) {
        // Only the first unresolved name is reported.
        throw new DimInvalidAttributeException((String)attrNames.get(0));
      }

      
      return null;
  }

  /**
   * Attribute number 10000 is a pseudo definition: every value is set from constants or from its
   * Type, and with removeAttrs all originally requested names are removed, so nothing is left for
   * the query. Other numbers go through the validset and mandatory steps below.
   */
  protected java.util.List internalPreExecute(AdmObject admObj, Filter filter, java.util.List origAttrNames, boolean removeAttrs)
  throws DBIOException, DimBaseException, AdmException {
	  java.util.List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);
	  int attrNo = ((Integer)AdmHelperCmd.getAttributeValue( admObj, "-AdmAttrNames.ATTRDEF_ATTRNO")).intValue();
	  if(attrNo==10000){// pseudo attribute holding the request's detailed description
		  long typeUid = ((Long)admObj.getAttrValue("-AdmAttrNames.attrdef_type_uid")).longValue();
		  // The product name, type name and parent class are copied from this Type.
		  AdmObject typeObj = getTypeFromUID(typeUid);
		  admObj.setAttrValue("-AdmAttrNames.id" , "PCMS_CHDOC_DETAIL_DESC");
		  admObj.setAttrValue("-AdmAttrNames.ATTRDEF_DATATYPE" , java.lang.String.class);
		  admObj.setAttrValue("-AdmAttrNames.ATTRDEF_ATTRTYPE" , new Integer(1));
		  admObj.setAttrValue("-AdmAttrNames.product_name" , typeObj.getAttrValue("-AdmAttrNames.product_name"));
		  admObj.setAttrValue("-AdmAttrNames.ATTRDEF_TYPE_NAME" , typeObj.getAttrValue("-AdmAttrNames.id"));
		  admObj.setAttrValue("-AdmAttrNames.parent_class" , typeObj.getAttrValue("-AdmAttrNames.parent_class"));
		  admObj.setAttrValue("-AdmAttrNames.ATTRDEF_DISPLAYLENGTH" , new Integer(25));
		  admObj.setAttrValue("-AdmAttrNames.ATTRDEF_ACTUALWIDTH" , new Integer(25));
		  admObj.setAttrValue("-AdmAttrNames.ATTRDEF_DISPLAYORDER" , new Integer(1));
		  admObj.setAttrValue("-AdmAttrNames.ATTRDEF_DISPLAYWIDTH" , new Integer(25));
		  admObj.setAttrValue("-AdmAttrNames.ATTRDEF_DISPLAYHEIGHT" , new Integer(1));
		  admObj.setAttrValue("-AdmAttrNames.attrdef_is_display" , Boolean.FALSE );
		  admObj.setAttrValue("-AdmAttrNames.ATTRDEF_IS_CATDISP" , Boolean.FALSE);
		  admObj.setAttrValue("-AdmAttrNames.ATTRDEF_PROMPT" , "Detailed description");
		  admObj.setAttrValue("-AdmAttrNames.attrdef_help_message" , "Edit request's detailed description");
		  if (removeAttrs) {
        	attrNames.removeAll(	origAttrNames );
          } 
		  return attrNames;
	  }
	  // The validset object is built in internalPostExecute from ATTRDEF_VALIDSET_UID, so the uid
	  // is added to the query when only the object was asked for.
	  if (attrNames.contains("-AdmAttrNames.attrdef_validset_obj") && !attrNames.contains("-AdmAttrNames.ATTRDEF_VALIDSET_UID")) {
	      attrNames.add("-AdmAttrNames.ATTRDEF_VALIDSET_UID");
	  }
	  if (attrNames.contains("-AdmAttrNames.ATTRDEF_IS_MANDATORY")) {
	      // Only definitions scoped to User take the flag from CmdUtils.queryForIsMandatory; for
	      // other scopes the name stays in the list for the query.
	      Class scopeClass = (Class)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.parent_class");
	      if (User.class .equals(scopeClass)) {
	          // user attributes get the mandatory flag from a dedicated query
	          attrNames.remove("-AdmAttrNames.ATTRDEF_IS_MANDATORY");
	          admObj.setAttrValue("-AdmAttrNames.ATTRDEF_IS_MANDATORY", CmdUtils.queryForIsMandatory(admObj) ? Boolean.TRUE : Boolean.FALSE);
	      }
	  }
	    return attrNames;
  }
  /**
   * Works on a copy of the names and reads the type uid before either branch, so attrdef_type_uid
   * must be resolvable even when neither object is requested.
   */
  protected java.util.List internalPostExecute(AdmObject admObj, Filter filter, java.util.List origAttrNames)
  throws DBIOException, DimBaseException, AdmException {
	  java.util.List attrNames = new ArrayList(origAttrNames);
      long typeUid = ((Long) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.attrdef_type_uid")).longValue();
      if (attrNames.contains("-AdmAttrNames.ATTRDEF_TYPE_OBJ" )) {
          attrNames.remove("-AdmAttrNames.ATTRDEF_TYPE_OBJ" );
          AdmObject typeObj = AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(typeUid, Type.class));

          admObj.setAttrValue("-AdmAttrNames.ATTRDEF_TYPE_OBJ" , typeObj);
      }
      if (attrNames.contains("-AdmAttrNames.attrdef_validset_obj")) {
          attrNames.remove("-AdmAttrNames.attrdef_validset_obj");
          Long validsetUID = (Long) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.ATTRDEF_VALIDSET_UID");
          // A null or zero validset uid leaves attrdef_validset_obj unset, although its name is
          // still removed from the list.
          if ((validsetUID!=null)
          && (validsetUID.longValue()!=0)) {
              AdmUid baseId = new AdmUid(validsetUID.longValue(), Validset.class);
              AdmObject validsetObj = AdmHelperCmd.getObject(baseId);
              admObj.setAttrValue("-AdmAttrNames.attrdef_validset_obj", validsetObj);
          }
      }
      // Names not handled here are passed on to the parent's post-execute.
      return super.internalPostExecute(admObj, filter, attrNames);
  }

  
  
  /**
   * Runs Relatable.QueryChildren for Type under the current base database, filtered on object_uid,
   * takes the first id returned and fetches its spec, product name, id and parent class. Returns
   * null when the query returns no ids or a null first id.
   */
  private AdmObject getTypeFromUID(long typeUID) throws AdmException{
	  Cmd cmd = AdmCmd.getCmd("Relatable.QueryChildren", AdmCmd.getCurRootObj(BaseDatabase.class), Type.class);
	  Filter f = new FilterImpl();
	  f.criteria().add(new FilterCriterion("-AdmAttrNames.object_uid", new Long(typeUID)));
	  cmd.setAttrValue("-CmdArguments.filter", f);
	  List baseIds = (List)cmd.execute();
	  if(baseIds != null && baseIds.size()>0){
		  AdmBaseId baseId = (AdmBaseId)baseIds.get(0);
		  if(baseId!=null){
			  AdmObject typeObj = AdmHelperCmd.getObject(baseId,Arrays.asList(new String[]{"-AdmAttrNames.object_spec" , "-AdmAttrNames.product_name", "-AdmAttrNames.id" ,"-AdmAttrNames.parent_class"}));
			  return typeObj;
		  }
	  }
	  return null;
  }
  

  
}
