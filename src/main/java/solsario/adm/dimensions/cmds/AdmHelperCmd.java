package solsario.adm.dimensions.cmds;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmSpecTwin;
import solsario.adm.dimensions.objects.core.AdmTwin;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidTwin;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.Cmd;

/**
 * Static helpers around the commonly used commands.
 * <p>
 * Objects are obtained through the <code>Creatable.GetObject</code> and
 * <code>Creatable.GetObjects</code> commands, attribute values through the
 * <code>WithAttrs.Get</code> command. The helpers spare the caller the
 * lookup of the command and the setting of its arguments.
 */
public class AdmHelperCmd {

    private AdmHelperCmd() {
    }

    //=========================================================================
    // Objects
    //=========================================================================

    /**
     * Gets the object with the given identifier.
     *
     * @param admBaseId the uid or spec of the object, may be <code>null</code>
     * @return the object, <code>null</code> for a <code>null</code> identifier
     * @exception AdmException
     */
    public static AdmObject getObject(AdmBaseId admBaseId)
        throws AdmException
    {
        return admBaseId == null ? null : getObject(admBaseId, (List) null);
    }

    /**
     * Gets the object with the given identifier, with one attribute loaded.
     *
     * @param admBaseId the uid or spec of the object
     * @param attrName  the fully qualified name of the attribute to load
     * @return the object
     * @exception AdmException
     */
    public static AdmObject getObject(AdmBaseId admBaseId, String attrName)
        throws AdmException
    {
        List attrNames = new Vector();
        if (attrName != null)
            attrNames.add(attrName);
        return getObject(admBaseId, attrNames);
    }

    /**
     * Gets the object with the given identifier, with the listed attributes loaded.
     *
     * @param admBaseId the uid or spec of the object
     * @param attrNames the fully qualified names of the attributes to load,
     *                  may be <code>null</code>
     * @return the object
     * @exception AdmException
     */
    public static AdmObject getObject(AdmBaseId admBaseId, List attrNames)
        throws AdmException
    {
        if (admBaseId == null)
            throw new AdmObjectException("Error: Invalid base identifier parameter!");

        Cmd cmd = AdmCmd.getCmd("Creatable.GetObject", admBaseId.getObjType());
        cmd.setAttrValue("-CmdArguments.AdmBaseId", admBaseId);
        if (attrNames != null && attrNames.size() > 0)
            cmd.setAttrValue("-CmdArguments.attributeNames", new Vector(attrNames));
        return (AdmObject) cmd.execute();
    }

    /**
     * Gets the objects with the given identifiers. The command is chosen
     * by the object type of the first identifier.
     *
     * @param admBaseIds list of <code>AdmBaseId</code>'s
     * @return list of <code>AdmObject</code>'s, in the order of the identifiers
     * @exception AdmException
     */
    public static List getObjects(List admBaseIds)
        throws AdmException
    {
        if (admBaseIds == null)
            throw new AdmObjectException("Error: Invalid base identifier list parameter!");
        if (admBaseIds.size() == 0)
            return new Vector();

        AdmBaseId first = (AdmBaseId) admBaseIds.get(0);
        Cmd cmd = AdmCmd.getCmd("Creatable.GetObjects", first.getObjType());
        cmd.setAttrValue("-CmdArguments.AdmBaseIds", new Vector(admBaseIds));
        return (List) cmd.execute();
    }

    //=========================================================================
    // Attribute values
    //=========================================================================

    /**
     * Gets the value of an attribute of the object. The value held by the
     * object is returned when there is one, otherwise it is queried.
     *
     * @param admObj   the object
     * @param attrName the fully qualified attribute name
     * @return the value, <code>null</code> if the attribute has none
     * @exception AdmException
     */
    public static Object getAttributeValue(AdmObject admObj, String attrName)
        throws AdmException
    {
        return getAttributeValue(admObj, attrName, false);
    }

    /**
     * Gets the value of an attribute of the object.
     *
     * @param admObj     the object
     * @param attrName   the fully qualified attribute name
     * @param forceQuery true to query the stored value even when the object
     *                   holds one (e.g. a new, unsaved value)
     * @return the value, <code>null</code> if the attribute has none
     * @exception AdmException
     */
    public static Object getAttributeValue(AdmObject admObj, String attrName, boolean forceQuery)
        throws AdmException
    {
        List attrNames = new Vector();
        attrNames.add(attrName);
        List values = getAttributeValues(admObj, attrNames, forceQuery);
        if (values == null || values.size() == 0)
            return null;
        return values.get(0);
    }

    /**
     * Gets the values of attributes of the object. The values held by the
     * object are returned when it holds all of them, otherwise they are queried.
     *
     * @param admObj    the object
     * @param attrNames the fully qualified attribute names
     * @return list of the values, in the order of the names
     * @exception AdmException
     */
    public static List getAttributeValues(AdmObject admObj, List attrNames)
        throws AdmException
    {
        return getAttributeValues(admObj, attrNames, false);
    }

    private static List getAttributeValues(AdmObject admObj, List attrNames, boolean forceQuery)
        throws AdmException
    {
        if (admObj == null)
            throw new AdmObjectException("Error: Invalid object parameter!");
        if (attrNames == null)
            throw new AdmObjectException("Error: Invalid attribute names parameter!");
        if (attrNames.size() == 0)
            return new ArrayList();

        // use the values that the object already holds
        if (!forceQuery) {
            List values = new ArrayList(attrNames.size());
            for (int i = 0; i < attrNames.size(); i++) {
                Object value = admObj.getAttrValue((String) attrNames.get(i));
                if (value == null)
                    break;
                values.add(value);
            }
            if (values.size() == attrNames.size())
                return values;
        }

        Cmd cmd = AdmCmd.getCmd("WithAttrs.Get", admObj);
        cmd.setAttrValue("-CmdArguments.attributeNames", new Vector(attrNames));
        if (forceQuery)
            cmd.setAttrValue("-CmdArguments.forceQuery", Boolean.TRUE);
        return (List) cmd.execute();
    }

    //=========================================================================
    // Identifiers
    //=========================================================================

    /**
     * Creates a spec identifier.
     *
     * @param spec    the object specification
     * @param objType the object class
     * @return the identifier
     */
    public static AdmBaseId newAdmBaseId(String spec, Class objType) {
        return new AdmSpec(spec, objType);
    }

    /**
     * Creates a uid identifier.
     *
     * @param uid     the object uid
     * @param objType the object class
     * @return the identifier
     */
    public static AdmBaseId newAdmBaseId(long uid, Class objType) {
        return new AdmUid(uid, objType);
    }

    /**
     * Creates a spec identifier within a scope.
     *
     * @param spec    the object specification
     * @param objType the object class
     * @param scope   the scope identifier, may be <code>null</code>
     * @return the identifier
     */
    public static AdmBaseId newAdmBaseId(String spec, Class objType, AdmBaseId scope) {
        AdmSpec ret = new AdmSpec(spec, objType);
        if (scope != null)
            ret.setScope(scope);
        return ret;
    }

    /**
     * Creates a uid identifier within a scope.
     *
     * @param uid     the object uid
     * @param objType the object class
     * @param scope   the scope identifier, may be <code>null</code>
     * @return the identifier
     */
    public static AdmBaseId newAdmBaseId(long uid, Class objType, AdmBaseId scope) {
        AdmUid ret = new AdmUid(uid, objType);
        if (scope != null)
            ret.setScope(scope);
        return ret;
    }

    /**
     * Creates a spec identifier that can be bound to its uid twin.
     * When a twin is given, the two are bound to each other.
     *
     * @param spec    the object specification
     * @param objType the object class
     * @param scope   the scope identifier, may be <code>null</code>
     * @param twin    the uid twin, may be <code>null</code>
     * @return the identifier (an <code>AdmSpecTwin</code>)
     */
    public static AdmBaseId newAdmBaseId(String spec, Class objType, AdmBaseId scope, AdmBaseId twin) {
        AdmSpecTwin ret = new AdmSpecTwin(spec, objType);
        if (scope != null)
            ret.setScope(scope);
        bindTwins(ret, twin);
        return ret;
    }

    /**
     * Creates a uid identifier that can be bound to its spec twin.
     * When a twin is given, the two are bound to each other.
     *
     * @param uid     the object uid
     * @param objType the object class
     * @param scope   the scope identifier, may be <code>null</code>
     * @param twin    the spec twin, may be <code>null</code>
     * @return the identifier (an <code>AdmUidTwin</code>)
     */
    public static AdmBaseId newAdmBaseId(long uid, Class objType, AdmBaseId scope, AdmBaseId twin) {
        AdmUidTwin ret = new AdmUidTwin(uid, objType);
        if (scope != null)
            ret.setScope(scope);
        bindTwins(ret, twin);
        return ret;
    }

    private static void bindTwins(AdmTwin id, AdmBaseId twin) {
        if (twin == null)
            return;
        id.setTwin(twin);
        if (twin instanceof AdmTwin)
            ((AdmTwin) twin).setTwin(id);
    }
}
