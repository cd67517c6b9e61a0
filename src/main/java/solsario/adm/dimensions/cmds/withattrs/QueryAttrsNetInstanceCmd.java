/*
 * Fetches attributes of a network instance from the pcms_sys system tables, on top of the generic
 * attribute query in the superclass. Before the superclass runs, the uid and spec come from SQL
 * that joins instances to network nodes. After it, the active flag, home directory, transport and
 * two-task values come from one DBIO query keyed on the object's uid. Each hook passes the
 * superclass a list with the names it has served taken out.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.NetInstance;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsNetInstanceCmd extends QueryAttrsCmd
{
  public QueryAttrsNetInstanceCmd() throws AttrException
  {
    super();
  }

  /**
   * Adds a NetInstance type check after the superclass checks; a null value passes this check.
   */
  public void validateAttr(String name, AttrDef attrDef, Object attrValue) 
    throws AttrException
  {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject") && attrValue != null
        && !(attrValue instanceof NetInstance))
    {
      throw new AttrException("Error: Object type is not supported!",
                              attrDef, attrValue);
    }
  }
  
  /**
   * Works on the list returned by the superclass, not on origAttrNames. Names are dropped only
   * when removeAttrs is true, but the lookups run either way.
   */
  protected List internalPreExecute(AdmObject admObj, Filter filter, List origAttrNames,
                                    boolean removeAttrs)
    throws DBIOException, DimBaseException, AdmException
  {
    List attrNames = super.internalPreExecute(admObj, filter,
                                              origAttrNames, removeAttrs);
    // query Uid if it is necessary
    if (attrNames.contains("-AdmAttrNames.object_uid"))
    {
      if (removeAttrs)
        attrNames.remove("-AdmAttrNames.object_uid");
      queryAdmUid(admObj, getUidSQL(admObj));
    }
    // The spec SQL is keyed on the object's uid, so this step comes after the uid lookup.
    if (attrNames.contains("-AdmAttrNames.object_spec"))
    {
      if (removeAttrs)
        attrNames.remove("-AdmAttrNames.object_spec");
      queryAdmSpec(admObj, getSpecSQL(admObj), true);
    }
    return attrNames;
  }

  protected List internalPostExecute(AdmObject admObj, Filter filter,
                                     List origAttrNames)
    throws DBIOException, DimBaseException, AdmException
  {
    // Copying into a new Vector keeps the caller's origAttrNames unchanged while the handled names
    // are removed.
    List attrNames = new Vector <String> (origAttrNames);
    // Any one of the four names triggers a single query that sets all four values, because they
    // come from the same row.
    if (attrNames.contains("-AdmAttrNames.active") ||
        attrNames.contains("-AdmAttrNames.netinstance_home_dir") ||
        attrNames.contains("-AdmAttrNames.netinstance_transport") ||
        attrNames.contains("-AdmAttrNames.netinstance_two_task"))
    {
      attrNames.remove("-AdmAttrNames.active");
      attrNames.remove("-AdmAttrNames.netinstance_home_dir");
      attrNames.remove("-AdmAttrNames.netinstance_transport");
      attrNames.remove("-AdmAttrNames.netinstance_two_task");
      DBIO query = new DBIO(1138);
      query.bindInput(((AdmUidObject)admObj).getAdmUid().getUid());
      query.readStart();
      // If no row comes back, none of the four values is set, yet the names stay removed.
      if (query.read(32))
      {
        // Boolean.valueOf yields true only for the text "true" in any letter case; any other
        // column value, including null, gives false.
        admObj.setAttrValue("-AdmAttrNames.active", Boolean.valueOf(query.getString(1)));
       admObj.setAttrValue("-AdmAttrNames.netinstance_home_dir", query.getString(2));
        admObj.setAttrValue("-AdmAttrNames.netinstance_transport", query.getString(3));
        admObj.setAttrValue("-AdmAttrNames.netinstance_two_task", query.getString(4));          
      }
    }
    return super.internalPostExecute(admObj, filter, attrNames);
  }

  /**
   * Looks up the instance uid by node name and database service. For example, node N1 and id SVC
   * give WHERE nn.s_name = 'N1' AND ni.s_db_service = 'SVC', with the two tables joined on the
   * node uid.
   */
  private String getUidSQL(AdmObject admObj)
    throws DBIOException, DimBaseException, AdmException
  {
    StringBuffer buff = new StringBuffer();
    buff.append("SELECT ni.i_instance_uid FROM pcms_sys.admsys_instances ni, ");
    buff.append("pcms_sys.admsys_networknodes nn WHERE nn.s_name = '");
    buff.append(Encoding.escapeSQL((String)
                                   admObj.getAttrValue("-AdmAttrNames.netinstance_node")));
    buff.append("' AND ni.s_db_service = '");
    buff.append(Encoding.escapeSQL((String)
                                   admObj.getAttrValue("-AdmAttrNames.id")));
    buff.append("' AND ni.i_networknode_uid = nn.i_networknode_uid");

    String sql = new String(buff);
    buff = null;
    return sql;
  }

  /**
   * Builds the spec as node name and service joined by a colon, so node N1 and service SVC yield
   * N1:SVC; the uid is appended unquoted.
   */
  private String getSpecSQL(AdmObject admObj)
    throws DBIOException, DimBaseException, AdmException
  {
    StringBuffer buff = new StringBuffer();
    buff.append("SELECT nn.s_name||':'||ni.s_db_service FROM pcms_sys.admsys_instances ni,");
    buff.append(" pcms_sys.admsys_networknodes nn WHERE ni.i_instance_uid = ");
    buff.append(((AdmUidObject)admObj).getAdmUid().getUid());
    buff.append(" AND ni.i_networknode_uid = nn.i_networknode_uid");

    String sql = new String(buff);
    buff = null;
    return sql;
  }

}
