/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

/**
 * Stand-in: authentication data sent along with a server command whose
 * authentication point asks for it.
 */
public interface AuthData {
}
