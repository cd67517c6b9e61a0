package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * The OpenAdm API class PreservationRule extends AdmUidObjectImpl.
 */
public class PreservationRule extends AdmUidObjectImpl {
    /**
     * The ADM object "short" class name.
     */
    private static final String CLASS_NAME_SHORT = "Preservation Rule";

    /**
     * Get "short" class name.
     * @return the "short" class name.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    } //-- getShortClassName


    /**
     * Creates a new PreservationRule object.
     */
    public PreservationRule() {
    } //-- PreservationRule

    /**
     * Creates a new PreservationRule object.
     *
     * @param admBaseId the adm base identifier.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public PreservationRule(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    } //-- PreservationRule

    /**
     * Creates a new PreservationRule object.
     *
     * @param admSpec the adm specification.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public PreservationRule(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    } //-- PreservationRule

    /**
     * Creates a new PreservationRule object.
     *
     * @param admUid the adm unique identifier.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public PreservationRule(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    } //-- PreservationRule

    /**
     * Creates a new PreservationRule object.
     *
     * @param productName the product name.
     * @param preservationPolicyName the preservation policy name.
     * @param typeName the type name.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public PreservationRule(String productName, String preservationPolicyName, String typeName) throws AdmObjectException {
        // The spec has the form PRODUCT:POLICY-TYPE, e.g. "PROD", "KEEP", "DOC" gives
        // "PROD:KEEP-DOC". A null argument becomes the text "null".
        setAdmSpec(new AdmSpec(productName + ":" + preservationPolicyName + "-" + typeName, PreservationRule.class));
    } //-- PreservationRule


    /**
     * Sets PreservationRule specification.
     *
     * @param admSpec the adm specification.
     * @throws AdmObjectException when admSpec is null or invalid.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);
        // A null spec ends in AdmObjectException. Any other spec goes on to parseSpec in the
        // PRODUCT:POLICY-TYPE form.
        if (admSpec == null) {
            Debug.println("Robin: PreservationRule.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        /*
         * Specification has the form PRODUCT:POLICY-TYPE.
         */
        parseSpec(admSpec.getSpec(), this, true, true, false, true, false);
    } //-- setAdmSpec


    /**
     * Returns PreservationRule specification.
     *
     * @return the adm specification of this object.
     * @throws AdmObjectException when the object has no valid specification.
     */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        // The base result is not used. The spec is rebuilt from current attributes in the
        // constructor's layout, and missing values appear as "null".
        super.getAdmSpec();
        String productName = (String) this.getAttrValue("-AdmAttrNames.product_name");
        // The policy name is kept under the id attribute.
        String preservationPolicyName = (String) this.getAttrValue("-AdmAttrNames.id");
        String typeName = (String) this.getAttrValue("-AdmAttrNames.type_name");
        String spec = productName + ":" + preservationPolicyName + "-" + typeName;

        // This changes and returns the shared _admSpec instance.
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
        // The spec is assigned only after all three reads succeed, so any failure gives "" and
        // never a partial id. The text keeps the spec's PRODUCT:POLICY-TYPE layout.
        String spec = "";
        try {
            String id = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString();
            String product = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.product_name").toString();
            String typeName = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.type_name").toString();
            spec = product + ":" + id + "-" + typeName;
        } catch (Exception e) {
            Debug.println("PreservationRule.getDisplayId(): Exception - " + e.toString());
        }
        return spec;
    } //-- getDisplayId

} //-- Class PreservationRule
