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
 * A local attribute definition, identified by a spec of the form typeUid:attrNo, such as "123:4".
 */
public class LocalAttributeDefinition extends AdmObjectImpl {

    /** Code for the short object type of LocalAttributeDefinition objects. */
    private static final String CLASS_NAME_SHORT = "LocalAttributeDefinition";

    /**
     * Get the short object type code.
     *
     * @return short object type code
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Constructs and empty LocalAttributeDefinition object.
     */
    public LocalAttributeDefinition() {
        super();
    }

    /**
     * Constructs a LocalAttributeDefinition object using the given AdmBaseId.
     *
     * @param admBaseId the AdmBaseId of a LocalAttributeDefinition
     * @throws AdmObjectException if admBaseId does not match
     */
    public LocalAttributeDefinition(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    /**
     * Constructs a LocalAttributeDefinition object using the given AdmSpec.
     *
     * @param admSpec the AdmSpec of a LocalAttributeDefinition
     * @throws AdmObjectException if admSpec does not match
     */
    public LocalAttributeDefinition(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    /**
     * Set the AdmSpec used to identify this object. Doing so will also
     * initialize the internal set of attributes.
     *
     * @param admSpec an AdmSpec that identifies an existing LocalAttributeDefinition
     * @throws AdmObjectException on Adm error for invalid spec format
     */
    @Override
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);
        String spec = admSpec.getSpec();
        if (spec == null)
            throw new NullPointerException("Error: object specification is null.");
        // Only the first colon counts. Anything after it, a second colon included, belongs to the
        // attribute number.
        int colonIndex = spec.indexOf(':');
        if (colonIndex == -1)
            throw new IllegalArgumentException("Error: invalid object specification format.");
        String typeUidStr = null;
        String attrNoStr = null;
        // An empty part on either side of the colon leaves its string null, so ":4" and "123:" are
        // rejected below.
        if (colonIndex > 0)
            typeUidStr = spec.substring(0, colonIndex);
        if (colonIndex < (spec.length() - 1))
            attrNoStr = spec.substring(colonIndex + 1);
        if ((typeUidStr == null) || (attrNoStr == null))
            throw new IllegalArgumentException("Error: invalid object specification format.");
        try {
            // Non-numeric text, or an attribute number beyond the int range such as
            // "123:3000000000", surfaces as IllegalArgumentException rather than
            // AdmObjectException.
            Long typeUid = new Long(typeUidStr);
            Integer attrNo = new Integer(attrNoStr);

            // Both attributes are set only after both numbers parse, so a rejected spec sets
            // neither attribute here.
            this.setAttrValue("-AdmAttrNames.ATTRDEF_ATTRNO", attrNo);
            this.setAttrValue("-AdmAttrNames.attrdef_type_uid", typeUid);
        } catch(NumberFormatException nfe) {
            throw new IllegalArgumentException("Error: invalid object specification format.");
        } // catch
    } // setAdmSpec()


    /**
     *  Overrides the inherited method in order to ensure that the
     *  AdmSpec associated with a LocalAttributeDefinition is constructed
     *  using a combination of the object type uid and attribute number.
     */
    @Override
    public AdmSpec getAdmSpec()
    throws AdmObjectException {

        // Set the _admSpec field so that it contains the most up to date attribute values.
        super.getAdmSpec();

        Long typeUid = (Long) this.getAttrValue("-AdmAttrNames.attrdef_type_uid");
        Integer attrNo = (Integer) this.getAttrValue("-AdmAttrNames.ATTRDEF_ATTRNO");
        // String concatenation turns an unset attribute into the text "null", as in "null:4".
        String spec = "" + typeUid + ":" + attrNo;

        _admSpec.setSpec(spec);
        _admSpec.setObjType(this.getClass());
        return _admSpec;
    }

    /**
     * Initialize the object's interfaces.
     */
    protected void initInterfaces() {
        try {
            // This is the same interface set as LifeCycleStateTransition. Failures are printed and
            // not rethrown.
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            Debug.println("Vendel: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        } // catch
    } // initInterfaces()
}
