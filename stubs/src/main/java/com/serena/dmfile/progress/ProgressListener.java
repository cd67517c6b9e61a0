/*
 * Stand-in for the server vendor's client library (com.serena.dmfile.progress).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmfile.progress;

/**
 * Stand-in: receives the progress of a server command. The project only
 * passes it on to {@link com.serena.dmnet.LCNetClnt#rpcPcmsRemoteCmd}.
 */
public interface ProgressListener {
}
