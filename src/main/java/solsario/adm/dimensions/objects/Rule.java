/*
 * Represents a rule identified by a single id string. setAdmSpec parses the spec into this
 * object's attributes, getAdmSpec rebuilds the spec string from the id attribute, and getDisplayId
 * reads the same attribute through AdmHelperCmd. Create, delete, relate and attribute commands are
 * enabled through the registered interfaces.
 */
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
 * This class implements the representation of Rules
 * <p><b>IMPLEMENTATION OVERVIEW:</b>
 * <p>Implements the following interfaces:
 * <ul>
 * <li> Creatable
 * <li> Deletable
 * <li> Relatable
 * <li> WithAttributes
 * </ul>
 * 
 *
 */
public class Rule extends AdmUidObjectImpl {

    private static final String CLASS_NAME_SHORT = "Rule";
    
    @Override
	public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }
    
    public Rule() {
        super();
    }

    public Rule(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    public Rule(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }
    
    public Rule(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    // standard constructor
    public Rule(String ruleId) throws AdmObjectException {
        // The id string is the whole spec, e.g. "RULE1" becomes spec "RULE1" typed as Rule.
        this.setAdmSpec(new AdmSpec(ruleId,Rule.class));
    }
    
    @Override
	public void setAdmSpec(AdmSpec admSpec)throws AdmObjectException {
        super.setAdmSpec(admSpec);
        
        if(admSpec == null){
            Debug.println("Rule.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        
        // parseSpec writes the parsed parts of the spec string into this object's attributes; the
        // five flags select its parsing options.
        AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    }
    
    @Override
	public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
        
        // The spec is regenerated from the current id attribute on each call, so a changed id
        // shows up in the returned spec; a null id gives a null spec string, and a non-String
        // value fails the cast.
        String ruleId = (String)this.getAttrValue("-AdmAttrNames.id");
        String spec = ruleId;
        
        this._admSpec.setSpec(spec);
        this._admSpec.setObjType(this.getClass());
        return this._admSpec;
    }
    
    @Override
	public String getDisplayId() throws AdmObjectException {
        // Any failure, including a null attribute value whose toString() throws, is logged and
        // leaves the empty string as the result, so callers get "" instead of an exception from
        // the lookup.
        String spec = "";
        try{
        	String id = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString(); 
            spec = id;
        }catch(Exception e){
            Debug.println("Rule.getDisplayId(): Exception - "+e.toString());
        }
        return spec;
    }

    @Override
	protected void initInterfaces() {
        try {
            this.addInterface(Creatable.class.toString());    
            this.addInterface(Deletable.class.toString());   
            this.addInterface(Relatable.class.toString());
            this.addInterface(WithAttrs.class.toString());
        }catch (AdmObjectException e) {
            Debug.println("Rule.initInterfaces() AdmObjectException - "+e.toString());
            System.err.println(e.toString());
        }
    }
}
