/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

/**
 * Stand-in: the privileges of a user with the rules that grant them and the
 * scopes of those rules, as parallel arrays. rulesPerPriv gives the number
 * of rules of each privilege, scopePerRule the number of scopes of each rule.
 */
public class PcmsPrivilegeRules {

    private final String[] privNames;

    private final String[] privDescriptions;

    private final String[] privShortDescs;

    private final int[] privEnabled;

    private final int[] rulesPerPriv;

    private final String[] ruleNames;

    private final String[] ruleDescs;

    private final String[] ruleShortDescs;

    private final int[] ruleMet;

    private final int[] scopePerRule;

    private final String[] scopeNames;

    private final int[] scopeClasses;

    public PcmsPrivilegeRules(String[] privNames, String[] privDescriptions, String[] privShortDescs,
                              int[] privEnabled, int[] rulesPerPriv,
                              String[] ruleNames, String[] ruleDescs, String[] ruleShortDescs,
                              int[] ruleMet, int[] scopePerRule,
                              String[] scopeNames, int[] scopeClasses) {
        this.privNames = privNames;
        this.privDescriptions = privDescriptions;
        this.privShortDescs = privShortDescs;
        this.privEnabled = privEnabled;
        this.rulesPerPriv = rulesPerPriv;
        this.ruleNames = ruleNames;
        this.ruleDescs = ruleDescs;
        this.ruleShortDescs = ruleShortDescs;
        this.ruleMet = ruleMet;
        this.scopePerRule = scopePerRule;
        this.scopeNames = scopeNames;
        this.scopeClasses = scopeClasses;
    }

    public String[] getPrivNames() {
        return privNames;
    }

    public String[] getPrivDescriptions() {
        return privDescriptions;
    }

    public String[] getPrivShortDescs() {
        return privShortDescs;
    }

    public int[] getPrivEnabled() {
        return privEnabled;
    }

    public int[] getRulesPerPriv() {
        return rulesPerPriv;
    }

    public String[] getRuleNames() {
        return ruleNames;
    }

    public String[] getRuleDescs() {
        return ruleDescs;
    }

    public String[] getRuleShortDescs() {
        return ruleShortDescs;
    }

    public int[] getRuleMet() {
        return ruleMet;
    }

    public int[] getScopePerRule() {
        return scopePerRule;
    }

    public String[] getScopeNames() {
        return scopeNames;
    }

    public int[] getScopeClasses() {
        return scopeClasses;
    }
}
