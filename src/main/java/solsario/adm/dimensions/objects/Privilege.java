package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * The OpenAdm API class Privilege extends AdmUidObjectImpl.
 * The class implements interfaces Creatable, Deletable, Relatable and WithAttrs.
 */
public class Privilege extends AdmUidObjectImpl {
    /**
     * The ADM object "short" class name.
     */
    private static final String CLASS_NAME_SHORT = "Privilege";

    /**
     * Get "short" class name.
     * @return the "short" class name.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    } //-- getShortClassName

    /**
     * Creates a new Privilege object.
     */
    public Privilege() {
    } //-- Privilege


    /**
     * Creates a new Privilege object.
     *
     * @param admBaseId the adm base identifier.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public Privilege(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    } //-- Privilege


    /**
     * Creates a new Privilege object.
     *
     * @param admSpec the adm specification.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public Privilege(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    } //-- Privilege

    /**
     * Creates a new Privilege object.
     *
     * @param admUid the adm unique identifier.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public Privilege(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    } //-- Privilege

    /**
     * Creates a new Privilege object.
     *
     * @param privilegeId the privilege identifier.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public Privilege(String privilegeId) throws AdmObjectException {
        // The whole spec is the privilege id, with no product prefix.
        setAdmSpec(new AdmSpec(privilegeId, Privilege.class));
    } //-- Privilege

    /**
     * Sets Privilege specification.
     *
     * @param admSpec the adm specification.
     * @throws AdmObjectException when admSpec is null or invalid.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);
        // A null spec ends in AdmObjectException. Any other spec goes on to parseSpec.
        if (admSpec == null) {
            Debug.println("Privilege.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        // These are the same parseSpec flags PrivilegeRuleScope uses, whose spec is also a bare
        // identifier.
        parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    } //-- setAdmSpec


    /**
     * Returns Privilege specification.
     *
     * @return the adm specification of this Privilege object.
     * @throws AdmObjectException when this Privilege object has no valid specification.
     */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        // The base result is not used. The spec is the id attribute itself, with no concatenation,
        // so an unset id leaves the spec null rather than "null".
        super.getAdmSpec();
        String privilegeId = (String) this.getAttrValue("-AdmAttrNames.id");
        String spec = privilegeId;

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
        // The spec stays "" if the read or toString() fails. The exception is logged, not thrown.
        String spec = "";
        try {
            String id = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString();
            spec = id;
        } catch (Exception e) {
            Debug.println("Privilege.getDisplayId(): Exception - " + e.toString());
        }

        return spec;
    } //-- getDisplayId

    /**
     * Initializes implemented interfaces.
     */
    protected void initInterfaces() {
        try {
            // Keys are Class.toString() text. The calls share one try, so one failure skips the
            // later ones.
            this.addInterface(solsario.adm.dimensions.cmds.interfaces.Creatable.class.toString());
            this.addInterface(solsario.adm.dimensions.cmds.interfaces.Deletable.class.toString());
            this.addInterface(solsario.adm.dimensions.cmds.interfaces.Relatable.class.toString());
            this.addInterface(solsario.adm.dimensions.cmds.interfaces.WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            Debug.println("Privilege.initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    } //-- initInterfaces

} //-- Class Privilege
