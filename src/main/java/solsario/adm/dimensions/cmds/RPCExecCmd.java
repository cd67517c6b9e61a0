package solsario.adm.dimensions.cmds;

import java.util.Hashtable;
import java.util.Map;

import solsario.adm.dimensions.exception.AuthPointInfoFailedException;
import solsario.adm.dimensions.exception.AuthPointInfoRequiredException;
import solsario.adm.dimensions.exception.CancelMonitorIsCancelledException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimUserNotLoggedInException;
import solsario.adm.dimensions.system.AuthPointInfo;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.session.Session;

/**
 * Runs a Dimensions command-line command (e.g. <code>SI</code>, <code>UA</code>, <code>UBDB</code>)
 * on the server through the session of the current thread.
 * <p>
 * Subclasses build the command in <code>_cmdStr</code> (arguments escaped with
 * <code>Encoding.escapeDMCLI</code>/<code>escapeSpec</code>) and call <code>super.execute()</code>.
 * The reply of the server is returned as a <code>String</code> starting with <code>"SUCCESS: "</code>.
 * A failure reported by the server is mapped to the matching <code>DimBaseCmdException</code>
 * subclass by the exception handler of the system. The <code>-CmdArguments.auth_point_info</code>
 * argument, when set, is passed on to the server for commands that need an authorization.
 */
public class RPCExecCmd extends RPCCmd {

    /**
     * The command to run.
     */
    protected String _cmdStr = null;

    /**
     * Constructs the command.
     * @throws AttrException if an argument definition cannot be stored
     */
    public RPCExecCmd() throws AttrException {
        super();
    }

    /**
     * Runs the command held in <code>_cmdStr</code>.
     * @return the reply of the server (<code>String</code>)
     * @throws AdmException if the command fails
     */
    public Object execute() throws AdmException {
        return execute(null, null);
    }

    /**
     * Runs the command held in <code>_cmdStr</code>, reporting progress and watching for
     * cancellation.
     * @param progressListener a <code>com.serena.dmfile.progress.ProgressListener</code>, may be null
     * @param cancelMonitor a <code>com.serena.dmfile.progress.CancelMonitor</code>, may be null
     * @return the reply of the server (<code>String</code>)
     * @throws AdmException if the command fails
     */
    public Object execute(Object progressListener, Object cancelMonitor) throws AdmException {
        if ((_cmdStr == null) || (_cmdStr.trim().length() == 0))
            throw new DimBaseCmdException("Error: No command to execute!");

        Session session = (Session) DimSystem.getSystem().getSession();
        if (session == null)
            throw new DimUserNotLoggedInException();

        Map cmds = new Hashtable();
        cmds.put("command", _cmdStr);
        AuthPointInfo authPointInfo = (AuthPointInfo) getAttrValue("-CmdArguments.auth_point_info");

        try {
            return session.execute(cmds, authPointInfo, progressListener, cancelMonitor);
        }
        catch (AuthPointInfoRequiredException e) {
            throw e;
        }
        catch (AuthPointInfoFailedException e) {
            throw e;
        }
        catch (CancelMonitorIsCancelledException e) {
            throw e;
        }
        catch (DimBaseCmdException e) {
            // map the server error ("ERROR: <errno>-<text>") to its exception
            DimSystem.getSystem().getExceptionHandler().throwException(e.getMessage());
            throw e;
        }
        catch (AdmException e) {
            throw e;
        }
        catch (Exception e) {
            throw new AdmException(e);
        }
    }
}
