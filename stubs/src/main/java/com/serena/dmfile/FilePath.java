/*
 * Stand-in for the server vendor's client library (com.serena.dmfile).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmfile;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in: helpers for file paths of the form "node::path".
 */
public final class FilePath {

    private static String localNode;

    private FilePath() {
    }

    /**
     * Is the path on another node? That is the case when it starts with a
     * "node::" prefix whose node differs (ignoring case) from the local host.
     *
     * @param path the path to test
     * @return true if the path names a node other than this one
     */
    public static boolean isRemote(String path) {
        if (path == null) {
            return false;
        }
        int pos = path.indexOf("::");
        if (pos == -1) {
            return false;
        }
        String node = path.substring(0, pos);
        String thisNode = getLocalNode();
        return thisNode == null || node.compareToIgnoreCase(thisNode) != 0;
    }

    private static synchronized String getLocalNode() {
        if (localNode == null) {
            try {
                localNode = InetAddress.getLocalHost().getHostName();
            }
            catch (UnknownHostException e) {
                return null;
            }
        }
        return localNode;
    }
}
