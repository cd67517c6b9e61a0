package solsario.adm.dimensions.objects;

import java.util.Arrays;
import java.util.List;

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
 * The class representing a Dimensions browse template.
 */

public class BrowseTemplate extends AdmUidObjectImpl
{
	/** {@value} */	
	private static final String CLASS_NAME_SHORT = "Browse Template";

	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}
	
	public BrowseTemplate()
	{
		super();
	}
	
	/**
	 * @param admBaseId 
	 *        Object ID.
	 * @throws AdmObjectException Thrown by setAdmSpec().
	 */
	public BrowseTemplate(AdmBaseId admBaseId) throws AdmObjectException
	{
		super(admBaseId);
	}
	
	/**
	 * @param admSpec 
	 *        Object specification.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */
	public BrowseTemplate(AdmSpec admSpec) throws AdmObjectException
	{
		super(admSpec);
	}
	
	/**
	 * @param admUid
	 *        Unique ID.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */	
	public BrowseTemplate(AdmUid admUid) throws AdmObjectException
	{
		super(admUid);
	}
	
	/**
	 * @param productName 
	 *        The Dimensions product name in which to place this browse template.
	 * @param id
	 *        The Dimensions id.
	 * @param revision
	 *        A revision number.
	 * @param typeClass
	 *        Either ChangeDocument or Item.
	 * @throws AdmObjectException
	 *         Thrown by the constructor.
	 */	
	public BrowseTemplate(String productName, String id, String revision, Class typeClass) throws AdmObjectException
	{
		// Only Item and ChangeDocument are accepted, because the class name is written into the
		// spec and setAdmSpec turns it back into a Class. A null typeClass fails here with
		// NullPointerException.
		if(!typeClass.equals(Item.class) && !typeClass.equals(ChangeDocument.class))
			throw new AdmObjectException("Error: Invalid type class specified.");
		
		// The spec format is "product:id-typeClassName;revision". For example, product "P", id
		// "T1", Item and revision "1" give "P:T1-solsario.adm.dimensions.objects.Item;1".
		AdmSpec admSpec = new AdmSpec(productName + ":" + id + "-" + typeClass.getName() + ";" + revision, BrowseTemplate.class);
		this.setAdmSpec(admSpec);		
	}
	
	/**
	 * This constructor is really a hack to handle the case where we're creating adm objects based on an admObjectType rather than a class type and we need to get it's family name so we can construct a valid browse template spec.
	 * @param id
	 *        The Dimensions id.
	 * @param revision
	 *        A revision number.
	 * @param admObj
	 *        The Dimensions ADM Object from which to get the type family name.
	 * @exception AdmObjectException
	 *            Thrown by the constructor.
	 */
	 public BrowseTemplate(String id, String revision, Type admObj) throws AdmObjectException
	 {
		List attrs = null; 
		try {
			// The returned values follow the order of the requested names: product name at index 0
			// and parent class at index 1. Any failure is rethrown with only the original message
			// kept.
			attrs=AdmHelperCmd.getAttributeValues(admObj, Arrays.asList(new Object[] { "-AdmAttrNames.product_name", "-AdmAttrNames.parent_class"}));	
		} catch (Exception e) {
			Debug.println(e);
			throw new AdmObjectException(e.getMessage());
		}
		
		String productName = (String)attrs.get(0);		
		// This cast fails with ClassCastException if the parent_class value is not a Class.
		Class typeClass = (Class)attrs.get(1);
		if(!typeClass.equals(Item.class) && !typeClass.equals(ChangeDocument.class))
			throw new AdmObjectException("Error: Invalid type class specified.");
		
		AdmSpec admSpec = new AdmSpec(productName + ":" + id + "-" + typeClass.getName() + ";" + revision, BrowseTemplate.class);
		this.setAdmSpec(admSpec);
	}		
	
	/** {@inheritDoc}*/
	public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException
	{
		// The null check runs only after the superclass has already been given the spec.
		super.setAdmSpec(admSpec);
		if (admSpec == null)
		{
			Debug.println("Floz: BrowseTemplate.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}
		
		// Parsing fills product, id, type name and revision from the spec, but not the parent
		// class.
		AdmObjectImpl.parseSpec(admSpec.getSpec(), this, true, true, false, true, true);
		
		//We now have to make sure that we set the parent class accordingly since it won't be set when parsing the spec.
		try {
			// type_name holds the fully qualified class name from the spec. Any failure to load
			// it, including a null name, becomes an AdmObjectException that names the type.
			setAttrValue("-AdmAttrNames.parent_class", Class.forName(this.getAttrValue("-AdmAttrNames.type_name").toString()));
		} catch (Exception e) { 
			throw new AdmObjectException("Error: Invalid type class specified for " + (this.getAttrValue("-AdmAttrNames.type_name") == null ? "<NULL>" : this.getAttrValue("-AdmAttrNames.type_name").toString())); 
		}			
	}
	
	/** {@inheritDoc} */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		// The superclass result is ignored. The spec string is rebuilt from the attributes in the
		// same format the constructors use.
		super.getAdmSpec();		
		String productName = (String)getAttrValue("-AdmAttrNames.product_name");
		String tempId = (String)getAttrValue("-AdmAttrNames.id");
		String tempRev = (String)getAttrValue("-AdmAttrNames.revision");
		// Throws NullPointerException if parent_class was never set.
		String typeName = ((Class)getAttrValue("-AdmAttrNames.parent_class")).getName();
		String nameStr = productName + ":" + tempId + "-" + typeName + ";" + tempRev;
		_admSpec.setSpec(nameStr);
		_admSpec.setObjType(this.getClass());		
		
		return _admSpec;	
	}
	
	/** 
	 * Get the name of the browse template.
	 * @return The browse template name.
	 * @throws AdmObjectException
	 *         Thrown by getAttrValue().
	 */
	public String getBrowseTemplateName() throws AdmObjectException
	{
		return (String)getAttrValue("-AdmAttrNames.id");
	}
	
	/** {@inheritDoc} */
	protected void initInterfaces()
	{
		try
		{
			// Interfaces are registered under Class.toString() text. If one registration fails,
			// the ones after it are skipped, and the error is only logged, so construction still
			// succeeds.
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
