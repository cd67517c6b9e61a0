/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

/**
 * Stand-in: the messages the server sent with its answer to the last call
 * of a connection.
 */
public class MSGErrHandler {

    private String message = "";

    MSGErrHandler() {
    }

    /**
     * @return the message text of the last call; never null
     */
    public String get() {
        return message;
    }

    /** Replaces the message text (null clears it). */
    void set(String message) {
        this.message = message == null ? "" : message;
    }

    /** Clears the message text before a new call. */
    void clear() {
        message = "";
    }
}
