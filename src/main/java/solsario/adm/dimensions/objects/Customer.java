/*
 * Customer objects are identified by a complex spec of three components rather than a single id
 * string. setAdmSpec turns any plain or twin spec into an AdmComplexSpec, or an AdmComplexSpecTwin
 * for twins, and stores it. It then copies each component into the attribute named at the same
 * position in getSpecComponentAttrNames. getAdmSpec does not rebuild the spec from attributes; it
 * returns the stored complex spec with its object type reset.
 */
package solsario.adm.dimensions.objects;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmComplexSpec;
import solsario.adm.dimensions.objects.core.AdmComplexSpecTwin;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmTwin;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmObjectException;

/**
 * Class representing The customer object in Dimensions.
 */

public class Customer extends AdmUidObjectImpl
{
	/** {@value} */
	private static final String CLASS_NAME_SHORT = "Customer";

	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}
	
	/** Returns the attribute names of the spec components, in order. */
	private List getSpecComponentAttrNames()
	{
		// The order here must match the component order of the complex spec, because both lists
		// are handed together to populateSpecAttrs.
		List ret = new ArrayList();
		ret.add("-AdmAttrNames.id");
		ret.add("-AdmAttrNames.customer_location");
		ret.add("-AdmAttrNames.customer_project");
		return ret;
	}
	
	public Customer()
	{
		super();
	}
	
	/**
	 * @param admBaseId 
	 *        Object ID.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */	
	 public Customer(AdmBaseId admBaseId) throws AdmObjectException
	 {
		super(admBaseId);
	 }
	 
  	 /**
	 * @param admSpec
	 *        Object specification.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */		
	 public Customer(AdmSpec admSpec) throws AdmObjectException
	 {
		super(admSpec);
	 }
	 
  	 /**
   	 * @param admUid
	 *        Unique ID.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */		
	public Customer(AdmUid admUid) throws AdmObjectException
	{
		super(admUid);
	}	
	
  	/**
	 * @param specComponents 
	 *        A list of the spec components for the customer object - id, customer_location and customer_project.
	 * @throws AdmObjectException
	 *         Thrown by the constructor.
	 */	
	public Customer(List specComponents) throws AdmObjectException
	{
		// Because the spec is already complex, setAdmSpec skips the conversion branch and only
		// populates the attributes.
		AdmSpec admSpec = new AdmComplexSpec(specComponents, Customer.class);
		this.setAdmSpec(admSpec);		
	}	
	
	/** {@inheritDoc} */
	public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException
	{
		// The superclass receives the spec before the null check, so a null spec reaches it before
		// this method throws.
		super.setAdmSpec(admSpec);
		if (admSpec == null)
		{
			Debug.println("Floz: Customer .setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}

		// A plain spec string is split by Encoding.parseSpecList and rewrapped, so the cast to
		// AdmComplexSpec further down holds for specs that arrive as plain strings.
		if (!(admSpec instanceof AdmComplexSpec))
		{
			List specComponents = Encoding.parseSpecList(admSpec.getSpec());
			AdmSpec complexId = null;
			// A twin spec keeps its twin by using AdmComplexSpecTwin and copying the twin across;
			// both branches carry the scope objects over.
			if (admSpec instanceof AdmTwin)
			{
				complexId = new AdmComplexSpecTwin(specComponents, Customer.class, admSpec.getScopeObjects());
				((AdmComplexSpecTwin)complexId).setTwin(((AdmTwin)admSpec).getTwin());
			}
			else
				complexId = new AdmComplexSpec(specComponents, Customer.class, admSpec.getScopeObjects());
			// This second call replaces the plain spec stored by the first superclass call.
			super.setAdmSpec(complexId);			
		}
		
		// Reading back through getAdmSpec picks up the complex spec just stored, whichever branch
		// stored it.
		List specAttrNames = this.getSpecComponentAttrNames();
		List specComponents = ((AdmComplexSpec)this.getAdmSpec()).getSpecComponents();
		AdmObjectImpl.populateSpecAttrs(this, specComponents, specAttrNames);
	}
	
	/** {@inheritDoc} */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		// No spec string is rebuilt here, so changing the id, location or project attributes later
		// does not alter the returned spec.
		super.getAdmSpec();								
		_admSpec.setObjType(this.getClass());		
		
		return _admSpec;	
	}
	
	/** {@inheritDoc} */
	protected void initInterfaces()
	{
		// A failure is printed and swallowed, so any interfaces after the failing one are left
		// unregistered.
		try
		{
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
