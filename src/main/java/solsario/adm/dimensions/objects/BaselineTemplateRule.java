/*
 * Represents a rule under a baseline template, specified as templateId:id. setAdmSpec parses the
 * spec as if it were product:id, then moves the leading segment from product_name into template_id
 * and clears product_name. getAdmSpec joins template_id and id back together, so the product
 * attribute never appears in the spec.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

public class BaselineTemplateRule extends AdmObjectImpl {

    private static final String CLASS_NAME_SHORT = "BaselineTemplateRule";

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#getShortClassName()
      */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    public BaselineTemplateRule() {
    }

    public BaselineTemplateRule(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    public BaselineTemplateRule(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    /**
     * Crea un objeto con identificador de plantilla e identificador
     */
    public BaselineTemplateRule(String templateId, String id) throws AdmObjectException {
        // For template "T1" and id "R5" the spec is "T1:R5"; after parsing, template_id is "T1"
        // and product_name is null.
        setAdmSpec(new AdmSpec(templateId + ":" + id, BaselineTemplateRule.class));
    }

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#setAdmSpec(solsario.adm.dimensions.objects.core.AdmSpec)
      */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {

        // A null spec reaches the superclass before this check rejects it.
        super.setAdmSpec(admSpec);
        if (admSpec == null) {
            Debug.println("Tomlin: BaselineTemplateRule.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        // La primera parte de la especificacion se interpreta como producto; se mueve a template_id
        parseSpec(admSpec.getSpec(), this, true, true, false, false, false);
        try {
            // The copy must come before product_name is cleared, otherwise the template id would
            // be lost.
            setAttrValue("-AdmAttrNames.template_id", getAttrValue("-AdmAttrNames.product_name"));
            setAttrValue("-AdmAttrNames.product_name",
                    null);
        } catch (Exception e) {
            // The message reads product_name at the moment of failure; if it is already null the
            // text shows <NULL>.
            throw new AdmObjectException("Error: Invalid " + "template id" + " specified for " + (getAttrValue("-AdmAttrNames.product_name") == null ? "<NULL>" : getAttrValue("-AdmAttrNames.product_name").toString()));
        }
    }

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#getAdmSpec()
      */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
        String templateId = (String) getAttrValue("-AdmAttrNames.template_id");
        String id = (String) getAttrValue("-AdmAttrNames.id");
        // Template_id "T1" and id "R5" give back "T1:R5"; a null template id gives "null:R5".
        String spec = templateId + ":" + id;

        _admSpec.setSpec(spec);
        _admSpec.setObjType(getClass());
        return _admSpec;
    }

    /* (non-Javadoc)
      * @see solsario.adm.dimensions.objects.AdmObjectImpl#initInterfaces()
      */
    protected void initInterfaces() {
        // One try covers all four calls, so a failure skips the rest and is only logged.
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
