package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * AdmObject class for the SCM Engine PrivilegeRuleScopeAssignment objects.
 *
 */
public class PrivilegeRuleScopeAssignment extends AdmUidObjectImpl {
    private static final String CLASS_NAME_SHORT = "PrivilegeRuleScopeAssignment";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Constructor to create an empty AdmObject
     */
    public PrivilegeRuleScopeAssignment() {
        super();
    }


    /**
     * Constructor to initialise the object using an AdmBaseId
     * @param baseId An AdmBaseId identifying the object.
     */
    public PrivilegeRuleScopeAssignment(AdmBaseId baseId) throws AdmObjectException {
        super(baseId);
    }


    /**
     * Constructor to initialise the object using an AdmSpec
     * @param id An AdmSpec identifying the object.
     */
    public PrivilegeRuleScopeAssignment(AdmSpec id) throws AdmObjectException {
        super(id);
    }


    /**
     * Constructor to initialise the object using an AdmUid
     * @param id An AdmUid identifying the object.
     */
    public PrivilegeRuleScopeAssignment(AdmUid id) throws AdmObjectException {
        super(id);
    }

    /**
     * Constructor to initialise the object using a numeric PrivilegeRuleScopeAssignment UID.
     * @param privRuleScopeAssignmentId A Long identifying the object.
     */
    public PrivilegeRuleScopeAssignment(Long privRuleScopeAssignmentId) throws AdmObjectException {
        super();
        setAdmUid(new AdmUid(privRuleScopeAssignmentId.longValue(), PrivilegeRuleScopeAssignment.class));
    }

    /**
     * Ensures the object is initialised according to 'admSpec'.
     * @param admSpec The AdmSpec to use.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);
        String spec = admSpec.getSpec();
        if (spec == null)  {
            Debug.println("Marwick: PrivilegeRuleScopeAssignment.setAdmSpec() Error: object specification is null.");
            throw new NullPointerException("PrivilegeRuleScopeAssignment.setAdmSpec() Error: object specification is null.");
        }

        int colonIndex = spec.indexOf(':');

        if (colonIndex == -1) {
             throw new IllegalArgumentException("PrivilegeRuleScopeAssignment.setAdmSpec() Error: invalid object specification format.");
        }

        String privRuleScopeUidStr = null;
        String privRuleScopeAssignmentUidStr = null;
        if (colonIndex > 0)
            privRuleScopeUidStr = spec.substring(0, colonIndex);
        if (colonIndex < (spec.length() - 1))
            privRuleScopeAssignmentUidStr = spec.substring(colonIndex+1);

        if ((privRuleScopeUidStr == null) || (privRuleScopeAssignmentUidStr == null))
            throw new IllegalArgumentException("PrivilegeRuleScopeAssignment.setAdmSpec() Error: invalid object specification format.");

        try {
            // Check that both parts are valid representations of numbers.
            new Long(privRuleScopeUidStr);
            if ((privRuleScopeAssignmentUidStr != null) && (!privRuleScopeAssignmentUidStr.equals("X")) && (!privRuleScopeAssignmentUidStr.equals("")))
                new Long(privRuleScopeAssignmentUidStr);

            setAttrValue("-AdmAttrNames.privilegerule_scope_uid", privRuleScopeUidStr);
            setAttrValue("-AdmAttrNames.privilegerule_scope_assignment_uid", privRuleScopeAssignmentUidStr);
        }
        catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("PrivilegeRuleScopeAssignment NumberFormatException: invalid object specification format.");
        }
    }

    /**
    * Returns an AdmSpec that identifies this object.
    */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
        String privRuleScopeUid = (String) getAttrValue("-AdmAttrNames.privilegerule_scope_uid");
        String privRuleScopeAssignmentUid = (String) getAttrValue("-AdmAttrNames.privilegerule_scope_assignment_uid");
        String spec = "";
        if ((privRuleScopeAssignmentUid == null) || (privRuleScopeAssignmentUid.equals("")))
            spec = privRuleScopeUid + ":" + "X";
        else
            spec = privRuleScopeUid + ":" + privRuleScopeAssignmentUid;
        _admSpec.setSpec(spec);
        _admSpec.setObjType(this.getClass());
        return _admSpec;
    }

    /**
     * Returns a human-readable string representing this object.
     */
    public String getDisplayId() throws AdmObjectException {
        String spec = "";
        try {
            String privRuleScopeAssignmentProd = (String) AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.privilegerule_scope_prod_name");
            String privRuleScopeAssignmentRelatedName = (String) AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.privilegerule_scope_related_name");
            spec = privRuleScopeAssignmentProd + ":" + privRuleScopeAssignmentRelatedName;
        }
        catch (Exception e) {
            Debug.println("PrivilegeRuleScopeAssignment.getDisplayId(): Exception - " + e.toString());
        }

        return spec;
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
            Debug.println("Marwick: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    }
}
