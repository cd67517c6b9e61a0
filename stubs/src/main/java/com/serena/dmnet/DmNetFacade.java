/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

/**
 * Stand-in: settings of the client library's own debug log.
 */
public final class DmNetFacade {

    private static String debugLogFile;

    private static int debugLogLevel;

    private DmNetFacade() {
    }

    /** Records the file and level of the client library's debug log. */
    public static void setDebugLogFile(String file, int logLevel) {
        debugLogFile = file;
        debugLogLevel = logLevel;
    }
}
