/*
 * Reads the item type group and sub directory attributes of a release template rule, and rejects
 * any other object type. On a copy of the requested names, it first drops the four key attributes
 * so the superclass never processes them. It then answers each of the two attributes with its own
 * query, binding the object's template id, id, variant and type name in that order. A value is set
 * only when a row comes back. Names handled here are removed before the rest pass to the
 * superclass's post-execute step.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.ReleaseTemplateRule;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * Command Class: Query Release Template Rule
 * Java Name: QueryAttrsRelTemplateRuleCmd
 *
 * Description: 
 * Reads the item type group and sub directory attributes of a release template rule.
 */

public class QueryAttrsRelTemplateRuleCmd extends QueryAttrsCmd
{
//	construtor
    public QueryAttrsRelTemplateRuleCmd() throws AttrException{}

    public void validateAttr(String argKey, AttrDef def, Object value) throws AttrException
    {
        super.validateAttr(argKey, def, value);

        if (argKey.equals("-CmdArguments.AdmObject") && (value != null) && !(value instanceof ReleaseTemplateRule))
            throw new AttrException("Error: Object type is not supported!", def, value);
    }
    
    protected List internalPostExecute(AdmObject object, Filter filter, List attrNames) throws DBIOException, DimBaseException, AdmException
	{
        // The copy keeps the removals below from touching the caller's list.
        attrNames = new Vector(attrNames); //make a copy of attrNames    
        
        //do not process the keys
        attrNames.remove("-AdmAttrNames.template_id");
        attrNames.remove("-AdmAttrNames.id");
        attrNames.remove("-AdmAttrNames.variant");
        attrNames.remove("-AdmAttrNames.type_name");
    
        if (attrNames.contains("-AdmAttrNames.reltr_itemtypegrp"))
        {
		    attrNames.remove("-AdmAttrNames.reltr_itemtypegrp");
		    
		    // The join needs the rule's item type to appear as a group name in item_type_groups.
		    // If it does not, no row is returned and the attribute stays unset.
		    String query = "SELECT DISTINCT itg.item_type_group FROM item_type_groups itg, release_template rt WHERE itg.item_type_group=rt.item_type AND";
		    query += " rt.template_id=:I1 AND rt.part_id=:I2 AND rt.variant=:I3 AND rt.item_type=:I4";
		    DBIO DBIOReadQuery = new DBIO(query);	
		    // The bind order has to match :I1 to :I4: template id, part id taken from the id
		    // attribute, variant, then item type.
		    DBIOReadQuery.bindInput(AdmHelperCmd.getAttributeValue(object, "-AdmAttrNames.template_id"));
		    DBIOReadQuery.bindInput((String)AdmHelperCmd.getAttributeValue(object, "-AdmAttrNames.id"));
		    DBIOReadQuery.bindInput(AdmHelperCmd.getAttributeValue(object, "-AdmAttrNames.variant"));
		    DBIOReadQuery.bindInput(AdmHelperCmd.getAttributeValue(object, "-AdmAttrNames.type_name"));
		    DBIOReadQuery.readStart();
		    // Only the first row is read. DISTINCT collapses repeated group names into one row.
		    if (DBIOReadQuery.read())
		    	object.setAttrValue("-AdmAttrNames.reltr_itemtypegrp", DBIOReadQuery.getString(1));
		    DBIOReadQuery.close();
        }
        
        if (attrNames.contains("-AdmAttrNames.reltr_subdir"))
        {        	
        	attrNames.remove("-AdmAttrNames.reltr_subdir");
        	
	      // This read is identified by a query number, not SQL text, but it is bound with the same
	      // four key values in the same order. The first column of its first row, if there is one,
	      // becomes the sub directory.
	      DBIO DBIOReadQuery = new DBIO(1254);
	      DBIOReadQuery.bindInput(AdmHelperCmd.getAttributeValue(object, "-AdmAttrNames.template_id"));
	      DBIOReadQuery.bindInput(AdmHelperCmd.getAttributeValue(object, "-AdmAttrNames.id"));
	      DBIOReadQuery.bindInput(AdmHelperCmd.getAttributeValue(object, "-AdmAttrNames.variant"));
	      DBIOReadQuery.bindInput(AdmHelperCmd.getAttributeValue(object, "-AdmAttrNames.type_name"));
	      DBIOReadQuery.readStart();
	      if (DBIOReadQuery.read())
	      	object.setAttrValue("-AdmAttrNames.reltr_subdir", DBIOReadQuery.getString(1));
	      // The reader is closed once its one row has been taken, before the superclass runs.
	      DBIOReadQuery.close();
        }

        //return the result.
        return super.internalPostExecute(object, filter, attrNames);
    }
    
}
