package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * A definition of an object type that represents an item within the PVCS Dimensions data model.
 */
public class Item extends AdmUidObjectImpl {
    private static final String CLASS_NAME_SHORT = "Item";

    public String getShortClassName(){
	return CLASS_NAME_SHORT;
    }

    public Item() {
	super();
    }

    public Item(AdmBaseId admBaseId) throws AdmObjectException {
	super(admBaseId);
    }

    public Item(AdmSpec admSpec) throws AdmObjectException {
	super(admSpec);
    }

    public Item(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    /**
     * Constructor to create an actual object implementation based on
     * five string arguments that represents an Item in the PVCS Dimensions
     * Java Adm data model (AdmFramework).
     *
     * <p><blockquote><pre>		ID
     * 		--
     *
     * 		The item's identifier.
     *
     *		VARIANT
     * 		-------
     *
     * 		The item's variant.
     *
     *              TYPENAME
     *              --------
     *
     *              The item type's name.
     *
     *              REVISION
     *              --------
     *
     *              The item revision's identifier.
     *
     *              PRODUCTNAME
     *              -----------
     *
     *              The product's name.</pre></blockquote>
     *
     * @see AdmSpec for more details on the PVCS Dimensions Java Adm specification syntax
     */
    public Item(String productName, String id, String variant,
		String typeName, String revision) throws AdmObjectException {

	// The spec layout is product:id.variant-type;revision. For example, productName "P", id "X",
	// variant "A", typeName "SRC" and revision "1" give "P:X.A-SRC;1". A null argument is joined
	// as the text "null".
	setAdmSpec(
	    new AdmSpec(productName + ":" + id + "." + variant + "-" +
			typeName + ";" + revision,
			Item.class));
    }

    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
	// Give the super AdmObject the first crack at setting the admSpec
	// data member...
	super.setAdmSpec(admSpec);

        if (admSpec == null) {
	    Debug.println("Kestrel: Item.setAdmSpec(admSpec == null)");
	    throw new AdmObjectException("Invalid specification parameter!");
        }
        else {
            // Parse the spec into name/value pair table.
            parseSpec(admSpec.getSpec(), this, true, true, true, true, true);
        }
    }

    public AdmSpec getAdmSpec() throws AdmObjectException {
	// Call the super to get the AdmUid if it is available ...
        super.getAdmSpec();

        // Get necessary leaf name/value pairs...
	String myProductName = (String)getAttrValue("-AdmAttrNames.product_name");
	String myId = (String)getAttrValue("-AdmAttrNames.id");
	String myVariant = (String)getAttrValue("-AdmAttrNames.variant");
	String myTypeName = (String)getAttrValue("-AdmAttrNames.type_name");
	String myRevision = (String)getAttrValue("-AdmAttrNames.revision");

	// Must use the same separators as the constructor so the spec round-trips; any attribute not
	// yet set appears as "null".
	String mySpec =
            myProductName + ":" + myId + "." + myVariant + "-" + myTypeName +
            ";" + myRevision;

	_admSpec.setSpec(mySpec);
        _admSpec.setObjType(this.getClass());

	return _admSpec;
    }
}
