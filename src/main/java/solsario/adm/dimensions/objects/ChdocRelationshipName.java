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
 * Class representing a change document relationship name in Dimensions.
 */

public class ChdocRelationshipName extends AdmUidObjectImpl
{
	/** {@value} */	
	private static final String CLASS_NAME_SHORT = "Chdoc Rel Name";
	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}
	
	public ChdocRelationshipName()
	{
		super();
	}
	
	/**
	 * @param admBaseId 
	 *        Object ID.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */		
	 public ChdocRelationshipName(AdmBaseId admBaseId) throws AdmObjectException
	 {
		super(admBaseId);
	 }

	/**
	 * @param admUid
	 *        Unique ID.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */	
	public ChdocRelationshipName(AdmUid admUid) throws AdmObjectException
	{
		super(admUid);
	}	
	
  	/**
	 * @param productName 
	 *        The name of the product in which this object resides.
	 * @param id
	 *        The name of the relationship.
	 * @throws AdmObjectException
	 *         Thrown by the constructor.
	 */		
	public ChdocRelationshipName(String productName, String id) throws AdmObjectException
	{
		// The spec format is "product:id". For example, "P" and "REL1" give "P:REL1", and a null
		// product becomes "null:REL1" through string concatenation.
		String nameStr = productName + ":" + id;
		AdmSpec admSpec = new AdmSpec(nameStr,ChdocRelationshipName .class);
		this.setAdmSpec(admSpec);		
	}
	
	/** {@inheritDoc} */
	public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException
	{
		super.setAdmSpec(admSpec);
		if (admSpec == null)
		{
			Debug.println("Floz: ChdocRelationshipName.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}
	
		// The first flag is true here and in BrowseTemplate, which are the two specs that carry a
		// product prefix.
		AdmObjectImpl.parseSpec(admSpec.getSpec(), this, true, true, false, false, false);
	}
	
	/** {@inheritDoc} */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		super.getAdmSpec();		
		String productName = (String)getAttrValue("-AdmAttrNames.product_name");
		String tempId = (String)getAttrValue("-AdmAttrNames.id");
		// Rebuilds the same "product:id" form that the constructor builds.
		String nameStr = productName + ":" + tempId;
		_admSpec.setSpec(nameStr);
		_admSpec.setObjType(this.getClass());		
		
		return _admSpec;	
	}	
	
	/** {@inheritDoc} */
	protected void initInterfaces()
	{
		try
		{
			// If one registration fails, the ones after it are skipped, and the error is only
			// logged.
			addInterface(Creatable.class.toString());
			addInterface(Deletable.class.toString());
			addInterface(Relatable.class.toString());
			addInterface(WithAttrs.class.toString());
		}
		catch(AdmObjectException e)
		{
			Debug.println("Floz: initInterfaces() AdmObjectException - " + e.toString());
			System.err.println(e.toString());
		}
	}
}
