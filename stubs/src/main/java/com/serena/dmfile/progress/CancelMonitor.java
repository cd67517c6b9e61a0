/*
 * Stand-in for the server vendor's client library (com.serena.dmfile.progress).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmfile.progress;

/**
 * Stand-in: lets the caller of a server command ask for the command to be
 * cancelled. The project only passes it on; whether a command was cancelled
 * is reported by {@link com.serena.dmnet.RemoteCmdRet#wasCancelled()}.
 */
public interface CancelMonitor {
}
