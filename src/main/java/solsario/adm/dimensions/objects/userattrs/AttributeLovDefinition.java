/*
 * Represents an attribute list-of-values definition as a Dimensions object with a uid, addressed
 * by a spec of the form "product:id". setAdmSpec rejects a null spec and parses the text into the
 * object's attributes. getAdmSpec rebuilds the spec text from the product_name and id attributes.
 * initInterfaces registers the create, delete, relate and attribute command interfaces that the
 * object supports.
 */
package solsario.adm.dimensions.objects.userattrs;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.AdmObjectImpl;
import solsario.adm.dimensions.objects.AdmUidObjectImpl;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

//
// Implements Attribute Lov object
//
public class AttributeLovDefinition extends AdmUidObjectImpl {

    /**
     * Returned by getShortClassName as the human-readable type name.
     */
    private static final   String    CLASS_NAME_SHORT    = "Attribute Lov Definition";

    public  String    getShortClassName(){
        return CLASS_NAME_SHORT;
    }

    public AttributeLovDefinition(){
    }
    public AttributeLovDefinition(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }
    public AttributeLovDefinition(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }
    /**
     * Joins the two names with ':' into a spec; the second part is read back later through the id
     * attribute in getAdmSpec.
     */
    public AttributeLovDefinition(String productName,String roleName) throws AdmObjectException {
        setAdmSpec(new AdmSpec(productName+":"+roleName,AttributeLovDefinition.class));
    }

    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        // The superclass receives the spec before the null check, so a null spec reaches
        // super.setAdmSpec before this method throws.
        super.setAdmSpec(admSpec);

        if( admSpec==null ){
            Debug.println("Quill: AttributeLovDefinition.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        AdmObjectImpl.parseSpec(admSpec.getSpec(),this,true,true,false,false,false);
    }

    public AdmSpec getAdmSpec() throws AdmObjectException{
        // The superclass result is ignored; the inherited _admSpec is updated in place and
        // returned, so callers share that one object. If either attribute is missing, string
        // concatenation writes "null" for it.
        super.getAdmSpec();
        String productName = (String) getAttrValue("-AdmAttrNames.product_name");
        String vsName = (String) getAttrValue("-AdmAttrNames.id");
        String spec = productName+":"+vsName;
        _admSpec.setSpec(spec);
        _admSpec.setObjType(this.getClass());
        return _admSpec;
    }

    protected void initInterfaces() {
        try {
            // Interfaces are registered by Class.toString(), which is "interface " followed by the
            // fully qualified name.
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch(AdmObjectException ex) {
            Debug.println("Quill: initInterfaces() AdmObjectException - "+ex.toString());
            System.err.println(ex.toString());
        }
    }
}
