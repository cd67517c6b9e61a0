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
 * An AdmObject class representing an SCM Engine Profile Definition
 *
 */
public class ProfileDefinition extends AdmUidObjectImpl {
    private static final String CLASS_NAME_SHORT = "Profile Definition";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Constructor to create an empty ProfileDefinition object.
     */
    public ProfileDefinition() {
        super();
    }

    /**
     * Constructor to initialise the object using an AdmBaseId.
     * @param baseId An AdmBaseId identifying the object.
     */
    public ProfileDefinition(AdmBaseId baseId) throws AdmObjectException {
        super(baseId);
    }

    /**
     * Constructor to initialise the object using an AdmSpec
     * @param id An AdmSpec identifying the object.
     */
    public ProfileDefinition(AdmSpec id) throws AdmObjectException {
        super(id);
    }

    /**
     * Constructor to initialise the object using a (ProfileDefinition name) String
     * @param profileName A String identifying the object.
     */
    public ProfileDefinition(String profileName) throws AdmObjectException {
        super();
        setAdmSpec(new AdmSpec(profileName, ProfileDefinition.class));
    }
    /**
     * Constructor to initialise the object using a product name and a
     * ProfileDefinition name; only the profile name is used.
     * @param productName A product name (not used).
     * @param profileName A String identifying the object.
     */
    public ProfileDefinition(String productName, String profileName) throws AdmObjectException {
        // productName is ignored and the spec holds only the profile name. product_name then falls
        // back to its default in setAdmSpec unless parsing sets it.
        super();
        setAdmSpec(new AdmSpec(profileName, ProfileDefinition.class));
    }

    /**
     * Ensures the object is initialised according to admSpec.
     * @param admSpec The AdmSpec with which the object should be
     *                initialised.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);
        // A null admSpec is rejected here, after super.setAdmSpec has already received it.
        if (admSpec==null) {
            Debug.println("Orlane: ProfileDefinition.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        try {
            // Only the first parse flag changes: it is true when the spec contains a colon, as in
            // "PROD:NAME" versus "NAME". A null spec string also fails here.
            int hasColon = admSpec.getSpec().indexOf(':');
            if (hasColon == -1)
                AdmObjectImpl.parseSpec(admSpec.getSpec(),this,false,true,false,false,false);
            else
                AdmObjectImpl.parseSpec(admSpec.getSpec(),this,true,true,false,false,false);
        }
        catch (Exception e) {
            // Any parse failure, checked or not, is rethrown as AdmObjectException carrying only
            // the message; the cause is dropped.
            Debug.println(e);
            throw new AdmObjectException(e.getMessage());
        }

        // Set a default Product_name
        if (getAttrValue("-AdmAttrNames.product_name") == null) {
            setAttrValue("-AdmAttrNames.product_name", "$GENERIC");
        }
    }

    /**
    * Returns an AdmSpec that identifies this object.
    */
    public AdmSpec getAdmSpec() throws AdmObjectException {

        // The returned spec is the id attribute alone, and product_name is not added back. The
        // inherited _admSpec is changed in place.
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
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            Debug.println("Orlane: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    }
}
