/*
 * Represents a type that belongs to a product and to one system class, with specs of the form
 * product:type-qualifiedClassName. setAdmSpec parses the spec into attributes and then resolves
 * the type_name attribute into a Class stored as parent_class. getAdmSpec reassembles the spec
 * from product_name, id and parent_class. getTypeName returns the id attribute, so the type name
 * lives under id.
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
 * This class is a placeholder implementation of the Dimensions CM Project Type
 */
public class Type extends AdmUidObjectImpl {

    private static final String CLASS_NAME_SHORT = "Type";
    
    @Override
	public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }
    
    public Type() {
        super();
    }

    public Type(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }
	
    public Type(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }
    
    public Type(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    /**
     * Convenience constructor. Produces an object representation of a Dimensions Type
     * @param productName the name of an Product associated with this Type
     * @param typeName type name
     * @param masterClass type's system class to correspond to. The only accepted values for this param are:
     * Item, Part, ChangeDocument, Baseline, WorkSet, User
     * @throws AdmObjectException
     *        if masterClass is not accepted
     */
    public Type(String productName,String typeName,Class masterClass)throws AdmObjectException{
    	// Only six classes are accepted, and anything else throws AdmObjectException. A null
    	// masterClass throws NullPointerException from equals.
    	if( masterClass.equals(Item.class) ||
    	    masterClass.equals(Part.class) ||
    	    masterClass.equals(Baseline.class) ||
    	    masterClass.equals(ChangeDocument.class) ||
    	    masterClass.equals(WorkSet.class) ||
    	    masterClass.equals(User.class)){
    		// Example: product "PROD", type "SRC" and Item.class give
    		// "PROD:SRC-solsario.adm.dimensions.objects.Item".
    		this.setAdmSpec(new AdmSpec(productName+":"+typeName+"-"+masterClass.getName(),Type.class));
    	}else{
    		throw new AdmObjectException("Error: Invalid type class specified.");
    	}
    }
    
    @Override
	public void setAdmSpec(AdmSpec admSpec)throws AdmObjectException {
        super.setAdmSpec(admSpec);
        
        if(admSpec == null){
            Debug.println("Kestrel: Type.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        
        // parseSpec runs here with a flag set of its own; the attributes it sets must include
        // type_name for the class lookup below.
        AdmObjectImpl.parseSpec(admSpec.getSpec(), this, true, true, false, true, false);
        
    	try{
    		// Class.forName needs type_name to hold a fully qualified class name, such as the
    		// masterClass.getName() part after the dash. A missing or unloadable name becomes an
    		// AdmObjectException naming the value, or <NULL> when it is absent.
    		this.setAttrValue("-AdmAttrNames.parent_class", Class.forName(this.getAttrValue("-AdmAttrNames.type_name").toString()));
    	}catch(Exception e){
    		throw new AdmObjectException("Error: Invalid type class specified for "+ (this.getAttrValue("-AdmAttrNames.type_name")==null ? "<NULL>" : this.getAttrValue("-AdmAttrNames.type_name").toString()));
    	}
    }
    
    @Override
	public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
        
        String productName = (String)this.getAttrValue("-AdmAttrNames.product_name");
        String typeName = (String)this.getAttrValue("-AdmAttrNames.id");
        // parent_class must hold a Class; if it is null, getName() throws NullPointerException.
        // Example: product_name "PROD", id "SRC" and Item.class rebuild
        // "PROD:SRC-solsario.adm.dimensions.objects.Item".
        String parentClassName = ((Class)this.getAttrValue("-AdmAttrNames.parent_class")).getName();
        String spec = productName+":"+typeName+"-"+parentClassName;
        
        this._admSpec.setSpec(spec);
        this._admSpec.setObjType(this.getClass());
        return this._admSpec;
    }

    /**
     * 
     * @return type name as string
     * @throws AdmObjectException
     */
    public String getTypeName()throws AdmObjectException{
    	// The type name is stored under the id attribute, the same one getAdmSpec puts between the
    	// colon and the dash.
    	return (String)this.getAttrValue("-AdmAttrNames.id");
    }
    
    @Override
	protected void initInterfaces() {
        try {
            this.addInterface(Creatable.class.toString());    
            this.addInterface(Deletable.class.toString());   
            this.addInterface(Relatable.class.toString());
            this.addInterface(WithAttrs.class.toString());
        }catch (AdmObjectException e) {
            Debug.println("Kestrel: initInterfaces() AdmObjectException - "+e.toString());
            System.err.println(e.toString());
        }
    }
}
