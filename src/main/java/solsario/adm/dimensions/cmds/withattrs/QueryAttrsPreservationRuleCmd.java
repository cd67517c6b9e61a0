package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.PreservationRule;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * <b><pre>
 * Command Class: Query Preservation Rule
 * Java Name: QueryAttrsPreservationRuleCmd
 *
 * Description: Reads all the attributes for a given preservation rule.
 * </pre></b>
 *
 * @see solsario.adm.dimensions.cmds.withattrs.QueryAttrsCmd
 * @see solsario.adm.dimensions.objects.PreservationRule
 *
 */

public class QueryAttrsPreservationRuleCmd extends QueryAttrsCmd
{
  //construtor
  public QueryAttrsPreservationRuleCmd() throws AttrException{}

  /**
   * Rejects an AdmObject argument that is not a PreservationRule. A null value passes this check
   * and is left to the superclass rule.
   */
  public void validateAttr(String argKey, AttrDef def, Object value) throws AttrException
  {
    super.validateAttr(argKey, def, value);
 
    if (argKey.equals("-CmdArguments.AdmObject") && (value != null) && !(value instanceof PreservationRule))
      throw new AttrException("QueryAttrsPreservationRuleCmd Error: Object type is not supported!", def, value);
  }

  protected List internalPreExecute(AdmObject object, Filter filter, List attrNames, boolean exclude) throws DBIOException, DimBaseException, AdmException
  {
    // The superclass may return a different list, so the checks below use its result and not the
    // caller's list.
    attrNames = super.internalPreExecute(object, filter, attrNames, exclude);

    if (attrNames.contains("-AdmAttrNames.object_uid"))
    {
      // In exclude mode the name is dropped from the returned list, but the lookup below runs
      // whether or not exclude is set.
      if (exclude) attrNames.remove("-AdmAttrNames.object_uid");
      // The UID lookup matches on product_name, id and type_name, so those must already be set on
      // the object.
      queryAdmUid(object, getUidSQL(object));
    }
    if (attrNames.contains("-AdmAttrNames.object_spec"))
    {
      if (exclude) attrNames.remove("-AdmAttrNames.object_spec");
      // The spec lookup starts from the rule UID, so the object must be an AdmUidObject with its
      // UID already set.
      queryAdmSpec(object, getSpecSQL(object), true);
    }
    
    return attrNames;
  }

  protected List internalPostExecute(AdmObject object, Filter filter, List attrNames) throws DBIOException, DimBaseException, AdmException
  {
  	// Work on a copy so the removals below do not change the caller's list.
  	attrNames = new Vector(attrNames); //make a copy of attrNames
  	
  	// If any one of these four is requested, all four are read by one query and set together. All
  	// four are removed so the superclass does not read them again.
  	if ((attrNames.contains("-AdmAttrNames.attrdef_type_uid")) 
  		|| (attrNames.contains("-AdmAttrNames.type_name"))
  		|| (attrNames.contains("-AdmAttrNames.preservation_rule_id"))
  		|| (attrNames.contains("-AdmAttrNames.preservation_rule"))
  		   )
  	{
		  //exclude this attrs from super's attrNames list, we will read it on our own from the DB and set it
	  	attrNames.remove("-AdmAttrNames.attrdef_type_uid"); 
	  	attrNames.remove("-AdmAttrNames.type_name"); 
	  	attrNames.remove("-AdmAttrNames.preservation_rule_id"); 
	  	attrNames.remove("-AdmAttrNames.preservation_rule"); 
	
		DBIO query = new DBIO(1613);
		query.bindInput(((AdmUidObject)object).getAdmUid().getUid());
		
		query.readStart();
		// When no row comes back, none of the four attributes is set and the call still goes on to
		// the superclass.
		if (query.read(32))
		{
			//set it to the specified  attributes
			object.setAttrValue("-AdmAttrNames.attrdef_type_uid", new Long(query.getLong(1)));
			object.setAttrValue("-AdmAttrNames.type_name", query.getString(2));
			object.setAttrValue("-AdmAttrNames.preservation_rule_id", query.getString(3));
			object.setAttrValue("-AdmAttrNames.preservation_rule", query.getString(4));
		}			
	}

  	return super.internalPostExecute(object, filter, attrNames);
  }
  
  /**
   * This method builds the SQL query that reads the Object UID attribute
   * of a PreservationRule object from the DB.
   *
   * @param object An AdmObject that contains the product name, policy id and item type name
   * @return a SQL query, to retrieve the requested information
   * @throws DBIOException
   * @throws DimBaseException
   * @throws AdmException
   */
  private String getUidSQL(AdmObject object) throws DBIOException, DimBaseException, AdmException
  {
    StringBuffer buff = new StringBuffer();

    // Each value is passed through escapeSQL because it is placed inside a quoted SQL literal.
    String productName = (String) object.getAttrValue("-AdmAttrNames.product_name");
    productName = Encoding.escapeSQL(productName);
    String policyName = (String) object.getAttrValue("-AdmAttrNames.id");
    policyName = Encoding.escapeSQL(policyName);
    String itemTypeName = (String) object.getAttrValue("-AdmAttrNames.type_name");
    itemTypeName = Encoding.escapeSQL(itemTypeName);

    buff.append("SELECT pr.rule_uid ");
    buff.append("FROM preservation_rules pr, preservation_policies pp, product_catalogue pc, obj_types ot ");
    buff.append("WHERE pp.policy_name= '" + policyName + "' AND ");
    buff.append("pp.policy_uid = pr.policy_uid AND ");
    buff.append("pc.product_id = '" + productName + "' AND ");
    buff.append("pp.product_uid = pc.obj_uid AND ");
    buff.append("ot.type_name = '" + itemTypeName + "' AND ");
    // The item type is matched on both its name and the product, because a type name alone can
    // match types in other products.
    buff.append("ot.product_id='" + productName + "' AND ");
    buff.append("ot.type_uid=pr.item_type_uid");
    String sql = new String(buff);
    
    buff = null;
    return sql;
  }

  /**
   * This method builds the SQL query that reads the Object SPEC attribute
   * of a PreservationRule object from the DB.
   *
   * @param object An AdmObject that contains the UID property
   * @return a SQL query, to retrieve the requested information
   * @throws DBIOException
   * @throws DimBaseException
   * @throws AdmException
   */
  private String getSpecSQL(AdmObject object) throws DBIOException, DimBaseException, AdmException
  {
    StringBuffer buff = new StringBuffer();

    // Builds the spec as product:policy-type. For example, product PROD, policy KEEP and type SRC
    // give PROD:KEEP-SRC.
    buff.append("SELECT pc.product_id ||':'|| pp.policy_name ||'-'|| ot.type_name ");
    buff.append("FROM preservation_policies pp, product_catalogue pc, preservation_rules pr, obj_types ot ");
    buff.append("WHERE pr.rule_uid = ");
    // The rule UID is appended as a bare number, with no quotes.
    buff.append(((AdmUidObject) object).getAdmUid().getUid());
    buff.append(" AND pr.policy_uid = pp.policy_uid");
    buff.append(" AND pp.product_uid = pc.obj_uid");
    buff.append(" AND pr.item_type_uid = ot.type_uid");
    String sql = new String(buff);
    
    buff = null;
    return sql;
  }
}
