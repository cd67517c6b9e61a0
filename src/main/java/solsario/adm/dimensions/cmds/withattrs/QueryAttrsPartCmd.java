/*
 * Fetches attributes of a part and adds a uid lookup before the generic superclass query runs. The
 * uid is found by joining part_catalogue to part_spec_catalogue on the spec uid, then matching
 * product, id, variant and revision.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsPartCmd extends QueryAttrsCmd
{
  public QueryAttrsPartCmd() throws AttrException
  {
    super();
  }

  /**
   * Adds a Part type check after the superclass checks; null values pass it.
   */
  public void validateAttr(String name, AttrDef attrDef, Object attrValue) 
    throws AttrException
  {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject") && attrValue != null
        && !(attrValue instanceof Part))
    {
      throw new AttrException("Error: Object type is not supported!",
                              attrDef, attrValue);
    }
  }
  
  /**
   * Only object_uid is handled here; the name is dropped from the superclass result only when
   * removeAttrs is true.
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
    return attrNames;
  }

  /**
   * All four values are read as strings, escaped and quoted. For example, product P, id X, variant
   * A and revision 1 match osc.product_id = 'P', osc.obj_id = 'X', osc.variant = 'A' and
   * oc.revision = '1'.
   */
  private String getUidSQL(AdmObject admObj)
    throws DBIOException, DimBaseException, AdmException
  {
    StringBuffer buff = new StringBuffer();
    buff.append("SELECT oc.obj_uid FROM part_catalogue oc, part_spec_catalogue osc ");
    buff.append("WHERE osc.product_id = '");
    buff.append(Encoding.escapeSQL((String)
                                   admObj.getAttrValue("-AdmAttrNames.product_name")));
    buff.append("' AND osc.obj_id = '");
    buff.append(Encoding.escapeSQL((String)
                                   admObj.getAttrValue("-AdmAttrNames.id")));
    buff.append("' AND osc.variant = '");
    buff.append(Encoding.escapeSQL((String)
                                   admObj.getAttrValue("-AdmAttrNames.variant")));
    buff.append("' AND osc.obj_spec_uid = oc.obj_spec_uid ");
    buff.append(" AND oc.revision = '");
    buff.append(Encoding.escapeSQL((String)
                                   admObj.getAttrValue("-AdmAttrNames.revision"))
                + "'");

    String sql = new String(buff);
    buff = null;
    return sql;
  }
}
