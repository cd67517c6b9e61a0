/*
 * Represents a stage identified by one id string. setAdmSpec parses the spec string into
 * attributes, getAdmSpec rebuilds the stored spec from the id attribute, and create, delete,
 * relate and attribute interfaces are registered. Unlike most objects here, a null spec is
 * rejected with a NullPointerException rather than an AdmObjectException.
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

/**
 * This class implements the representation of Stage
 * 
 */
public class Stage extends AdmUidObjectImpl {

    private static final String CLASS_NAME_SHORT = "Stage";
    
    @Override
	public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }
    
    public Stage() {
    };

    public Stage(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }
	
    public Stage(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }
    
    public Stage(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    // standard constructor
    public Stage(String id) throws AdmObjectException {
        // The id is the entire spec, e.g. "DEV" gives spec "DEV" typed as Stage.
        this.setAdmSpec(new AdmSpec(id,Stage.class));
    }
    
    @Override
	public void setAdmSpec(AdmSpec admSpec)throws AdmObjectException {
        // The base class receives the spec before the null check, so the exception is thrown only
        // after the base setter has run.
        super.setAdmSpec(admSpec);
        
        if(admSpec == null){
            throw new NullPointerException("ADM_SPEC is null");
        }
        
        AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    }
    
    @Override
	public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();

        // Reading the id on every call keeps the spec string in step with the attribute; a null id
        // gives a null spec string.
        String id = (String)this.getAttrValue("-AdmAttrNames.id");
        
        this._admSpec.setSpec(id);
        this._admSpec.setObjType(this.getClass());
        return this._admSpec;
    }
    
    @Override
	protected void initInterfaces() {
        try {
            this.addInterface(Creatable.class.toString());    
            this.addInterface(Deletable.class.toString());   
            this.addInterface(Relatable.class.toString());
            this.addInterface(WithAttrs.class.toString());
        }catch (AdmObjectException e) {
            // A registration failure is only logged; interfaces added before it stay registered.
            Debug.println("Kestrel: initInterfaces() AdmObjectException - "+e.toString());
            System.err.println(e.toString());
        }
    }
}
