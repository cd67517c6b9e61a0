/*
 * Represents a template identified by one id string. It extends AdmObjectImpl rather than the
 * uid-based base, so it has no AdmUid constructor. The spec string is parsed into attributes when
 * set and regenerated from the id attribute when read, and create, delete, relate and attribute
 * interfaces are registered.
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

/**
 * Representation of a Dimensions 'Template' object.
 * 
 *
 */
public class Template extends AdmObjectImpl {

    private static final String CLASS_NAME_SHORT = "Template";
  
    @Override
	public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }
    
    public Template() {
    };

    public Template(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }
	
    public Template(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    // standard constructor
    public Template(String id) throws AdmObjectException {
        // The id forms the whole spec, typed as Template.
        this.setAdmSpec(new AdmSpec(id,Template.class));
    }
    
    @Override
	public void setAdmSpec(AdmSpec admSpec)throws AdmObjectException {
        super.setAdmSpec(admSpec);
        
        if(admSpec == null){
            Debug.println("Kestrel: Template.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        
        // parseSpec populates attributes from the spec string with the same flags as Rule and
        // Stage.
        AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    }
    
    @Override
	public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
        
        // The returned spec reflects the current id attribute; a null id gives a null spec string,
        // and a non-String id fails the cast.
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
            // Errors are logged to the debug output and stderr, not rethrown, so construction
            // continues.
            Debug.println("Kestrel: initInterfaces() AdmObjectException - "+e.toString());
            System.err.println(e.toString());
        }
    }
}
