package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Actionable;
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
 * A Dimensions WorkSet (project) object.<br>
 * Its specification is <code>PRODUCT:ID</code>, e.g. <code>$GENERIC:$GLOBAL</code>.
 */
public class WorkSet extends AdmUidObjectImpl {

    private static final String CLASS_NAME_SHORT = "WorkSet";

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#getShortClassName()
      */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    public WorkSet() {
    }

    public WorkSet(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    public WorkSet(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    public WorkSet(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    /**
     * Creates a WorkSet from its product name and identifier.
     */
    public WorkSet(String productName, String id) throws AdmObjectException {
        setAdmSpec(new AdmSpec(productName + ":" + id, WorkSet.class));
    }

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#setAdmSpec(solsario.adm.dimensions.objects.core.AdmSpec)
      */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {

        super.setAdmSpec(admSpec);
        if (admSpec == null) {
            Debug.println("WorkSet.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        parseSpec(admSpec.getSpec(), this, true, true, false, false, false);
    }

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#getAdmSpec()
      */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
        String productName = (String) getAttrValue("-AdmAttrNames.product_name");
        String id = (String) getAttrValue("-AdmAttrNames.id");
        String spec = productName + ":" + id;

        _admSpec.setSpec(spec);
        _admSpec.setObjType(getClass());
        return _admSpec;
    }

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#initInterfaces()
      */
    protected void initInterfaces() {
        try {
            this.addInterface(Actionable.class.toString());
            this.addInterface(Creatable.class.toString());
            this.addInterface(Deletable.class.toString());
            this.addInterface(Relatable.class.toString());
            this.addInterface(WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            Debug.println("WorkSet.initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }

    }

}
