package solsario.adm.dimensions.objects.userattrs;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.AdmObjectImpl;
import solsario.adm.dimensions.objects.AdmUidObjectImpl;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

//
// Implements Attribute Block object: a group of user-defined attributes
// (columns) shown and updated together. Spec is PRODUCT:BLOCK_NAME.
//
public class AttributeBlock extends AdmUidObjectImpl {

    private static final   String    CLASS_NAME_SHORT    = "Attribute Block";

    public  String    getShortClassName(){
        return CLASS_NAME_SHORT;
    }

    public AttributeBlock(){
    }
    public AttributeBlock(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }
    public AttributeBlock(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }
    public AttributeBlock(String productName,String blockName) throws AdmObjectException {
        setAdmSpec(new AdmSpec(productName+":"+blockName,AttributeBlock.class));
    }

    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);

        if( admSpec==null ){
            Debug.println("AttributeBlock.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        AdmObjectImpl.parseSpec(admSpec.getSpec(),this,true,true,false,false,false);
    }

    public AdmSpec getAdmSpec() throws AdmObjectException{
        super.getAdmSpec();
        String productName = (String) getAttrValue("-AdmAttrNames.product_name");
        String blockName = (String) getAttrValue("-AdmAttrNames.id");
        String spec = productName+":"+blockName;
        _admSpec.setSpec(spec);
        _admSpec.setObjType(this.getClass());
        return _admSpec;
    }

    protected void initInterfaces() {
        try {
            addInterface(Creatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch(AdmObjectException ex) {
            Debug.println("AttributeBlock.initInterfaces() AdmObjectException - "+ex.toString());
            System.err.println(ex.toString());
        }
    }
}
