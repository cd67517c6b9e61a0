package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Actionable;
import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * AdmObject class representing a 'Product'
 *
 */
public class Product extends AdmUidObjectImpl {
    private static final String CLASS_NAME_SHORT = "Product";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Constructor to create an empty Product object.
     */
    public Product() {
        super();
    }

    /**
     * Constructor to initialise the object using an AdmBaseId.
     * @param baseId An AdmBaseId identifying the object.
     */
    public Product(AdmBaseId baseId) throws AdmObjectException {
        super(baseId);
    }

    /**
     * Constructor to initialise the object using an AdmSpec
     * @param id An AdmSpec identifying the object.
     */
    public Product(AdmSpec id) throws AdmObjectException {
        super(id);
    }

    /**
     * Constructor to initialise the object using a (Product name) String
     * @param id A String identifying the object.
     */
    public Product(String id) throws AdmObjectException {
        super();
        setAdmSpec(new AdmSpec(id, Product.class));
    }

    /**
     * Ensures the object is initialised according to admSpec.
     * @param admSpec The AdmSpec with which the object should be
     *                initialised.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);
        // A null admSpec is rejected with AdmObjectException, but only after it has been passed to
        // super.setAdmSpec.
        if (admSpec==null) {
            Debug.println("Tesbar: Product.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        // These are the same flags ProfileDefinition passes for a spec without a colon.
        AdmObjectImpl.parseSpec(admSpec.getSpec(),this,false,true,false,false,false);
    }

    /**
    * Returns an AdmSpec that identifies this object.
    */
    public AdmSpec getAdmSpec() throws AdmObjectException {

        // The spec is the id attribute alone. That equals the product name whenever the name was
        // set through setAttrValue.
        super.getAdmSpec();

        // Get the current product name from the object.
        String id = (String)getAttrValue("-AdmAttrNames.id");

        // Set the AdmSpec
        _admSpec.setSpec(id);
        _admSpec.setObjType(this.getClass());

        return _admSpec;
    }

    public void setAttrValue(String attrName, Object attrValue) throws AdmObjectException {

        // The value is stored under product_name, and the mirror below then writes it to id too.
        // That nested call recurses only once, because "-AdmAttrNames.id" doesn't match again.
        super.setAttrValue(attrName,attrValue);

        // If we explicitly set the Product's 'product_name'
        // attribute we want to set the 'id'
        // attribute too.  They are the same!
        if (attrName != null) {
            if (attrName.equals("-AdmAttrNames.product_name")) {
                setAttrValue("-AdmAttrNames.id",attrValue);
            }
        }
    }

    public Object getAttrValue(String attrName) throws AdmObjectException {

        // The stored product_name is read but replaced by id, so callers always see the two agree.
        // The recursive call stops because "-AdmAttrNames.id" doesn't match.
        Object ret = super.getAttrValue(attrName);

        // The Product's 'product_name' attribute is
        // the same as its 'id' attribute, so return that.
        if (attrName != null) {
            if (attrName.equals("-AdmAttrNames.product_name")) {
                ret = (Object)getAttrValue("-AdmAttrNames.id");
            }
        }

        return ret;
    }

   /**
    * Adds the Dimensions commands to this object that this object can perform.
    */
    protected void initInterfaces() {
        try {
            // Unlike the profile classes, Product also registers Actionable.
            addInterface(Actionable.class.toString());
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            Debug.println("Tesbar: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    }
}
