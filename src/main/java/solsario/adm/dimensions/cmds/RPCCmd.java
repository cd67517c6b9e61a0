package solsario.adm.dimensions.cmds;

import solsario.adm.framework.AttrException;

/**
 * Base class of the commands that are carried out by the Dimensions server through a
 * remote procedure call of the session connection.
 * <p>
 * Concrete RPC commands (e.g. "GetSymbol") define their own, unprefixed arguments
 * (<code>symbol</code>, <code>uidObject</code>, ...) and return the server reply as a
 * <code>String</code>.
 *
 * @see RPCExecCmd
 */
public abstract class RPCCmd extends AdmCmd {

    /**
     * Constructs the command.
     * @throws AttrException if an argument definition cannot be stored
     */
    public RPCCmd() throws AttrException {
        super();
    }
}
