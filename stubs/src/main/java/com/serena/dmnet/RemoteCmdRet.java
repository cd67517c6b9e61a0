/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

/**
 * Stand-in: the server's answer to a command line sent with
 * {@link LCNetClnt#rpcPcmsRemoteCmd}.
 */
public class RemoteCmdRet {

    private final String success;

    private final int signatureCode;

    private final boolean cancelled;

    RemoteCmdRet(String success, int signatureCode, boolean cancelled) {
        this.success = success;
        this.signatureCode = signatureCode;
        this.cancelled = cancelled;
    }

    /**
     * @return the output of a successful command, or null if it failed
     */
    public String getSuccess() {
        return success;
    }

    /**
     * @return 1 if the command needs an authentication point, -1 if the
     *         authentication failed, 0 otherwise
     */
    public int getSignatureCode() {
        return signatureCode;
    }

    /**
     * @return true if the command was cancelled through its CancelMonitor
     */
    public boolean wasCancelled() {
        return cancelled;
    }
}
