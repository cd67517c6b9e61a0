package solsario.adm.dimensions.cmds;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.factory.AdmCmdFactory;
import solsario.adm.dimensions.factory.AdmCmdKey;
import solsario.adm.dimensions.objects.collections.AdmObjectList;
import solsario.adm.dimensions.objects.collections.AdmObjectListImpl;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.system.AuthPointInfo;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.dimensions.system.SessionBean;
import solsario.adm.dimensions.util.Cache;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AbstractCmd;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * Base class of all ADM commands.
 * <p>
 * Besides the framework behaviour inherited from <code>AbstractCmd</code> it provides:
 * <ul>
 *   <li>the <code>getCmd(...)</code> family, which looks commands up through the
 *       <code>AdmCmdFactory</code> of the current <code>DimSystem</code> and sets the
 *       object arguments (<code>-CmdArguments.AdmObject</code>,
 *       <code>-CmdArguments.AdmObjectList</code>, <code>-CmdArguments.SecAdmObjectClass</code>);</li>
 *   <li>access to the root objects and the cache of the current session;</li>
 *   <li>helpers shared by the attribute update commands (<code>updateAttrSet</code>,
 *       <code>getAttrValue(AdmObject, String, Set)</code>);</li>
 *   <li>the optional <code>-CmdArguments.auth_point_info</code> argument, defined for every
 *       command so that it can be passed on to any of them.</li>
 * </ul>
 */
public abstract class AdmCmd extends AbstractCmd {

    /**
     * Constructs the command and defines the arguments common to all ADM commands.
     * @throws AttrException if an argument definition cannot be stored
     */
    public AdmCmd() throws AttrException {
        super();
        setAttrDef(new CmdArgDef("-CmdArguments.auth_point_info", false, AuthPointInfo.class));
    }

    //=========================================================================
    // Command lookup
    //=========================================================================

    /**
     * Looks a command up in the command factory of the system.
     * @param key the key of the command
     * @return a new instance of the command
     * @throws AdmException if no command is registered for the key
     */
    private static Cmd lookupCmd(AdmCmdKey key) throws AdmException {
        AdmCmdFactory factory = DimSystem.getSystem().getAdmCmdFactory();
        if (factory == null)
            throw new AdmException("Error: No command factory is available to look up command " + key.getCmdKey() + "!");
        Cmd cmd = factory.getCmd(key);
        if (cmd == null)
            throw new AdmException("Error: Command " + key.getCmdKey() + " is not available!");
        return cmd;
    }

    /**
     * Sets an argument on a command, but only if the command defines it.
     */
    private static void setDefinedArg(Cmd cmd, String name, Object value) throws AttrException {
        if (cmd.getAttrDef(name) != null)
            cmd.setAttrValue(name, value);
    }

    /**
     * Returns the command registered for the alias.
     * @param alias the alias, e.g. <code>"Auditable.DoesExist"</code> or <code>"PutUserDefinedAttrsCmd"</code>
     * @return a new instance of the command
     * @throws AdmException if no command is registered for the alias
     */
    public static Cmd getCmd(String alias) throws AdmException {
        return lookupCmd(new AdmCmdKey(alias));
    }

    /**
     * Returns the command registered for the alias and the class of the object, and sets
     * the object as its <code>-CmdArguments.AdmObject</code> argument.
     * A <code>Class</code> or a <code>List</code> argument is handled as by
     * {@link #getCmd(String, Class)} and {@link #getCmd(String, List)}; a null object
     * looks the alias up alone.
     * @param alias the alias, e.g. <code>"WithAttrs.Query"</code>
     * @param admObj the primary object of the command
     * @return a new instance of the command
     * @throws AdmException if no command is registered or the object is not accepted
     */
    public static Cmd getCmd(String alias, Object admObj) throws AdmException {
        if (admObj == null)
            return getCmd(alias);
        if (admObj instanceof Class)
            return getCmd(alias, (Class) admObj);
        if (admObj instanceof List)
            return getCmd(alias, (List) admObj);

        Cmd cmd = lookupCmd(new AdmCmdKey(alias, admObj.getClass()));
        setDefinedArg(cmd, "-CmdArguments.AdmObject", admObj);
        return cmd;
    }

    /**
     * Returns the command registered for the alias, the class of the object and the secondary
     * class; sets the object as <code>-CmdArguments.AdmObject</code> and the secondary class as
     * <code>-CmdArguments.SecAdmObjectClass</code>.
     * @param alias the alias, e.g. <code>"Relatable.QueryChild"</code>
     * @param admObj the primary object of the command
     * @param secClass the secondary object class
     * @return a new instance of the command
     * @throws AdmException if no command is registered or an argument is not accepted
     */
    public static Cmd getCmd(String alias, Object admObj, Class secClass) throws AdmException {
        if (secClass == null)
            return getCmd(alias, admObj);
        if (admObj == null)
            return getCmd(alias);
        if (admObj instanceof Class)
            return getCmd(alias, (Class) admObj, secClass);
        if (admObj instanceof List)
            return getCmd(alias, (List) admObj, secClass);

        Cmd cmd = lookupCmd(new AdmCmdKey(alias, admObj.getClass(), secClass));
        setDefinedArg(cmd, "-CmdArguments.AdmObject", admObj);
        setDefinedArg(cmd, "-CmdArguments.SecAdmObjectClass", secClass);
        return cmd;
    }

    /**
     * Returns the command registered for the alias and the object class. No argument is set:
     * the caller sets the arguments the command needs (e.g. <code>-CmdArguments.AdmBaseId</code>).
     * @param alias the alias, e.g. <code>"Creatable.Create"</code>
     * @param objClass the object class
     * @return a new instance of the command
     * @throws AdmException if no command is registered
     */
    public static Cmd getCmd(String alias, Class objClass) throws AdmException {
        if (objClass == null)
            return getCmd(alias);
        return lookupCmd(new AdmCmdKey(alias, objClass));
    }

    /**
     * Returns the command registered for the alias, the object class and the secondary class,
     * and sets the secondary class as <code>-CmdArguments.SecAdmObjectClass</code>.
     * @param alias the alias
     * @param objClass the object class
     * @param secClass the secondary object class
     * @return a new instance of the command
     * @throws AdmException if no command is registered
     */
    public static Cmd getCmd(String alias, Class objClass, Class secClass) throws AdmException {
        if (secClass == null)
            return getCmd(alias, objClass);
        if (objClass == null)
            return getCmd(alias);
        Cmd cmd = lookupCmd(new AdmCmdKey(alias, objClass, secClass));
        setDefinedArg(cmd, "-CmdArguments.SecAdmObjectClass", secClass);
        return cmd;
    }

    /**
     * Returns the command registered for the alias and the class of the first object of the list,
     * and sets the list as <code>-CmdArguments.AdmObjectList</code>.
     * @param alias the alias
     * @param admObjList the objects
     * @return a new instance of the command
     * @throws AdmException if no command is registered or the list is not accepted
     */
    public static Cmd getCmd(String alias, List admObjList) throws AdmException {
        return getCmd(alias, admObjList, null);
    }

    /**
     * Returns the command registered for the alias, the class of the first object of the list
     * and the secondary class; sets the list as <code>-CmdArguments.AdmObjectList</code> and the
     * secondary class as <code>-CmdArguments.SecAdmObjectClass</code>.
     * @param alias the alias
     * @param admObjList the objects
     * @param secClass the secondary object class, may be null
     * @return a new instance of the command
     * @throws AdmException if no command is registered or an argument is not accepted
     */
    public static Cmd getCmd(String alias, List admObjList, Class secClass) throws AdmException {
        Class objClass = null;
        if (admObjList != null && admObjList.size() > 0 && admObjList.get(0) != null)
            objClass = admObjList.get(0).getClass();

        Cmd cmd = null;
        if (objClass == null)
            cmd = getCmd(alias);
        else if (secClass == null)
            cmd = lookupCmd(new AdmCmdKey(alias, objClass));
        else
            cmd = lookupCmd(new AdmCmdKey(alias, objClass, secClass));

        if (admObjList != null) {
            if (!(admObjList instanceof AdmObjectList))
                admObjList = new AdmObjectListImpl(admObjList);
            setDefinedArg(cmd, "-CmdArguments.AdmObjectList", admObjList);
        }
        if (secClass != null)
            setDefinedArg(cmd, "-CmdArguments.SecAdmObjectClass", secClass);
        return cmd;
    }

    //=========================================================================
    // Session objects
    //=========================================================================

    /**
     * Returns the current root object of the given class in the session of this thread
     * (its default one when no current one is set).
     * @param rootObjClass the class, e.g. <code>User.class</code>
     * @return the root object, or null if there is none or no session
     */
    public static AdmObject getCurRootObj(Class rootObjClass) {
        SessionBean session = DimSystem.getSystem().getSessionBean();
        if (session == null)
            return null;
        return session.getCurRootObj(rootObjClass);
    }

    /**
     * Returns the default root object of the given class in the session of this thread.
     * @param rootObjClass the class
     * @return the root object, or null if there is none or no session
     */
    public static AdmObject getDefRootObj(Class rootObjClass) {
        SessionBean session = DimSystem.getSystem().getSessionBean();
        if (session == null)
            return null;
        return session.getDefRootObj(rootObjClass);
    }

    /**
     * Returns the cache of the session of this thread.
     * @return the session cache
     */
    public static Cache getCache() {
        return DimSystem.getSystem().getSessionBean().getCache();
    }

    //=========================================================================
    // Objects and identifiers
    //=========================================================================

    /**
     * Returns the object with the given id.
     * @see AdmHelperCmd#getObject(AdmBaseId)
     */
    public static AdmObject getObject(AdmBaseId baseId) throws AdmException {
        return AdmHelperCmd.getObject(baseId);
    }

    /**
     * Creates a uid id.
     * @see AdmHelperCmd#newAdmBaseId(long, Class)
     */
    public static AdmBaseId newAdmBaseId(long uid, Class objClass) {
        return AdmHelperCmd.newAdmBaseId(uid, objClass);
    }

    /**
     * Creates a spec id.
     * @see AdmHelperCmd#newAdmBaseId(String, Class)
     */
    public static AdmBaseId newAdmBaseId(String spec, Class objClass) {
        return AdmHelperCmd.newAdmBaseId(spec, objClass);
    }

    /**
     * Returns the value of an attribute of an object.
     * @see AdmHelperCmd#getAttributeValue(AdmObject, String)
     */
    public static Object getAttributeValue(AdmObject admObj, String attrName) throws AdmException {
        return AdmHelperCmd.getAttributeValue(admObj, attrName);
    }

    /**
     * Returns the values of attributes of an object, in the order of the names.
     * @see AdmHelperCmd#getAttributeValues(AdmObject, List)
     */
    public static List getAttributeValues(AdmObject admObj, List attrNames) throws AdmException {
        return AdmHelperCmd.getAttributeValues(admObj, attrNames);
    }

    /**
     * Stores the id of the object created or updated by a command as the user data of its result.
     * The spec is taken from the command's <code>-CmdArguments.int_spec</code> argument, else from
     * its <code>-AdmAttrNames.id</code> argument (the new id); without either the id of the
     * command's <code>-CmdArguments.AdmObject</code> is used.
     * @param cmd the command that created or updated the object
     * @param result the result of the command
     * @param objClass the class of the object
     * @throws AdmException if the id of the object cannot be obtained
     */
    public static void populateBaseIdFromAdmResult(AdmCmd cmd, AdmResult result, Class objClass) throws AdmException {
        if (cmd == null || result == null)
            return;

        AdmBaseId baseId = null;
        Object spec = cmd.getAttrValue("-CmdArguments.int_spec");
        if (!(spec instanceof String) || ((String) spec).length() == 0)
            spec = cmd.getAttrValue("-AdmAttrNames.id");

        if ((spec instanceof String) && ((String) spec).length() > 0) {
            baseId = newAdmBaseId((String) spec, objClass);
        } else {
            Object admObj = cmd.getAttrValue("-CmdArguments.AdmObject");
            if (admObj instanceof AdmObject)
                baseId = ((AdmObject) admObj).getAdmBaseId();
        }

        result.setUserData(baseId);
    }

    //=========================================================================
    // Attribute update helpers
    //=========================================================================

    /**
     * Moves an attribute name from the list of requested names into the set of names to process.
     * @param attrSet the set of names to process so far, may be null
     * @param attrNames the requested names still unprocessed
     * @param attrName the attribute name handled by the caller
     * @return the set of names to process; created when the first name is added
     */
    protected Set updateAttrSet(Set attrSet, List attrNames, String attrName) {
        if (attrNames.remove(attrName)) {
            if (attrSet == null)
                attrSet = new HashSet();
            attrSet.add(attrName);
        }
        return attrSet;
    }

    /**
     * Returns the value of an attribute of an object if the attribute is to be processed.
     * @param admObj the object
     * @param attrName the attribute name
     * @param attrSet the names to process; null means all
     * @return the value held by the object, or null if the attribute is not to be processed
     * @throws AdmException if the value cannot be read
     */
    protected Object getAttrValue(AdmObject admObj, String attrName, Set attrSet) throws AdmException {
        if (attrSet != null && !attrSet.contains(attrName))
            return null;
        return admObj.getAttrValue(attrName);
    }
}
