/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

/**
 * Stand-in: a password given to an authentication point.
 */
public class AuthPasswordData implements AuthData {

    private String password;

    public AuthPasswordData() {
    }

    /** Sets the password sent to the authentication point. */
    public void setPassword(String password) {
        this.password = password;
    }
}
