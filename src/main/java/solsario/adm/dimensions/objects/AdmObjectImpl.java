/*
 * Base implementation of a persistent object that carries a specification plus two lazily created
 * name-keyed stores: one for attribute values and one for attribute definitions. setAdmSpec keeps
 * the specification field and the "-AdmAttrNames.object_spec" attribute in step, and static
 * helpers split or copy specification parts into the value store. equals, hashCode, compareTo and
 * toString all go through getAdmBaseId or getAdmSpec, so subclasses that override those change how
 * objects compare. A missing id is fetched on demand by running a "WithAttrs.Query" command
 * against the object and then reading the store again.
 */
package solsario.adm.dimensions.objects;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.Cmd;

/**
 * Comparable is used raw, so compareTo receives an Object and checks its type itself.
 */
public abstract class AdmObjectImpl implements AdmObject, Comparable {

    /**
     * Leaves the specification unset; getAdmSpec throws until setAdmSpec has been called.
     */
    public AdmObjectImpl() {
    }

    /**
     * Only an AdmSpec is accepted as base identifier; any other kind, including null, is rejected.
     * setAdmSpec is overridable, so a subclass override, such as one that parses the spec, runs
     * here before the subclass constructor body.
     */
    public AdmObjectImpl(AdmBaseId admBaseId) throws AdmObjectException {
        if (!(admBaseId instanceof AdmSpec))
            throw new AdmObjectException("Base identifier is not of a supported type!");
        setAdmSpec((AdmSpec)admBaseId);
    }

    /**
     * A null spec is rejected by setAdmSpec with AdmObjectException.
     */
    public AdmObjectImpl(AdmSpec admSpec) throws AdmObjectException {
        setAdmSpec(admSpec);
    }

    /**
     * Mirrors the "-AdmAttrNames.object_spec" attribute; subclasses read and rewrite this field
     * directly.
     */
    protected AdmSpec _admSpec = null;

    /**
     * Null is refused rather than clearing the spec. The field and the object_spec attribute are
     * updated together so attribute-based code sees the same spec.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        if (admSpec == null) {
            Debug.println("Floz: AdmObjectImpl.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        _admSpec = admSpec;
        setAttrValue("-AdmAttrNames.object_spec", admSpec);
    }

    //=========================================================================

    /**
     *  Parse dimensions object specification components into member attributes.
     *
     *  @param  spec    Object specification (i.e. [product:]id[.variant][-type][;revision])
     *  @param  admObj  A persistent object implementation
     *  @param  product Whether to extract product component
     *  @param  id      Whether to extract object id component
     *  @param  variant Whether to extract variant component
     *  @param  type    Whether to extract type component
     *  @param  revision    Whether to extract revision component
     *
     */
    public static void parseSpec(String spec, AdmObject admObj,
                                 boolean product, boolean id,
                                 boolean variant, boolean type, boolean revision ) throws AdmObjectException {
        java.lang.String remaining; // remaining specification string
        java.lang.String part;
        int index;

        if (spec == null) {
            Debug.println("Floz: AdmObjectImpl.parseSpec(spec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        if (admObj == null) {
            Debug.println("Floz: AdmObjectImpl.parseSpec(admObj == null)");
            throw new AdmObjectException("Invalid object parameter!");
        }

        // Components are peeled off in a fixed order. Product comes from the front at the first
        // ':'. Revision, type and variant come from the back at the last ';', '-' and '.'. What
        // remains is the id. Example: "P:ID.V-T;2" gives product P, revision 2, type T, variant V
        // and id ID.
        remaining = spec;
        part = null;
        index = 0;

        if (product) {
            // Uses the first colon, so only the text before it becomes the product. With no colon
            // nothing is set and the string stays whole.
            index = remaining.indexOf(':');
            if (index != -1) {
                part = remaining.substring(0, index);
                remaining = remaining.substring(part.length()+1);
                admObj.setAttrValue("-AdmAttrNames.product_name", part);
            }
            part = null;
        }

        // Revision is stripped before type so a ';' after the '-' does not end up in the type
        // name. The cut length is the part length plus one for the separator. For "ID-T;12" the
        // part is "12", 3 characters are cut, and "ID-T" is left.
        if (revision) {
            index = remaining.lastIndexOf(';');
            if (index != -1) {
                index++;
                part = remaining.substring(index);
                index = part.length();
                index++;
                remaining = remaining.substring(0, (remaining.length()-index));
                admObj.setAttrValue("-AdmAttrNames.revision", part);
            }
            part = null;
        }

        // Same tail cut as revision: the last '-' and everything after it are removed, and the
        // text after it goes into type_name.
        if (type) {
            index = remaining.lastIndexOf('-');
            if (index != -1) {
                index++;
                part = remaining.substring(index);
                index = part.length();
                index++;
                remaining = remaining.substring(0, (remaining.length()-index));
                admObj.setAttrValue("-AdmAttrNames.type_name", part);
            }
            part = null;
        }

        // Runs after type, so any '.' inside the type has already been removed; the last remaining
        // '.' splits off the variant.
        if (variant) {
            index = remaining.lastIndexOf('.');
            if (index != -1) {
                index++;
                part = remaining.substring(index);
                index = part.length();
                index++;
                remaining = remaining.substring(0, (remaining.length()-index));
                admObj.setAttrValue("-AdmAttrNames.variant", part);
            }
            part = null;
        }

        // When a flag is off its separator stays in the string and ends up in the id. A caller
        // passing only id=true stores the whole spec as the id. Components that are not found
        // leave earlier attribute values untouched.
        if (id) {
            admObj.setAttrValue("-AdmAttrNames.id", remaining);
        }

        remaining = null;
    }

    //=========================================================================

    /**
     * Set attributes described by specComponents and attrNames
     *
     * @param admObj        A persistent object implementation
     * @param specComponents  A List of values parsed from an outside specification
     * @param attrNames  A List of attribute names matching specComponents
     */
    public static void populateSpecAttrs(AdmObject admObj, List specComponents, List attrNames)
        throws AdmObjectException {

        // Both lists null or empty is a no-op. This is checked before the object, so a null object
        // is accepted in that case.
        if (specComponents == null || specComponents.size() < 1) {
            if (attrNames == null || attrNames.size() < 1) {
                return;
            }
        }
        if (admObj == null) {
            Debug.println("Floz: AdmObjectImpl.populateSpecAttrs(admObj == null)");
            throw new AdmObjectException("Invalid object parameter!");
        }
        // Names without values is an error. A size mismatch is also rejected before any attribute
        // is written, so no partial update happens.
        if (specComponents == null || specComponents.size() < 1) {
            throw new AdmObjectException("Specification components is empty");
        }
        if (specComponents.size() != attrNames.size()) {
            throw new AdmObjectException("Invalid count of specification components");
        }
        // Pairs by position: the i-th name receives the i-th value, and a null value removes that
        // attribute.
        for (int i = 0; i < specComponents.size(); i++) {
            admObj.setAttrValue((String)attrNames.get(i), specComponents.get(i));
        }
    }

    /**
     * Get the base identifier of this object; by default its specification.
     *
     * @return The identifier for Dimensions persistent object.
     */
    public AdmBaseId getAdmBaseId() throws AdmObjectException {
        return getAdmSpec();
    }

    /**
     * Throws instead of returning null, so equals, hashCode and toString treat a missing spec as
     * an error case.
     */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        if (_admSpec == null) {
            Debug.println("Floz: AdmObjectImpl.getAdmSpec(): _admSpec == null");
            throw new AdmObjectException("Object specification not defined!");
        }
        return _admSpec;
    }

    //=========================================================================

    private java.util.Hashtable _attrValues = null;

    /**
     * The store is created on first write. Hashtable accepts neither null keys nor null values, so
     * a null name is rejected and a null value removes the entry. Null therefore means unset.
     */
    public void setAttrValue(String name, Object value) throws AdmObjectException {
        if (name == null) {
            Debug.println("Floz: AdmObjectImpl.setAttrValue(name == null)");
            throw new AdmObjectException("Invalid attribute name parameter!");
        }
        if (_attrValues == null)  {
            _attrValues = new java.util.Hashtable();
            if (_attrValues == null) {
                Debug.println("Floz: AdmObjectImpl.setAttrValue(): _attrValues == null");
                throw new AdmObjectException("Unable to create attribute store!");
            }
        }
        if (value == null) {
            _attrValues.remove(name);
        }
        else {
            _attrValues.put(name, value);
        }
    }

    /**
     * Returns null both when the store was never created and when the name has no value.
     */
    public Object getAttrValue(String name) throws AdmObjectException {
        if (name == null)
        {
            Debug.println("Floz: AdmObjectImpl.getAttrValue(name == null)");
            throw new AdmObjectException("Invalid attribute name parameter!");
        }
        if (_attrValues == null)
            return null;
        return _attrValues.get(name);
    }

    //=========================================================================

    private Hashtable _attrDefs = null;

    /**
     * Same null rules as setAttrValue: a null definition removes the entry.
     */
    public void setAttrDef(String name, AttrDef def) throws AdmObjectException {
        if (name == null) {
            Debug.println("Floz: AdmObjectImpl.setAttrDef(name == null)");
            throw new AdmObjectException("Invalid attribute name parameter!");
        }
        if (_attrDefs == null) {
            _attrDefs = new Hashtable();
            if (_attrDefs == null) {
                Debug.println("Floz: AdmObjectImpl.setAttrDef(): _attrDefs == null");
                throw new AdmObjectException("Unable to create attribute definition store!");
            }
        }
        if (def == null)
            _attrDefs.remove(name);
        else
            _attrDefs.put(name, def);
    }

    /**
     * @param name The attribute name
     */
    public AttrDef getAttrDef(String name) throws AdmObjectException {
        if (name == null) {
            Debug.println("Floz: AdmObjectImpl.getAttrDef(name == null)");
            throw new AdmObjectException("Invalid attribute name parameter!");
        }
        if (_attrDefs == null)
            return null;
        return (AttrDef)_attrDefs.get(name);
    }

    /**
     * Returns null if no definition was ever set. Otherwise returns a new Vector of the
     * definitions in Hashtable enumeration order, which is not insertion order. The Vector is
     * empty if all definitions were removed, and changes to it do not affect the store.
     */
    public List getAllAttrDefs() {
        if (_attrDefs == null)
            return null;
        Enumeration e = _attrDefs.elements();
        if (e == null)
            return null;
        Vector ret = new Vector();
        while (e.hasMoreElements())
            ret.add(e.nextElement());
        return ret;
    }

    //=========================================================================
    // List attribute manipulation

    /**
     * @param name The name of a List attribute
     */
    public int getListAttrSize(String name) throws AdmObjectException {
        // A missing attribute reads as null and fails the instanceof test, so every list operation
        // needs the List to have been stored first.
        Object attr = getAttrValue(name);
        if (!(attr instanceof List)) {
            Debug.println("Floz: AdmObjectImpl.getListAttrSize() attr !instanceof List");
            throw new AdmObjectException("Invalid attribute value: List expected!");
        }
        List listAttr = (List)attr;
        return listAttr.size();
    }

    public void addToListAttr(String name, Object value) throws AdmObjectException {
        Object attr = getAttrValue(name);
        if (!(attr instanceof List)) {
            Debug.println("Floz: AdmObjectImpl.getListAttrSize() attr !instanceof List");
            throw new AdmObjectException("Invalid attribute value: List expected!");
        }
        List listAttr = (List)attr;
        // The stored List is changed in place; nothing new is written to the store.
        listAttr.add(value);
    }

    public void addToListAttrUnique(String name, Object value) throws AdmObjectException {
        Object attr = getAttrValue(name);
        if (!(attr instanceof List)) {
            Debug.println("Floz: AdmObjectImpl.getListAttrSize() attr !instanceof List");
            throw new AdmObjectException("Invalid attribute value: List expected!");
        }
        List listAttr = (List)attr;
        // Uniqueness relies on List.contains, so it depends on the element's equals.
        if (!listAttr.contains(value)) {
            listAttr.add(value);
        }
    }

    public void removeFromListAttr(String name, Object value) throws AdmObjectException {
        Object attr = getAttrValue(name);
        if (!(attr instanceof List)) {
            Debug.println("Floz: AdmObjectImpl.getListAttrSize() attr !instanceof List");
            throw new AdmObjectException("Invalid attribute value: List expected!");
        }
        List listAttr = (List)attr;
        // Value is typed Object, so List.remove(Object) is chosen, removing only the first equal
        // element.
        listAttr.remove(value);
    }

    public boolean containsInListAttr(String name, Object value) throws AdmObjectException {
        Object attr = getAttrValue(name);
        if (!(attr instanceof List)) {
            Debug.println("Floz: AdmObjectImpl.getListAttrSize() attr !instanceof List");
            throw new AdmObjectException("Invalid attribute value: List expected!");
        }
        List listAttr = (List)attr;
        return listAttr.contains(value);
    }

    //=========================================================================

    /**
     * Describe the object by its short class name and its specification,
     * or by its display id when no specification is available.
     *
     * @return The descriptive text.
     */
    public String toString() {
        // Each lookup is guarded separately so toString never throws. With a spec it prints the
        // short name and the spec in brackets; otherwise the short name and display id; otherwise
        // the short name alone. In subclasses, getAdmSpec and getDisplayId may run queries.
        AdmBaseId baseId = null;
        try {
            baseId = getAdmSpec();
        }
        catch (Exception e) {
            Debug.println(e.toString());
        }

        if (baseId == null) {
            String displayId = null;
            try {
                displayId = getDisplayId();
            }
            catch (Exception e) {
                Debug.println(e.toString());
            }

            if (displayId != null)
                return getShortClassName() + " - " + displayId;
            else
                return getShortClassName();
        }
        else
            return getShortClassName() + " [" + baseId.toString() + "]";
    }
    //=========================================================================

    protected final void addInterface(String alias) throws AdmObjectException {
        // Only validates the alias: null or empty throws, and any other value returns with no
        // further effect here.
        if (alias == null || alias.length() < 1)
            throw new AdmObjectException("Error: Invalid interface alias!");
    }

    /**
     * Adds the command interfaces this object supports; subclasses override it.
     */
    protected void initInterfaces() {
    }

    //=========================================================================

    /**
     * Get the String id.
     *
     * @return The String id value.
     * @throws AdmObjectException
     */
    public String getId() throws AdmObjectException {
        // If the id attribute is absent, a WithAttrs.Query for the id is run and the store is read
        // again, so later calls use the cached value. The result can still be null if the query
        // stored nothing. Any failure, including a cast failure, is rethrown as AdmObjectException
        // with the original text.
        String id = null;
        try {
            id = (String)getAttrValue("-AdmAttrNames.id");
            if (id == null) {
                // Not yet set.
                Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", this);
                cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.id" );
                cmd.execute();
                id = (String)getAttrValue("-AdmAttrNames.id");
            }
        }
        catch (Exception e) {
             throw new AdmObjectException(e.toString());
        }
        return id;
    }

    /**
     * Obtain a textual surrogate of the object; by default its id.
     * Override this method in implementation class to gain functionality.
     *
     * @return The String display surrogate.
     */
    public String getDisplayId() throws AdmObjectException {
        return getId();
    }

    //=========================================================================

    /**
     * Two objects are equal when their base identifiers are equal.
     *
     * @param   o   The object to compare with.
     * @return  true if the base identifiers are the same, else false
     */
    public boolean equals(Object o) {
        // Compares base identifiers, so an object without one is unequal to everything; the
        // exception is logged, not thrown.
        if (o != null && o instanceof AdmObject) {
            try {
                AdmBaseId otherBaseId = ((AdmObject)o).getAdmBaseId();
                return getAdmBaseId().equals(otherBaseId);
            }
            catch (AdmObjectException aoException) {
                Debug.println(aoException);
                return false;
            }
        }
        else
            return false;
    }

    /**
     * Hash code consistent with equals: derived from the base identifier.
     *
     * @return  the hash code of the base identifier, or 0 if unavailable
     */
    public int hashCode() {
        // Uses the same getAdmBaseId as equals, keeping the two consistent; returns 0 when no
        // identifier is available.
        try {
            AdmBaseId baseId = getAdmBaseId();
            return (baseId == null) ? 0 : baseId.hashCode();
        }
        catch (AdmObjectException aoException) {
            Debug.println(aoException);
            return 0;
        }
    }

    //=========================================================================

    /**
     * Compare objects via their internal spec. Assumes same type.
     */
    public int compareTo(Object o) {

        // Non-AdmObject arguments and objects without a spec both raise ClassCastException, the
        // exception Comparable uses for incomparable arguments. Ordering is plain String order of
        // the spec texts, so "A;2" sorts before "B;1".
        if (!(o instanceof AdmObject)) {
            throw new ClassCastException("Object is not an AdmObject!");
        }
        AdmObject otherObj = (AdmObject)o;

        String otherSpec = null;
        String spec = null;
        try {
            otherSpec = otherObj.getAdmSpec().getSpec();
            spec = this.getAdmSpec().getSpec();
        }
        catch (AdmObjectException e) {
            throw new ClassCastException("Object has no specification for comparison!");
        }

        return spec.compareTo(otherSpec);
    }

}

//=========================================================================
