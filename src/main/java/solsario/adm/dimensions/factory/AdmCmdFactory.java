package solsario.adm.dimensions.factory;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

import solsario.adm.framework.AbstractCmd;
import solsario.adm.framework.AbstractCmdFactory;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.DomUtils;

import org.w3c.dom.Element;

/**
 *
 * A factory for instantiating Commands for use in ADM.
 */
public class AdmCmdFactory extends AbstractCmdFactory {

    /**
     * Each key maps to the first command class registered for it; _cmdClasses collects every class
     * stored.
     */
    private Hashtable _cmdClassFromAdmCmdKey = new Hashtable();
    private HashSet _cmdClasses = new HashSet();

    //
    // Return the category that this factory is interested in.
    //
    public String getCategory() {
        return "AdmCommands";
    }

    /**
     * Ignores null arguments, elements without a parent, and parents whose cat attribute differs
     * from the category, unless the category is "*".
     */
    public void cmdAvailable(Object source,
                             Class cmdClass,
                             Element cmdElement) {

        if (cmdClass == null) return;
        if (cmdElement == null) return;

        Element parentCmdElement = DomUtils.getParentElement(cmdElement);
        if (parentCmdElement == null) return;
        if (!getCategory().equals("*") && !parentCmdElement.getAttribute( "cat" ).equals(getCategory())) return;

        String alias     = cmdElement.getAttribute("alias");
        String iface     = cmdElement.getAttribute(AdmCmdKey.INTERFACE);
        String objtype   = cmdElement.getAttribute(AdmCmdKey.OBJTYPE);
        String secobjtype   = cmdElement.getAttribute(AdmCmdKey.SECOBJTYPE);

        // With no alias attribute, a temporary instance supplies getAlias(); a class that cannot
        // be instantiated is not registered.
        if ((alias == null) || (alias.length() == 0)) {
          Cmd tmpCmd = null;
          try {
            tmpCmd = (Cmd)(cmdClass.newInstance());
          } catch (Exception ex1) {
            tmpCmd = null;
          }

          if (tmpCmd == null) {
            return;
          }

          alias = tmpCmd.getAlias();
        }

        // secobjtype is used only alongside objtype, and objtype only alongside an interface;
        // otherwise those attributes are dropped.
        AdmCmdKey admCmdKey = null;
        if ((iface != null) && (iface.length() > 0)) {
          if ((objtype != null) && (objtype.length() > 0)) {
            if ((secobjtype != null) && (secobjtype.length() > 0)) {
              admCmdKey = new AdmCmdKey(iface, alias, objtype, secobjtype);
            } else {
              admCmdKey = new AdmCmdKey(iface, alias, objtype);
            }
          } else {
            admCmdKey = new AdmCmdKey(iface, alias);
          }
        } else {
          admCmdKey = new AdmCmdKey(alias);
        }

        // If we've already got one of these, don't overwrite it.
        if (_cmdClassFromAdmCmdKey.containsKey(admCmdKey)) {
          return;
        }

        _cmdClassFromAdmCmdKey.put(admCmdKey, cmdClass);
        _cmdClasses.add(cmdClass) ;
    }

    public Cmd getCmd(String aAlias) {
        // AdmCmdKey parses the string, so "dm.edit.Item" becomes interface dm, alias edit, objtype
        // Item.
        return (Cmd)getCmd(new AdmCmdKey(aAlias));
    }

  // Internal version -- pass in the admCmdKey you want find in the
  // hashtable, and return the key that was found.
  private AdmCmdKey containsAdmCmdKey(AdmCmdKey admCmdKey) {
    if (admCmdKey == null) {
      return null;
    }
    // Returns the stored key rather than the argument, so getCmd uses the registered key's
    // interface and alias.
    Enumeration keys = _cmdClassFromAdmCmdKey.keys();
    AdmCmdKey testAdmCmdKey = null;
    AdmCmdKey foundAdmCmd = null;
    while (keys.hasMoreElements() && (foundAdmCmd == null)) {
      testAdmCmdKey = (AdmCmdKey)keys.nextElement();
      if (testAdmCmdKey == null) {
        continue;
      }
      if (testAdmCmdKey.equals(admCmdKey)) {
        foundAdmCmd = testAdmCmdKey;
      }
    }
    return foundAdmCmd;
  }

  // provide a real Cmd Key to getCmd
  public Cmd getCmd(AdmCmdKey admCmdKey) {
    // Lookup widens step by step: the full key, then interface plus alias, then alias alone;
    // "dm.edit.Item" tries "dm.edit" and then "edit".
    AdmCmdKey realAdmCmdKey = admCmdKey;
    AdmCmdKey actualAdmCmdKey = containsAdmCmdKey(realAdmCmdKey);
    if (actualAdmCmdKey == null) {
      realAdmCmdKey = new AdmCmdKey( realAdmCmdKey.getInterface(), realAdmCmdKey.getAlias());
      actualAdmCmdKey = containsAdmCmdKey(realAdmCmdKey);
      if (actualAdmCmdKey == null) {
        realAdmCmdKey = new AdmCmdKey( realAdmCmdKey.getAlias());
        actualAdmCmdKey = containsAdmCmdKey(realAdmCmdKey);
        if (actualAdmCmdKey == null) {
          return null;
        }
      }
    }
		Cmd cmd = null;
		// Any failure while instantiating yields null, the same result as an unknown key.
		try {
			cmd = (Cmd)(((Class) _cmdClassFromAdmCmdKey.get(actualAdmCmdKey)).newInstance());
			// If command implmentations extend AbstractCmd, set the alias to be
			// interface.alias matching the incoming key (vs. what was hard-coded in the XML).
			// Then if it has to do alias-based discriminatory logic, it does the right thing.
			if(	cmd != null && cmd instanceof AbstractCmd &&
			    actualAdmCmdKey.getAlias() != null && actualAdmCmdKey.getAlias().length() > 0 &&
					actualAdmCmdKey.getInterface() != null && actualAdmCmdKey.getInterface().length() > 0  ) {
			  ((AbstractCmd)cmd).setAlias(actualAdmCmdKey.getInterface()+"."+actualAdmCmdKey.getAlias());
			}
		} catch (Exception ex) {
		}
		return cmd;
    }
}
