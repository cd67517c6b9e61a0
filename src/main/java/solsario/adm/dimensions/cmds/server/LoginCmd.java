/*
 * Logs a user in on a SessionBean, taking every login value from command arguments. The user name,
 * password and database name are required, and the rest are optional. A SessionBean passed in as
 * an argument is used when given, otherwise the current DimSystem session is used. An IOException
 * from the login is rethrown as an AdmException, and success is shown only by returning null
 * without throwing.
 */
package solsario.adm.dimensions.cmds.server;

import java.io.IOException;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.dimensions.system.SessionBean;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class LoginCmd extends AdmCmd {
	
	public LoginCmd() throws AttrException {
		super();
		
		setAlias("Server.Login");

        setAttrDef(new CmdArgDef("-CmdArguments.userName", true, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.userPassword", true, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.userDbName", true, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.userDbPassword", false, "", String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.userHostname", false, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.datasource", false, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.clientNode", false, String.class));
        // The license types are declared as an int array, and whatever value getAttrValue returns
        // for them is handed straight to logIn.
        setAttrDef(new CmdArgDef("-CmdArguments.licenseTypes", false, int[].class));
        setAttrDef(new CmdArgDef("-CmdArguments.appName", false, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.SessionBean", false, SessionBean.class));
    }
    
    @Override
    public Object execute() 
            throws DimBaseCmdException, AdmObjectException, AdmException
    {
    	// Runs before any attribute is read, so the required name, password and database arguments
    	// are checked before the casts below use them.
    	validateAllAttrs();
    	
    	String userID = (String) getAttrValue("-CmdArguments.userName");
        String password = (String) getAttrValue("-CmdArguments.userPassword");
        String databaseName = (String) getAttrValue("-CmdArguments.userDbName");
        // Optional arguments declared without a default are passed to logIn as whatever
        // getAttrValue returns for them, with no checks here.
        String hostname = (String) getAttrValue("-CmdArguments.userHostname");
        String datasourceAlias = (String) getAttrValue("-CmdArguments.datasource");
        int[] licenseTypes = (int[]) (int[]) getAttrValue("-CmdArguments.licenseTypes");
        String clientNode = (String) getAttrValue("-CmdArguments.clientNode");
        String appName = (String) getAttrValue("-CmdArguments.appName");

        SessionBean sessionBean = (SessionBean) getAttrValue("-CmdArguments.SessionBean");
        
        // Fall back to the current system session when none was supplied
        if (sessionBean == null)
        	sessionBean = (SessionBean)DimSystem.getSystem().getSession();
        
        try
		{
			// The parameter order of logIn differs from the order the values are read in, since
			// hostname comes before databaseName, so keep this order when editing.
			sessionBean.logIn(userID, password, hostname, databaseName, datasourceAlias, clientNode, licenseTypes, appName);
		}
		catch (IOException ioException)
		{
			// The IOException is wrapped so that execute only throws the exception types it
			// declares.
			throw new AdmException(ioException);
		}
        
        return null;
    }
}
