package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * A definition of an object type that represents a format within the PVCS Dimensions data model.
 */
public class Format extends AdmUidObjectImpl {
    private static final String CLASS_NAME_SHORT = "Format";

    public String getShortClassName(){
	return CLASS_NAME_SHORT;
    }

    public Format() {
	super();
    }

    public Format(AdmBaseId admBaseId) throws AdmObjectException {
	super(admBaseId);
    }

    public Format(AdmSpec admSpec) throws AdmObjectException {
	super(admSpec);
    }

    public Format(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    /**
     * Constructor to create an actual object implementation based on
     * an <code>id</code> that represents a Format in the PVCS Dimensions
     * Java Adm data model (AdmFramework).
     *
     * <p><blockquote><pre>		ID
     * 		--
     *
     * 		The format's abbreviation.</pre></blockquote>
     *
     * @param id - the format's abbreviation
     * @see AdmSpec for more details on the PVCS Dimensions Java Adm specification syntax
     */
    public Format(String id) throws AdmObjectException {
        // The abbreviation is the whole spec; getAdmSpec rebuilds it from the id attribute alone.
        setAdmSpec(new AdmSpec(id, Format.class));
    }

    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
	// Give the super AdmObject the first crack at setting the admSpec data member...
	super.setAdmSpec(admSpec);

        if (admSpec == null) {
	    Debug.println("Kestrel: Format.setAdmSpec(admSpec == null)");
	    throw new AdmObjectException("Invalid specification parameter!");
        }
        else {
            // This is a simple admSpec, so all we have to do is parse the spec string.
            parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
        }
    }

    public AdmSpec getAdmSpec() throws AdmObjectException {
        // Call the super to get the AdmUid if it is available ...
        super.getAdmSpec();
	// Whatever super.getAdmSpec put in the spec is overwritten with the id, so the returned spec
	// matches what the String constructor builds.
	String myId = (String)getAttrValue("-AdmAttrNames.id");

	_admSpec.setSpec(myId);
        _admSpec.setObjType(this.getClass());

	return _admSpec;
    }

    /**
     * Interfaces are registered under Class.toString(), which yields "interface " plus the full
     * name, so lookups must use the same form. A failure is only logged; the object is still
     * built, without the interfaces after the one that failed.
     */
    protected void initInterfaces() {
        try {
            // Add applicable interfaces for Format...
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
