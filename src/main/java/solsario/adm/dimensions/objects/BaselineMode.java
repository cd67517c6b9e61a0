/*
 * Represents a baseline mode named by a single id. The String constructor wraps the id in an
 * AdmSpec and goes through setAdmSpec, which first hands it to the superclass and then parses it
 * with parseSpec. getAdmSpec emits the id attribute as the full spec, so the id round-trips
 * unchanged.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

public class BaselineMode extends AdmUidObjectImpl {

    private static final String CLASS_NAME_SHORT = "Baseline Mode";

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#getShortClassName()
      */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    public BaselineMode() {
    }

    public BaselineMode(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    public BaselineMode(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    public BaselineMode(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    /**
     * Crea un objeto con identificador
     */
    public BaselineMode(String id) throws AdmObjectException {
        // The spec here is just the id, with no colon-separated parts.
        setAdmSpec(new AdmSpec(id, BaselineMode.class));
    }

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#setAdmSpec(solsario.adm.dimensions.objects.core.AdmSpec)
      */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {

        // A null spec reaches the superclass first and is then rejected here with
        // AdmObjectException.
        super.setAdmSpec(admSpec);
        if (admSpec == null) {
            Debug.println("Tomlin: BaselineMode.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        // Only the second flag is set, so no leading product segment is expected.
        parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    }

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#getAdmSpec()
      */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
        String id = (String) getAttrValue("-AdmAttrNames.id");

        // The rebuilt spec is the id alone; a null id gives a null spec.
        _admSpec.setSpec(id);
        _admSpec.setObjType(getClass());
        return _admSpec;
    }

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#initInterfaces()
      */
    protected void initInterfaces() {
        // The first registration to fail skips the remaining ones, and the exception is logged
        // instead of rethrown.
        try {
            this.addInterface(Creatable.class.toString());
            this.addInterface(Deletable.class.toString());
            this.addInterface(Relatable.class.toString());
            this.addInterface(WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            Debug.println("Tomlin: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }

    }

}
