/*
 * Queries attributes of library objects: it rejects any command object that is not a Library, then
 * resolves the spec, the uid and a group of library attributes itself before later stages see the
 * name list. The library attributes are copied from the Type object that shares the library's uid.
 * A one-row SQL probe over obj_types and item_catalogue then decides whether the delta flag may be
 * updated. Spec and uid names are dropped from the returned list only when removeAttrs is set, but
 * the library group is always dropped once any of its names is asked for.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Library;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsLibraryCmd extends QueryAttrsCmd {


    public QueryAttrsLibraryCmd() throws AttrException {
        super();
    }

    /**
     * Runs the inherited checks first; only the AdmObject argument gets the extra type test, and a
     * null value passes it.
     */
    @Override
    public void validateAttr(String sAttrName, AttrDef attrDef, Object attrValue)
      throws AttrException {
      super.validateAttr(sAttrName, attrDef, attrValue);

      if (   sAttrName.equals("-CmdArguments.AdmObject")
             && attrValue != null
             && !(attrValue instanceof Library)) {
          throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
      }
  }

  /**
   * Works on the list the parent returns, so names the parent already resolved never reach the
   * library steps below.
   */
  protected java.util.List internalPreExecute(AdmObject admObj, Filter filter, java.util.List origAttrNames, boolean removeAttrs)
      throws DBIOException, DimBaseException, AdmException {

      java.util.List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

      if (attrNames.contains("-AdmAttrNames.object_spec")) {
          if (removeAttrs) {
              attrNames.remove("-AdmAttrNames.object_spec");
          }

          // The spec is read by type_uid and yields product_id and type_name joined by a colon.
          queryAdmSpec(admObj, getSpecSQL(), true);
      }

      if (attrNames.contains("-AdmAttrNames.object_uid")) {
          if (removeAttrs) {
              attrNames.remove("-AdmAttrNames.object_uid");
          }

          // The uid query is built from the object's product_name and id attributes, so both must
          // already be set on admObj.
          queryAdmUid(admObj, getUidSQL(admObj));
      }
      
      
      // The || chain stops at the first name it removes, so at most one is removed here. For
      // example, with product_name and library_path requested, remove(id) is false,
      // remove(product_name) is true and the chain stops, leaving library_path for the removals
      // that follow.
      if (attrNames.remove("-AdmAttrNames.id")
          || attrNames.remove("-AdmAttrNames.product_name")
          || attrNames.remove("-AdmAttrNames.library_is_default")
          || attrNames.remove("-AdmAttrNames.library_is_delta")
          || attrNames.remove("-AdmAttrNames.library_node_name")
          || attrNames.remove("-AdmAttrNames.lib_protection")
          || attrNames.remove("-AdmAttrNames.library_path")
          || attrNames.remove("-AdmAttrNames.library_can_upd_delta")
          ) { //if we ask for id, product name or is_delta we get them from Type        
        attrNames.remove("-AdmAttrNames.id");
        attrNames.remove("-AdmAttrNames.product_name");
        attrNames.remove("-AdmAttrNames.library_is_default");
        attrNames.remove("-AdmAttrNames.library_is_delta");
        attrNames.remove("-AdmAttrNames.library_node_name");
        attrNames.remove("-AdmAttrNames.lib_protection");
        attrNames.remove("-AdmAttrNames.library_path");
        attrNames.remove("-AdmAttrNames.library_can_upd_delta");
        // Reuses the library's numeric uid as a Type uid; the cast requires admObj to be an
        // AdmUidObject.
        AdmUid admUid = new AdmUid(((AdmUidObject) admObj).getAdmUid().getUid(), Type.class);
        java.util.List attrList = new ArrayList();
        attrList.add("-AdmAttrNames.itemtype_library");
        attrList.add("-AdmAttrNames.lib_protection");
        attrList.add("-AdmAttrNames.library_node");
        attrList.add("-AdmAttrNames.library_is_delta");
        attrList.add("-AdmAttrNames.library_is_default");
        attrList.add("-AdmAttrNames.product_name");
        attrList.add("-AdmAttrNames.id");
        
        AdmObject typeObj = AdmHelperCmd.getObject(admUid, attrList);
        // The type's itemtype_library becomes library_path and library_node becomes
        // library_node_name; the other values copy under the same names.
        admObj.setAttrValue("-AdmAttrNames.library_path", typeObj.getAttrValue("-AdmAttrNames.itemtype_library"));
        admObj.setAttrValue("-AdmAttrNames.lib_protection", typeObj.getAttrValue("-AdmAttrNames.lib_protection"));        
        admObj.setAttrValue("-AdmAttrNames.library_node_name", typeObj.getAttrValue("-AdmAttrNames.library_node"));
        admObj.setAttrValue("-AdmAttrNames.library_is_delta", typeObj.getAttrValue("-AdmAttrNames.library_is_delta"));
        admObj.setAttrValue("-AdmAttrNames.library_is_default", typeObj.getAttrValue("-AdmAttrNames.library_is_default"));
        admObj.setAttrValue("-AdmAttrNames.product_name", typeObj.getAttrValue("-AdmAttrNames.product_name"));
        admObj.setAttrValue("-AdmAttrNames.id", typeObj.getAttrValue("-AdmAttrNames.id"));
        
        // Returns at most one row, and only when some item type with this node and library has
        // entries in item_catalogue.
        String sql = "SELECT 'x' " +
          "FROM   obj_types ot, item_catalogue ic " +
          "WHERE  ot.type_flag='I' and ot.node_name=:I1 and ot.library=:I2 and ot.type_uid=ic.type_uid and ROWNUM<=1";
        DBIO dbCtx = new DBIO(sql);
        // Binds the node and path values just copied from the type, so this query must run after
        // those assignments.
        dbCtx.bindInput((String)admObj.getAttrValue("-AdmAttrNames.library_node_name")); //library node
        dbCtx.bindInput((String)admObj.getAttrValue("-AdmAttrNames.library_path")); //library name
        dbCtx.readStart();
        // A row found means catalogued items exist, so library_can_upd_delta is set to the
        // negation of this result.
        boolean isNotUpdateable = dbCtx.read();
        dbCtx.close();
        admObj.setAttrValue("-AdmAttrNames.library_can_upd_delta", isNotUpdateable ? Boolean.FALSE : Boolean.TRUE);
      }

      return attrNames;
  }

  /**
   * The single bind variable :I1 takes the type_uid; for product P and type LIB the column reads
   * P:LIB.
   */
  private String getSpecSQL() {
      StringBuffer buff = new StringBuffer();
      buff.append("SELECT product_id || ':' || type_name FROM obj_types ");
      buff.append("WHERE  type_uid = :I1");
      String sql = new String(buff);
      buff = null;
      return sql;
  }

  /**
   * Values are inlined after Encoding.escapeSQL rather than bound. A type name of "*" selects the
   * product's default library, treating a null default_lib as 'N' and keeping only the first row;
   * any other name must match type_name exactly with type_flag 'I'.
   */
  private String getUidSQL(AdmObject admObj)
      throws DBIOException, DimBaseException, AdmException {
      String productName = (String)admObj.getAttrValue("-AdmAttrNames.product_name");
      String typeName = (String)admObj.getAttrValue("-AdmAttrNames.id");

      StringBuffer buff = new StringBuffer();
      if ("*".equals(typeName)) {
          // This is the case where we are asking for THE default library...
          buff.append("SELECT type_uid FROM obj_types WHERE product_id = '");
          buff.append(Encoding.escapeSQL(productName));
          buff.append("' AND NVL(default_lib,'N') = 'Y' AND type_flag='I' AND ROWNUM=1");
      } else {
          buff.append("SELECT type_uid FROM obj_types WHERE product_id = '");
          buff.append(Encoding.escapeSQL(productName));
          buff.append("' AND type_name = '");
          buff.append(Encoding.escapeSQL(typeName));
          buff.append("' AND type_flag = 'I'");
      }
      String sql = new String(buff);
      buff = null;
      return sql;
  }
  
  
  

}
