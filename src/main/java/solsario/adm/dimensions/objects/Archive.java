/*
 * Archive object whose specification is a bare id. Setting the spec stores its whole text as the
 * id attribute. Reading the spec rebuilds its text from that attribute and stamps the runtime
 * class as its type. initInterfaces registers the creatable, deletable, relatable and attribute
 * command interfaces.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

//=========================================================================

public class Archive extends AdmObjectImpl {

     /**
     * Abbreviated class name of object.
     */
    private final static String CLASS_NAME_SHORT = "Archive";
    public String getShortClassName() { return CLASS_NAME_SHORT; }


    //=========================================================================

    public Archive() {
    }

    public Archive(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    public Archive(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    //=========================================================================

    /**
     * Construct an Archive object with simple spec.
     *
     * @param   id  The simple spec of object.
     */
    public Archive(String id) throws AdmObjectException {
        // Goes through the overridden setAdmSpec, so the id attribute is set too.
        setAdmSpec(new AdmSpec(id, Archive.class));
    }

    //=========================================================================

    /**
     * Set the admSpec.
     * Parse spec member attributes.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        // The superclass call already rejects null, stores the spec and mirrors it into
        // object_spec. Parsing with only the id flag puts the whole spec text, separators
        // included, into the id attribute.
        super.setAdmSpec(admSpec);

        if (admSpec == null) {
            Debug.println("Floz: Archive.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        parseSpec(admSpec.getSpec(), this,
                  false, true, false, false, false);
    }

    public AdmSpec getAdmSpec() throws AdmObjectException  {

        // Called for its check: it throws when no spec is set. The shared spec object is then
        // updated in place, so a changed id attribute shows up in the spec text.
        super.getAdmSpec();
        String id = (String)getAttrValue("-AdmAttrNames.id");
        _admSpec.setSpec(id);
        _admSpec.setObjType(this.getClass());
        return _admSpec;
    }

    //=========================================================================

    protected void initInterfaces() {
        try {
            // The aliases are Class.toString values, which begin with "interface "; failures are
            // logged and printed, not thrown.
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        }
        catch (AdmObjectException e) {
            Debug.println("Floz: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    }

    //=========================================================================

}
