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
* The class representing a Dimensions change document.
*/

public class ChangeDocument extends AdmUidObjectImpl
{
	/** {@value} */	
	private static final String CLASS_NAME_SHORT = "Change Document";

	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}

	/** 
	 * Construct a change document object. Internally it will call the superclass constructor using the super() call.
	 */
	public ChangeDocument()
	{
		super();
	}
	
	
	/** 
	 * Construct a change document object with the specified base Id. Internally it will call the superclass constructor AdmUidObjectImpl(AdmBaseId) using the super() call.
	 *  
	 * @param admBaseId
	 *        The AdmBaseId in which to set the object.
	 * @throws AdmObjectException
	 *         Thrown if there's a problem getting/setting the object specification.
	 */
	public ChangeDocument(AdmBaseId admBaseId) throws AdmObjectException
	{
		super(admBaseId);
	}
	
	
	/** 
	 * Construct a change document with the specified specification. Internally it will call the superclass constructor AdmUidObjectImpl(AdmSpec) using the super() call.
	 * 
	 * @param admSpec
	 *        The AdmSpec in which to create this object from.
	 * @throws AdmObjectException
	 *         Thrown if there's a problem getting/setting the object specification.
	 */
	public ChangeDocument(AdmSpec admSpec) throws AdmObjectException
	{
		super(admSpec);
	}
	
	
	/** 
	 * Construct a change document object by the provided AdmUid. Internally it will call the superclass constructor AdmUidObjectImpl(AdmUid) using the super() call.
	 *  
	 * @param admUid
	 *        The AdmUid in which to set the object.
	 * @throws AdmObjectException
	 *         Thrown if there's a problem getting/setting the object specification.
	 */
	public ChangeDocument(AdmUid admUid) throws AdmObjectException
	{
		super(admUid);
	}
		
	
	/** 
	 * Construct a change document with the specified id. It will also construct an AdmSpec object from the id and ChangeDocument.class and then call the setAdmSpec method.
	 * 
	 * @param id
	 *        The change document id.
	 * @throws AdmObjectException
	 *         Thrown if there's a problem getting/setting the object specification.
	 */
	public ChangeDocument(String id) throws AdmObjectException
	{
		// The implicit no-argument superclass constructor runs first. The spec is then applied
		// through this class's setAdmSpec, so the id gets parsed.
		AdmSpec admSpec = new AdmSpec(id, ChangeDocument.class);
		this.setAdmSpec(admSpec);		
	}

	
	/**
	 * @see solsario.adm.dimensions.objects.AdmObjectImpl#setAdmSpec(solsario.adm.dimensions.objects.core.AdmSpec) setAdmSpec()
	 */
	public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException
	{
		// The null check runs only after the superclass has already been given the spec.
		super.setAdmSpec(admSpec);
		if (admSpec == null)
		{
			Debug.println("Floz: ChangeDocument.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}
		
		// Only the id is taken from the spec. A change document spec carries no product prefix or
		// revision here.
		AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
	}
	
	
	/**
	 * @see solsario.adm.dimensions.objects.AdmObjectImpl#getAdmSpec() getAdmSpec()
	 */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		super.getAdmSpec();
		// The spec is the id alone, so it round-trips with the String constructor.
		String nameStr = (String)getAttrValue("-AdmAttrNames.id");
		_admSpec.setSpec(nameStr);
		_admSpec.setObjType(this.getClass());
		
		return _admSpec;
	}
	
	
	/**
	 * @see solsario.adm.dimensions.objects.AdmObjectImpl#initInterfaces() initInterfaces()
	 */
	protected void initInterfaces()
	{
		try
		{
			// Beyond the common set, change documents also register Actionable, Assignable and
			// WithBody. If one registration fails, the ones after it are skipped and the error is
			// only logged.
			addInterface(Actionable.class.toString());
			addInterface(Assignable.class.toString());
			addInterface(Creatable.class.toString());
			addInterface(Deletable.class.toString());
			addInterface(Relatable.class.toString());
			addInterface(WithAttrs.class.toString());
			addInterface(WithBody.class.toString());
		}
		catch(AdmObjectException e)
		{
			Debug.println("Floz: initInterfaces() AdmObjectException - " + e.toString());
			System.err.println(e.toString());
		}
	}
}
