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
 * A network contact, identified by its id. Its spec holds the id alone.
 */
public class NetContact extends AdmUidObjectImpl {

    /** Code for the short object type of NetContact objects. */
    private static final String CLASS_NAME_SHORT = "Network Contact";

    /**
     * Get the short object type code.
     *
     * @return short object type code
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Constructs and empty NetContact object.
     */
    public NetContact() {
        super();
    }

    /**
     * Constructs a NetContact object using the given AdmBaseId.
     *
     * @param admBaseId the AdmBaseId of a NetContact
     * @throws AdmObjectException if admBaseId does not match
     */
    public NetContact(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    /**
     * Constructs a NetContact object using the given AdmSpec.
     *
     * @param admSpec the AdmSpec of a NetContact
     * @throws AdmObjectException if admSpec does not match
     */
    public NetContact(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    /**
     * Constructs a NetContact object using the given AdmUid.
     *
     * @param admUid the AdmUid of a NetContact
     * @throws AdmObjectException if admUid does not match
     */
    public NetContact(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    /**
     * Constructs a NetContact object using the id string.
     *
     * @param id the id of the network contact
     * @throws AdmObjectException if id does not match, or on Adm Error
     */
    public NetContact(String id) throws AdmObjectException {
        // The implicit superclass constructor runs before this call, so the id is parsed by this
        // class's override.
        this.setAdmSpec(new AdmSpec(id, NetContact.class));
    }

    /**
     * Set the AdmSpec used to identify this object. Doing so will also
     * initialize the internal set of attributes.
     *
     * @param admSpec an AdmSpec that identifies an existing NetContact
     * @throws AdmObjectException on Adm error for invalid spec format
     */
    @Override
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);

        if(admSpec == null) {
            Debug.println("Vendel: NetContact.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        } // if

        // A non-null spec goes to parseSpec with the same flags as the other network id types.
        this.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    } // setAdmSpec()

    /**
     *  Overrides the inherited method in order to ensure that the
     *  AdmSpec associated with a NetContact is constructed
     *  using the id only.
     */
    @Override
    public AdmSpec getAdmSpec() throws AdmObjectException {

        // Set the _admSpec field so that it contains the most up to date attribute values.
        super.getAdmSpec();

        // Only the id attribute is read, so the rebuilt spec carries nothing but the id.
        String id = (String) this.getAttrValue("-AdmAttrNames.id");

        _admSpec.setSpec(id);
        _admSpec.setObjType(this.getClass());

        // This is the _admSpec field itself, not a fresh object. Its spec and type are reset on
        // every call.
        return _admSpec;
    }


    /**
     * Initialize the object's interfaces.
     */
    protected void initInterfaces() {
        try {
            // All four interfaces are registered. A failure stops the remaining ones but is not
            // rethrown.
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            // Only printed. The object keeps the interfaces added before the failure.
            Debug.println("Vendel: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        } // catch
    } // initInterfaces()
}
