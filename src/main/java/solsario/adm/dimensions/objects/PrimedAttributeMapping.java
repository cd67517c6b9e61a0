package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * The OpenAdm API class PrimedAttributeMapping extends AdmObjectImpl.
 * The class implements interfaces Creatable, Deletable, Relatable, and WithAttrs.
 */

public class PrimedAttributeMapping extends AdmObjectImpl {

    /**
     * The ADM object "short" class name.
     */
    private static final String CLASS_NAME_SHORT = "Primed Attribute Mapping";

    /**
     * Get "short" class name.
     * @return the "short" class name.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    } //-- getShortClassName

    /**
     * The PrimedAttributeMapping constructor.
     */
    public PrimedAttributeMapping() {
    } //-- PrimedAttributeMapping

    /**
     * The PrimedAttributeMapping constructor with parameter.
     * @param admBaseId  the adm base identifier.
     * @throws AdmObjectException  the specification parameter is invalid format.
     */
    public PrimedAttributeMapping(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    } //-- PrimedAttributeMapping

    /**
     * The PrimedAttributeMapping constructor with parameter.
     * @param admSpec  the adm specification.
     * @throws AdmObjectException  the specification parameter is invalid format.
     */
    public PrimedAttributeMapping(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    } //-- PrimedAttributeMapping

    /**
     * The PrimedAttributeMapping constructor with parameters.
     * @param fromAttrNo  the source attribute number.
     * @param toAttrNo  the target attribute number.
     * @param scope  the owning type priming.
     * @throws AdmObjectException  the scope parameter is null or not a type priming.
     */
    public PrimedAttributeMapping(int fromAttrNo, int toAttrNo, AdmBaseId scope)
        throws AdmObjectException {

        // Make sure the scope is not null and is of the right type
        if (scope == null) {
            // Only a non-null scope whose object type equals TypePriming is accepted. That scope
            // goes into the AdmSpec as its third argument.
            throw new AdmObjectException("Invalid scope parameter!");
        }
        if (!scope.getObjType().equals(TypePriming.class)) {
            throw new AdmObjectException("Invalid scope parameter!");
        }

        // The numbers 3 and 7 give "3:7". A negative number gives "-3:7", which the parser below
        // accepts.
        setAdmSpec(new AdmSpec(fromAttrNo + ":" + toAttrNo, PrimedAttributeMapping.class, scope));
    } //-- PrimedAttributeMapping

    /**
     * Sets PrimedAttributeMapping specification.
     *
     * @param admSpec the adm specification.
     * @throws AdmObjectException when the specification cannot be set.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);

        // Parse the objects specification
        String spec = admSpec.getSpec();
        // Format errors here throw unchecked NullPointerException or IllegalArgumentException, not
        // the declared AdmObjectException, so callers catching only that exception will not see
        // them.
        if (spec == null) {
            throw new NullPointerException("Error: object specification is null.");
        }
        int colonIndex = spec.indexOf(':');
        if (colonIndex == -1) {
            throw new IllegalArgumentException("Error: invalid object specification format.");
        }
        String fromAttrnoStr = null;
        String toAttrnoStr = null;
        // A colon at index 0 (":7") or at the end ("3:") leaves one side null, and the check below
        // rejects it.
        if (colonIndex > 0) {
            fromAttrnoStr = spec.substring(0, colonIndex);
        }
        if (colonIndex < (spec.length() - 1)) {
            // Everything after the first colon is taken, so "3:7:9" yields "7:9", which then fails
            // to parse.
            toAttrnoStr = spec.substring(colonIndex + 1);
        }

        // Make sure the attribute numbers are not null
        if ((fromAttrnoStr == null) || (toAttrnoStr == null)) {
            throw new IllegalArgumentException("Error: invalid object specification format.");
        }

        // Get the integer values
        try {
            // Parsing is strict: " 3", "3.0" or a value outside the int range such as "3000000000"
            // throws NumberFormatException. Both attributes are set only after both numbers parse,
            // so a bad second number leaves neither changed.
            Integer fromAttrNo = new Integer(fromAttrnoStr);
            Integer toAttrNo = new Integer(toAttrnoStr);

            // Set the object identifiers
            setAttrValue("-AdmAttrNames.TYPE_PRIMING_FROM_ATTRNO", fromAttrNo);
            setAttrValue("-AdmAttrNames.TYPE_PRIMING_TO_ATTRNO", toAttrNo);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("Error: invalid object specification format.");
        }
    } //-- setAdmSpec

    /**
     * Returns PrimedAttributeMapping specification.
     *
     * @return the adm specification of this object.
     * @throws AdmObjectException when the object has no valid specification.
     */
    public AdmSpec getAdmSpec() throws AdmObjectException {

        // The base result is not used. "from:to" is rebuilt from the attributes, and unset
        // attributes give "null:null".
        super.getAdmSpec();
        Integer fromAttrNo = (Integer) getAttrValue("-AdmAttrNames.TYPE_PRIMING_FROM_ATTRNO");
        Integer toAttrNo = (Integer) getAttrValue("-AdmAttrNames.TYPE_PRIMING_TO_ATTRNO");
        String spec = fromAttrNo + ":" + toAttrNo;

        _admSpec.setSpec(spec);
        _admSpec.setObjType(this.getClass());
        return _admSpec;
    } //-- getAdmSpec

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
            Debug.println("Casey: " + "initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    } //-- initInterfaces

    /**
     * Returns the object identifier.
     * @return the object identifier.
     * @throws AdmObjectException when object has no valid identifier.
     */
    public String getId() throws AdmObjectException {
        // This gives the same "from:to" text as the spec but skips the base getAdmSpec call.
        Integer fromAttrNo = (Integer) getAttrValue("-AdmAttrNames.TYPE_PRIMING_FROM_ATTRNO");
        Integer toAttrNo = (Integer) getAttrValue("-AdmAttrNames.TYPE_PRIMING_TO_ATTRNO");
        String id = fromAttrNo + ":" + toAttrNo;
        return id;
    } //-- getId
    } //-- Class PrimedAttributeMapping
