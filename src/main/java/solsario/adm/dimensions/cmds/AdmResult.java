package solsario.adm.dimensions.cmds;

import solsario.adm.framework.CmdResult;
import solsario.adm.framework.CmdResultImpl;

/**
 * Result of an ADM command: a message (e.g. "Operation completed" or the reply of the
 * server) and optional user data, usually the id (<code>AdmBaseId</code>) of the object
 * the command created or updated.
 */
public class AdmResult extends CmdResultImpl {

    private Object _userData = null;

    /**
     * Constructs a successful result.
     * @param message the message
     */
    public AdmResult(String message) {
        super(CmdResult.OK, message);
    }

    /**
     * Constructs a successful result with user data.
     * @param message the message
     * @param userData the user data, e.g. the id of the created object
     */
    public AdmResult(String message, Object userData) {
        super(CmdResult.OK, message);
        _userData = userData;
    }

    /**
     * Returns the user data.
     * @return the user data, or null
     */
    public Object getUserData() {
        return _userData;
    }

    /**
     * Sets the user data.
     * @param userData the user data
     */
    public void setUserData(Object userData) {
        _userData = userData;
    }

    /**
     * Returns the message.
     */
    public String toString() {
        return getMessage();
    }
}
