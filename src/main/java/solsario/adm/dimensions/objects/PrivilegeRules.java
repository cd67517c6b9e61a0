/*
 * Copies a user's privilege, rule and scope data from a PcmsPrivilegeRules into three inner holder
 * objects and exposes it through indexed getters. Each holder's getters take a position that
 * indexes all of that holder's arrays alike, and its total is the length of its names array. The
 * holders are created on every construction, so the public fields are never null, even when the
 * source is null.
 */
package solsario.adm.dimensions.objects;

import com.serena.dmnet.PcmsPrivilegeRules;

/**
 * Class to help with functionality of checking a user's 
 * enabled privileges.
 * 
 */
public class PrivilegeRules {

  public Privilege privilege;
  public Rule rule;
  public Scope scope;
  
  /**
   * Public constructor.  Copies the privilege, rule and scope
   * information from the given PcmsPrivilegeRules.
   * 
   * @param pcmsPrivilegeRules The privilege rules to copy from (may be null)
   */
  public PrivilegeRules(PcmsPrivilegeRules pcmsPrivilegeRules) {

    // The holders are built before the null check so that callers can always ask for totals; with
    // a null source the names arrays stay null and every total is 0.
    privilege = new Privilege();
    rule = new Rule();
    scope = new Scope();
    
    // Each array reference is taken as returned by the source; nothing is validated here.
    if (pcmsPrivilegeRules != null) {
      privilege.privNames        = pcmsPrivilegeRules.getPrivNames();
      privilege.privDescriptions = pcmsPrivilegeRules.getPrivDescriptions();
      privilege.privShortDescs   = pcmsPrivilegeRules.getPrivShortDescs();
      privilege.privEnabled      = pcmsPrivilegeRules.getPrivEnabled();
      privilege.rulesPerPriv     = pcmsPrivilegeRules.getRulesPerPriv();
      
      rule.ruleNames             = pcmsPrivilegeRules.getRuleNames();
      rule.ruleDescs             = pcmsPrivilegeRules.getRuleDescs();
      rule.ruleShortDescs        = pcmsPrivilegeRules.getRuleShortDescs();
      rule.ruleMet               = pcmsPrivilegeRules.getRuleMet();
      rule.scopePerRule          = pcmsPrivilegeRules.getScopePerRule();
      
      scope.scopeNames           = pcmsPrivilegeRules.getScopeNames();
      scope.scopeClasses         = pcmsPrivilegeRules.getScopeClasses();
    }
  }
  
  /**
   * Data class to hold onto all privilege information.
   * 
   */
  public class Privilege {
    
    private String[] privNames;
    private String[] privDescriptions;
    private String[] privShortDescs;
    private int[]    privEnabled;
    private int[]    rulesPerPriv;
    
    
    /**
     * The total counts privNames only; for example, when it is 3, positions 0 to 2 are valid, and
     * getPrivEnabled(2) reads privEnabled[2]. A position outside that range, or any indexed getter
     * on a null array, throws.
     */
    public int getPrivTotal() { return privNames != null ? privNames.length : 0; }
    public String getPrivName(int pos)        { return privNames[pos];        }
    public String getPrivDescription(int pos) { return privDescriptions[pos]; }
    public String getPrivShortDesc(int pos)   { return privShortDescs[pos];   }
    public int    getPrivEnabled(int pos)     { return privEnabled[pos];      }
    public int    getRulesPerPriv(int pos)    { return rulesPerPriv[pos];     }
  }

  /**
   * Data class to hold onto all rule information.
   * 
   */
  public class Rule {
    
    private String[] ruleNames;
    private String[] ruleDescs;
    private String[] ruleShortDescs; 
    private int[]    ruleMet;
    private int[]    scopePerRule;
        
    /**
     * As with privileges, the total comes from ruleNames alone, and each indexed getter reads the
     * same position in its own array.
     */
    public int getRuleTotal() { return ruleNames != null ? ruleNames.length : 0; }
    public String getRuleName(int pos)      { return ruleNames[pos];       }
    public String getRuleDesc(int pos)      { return ruleDescs[pos];       }
    public String getRuleShortDesc(int pos) { return ruleShortDescs[pos];  }
    public int    getRuleMet(int pos)       { return ruleMet[pos];          }
    public int    getScopePerRule(int pos)  { return scopePerRule[pos];     }
  }
  
  /**
   * Data class to hold onto all scope information.
   * 
   */
  public class Scope {
    
    private String[] scopeNames;
    private int[]    scopeClasses;
        
    /**
     * The total comes from scopeNames alone, and getScopeClass reads the same position in
     * scopeClasses.
     */
    public int getScopeTotal() { return scopeNames != null ? scopeNames.length : 0; }
    public String getScopeName(int pos)  { return scopeNames[pos];        }
    public int getScopeClass(int pos)  { return scopeClasses[pos];        }
  }
  
}
