package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * An object type that represents the definition of a user-defined attribute
 * scoped to an object class within the PVCS Dimensions data model.
 */
public class GlobalAttributeDefinition extends AdmObjectImpl {
    private static final String CLASS_NAME_SHORT = "GlobalAttributeDefinition";

    public String getShortClassName(){
        return CLASS_NAME_SHORT;
    }

    public GlobalAttributeDefinition(){
        super();
    }

    public GlobalAttributeDefinition(AdmBaseId admBaseId) throws AdmObjectException {
	    super(admBaseId);
    }

    public GlobalAttributeDefinition(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    /**
     * Constructor to create an actual object implementation based on
     * a <code>admSpec</code> that represents a GlobalAttributeDefinition in the PVCS Dimensions
     * Java Adm data model (AdmFramework).
     *
     * <p><blockquote><pre>		IdValue, AdmObjectScope
     * 		--
     *
     *      IdValue - the attribute's identifier, i.e.: "Admin Group"
     * 		AdmObjectScope - the scope
     *
     *      Example Spec: "Admin Group-solsario.adm.dimensions.objects.Item"</pre></blockquote>
     *
     * @see AdmSpec for more details on the PVCS Dimensions Java Adm specification syntax
     */
    public GlobalAttributeDefinition(String id, Class admObjectScope) throws AdmObjectException {
        // Class.equals demands an exact match, so a subclass such as ItemFile is refused as a
        // scope even though it extends Item.
        if(admObjectScope.equals(Item.class) || admObjectScope.equals(Part.class) || admObjectScope.equals(Baseline.class) ||
           admObjectScope.equals(ChangeDocument.class) || admObjectScope.equals(WorkSet.class) || admObjectScope.equals(User.class)) {
            // The spec is the id, a hyphen, then the full class name, e.g. "Admin
            // Group-solsario.adm.dimensions.objects.Item".
            setAdmSpec(new AdmSpec(id + "-" + admObjectScope.getName(), GlobalAttributeDefinition.class));
        }
        else {
            throw new AdmObjectException("Error: Invalid attribute scope specified.");
        }
    }

    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
	    super.setAdmSpec(admSpec);  // Give the super AdmObjectImpl the first crack at setting the admSpec ...

        // Parse the spec into name/value pair table: <attrName, attrValue>
    	// Get the name/value pairs out of the string
        // spec == id-scope
        parseSpec(admSpec.getSpec(), this, false, true, false, true, false);
        // The scope part of the spec is read back from type_name; without it the spec names no
        // class and is rejected.
        Object scope = getAttrValue("-AdmAttrNames.type_name");
        if(scope == null) {
            throw new IllegalArgumentException("Error: invalid attribute specification.");
        }

        try {
            // Resolves the scope name to a Class so getAdmSpec can rebuild the spec from
            // parent_class. A name that does not load becomes an AdmObjectException.
            Class clazz = Class.forName(scope.toString());
            setAttrValue("-AdmAttrNames.parent_class", clazz);
        }
        catch (ClassNotFoundException e) {
            throw new AdmObjectException("Error: invalid attribute scope class - " + scope.toString());
        }
    }

    public AdmSpec getAdmSpec() throws AdmObjectException {
        // Get necessary leaf name/value pairs...
	    String id = (String)getAttrValue("-AdmAttrNames.id");
        // Relies on parent_class having been set by setAdmSpec; if it is absent the cast gives
        // null and getName throws.
        String parentClass = ((Class)getAttrValue("-AdmAttrNames.parent_class")).getName();

    	String mySpec = id + "-" + parentClass;

        _admSpec.setSpec(mySpec);
        _admSpec.setObjType(this.getClass());

	    return _admSpec;
    }

    /**
     * A failure is only logged; the object is still built, without the interfaces after the one
     * that failed.
     */
    protected void initInterfaces() {
        try {
	    // Add applicable interfaces for GlobalAttributeDefinition...
	    addInterface(Creatable.class.toString());
	    addInterface(Deletable.class.toString());
	    addInterface(Relatable.class.toString());
        addInterface(WithAttrs.class.toString());
        }
        catch (AdmObjectException e) {
            Debug.println("Kestrel: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    }
}
