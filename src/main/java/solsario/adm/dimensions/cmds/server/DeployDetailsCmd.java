/*
 * Reads one server deployment settings row through a DBIO query given by number and returns either
 * a single URL string or a list of thirteen of its values, depending on the optional deploy_url
 * flag. When the query returns no row, null is returned. The query is closed after reading on the
 * normal path, whichever result is built.
 */
package solsario.adm.dimensions.cmds.server;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class DeployDetailsCmd extends DBIOCmd
{
  public DeployDetailsCmd() throws AttrException
  {
    super();
    setAlias("Server.DeployDetails");

    // Optional flag that defaults to false, so callers that omit it get the full details list
    // rather than a URL.
    setAttrDef(new CmdArgDef("-CmdArguments.deploy_url", false, Boolean.FALSE, Boolean.class));
  }

  /*
   * @see solsario.adm.framework.Cmd#execute()
   */
  @Override
  public Object execute() throws DBIOException, AdmException
  {
    validateAllAttrs();

    boolean isDeployUrl = ((Boolean) getAttrValue("-CmdArguments.deploy_url")).booleanValue();
    
    Object ret = null;

    // The query is given by number rather than SQL text, and its result columns are read below by
    // position from 1 to 13.
    DBIO query = new DBIO(1415);
    query.readStart();
    // Only the first row is used; with no row, ret stays null.
    if (query.read())
    {
      String protocol = query.getString(1);
      String server = query.getString(2);
      String port = query.getString(3);
      String context = query.getString(4);
    
      String user = query.getString(5);
      String pass = query.getString(6);
      String project = query.getString(7);
      String app_protocol = query.getString(8);
      String app_server = query.getString(9);
      String app_port = query.getString(10);
      String app_context = query.getString(11);
      String deploy_ver = query.getString(12);
      String deploy_url = query.getString(13);
      
      if (isDeployUrl)
      {
        if (deploy_ver == null || deploy_ver.length() == 0)
        {
          StringBuffer b = new StringBuffer();
          b.append(protocol);
          b.append("://");
          b.append(server);
          b.append(":"); //$NON-NLS-1$
          b.append(port);
          b.append("/"); //$NON-NLS-1$
          b.append(context);
          
          deploy_url = b.toString();
        }
        
        ret = deploy_url;
      }
      else
      {
        // The list order differs from the column order, starting with user and password and then
        // protocol, server, port and context, and callers index into it by this order.
        List details = new ArrayList(13);
        
        details.add(user);
        details.add(pass);
        details.add(protocol);
        details.add(server);
        details.add(port);
        details.add(context);
        details.add(project);
        details.add(app_protocol);
        details.add(app_server);
        details.add(app_port);
        details.add(app_context);
        details.add(deploy_ver);
        details.add(deploy_url);

        ret = details;
      }
    }

    query.close();

    return ret;
  }
}
