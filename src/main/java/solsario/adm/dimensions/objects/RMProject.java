/*
 * Represents an RMProject whose identity is a list of spec components rather than one spec string.
 * setAdmSpec turns any plain spec into an AdmComplexSpec, or an AdmComplexSpecTwin when a twin is
 * attached, and then hands the components to populateSpecAttrs with the attribute names below.
 * getAdmSpec does not rebuild the spec from attributes; it returns the stored spec with its object
 * type set.
 */
package solsario.adm.dimensions.objects;

import java.util.ArrayList;
import java.util.List;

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

//
// ===============================================================================================
//				Derived AdmObject class RMProject.
// ===============================================================================================
//
public class RMProject extends AdmUidObjectImpl
{
	/**
	 * Standard Name for this class.
	 */
	private static final String		CLASS_NAME_SHORT = "RMProject";

	public String getShortClassName()
	{
		return CLASS_NAME_SHORT;
	}
	/**
	 * Attribute names, in order, that setAdmSpec passes to populateSpecAttrs together with the
	 * spec components; only the id is listed.
	 */
	private List getSpecComponentAttrNames()
	{
		List ret = new ArrayList();
		
		ret.add("-AdmAttrNames.id");

		return ret;
	}
	public RMProject()
	{
		super();
	}

	public RMProject(AdmBaseId admBaseId)
		throws AdmObjectException
	{
		// constructor for changed
		super(admBaseId);
	}

	public RMProject(AdmSpec admSpec)
		throws AdmObjectException
	{
		// constructor for non-compact
		super(admSpec);
	}

	public RMProject(AdmUid admUid)
		throws AdmObjectException
	{
		// constructor for compact
		super(admUid);
	}

	/**
	 * Wrapping the list in an AdmComplexSpec here means setAdmSpec skips the string-parsing branch
	 * and uses the components as given.
	 */
	public RMProject(List specComponents)
		throws AdmObjectException
	{
		setAdmSpec(new AdmComplexSpec(specComponents, RMProject.class));
	}

	/**
	 * Apply the Specification to this object.
	 * 
	 * @param admSpec The Specification
	 */
	@Override
	public void setAdmSpec(AdmSpec	admSpec)
		throws AdmObjectException
	{
		super.setAdmSpec(admSpec);					// This sets _admSpec.

		if (admSpec == null)
		{
			Debug.println("Halvard: RMProject.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}
		if (!(admSpec instanceof AdmComplexSpec))
		{
			// Spaces are masked as backspaces while the spec list is parsed.
			String spec = admSpec.getSpec();
			spec = spec.replace(' ', (char) 8);
			List specComponents = Encoding.parseSpecList(spec);
			// Puts the spaces back in every parsed component, so a component that came out as "My"
			// + (char) 8 + "Proj" is stored as "My Proj".
			for (int i = 0; i < specComponents.size(); i++)
			{
				spec = (String) specComponents.get(i);
				spec = spec.replace((char) 8, ' ');
				specComponents.set(i, spec);
			}
			AdmSpec complexId = null;

			// A twin spec keeps its twin by copying it onto the new AdmComplexSpecTwin; both
			// branches carry over the original scope objects.
			if (admSpec instanceof AdmTwin)
			{
				complexId = new AdmComplexSpecTwin(specComponents, RMProject.class, admSpec.getScopeObjects());
				((AdmComplexSpecTwin) complexId).setTwin(((AdmTwin) admSpec).getTwin());
			}
			else
				complexId = new AdmComplexSpec(specComponents, RMProject.class, admSpec.getScopeObjects());

			super.setAdmSpec(complexId);
		}
		List specAttrNames = getSpecComponentAttrNames();
		// The cast to AdmComplexSpec relies on the conversion above having replaced any plain spec
		// first.
		List specComponents = ((AdmComplexSpec) getAdmSpec()).getSpecComponents();

		populateSpecAttrs(this, specComponents, specAttrNames);
	}

	/**
	 * Derive the Specification based on this object's Attribute Values.
	 * 
	 * @return _admSpec The Specification
	 */
	@Override
	public AdmSpec getAdmSpec()
		throws AdmObjectException
	{
		super.getAdmSpec();
	
		// This sets _admSpec.

		_admSpec.setObjType(this.getClass());

		return(_admSpec);
	}

	/**
	 * Registers WithAttrs under its Class.toString() text; a failure is logged and printed to
	 * stderr, not thrown.
	 */
	protected void initInterfaces()
	{
		try
		{
			addInterface(WithAttrs.class.toString());
		}
		catch(AdmObjectException e)
		{
			Debug.println("Quenby: initInterfaces() AdmObjectException - "+e.toString());
			System.err.println(e.toString());
		}
	}

	/**
	 * Returns a fixed label that never includes the id.
	 */
	@Override
	public String toString() {
		return "[RMProject]";
	}
	
}
