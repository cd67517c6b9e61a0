/*
 * Represents a branch named by a single id, plus two shared marker branches built once when the
 * class loads. The constructors taking a spec, uid or id tag the object with the product name
 * $GENERIC after the superclass or setAdmSpec has run. getAdmSpec emits only the id attribute.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

public class Branch extends AdmUidObjectImpl {

    /**
     * Built during class initialisation through AdmHelperCmd; a failed lookup leaves the field
     * null instead of stopping class loading.
     */
    public static final Branch ALL_NAMED_BRANCHES = makeALL_NAMED_BRANCHES();
    public static final Branch ALL_LOCAL_BRANCHES = makeALL_LOCAL_BRANCHES();

    private static final String CLASS_NAME_SHORT = "Branch";

    /**
     * Metodo factoria
     */
    private static synchronized Branch makeALL_NAMED_BRANCHES() {
        try {
            // The outer base id carries the number 0 and wraps an inner id built from the marker
            // name; ALL_LOCAL_BRANCHES uses -2 instead.
            return (Branch) AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(0L, Branch.class, null, AdmHelperCmd.newAdmBaseId("<ALL_NAMED_BRANCHES>", Branch.class, null, null)));
        } catch (Exception e) {
            Debug.println(e);
            return null;
        }
    }

    /**
     * Metodo factoria
     */
    private static synchronized Branch makeALL_LOCAL_BRANCHES() {
        try {
            return (Branch) AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(-2L, Branch.class, null, AdmHelperCmd.newAdmBaseId("<ALL_LOCAL_BRANCHES>", Branch.class, null, null)));
        } catch (Exception e) {
            Debug.println(e);
            return null;
        }
    }

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    public Branch() {
    }

    public Branch(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    public Branch(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
        // Set after the superclass constructor, so it replaces any product name left by parsing
        // the spec.
        setAttrValue("-AdmAttrNames.product_name", "$GENERIC");
    }

    public Branch(AdmUid admUid) throws AdmObjectException {
        super(admUid);
        setAttrValue("-AdmAttrNames.product_name", "$GENERIC");
    }

    /**
     * Crea un objeto con identificador
     */
    public Branch(String id) throws AdmObjectException {
        setAdmSpec(new AdmSpec(id, Branch.class));
        // Same order here: setAdmSpec runs first, then the product name is forced to $GENERIC.
        setAttrValue("-AdmAttrNames.product_name", "$GENERIC");
    }

    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {

        super.setAdmSpec(admSpec);
        if (admSpec == null) {
            Debug.println("Tomlin: Branch.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        // Only the second flag is set, so the spec is read as a bare id.
        parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    }

    public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
        String id = (String) getAttrValue("-AdmAttrNames.id");

        // The product name is not part of the spec, so $GENERIC is never written out.
        _admSpec.setSpec(id);
        _admSpec.setObjType(getClass());
        return _admSpec;
    }
}
