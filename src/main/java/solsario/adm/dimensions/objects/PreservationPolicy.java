package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * The OpenAdm API class PreservationPolicy extends AdmUidObjectImpl.
 * The class implements interfaces Creatable, Deletable, Relatable and WithAttrs.
 */

public class PreservationPolicy extends AdmUidObjectImpl {
    /**
     * The ADM object "short" class name.
     */
    private static final String CLASS_NAME_SHORT = "Preservation Policy";

    /**
     * Get "short" class name.
     * @return the "short" class name.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    } //-- getShortClassName

    /**
     * The PreservationPolicy constructor.
     */
    public PreservationPolicy() {
    } //-- PreservationPolicy

    /**
     * The PreservationPolicy constructor with parameter.
     * @param admBaseId  the adm base identifier.
     * @throws AdmObjectException  the specification parameter is invalid format.
     */
    public PreservationPolicy(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    } //-- PreservationPolicy

    /**
     * The PreservationPolicy constructor with parameter.
     * @param admSpec  the adm specification.
     * @throws AdmObjectException  the specification parameter is invalid format.
     */
    public PreservationPolicy(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    } //-- PreservationPolicy

    /**
     * The PreservationPolicy constructor with parameter.
     * @param admUid  the adm unique identifier.
     * @throws AdmObjectException  the specification parameter is invalid format.
     */
    public PreservationPolicy(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    } //-- PreservationPolicy

    /**
     * The PreservationPolicy constructor with parameter.
     * @param id  the adm identifier.
     * @param product  the product name.
     * @throws AdmObjectException  the specification parameter is invalid format.
     */
    public PreservationPolicy(String id, String product) throws AdmObjectException {
        // The id comes first in the arguments but last in the spec, so id "P1" with product "PROD"
        // gives "PROD:P1". A null argument becomes the text "null" inside the spec.
        setAdmSpec(new AdmSpec(product + ":" + id, PreservationPolicy.class));
    } //-- PreservationPolicy

    /**
     * Sets PreservationPolicy specification.
     *
     * @param admSpec the adm specification.
     * @throws AdmObjectException when admSpec is null or invalid.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);
        // A null spec ends in AdmObjectException. Any other spec goes on to parseSpec in the
        // PRODUCT:ID form.
        if (admSpec == null) {
            Debug.println("Robin: PreservationPolicy.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        /*
         * Specification has the form PRODUCT:ID.
         */
        parseSpec(admSpec.getSpec(), this, true, true, false, false, false);
    } //-- setAdmSpec


    /**
     * Returns PreservationPolicy specification.
     *
     * @return the adm specification of this object.
     * @throws AdmObjectException when object has no valid specification.
     */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        // The base result is not used. The spec is rebuilt from the current attribute values, so
        // an attribute changed after setAdmSpec shows up here, and a missing one appears as text,
        // e.g. "PROD:null".
        super.getAdmSpec();
        String id = (String) this.getAttrValue("-AdmAttrNames.id");
        String product = (String) this.getAttrValue("-AdmAttrNames.product_name");
        String spec = product + ":" + id;

        // This changes and returns the object's own _admSpec instance, so every caller holds the
        // same object.
        _admSpec.setSpec(spec);
        _admSpec.setObjType(this.getClass());
        return _admSpec;
    } //-- getAdmSpec

    /**
     * Return user viewable object identifier.
     *
     * @return gets user viewable identifier.
     */
    public String getDisplayId() throws AdmObjectException {
        // The spec is assigned only after both reads succeed. Any exception, including toString()
        // on a null value, is logged and gives "" instead of being thrown.
        String spec = "";
        try {
            String id = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString();
            String product = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.product_name").toString();
            spec = product + ":" + id;
        } catch (Exception e) {
            Debug.println("PreservationPolicy .getDisplayId(): Exception - " + e.toString());
        }

        return spec;
    } //-- getDisplayId

    /**
     * Initializes implemented interfaces.
     */
    protected void initInterfaces() {
        try {
            // Keys are Class.toString() text, which includes its "class " or "interface " prefix.
            // Anything checking membership must use the same form. All four calls share one try,
            // so one failure skips the ones after it.
            this.addInterface(solsario.adm.dimensions.cmds.interfaces.Creatable.class.toString());
            this.addInterface(solsario.adm.dimensions.cmds.interfaces.Deletable.class.toString());
            this.addInterface(solsario.adm.dimensions.cmds.interfaces.Relatable.class.toString());
            this.addInterface(solsario.adm.dimensions.cmds.interfaces.WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            Debug.println("Robin: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    } //-- initInterfaces


} //-- Class PreservationPolicy
