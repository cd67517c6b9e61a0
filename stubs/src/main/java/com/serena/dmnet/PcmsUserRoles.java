/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

/**
 * Stand-in: role assignments of users, one entry per assignment in each of
 * the parallel arrays.
 */
public class PcmsUserRoles {

    private final String[] userNames;

    private final String[] capIds;

    private final String[] fullNames;

    private final String[] roleNames;

    private final String[] assignTypes;

    private final String[] partNames;

    private final String[] fromTrees;

    public PcmsUserRoles(String[] userNames, String[] capIds, String[] fullNames, String[] roleNames,
                         String[] assignTypes, String[] partNames, String[] fromTrees) {
        this.userNames = userNames;
        this.capIds = capIds;
        this.fullNames = fullNames;
        this.roleNames = roleNames;
        this.assignTypes = assignTypes;
        this.partNames = partNames;
        this.fromTrees = fromTrees;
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

    public String[] getRoleNames() {
        return roleNames;
    }

    public String[] getAssignTypes() {
        return assignTypes;
    }

    public String[] getPartNames() {
        return partNames;
    }

    public String[] getFromTrees() {
        return fromTrees;
    }
}
