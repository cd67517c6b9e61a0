/*
 * Stand-in for the server vendor's client library (com.serena.dmfile).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmfile;

import java.util.Locale;

/**
 * Stand-in: helpers for item metadata values.
 */
public final class MetadataUtils {

    private MetadataUtils() {
    }

    /**
     * Upper-cases a name such as a user id.
     *
     * @param s the text, may be null
     * @param localeIndependent true to upper-case without regard to the
     *        default locale (so that e.g. 'i' always becomes 'I'), false
     *        to use the default locale
     * @return the upper-cased text, or null for null
     */
    public static String toSafeUpper(String s, boolean localeIndependent) {
        if (s == null) {
            return null;
        }
        return localeIndependent ? s.toUpperCase(Locale.ROOT) : s.toUpperCase();
    }
}
