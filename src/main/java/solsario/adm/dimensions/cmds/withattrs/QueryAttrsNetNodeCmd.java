/*
 * Fetches attributes of a network node. Before the generic superclass query runs, it adds uid and
 * spec lookups against pcms_sys.admsys_networknodes. The uid is found by node name, taken from the
 * id attribute, and the spec is the node name found by uid.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.NetNode;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsNetNodeCmd extends QueryAttrsCmd
{
  public QueryAttrsNetNodeCmd() throws AttrException
  {
    super();
  }

  /**
   * Adds a NetNode type check after the superclass checks; null values pass it.
   */
  public void validateAttr(String name, AttrDef attrDef, Object attrValue) 
    throws AttrException
  {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject") && attrValue != null
        && !(attrValue instanceof NetNode))
    {
      throw new AttrException("Error: Object type is not supported!",
                              attrDef, attrValue);
    }
  }
  
  /**
   * Names are removed from the superclass result only when removeAttrs is true; the lookups run
   * regardless.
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
    // Runs after the uid step because the spec SQL reads the object's uid.
    if (attrNames.contains("-AdmAttrNames.object_spec"))
    {
      if (removeAttrs)
        attrNames.remove("-AdmAttrNames.object_spec");
      queryAdmSpec(admObj, getSpecSQL(admObj), true);
    }
    return attrNames;
  }

  /**
   * Matches the escaped id attribute against the node name; for example, id NODE1 gives WHERE
   * nn.s_name = 'NODE1'.
   */
  private String getUidSQL(AdmObject admObj)
    throws DBIOException, DimBaseException, AdmException
  {
    StringBuffer buff = new StringBuffer();
    buff.append("SELECT nn.i_networknode_uid ");
    buff.append("FROM pcms_sys.admsys_networknodes nn ");
    buff.append("WHERE nn.s_name = '");
    buff.append(Encoding.escapeSQL((String)
                                   admObj.getAttrValue("-AdmAttrNames.id")));
    buff.append("'");

    String sql = new String(buff);
    buff = null;
    return sql;
  }

  /**
   * The node name itself is the spec, selected by the numeric uid, which is appended unquoted.
   */
  private String getSpecSQL(AdmObject admObj)
    throws DBIOException, DimBaseException, AdmException
  {
    StringBuffer buff = new StringBuffer();
    buff.append("SELECT nn.s_name ");
    buff.append("FROM pcms_sys.admsys_networknodes nn ");
    buff.append("WHERE nn.i_networknode_uid  = ");
    buff.append(((AdmUidObject)admObj).getAdmUid().getUid());

    String sql = new String(buff);
    buff = null;
    return sql;
  }


  /**
   * Only delegates to the superclass.
   */
  public Object execute() throws AdmException
  {
    return super.execute();
  }
  
}
