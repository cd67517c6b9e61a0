/*
 * Fetches attributes of a connection between network nodes. After the generic query, it reads the
 * direct file copy and file compression flags from pcms_sys.admsys_nodeconnections. The bind
 * values are the uids of the three scope objects in the connection's id. The handled names, and
 * four -NETCON names, are removed from a copy of the list before the superclass post-step sees it.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.NetNodeConnection;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsNetNodeConnectionCmd extends QueryAttrsCmd
{
  public QueryAttrsNetNodeConnectionCmd() throws AttrException
  {
    super();
  }

  /**
   * Adds a NetNodeConnection type check after the superclass checks; null values pass it.
   */
  public void validateAttr(String name, AttrDef attrDef, Object attrValue) 
    throws AttrException
  {
    super.validateAttr(name, attrDef, attrValue);
    if (name.equals("-CmdArguments.AdmObject") && attrValue != null
        && !(attrValue instanceof NetNodeConnection))
    {
      throw new AttrException("Error: Object type is not supported!",
                              attrDef, attrValue);
    }
  }
  
  protected List internalPostExecute(AdmObject admObj, Filter filter,
                                     List origAttrNames)
    throws DBIOException, DimBaseException, AdmException
  {
    // The copy leaves origAttrNames unchanged for the caller.
    List attrNames = new Vector <String> (origAttrNames);
    // query the direct file copy and file compression flags of the connection
    if (attrNames.contains("-AdmAttrNames.netnodeconnection_direct_file_copy") ||
        attrNames.contains("-AdmAttrNames.netnodeconnection_file_compression"))
    {
      // Scopes are read by position: index 0 is bound to the server node column, 1 to the client
      // node and 2 to the network object. The id must therefore carry at least three scopes.
      List scopes = admObj.getAdmBaseId().getScopeObjects();
      AdmObject serverNode = AdmCmd.getObject((AdmBaseId)scopes.get(0));
      AdmObject clientNode = AdmCmd.getObject((AdmBaseId)scopes.get(1));
      AdmObject networkObject = AdmCmd.getObject((AdmBaseId)scopes.get(2));
      // The column list holds only the requested flags. Both flags give SELECT i_direct_file_copy,
      // i_file_compression; compression alone gives SELECT i_file_compression.
      String queryString = "SELECT";
      if (attrNames.contains("-AdmAttrNames.netnodeconnection_direct_file_copy"))
      {
        queryString += " i_direct_file_copy";
        if (attrNames.contains("-AdmAttrNames.netnodeconnection_file_compression"))
        {
          queryString += ",";
        }
      }
      if (attrNames.contains("-AdmAttrNames.netnodeconnection_file_compression"))
      {
        queryString += " i_file_compression";
      }
      queryString += " FROM pcms_sys.admsys_nodeconnections WHERE i_server_networknode_uid=:I1 AND i_client_networknode_uid=:I2 AND i_networkobject_uid=:I3"; 
      DBIO query = new DBIO(queryString);
      query.bindInput(((AdmUidObject)serverNode).getAdmUid().getUid());
      query.bindInput(((AdmUidObject)clientNode).getAdmUid().getUid());
      query.bindInput(((AdmUidObject)networkObject).getAdmUid().getUid());
      query.readStart();
      if (query.read())
      {
        // pos tracks the result column, because which flag sits in column 1 depends on which flags
        // were selected.
        int pos=1;
        if (attrNames.contains("-AdmAttrNames.netnodeconnection_direct_file_copy"))
        {
          // Only a stored 1 counts as true; any other number gives false.
          admObj.setAttrValue("-AdmAttrNames.netnodeconnection_direct_file_copy", query.getLong(pos)==1?Boolean.TRUE:Boolean.FALSE);
          pos++;
        }
        if (attrNames.contains("-AdmAttrNames.netnodeconnection_file_compression"))
        {
          admObj.setAttrValue("-AdmAttrNames.netnodeconnection_file_compression", query.getLong(pos)==1?Boolean.TRUE:Boolean.FALSE);
        }
      }
      // Removed whether or not a row was found, so the superclass never handles these names.
      attrNames.remove("-AdmAttrNames.netnodeconnection_direct_file_copy");
      attrNames.remove("-AdmAttrNames.netnodeconnection_file_compression");
    }
    // These names are dropped so the superclass post-step does not see them; nothing here sets
    // their values.
    if (attrNames.contains("-NETCONCLIENT"))
    {
      attrNames.remove("-NETCONCLIENT");
    }
    if (attrNames.contains("-NETCONSERVER"))
    {
      attrNames.remove("-NETCONSERVER");
    }
    if (attrNames.contains("-NETCONNETOBJECT"))
    {
      attrNames.remove("-NETCONNETOBJECT");
    }
    if (attrNames.contains("-NETCONPROTOCOL"))
    {
      attrNames.remove("-NETCONPROTOCOL");
    }
    return super.internalPostExecute(admObj, filter, attrNames);
  }
}
