/*
 * Represents a security change document addressed by one id. setAdmSpec parses the spec string
 * into attributes, getAdmSpec rewrites the stored spec from the id attribute and stamps the
 * runtime class, and initInterfaces registers the command interfaces the object supports. The null
 * check in setAdmSpec runs only after the base class has already received the spec.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Actionable;
import solsario.adm.dimensions.cmds.interfaces.Assignable;
import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.cmds.interfaces.WithBody;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * 
 * This class implements the representation of a Dimensions <b>Security Change Document</b> core object. 
 * <p><b>IMPLEMENTATION OVERVIEW:</b>
 * <p>Implements the following interfaces:
 * <ul>
 * <li> Creatable
 * <li> Deletable
 * <li> Assignable
 * <li> Actionable
 * <li> Relatable
 * <li> WithAttributes
 * <li> WithBody
 * </ul>
 * 
 */
public class SecChangeDocument extends AdmUidObjectImpl {

	private static final String CLASS_NAME_SHORT = "Sec Change Document";

	@Override
	public String getShortClassName() {
	    return CLASS_NAME_SHORT;
	}
	
	public SecChangeDocument() {
	    super();
	};

	public SecChangeDocument(AdmBaseId admBaseId) throws AdmObjectException {
		super(admBaseId);
	}
	
	public SecChangeDocument(AdmSpec admSpec) throws AdmObjectException {
		super(admSpec);
	}

	public SecChangeDocument(AdmUid admUid) throws AdmObjectException {
		super(admUid);
	}
	
	public SecChangeDocument(String id) throws AdmObjectException {
		// The given id becomes the full spec string.
		this.setAdmSpec(new AdmSpec(id,ChangeDocument.class));
	}
	
	@Override
	public void setAdmSpec(AdmSpec admSpec)throws AdmObjectException {
		super.setAdmSpec(admSpec);
		
		if(admSpec == null){
			Debug.println("Kestrel: SecChangeDocument.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}
		
		// parseSpec fills the object's attributes from the spec string, and getAdmSpec later reads
		// the id attribute back from them.
		AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
	}
	
	@Override
	public AdmSpec getAdmSpec() throws AdmObjectException {
		super.getAdmSpec();

		String id = (String)this.getAttrValue("-AdmAttrNames.id");

		// The spec is rebuilt from the id on every call, so edits to the id attribute are
		// reflected; a null id yields a null spec string.
		this._admSpec.setSpec(id);
		this._admSpec.setObjType(this.getClass());
		return this._admSpec;
	}
	
	@Override
	protected void initInterfaces() {
		try {
			// Seven interfaces are registered, including action, assignment and body support;
			// registration stops at the first failing call, and the error is only logged.
			addInterface(Actionable.class.toString());
			addInterface(Assignable.class.toString());			
			addInterface(Creatable.class.toString());	
			addInterface(Deletable.class.toString());	
			addInterface(Relatable.class.toString());
			addInterface(WithAttrs.class.toString());
			addInterface(WithBody.class.toString());
		}catch (AdmObjectException e) {
			Debug.println("Kestrel: initInterfaces() AdmObjectException - "+e.toString());
			System.err.println(e.toString());
		}
	}
}
