package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * The OpenAdm API class PrivilegeRule extends AdmUidObjectImpl.
 * The class implements interfaces Creatable, Deletable, Relatable and WithAttrs.
 */
public class PrivilegeRule extends AdmUidObjectImpl {
    /**
     * The ADM object "short" class name.
     */
    private static final String CLASS_NAME_SHORT = "PrivilegeRule";

    /**
     * Get "short" class name.
     * @return the "short" class name.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    } //-- getShortClassName

    /**
     * Creates a new PrivilegeRule object.
     */
    public PrivilegeRule() {
    } //-- PrivilegeRule


    /**
     * Creates a new PrivilegeRule object.
     *
     * @param admBaseId the adm base identifier.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public PrivilegeRule(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    } //-- PrivilegeRule


    /**
     * Creates a new PrivilegeRule object.
     *
     * @param admSpec the adm specification.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public PrivilegeRule(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    } //-- PrivilegeRule

    /**
     * Creates a new PrivilegeRule object.
     *
     * @param admUid the adm unique identifier.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public PrivilegeRule(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    } //-- PrivilegeRule

    /**
     * Creates a new PrivilegeRule object.
     *
     * @param privUid the privilege uid.
     * @param ruleUid the rule uid.
     * @throws AdmObjectException the specification parameter is invalid format.
     */
    public PrivilegeRule(Long privUid, Long ruleUid) throws AdmObjectException {
        // The uids 12 and 34 give "12:34". A null uid becomes "null", which fails the Long parse
        // in setAdmSpec with IllegalArgumentException.
        setAdmSpec(new AdmSpec(privUid + ":" + ruleUid, PrivilegeRule.class));
    } //-- PrivilegeRule

    /**
     * Sets PrivilegeRule specification.
     *
     * @param admSpec the adm specification.
     * @throws AdmObjectException when the specification cannot be set.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        // Format errors here throw unchecked NullPointerException or IllegalArgumentException, not
        // the declared AdmObjectException.
        super.setAdmSpec(admSpec);

        // Parse the objects specification
        String spec = admSpec.getSpec();

        if (spec == null) {
            throw new NullPointerException("PrivilegeRule.setAdmSpec() Error: object specification is null.");
        }

        int colonIndex = spec.indexOf(':');

        if (colonIndex == -1) {
            throw new IllegalArgumentException("PrivilegeRule.setAdmSpec() Error: invalid object specification format.");
        }

        String privUidStr = null;
        String ruleUidStr = null;

        // A colon at index 0 (":34") or at the end ("12:") leaves one side null, and the check
        // below rejects it.
        if (colonIndex > 0) {
            privUidStr = spec.substring(0, colonIndex);
        }

        if (colonIndex < (spec.length() - 1)) {
            // Everything after the first colon is taken, so "12:34:5" yields "34:5", which fails
            // to parse.
            ruleUidStr = spec.substring(colonIndex + 1);
        }

		// Make sure the uids are not null
        if ((privUidStr == null) || (ruleUidStr == null)) {
            throw new IllegalArgumentException("PrivilegeRule.setAdmSpec() Error: invalid object specification format.");
        }

		// Get the Long values
        try {
            // A value outside the long range or with spaces throws NumberFormatException. Both
            // uids are stored only after both parse, so a bad rule uid leaves neither attribute
            // changed.
            Long privUid = new Long(privUidStr);
            Long ruleUid = new Long(ruleUidStr);

            // Set the object identifiers
            this.setAttrValue("-AdmAttrNames.privilege_uid", privUid);
            this.setAttrValue("-AdmAttrNames.rule_uid", ruleUid);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("Error: invalid object specification format.");
        }
    } //-- setAdmSpec


    /**
     * Returns PrivilegeRule specification.
     *
     * @return the adm specification of this PrivilegeRule object.
     * @throws AdmObjectException when this PrivilegeRule object has no valid specification.
     */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        // The base result is not used. "privUid:ruleUid" is rebuilt from the uid attributes, and
        // unset ones give "null".
        super.getAdmSpec();
        Long privilegeUid = (Long) this.getAttrValue("-AdmAttrNames.privilege_uid");
        Long ruleUid = (Long) this.getAttrValue("-AdmAttrNames.rule_uid");
        String spec = privilegeUid + ":" + ruleUid;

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
        // The display text comes from the privilege_id and id attributes, not the uids in the
        // spec, and is joined with ';', e.g. "PRIV;RULE". Any failure gives "".
        String spec = "";
        try {
            String privId = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.privilege_id").toString();
            String id = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString();
            spec = privId + ";" + id;
        } catch (Exception e) {
            Debug.println("PrivilegeRule.getDisplayId(): Exception - " + e.toString());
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
            Debug.println("PrivilegeRule.initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    } //-- initInterfaces
} //-- Class PrivilegeRule
