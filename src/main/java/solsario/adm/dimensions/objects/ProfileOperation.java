package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * An AdmObject class representing an SCM Engine ProfileOperation
 *
 */
public class ProfileOperation extends AdmUidObjectImpl {
    private static final String CLASS_NAME_SHORT = "Profile Operation";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Constructor to create an empty ProfileOperation object.
     */
    public ProfileOperation() {
        super();
    }

    /**
     * Constructor to initialise the object using an AdmBaseId.
     * @param baseId An AdmBaseId identifying the object.
     */
    public ProfileOperation(AdmBaseId baseId) throws AdmObjectException {
        super(baseId);
    }

    /**
     * Constructor to initialise the object using an AdmSpec
     * @param id An AdmSpec identifying the object.
     */
    public ProfileOperation(AdmSpec id) throws AdmObjectException {
        super(id);
    }

    /**
     * Constructor to initialise the object using a (ProfileOperation name) String
     * @param profileName A String identifying the object.
     */
    public ProfileOperation(String profileName) throws AdmObjectException {
        super();
        setAdmSpec(new AdmSpec(profileName, ProfileOperation.class));
    }
    /**
     * Constructor to initialise the object using a product name and a
     * ProfileOperation name; only the profile name is used.
     * @param productName A product name (not used).
     * @param profileName A String identifying the object.
     */
    public ProfileOperation(String productName, String profileName) throws AdmObjectException {
        super();
        // productName is ignored; only profileName forms the spec.
        setAdmSpec(new AdmSpec(profileName, ProfileOperation.class));
    }

    /**
     * Ensures the object is initialised according to admSpec.
     * @param admSpec The AdmSpec with which the object should be
     *                initialised.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        // Unlike ProfileDefinition, no default product_name is set after parsing.
        super.setAdmSpec(admSpec);
        // A null admSpec is rejected only after super.setAdmSpec has received it.
        if (admSpec==null) {
            Debug.println("Orlane: ProfileOperation.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        try {
            // A colon in the spec sets the first parse flag; the other flags match
            // ProfileDefinition.
            int hasColon = admSpec.getSpec().indexOf(':');
            if (hasColon == -1)
                AdmObjectImpl.parseSpec(admSpec.getSpec(),this,false,true,false,false,false);
            else
                AdmObjectImpl.parseSpec(admSpec.getSpec(),this,true,true,false,false,false);
        }
        catch (Exception e) {
            // Any exception, including NullPointerException on a null spec string, becomes
            // AdmObjectException carrying only its message.
            Debug.println(e);
            throw new AdmObjectException(e.getMessage());
        }
    }

    /**
    * Returns an AdmSpec that identifies this object.
    */
    public AdmSpec getAdmSpec() throws AdmObjectException {

        // The spec is the id attribute only, with no product prefix added, and _admSpec is updated
        // in place.
        super.getAdmSpec();

        // Get the current id from the object.
        _admSpec.setSpec((String)getAttrValue("-AdmAttrNames.id"));
        _admSpec.setObjType(this.getClass());

        return _admSpec;
    }

   /**
    * Adds the Dimensions commands to this object that this object can perform.
    */
    protected void initInterfaces() {
        try {
            // Only Relatable and WithAttrs are registered. There is no Creatable or Deletable
            // here, unlike ProfileDefinition.
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            Debug.println("Orlane: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    }
}
