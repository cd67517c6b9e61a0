/*
 * Fetches attributes of a saved query. Before the generic superclass query, it looks up the uid,
 * first in users_queries and then, if that SQL raises a DBIOException, in sysobj_catalogue. It
 * then fills id, owner, visibility, spec, revision, type and parent class from a users_queries row
 * joined to users_profile. After the superclass query, the filter and its attribute names come
 * from _internal_pquery.get. Handled names are taken out of the list passed on, so the superclass
 * deals with the rest.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.PersistentQuery;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs._internal_pquery;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsPersistentQueryCmd extends QueryAttrsCmd
{
  public QueryAttrsPersistentQueryCmd() throws AttrException
  {
    super();
  }

  /**
   * Adds a PersistentQuery type check after the superclass checks; null values pass it.
   */
  public void validateAttr(String name, AttrDef attrDef, Object attrValue) 
    throws AttrException
  {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject") && attrValue != null
        && !(attrValue instanceof PersistentQuery))
    {
      throw new AttrException("Error: Object type is not supported!",
                              attrDef, attrValue);
    }
  }
  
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
      // The users_queries lookup is tried first; only a DBIOException switches to the
      // sysobj_catalogue form, and other exceptions propagate.
      try
      {
        queryAdmUid(admObj, getNewUidSQL(admObj));
      }
      catch (DBIOException dbio)
      {
        queryAdmUid(admObj, getUidSQL(admObj));
      }
    }
    // Any one of these names triggers queryNewAttrs, which sets only the names present in the
    // list.
    if (attrNames.contains("-AdmAttrNames.id") ||
        attrNames.contains("-AdmAttrNames.user_name") ||
        attrNames.contains("-AdmAttrNames.originator") ||
        attrNames.contains("-AdmAttrNames.prstqry_is_public") ||
        attrNames.contains("-AdmAttrNames.object_spec") ||
        attrNames.contains("-AdmAttrNames.revision") ||
        attrNames.contains("-AdmAttrNames.query_type") ||
        attrNames.contains("-AdmAttrNames.parent_class"))
    {
      // Names are removed only when a row was found and removeAttrs is true; otherwise they stay
      // in the list for the superclass to resolve.
      if (queryNewAttrs(admObj, attrNames) && removeAttrs)
      {
        attrNames.remove("-AdmAttrNames.id");
        attrNames.remove("-AdmAttrNames.user_name");
        attrNames.remove("-AdmAttrNames.originator");
        attrNames.remove("-AdmAttrNames.prstqry_is_public");
        attrNames.remove("-AdmAttrNames.object_spec");
        attrNames.remove("-AdmAttrNames.revision");
        attrNames.remove("-AdmAttrNames.query_type");
        attrNames.remove("-AdmAttrNames.parent_class");
      }
    }
    return attrNames;
  }
  
  protected List internalPostExecute(AdmObject admObj, Filter filter,
                                     List origAttrNames)
    throws DBIOException, DimBaseException, AdmException
  {
    // Copying keeps the caller's origAttrNames unchanged while names are removed.
    List attrNames = new Vector <String> (origAttrNames);
    if (attrNames.contains("-AdmAttrNames.prstqry_filter") ||
        attrNames.contains("-AdmAttrNames.prstqry_attribute_names") ||
        attrNames.contains("-AdmAttrNames.report_chart_type") ||
        attrNames.contains("-AdmAttrNames.report_datespan") ||
        attrNames.contains("-AdmAttrNames.report_groupby_attrs") ||
        attrNames.contains("-AdmAttrNames.report_groupby_directions") ||
        attrNames.contains("-AdmAttrNames.report_nav_class"))
    {
      attrNames.remove("-AdmAttrNames.prstqry_filter");
      attrNames.remove("-AdmAttrNames.prstqry_attribute_names");
      attrNames.remove("-AdmAttrNames.report_chart_type");
      attrNames.remove("-AdmAttrNames.report_datespan");
      attrNames.remove("-AdmAttrNames.report_groupby_attrs");
      attrNames.remove("-AdmAttrNames.report_groupby_directions");
      attrNames.remove("-AdmAttrNames.report_nav_class");
      // _internal_pquery.get returns the filter and fills attrs with attribute names. When it
      // returns null, neither value is set, though all seven names are already removed; the five
      // report names are removed but never set here.
      ArrayList attrs = new ArrayList();
      Filter filter2 = _internal_pquery.get(admObj, attrs);
      if (filter2 != null)
      {
        admObj.setAttrValue("-AdmAttrNames.prstqry_filter", filter2 );
        admObj.setAttrValue("-AdmAttrNames.prstqry_attribute_names", attrs);
      }
    }
    return super.internalPostExecute(admObj, filter, attrNames);
  }
  
  /**
   * Fallback uid lookup. obj_class is the numeric query_type plus the class uid of parent_class,
   * so query_type "5" and class uid 100 give obj_class = '105'. obj_type_uid is the class uid
   * itself. query_type must parse as a long, or Long.valueOf throws NumberFormatException.
   */
  private String getUidSQL(AdmObject admObj)
    throws DBIOException, DimBaseException, AdmException
  {
    long classUid =  _internal_pquery.getClassUid((Class)admObj.getAttrValue("-AdmAttrNames.parent_class"));
    StringBuffer buff = new StringBuffer();
    buff.append("SELECT obj_uid FROM sysobj_catalogue WHERE");
    buff.append(" obj_class = '");
    buff.append(Long.toString(Long.valueOf((String)
                                           admObj.getAttrValue("-AdmAttrNames.query_type")).longValue() +
                              classUid));
    buff.append("' AND obj_id = '");
    buff.append(Encoding.escapeSQL((String)
                                   admObj.getAttrValue("-AdmAttrNames.id")));
    buff.append("' AND obj_type_uid = "); buff.append(classUid);
    buff.append(" AND revision = '");
    buff.append(Encoding.escapeSQL((String)
                                   admObj.getAttrValue("-AdmAttrNames.revision"))
                + "'");

    String sql = new String(buff);
    buff = null;
    return sql;
  }

  /**
   * Matches users_queries by escaped id and by the parent class's integer code from TypeUtils,
   * appended unquoted.
   */
  private String getNewUidSQL(AdmObject admObj)
    throws DBIOException, DimBaseException, AdmException
  {
    long classUid =  TypeUtils.getClassInt((Class)admObj.getAttrValue("-AdmAttrNames.parent_class")).intValue();
    StringBuffer buff = new StringBuffer();
    buff.append("SELECT obj_uid FROM users_queries WHERE");
    buff.append(" obj_id = '");
    buff.append(Encoding.escapeSQL((String)
                                   admObj.getAttrValue("-AdmAttrNames.id")));
    buff.append("' AND obj_class = "); buff.append(classUid);
    
    String sql = new String(buff);
    buff = null;
    return sql;
  }
  
  /**
   * Returns true only when a users_queries row for the object's uid is found. An AdmException from
   * the query gives false instead of propagating.
   */
  private boolean queryNewAttrs(AdmObject admObj, List attrNames)
  {
    boolean ret = false;
    try
    {
      StringBuffer buff = new StringBuffer();
      buff.append("SELECT uq.obj_id, uq.public_query, up.user_name ");
      buff.append("FROM users_queries uq, users_profile up ");
      // The object's uid must already be set, since it keys the whole lookup.
      buff.append("WHERE uq.obj_uid="); buff.append(((AdmUidObject)admObj).getAdmUid().getUid());
      buff.append(" AND uq.user_uid=up.user_uid");
      DBIO query = new DBIO(buff.toString());
      query.readStart();
      if (query.read())
      {
        ret=true;
        String id = query.getString(1);
        // Only the exact text Y marks the query public; N, null or any other value gives false.
        boolean isPublic = "Y".equals(query.getString(2));
        String userName = query.getString(3);
        if (attrNames.contains("-AdmAttrNames.id"))
          admObj.setAttrValue("-AdmAttrNames.id", id);
        if (attrNames.contains("-AdmAttrNames.prstqry_is_public"))
          admObj.setAttrValue("-AdmAttrNames.prstqry_is_public",isPublic);
        // The owner's user name is used for user_name, originator and revision alike.
        if (attrNames.contains("-AdmAttrNames.user_name"))
          admObj.setAttrValue("-AdmAttrNames.user_name",userName);
        if (attrNames.contains("-AdmAttrNames.originator"))
          admObj.setAttrValue("-AdmAttrNames.originator",userName);
        if (attrNames.contains("-AdmAttrNames.object_spec"))
        {
          // For id Q1 and user U1, the spec is
          // 1280:Q1-solsario.adm.dimensions.objects.ChangeDocument;U1.
          String spec = "1280:"+id+"-"+ChangeDocument.class.getName()+";"+userName;
          admObj.setAttrValue("-AdmAttrNames.object_spec",spec );
        }
        if (attrNames.contains("-AdmAttrNames.revision"))
          admObj.setAttrValue("-AdmAttrNames.revision",userName);
        // Type and parent class are constants here, not read from the row.
        if (attrNames.contains("-AdmAttrNames.query_type"))
          admObj.setAttrValue("-AdmAttrNames.query_type", "1280" );
        if (attrNames.contains("-AdmAttrNames.parent_class"))
          admObj.setAttrValue("-AdmAttrNames.parent_class", ChangeDocument.class );
      }
      query.close();
    }
    catch(AdmException ae)
    {
      ret=false;
    }
    return ret;
  }


}
