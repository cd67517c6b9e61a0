/*
 * Builds commands by alias for one category. When placed in a container, it registers itself as a
 * listener of that container's CmdSetManager, if there is one. Each announced command class is
 * kept under its alias if the element's parent has a "cat" attribute equal to getCategory(), or
 * for any category when getCategory() is "*". getCmd then creates a fresh instance of the stored
 * class.
 */
package solsario.adm.framework;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Abstract base class for all implementations of the CmdFactory interface.
 */
public abstract class AbstractCmdFactory extends AbstractService
    implements CmdFactory, CmdListener {

      /**
       * The first class registered for an alias wins; later ones are ignored.
       */
      private Hashtable _cmdClassFromAlias = new Hashtable();

      public void onContained(ServiceContainer parent) throws ServiceException, Exception {
        CmdSetManager cmdSetManager = (CmdSetManager)parent.getService(CmdSetManager.class.getName());
        if (cmdSetManager != null) {
          cmdSetManager.addCmdListener(this);
        }
      }

      public abstract String getCategory();

      public Cmd getCmd(String alias) {
        if (_cmdClassFromAlias == null) return null;
        if (!_cmdClassFromAlias.containsKey(alias)) return null;
        Cmd cmd = null;
        try {
          // Any exception during instantiation is swallowed and null is returned.
          cmd = (Cmd)( (Class)_cmdClassFromAlias.get(alias)).newInstance();
          if (cmd != null) cmd.setAlias(alias);
        }
        catch (Exception e1) {
        }
        return cmd;
      }


      public Cmd getCmd(String alias, Cmd oldCmd)
      {
        // A CmdReusable old command is returned as is, whatever alias was asked for.
        if ( (oldCmd != null) && (oldCmd instanceof CmdReusable))
        {
          return oldCmd;
        }
        return getCmd(alias);
      }

      public void cmdAvailable(Object source, Class cmdClass, Element element) {
        if (cmdClass == null || element == null) return;
        Element ancestor = DomUtils.getParentElement(element);
        if (ancestor == null) return;
        if (!getCategory().equals("*") &&
            !ancestor.getAttribute("cat").equals(getCategory())) return;
        String alias = element.getAttribute("alias");
        // With no alias attribute, a throwaway instance supplies its getAlias; if instantiation
        // fails, the element's value is kept.
        if (alias == null || alias.length() < 1) {
          //we have to instantiate the class...
          Cmd cmd = null;
          try {
            cmd = (Cmd)cmdClass.newInstance();
          }
          catch (Exception e1) {
          }
          if (cmd != null) alias = cmd.getAlias();
          cmd = null;
        }
        if (_cmdClassFromAlias.containsKey(alias)) return;
        _cmdClassFromAlias.put(alias, cmdClass);
      }


    }
