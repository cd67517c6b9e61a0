/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

/**
 * Stand-in: users with their details, one entry per user in each of the
 * parallel arrays.
 */
public class PcmsShowUsers {

    private final String[] userNames;

    private final String[] capIds;

    private final String[] fullNames;

    private final String[] siteNames;

    private final String[] deptNames;

    private final String[] phoneNos;

    private final String[] roleNames;

    public PcmsShowUsers(String[] userNames, String[] capIds, String[] fullNames, String[] siteNames,
                         String[] deptNames, String[] phoneNos, String[] roleNames) {
        this.userNames = userNames;
        this.capIds = capIds;
        this.fullNames = fullNames;
        this.siteNames = siteNames;
        this.deptNames = deptNames;
        this.phoneNos = phoneNos;
        this.roleNames = roleNames;
    }

    public String[] getUserNames() {
        return userNames;
    }

    public String[] getCapIds() {
        return capIds;
    }

    public String[] getFullNames() {
        return fullNames;
    }

    public String[] getSiteNames() {
        return siteNames;
    }

    public String[] getDeptNames() {
        return deptNames;
    }

    public String[] getPhoneNos() {
        return phoneNos;
    }

    public String[] getRoleNames() {
        return roleNames;
    }
}
