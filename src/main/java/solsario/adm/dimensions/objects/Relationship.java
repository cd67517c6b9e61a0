/*
 * Links two objects, a parent and a child, kept as AdmBaseId entries in the spec rather than in a
 * spec string. setAdmSpec copies entry 0 into the rel_parent attribute and entry 1 into rel_child,
 * and getAdmSpec appends both attributes back to the spec in that same order. Unlike the uid-based
 * classes, it extends AdmObjectImpl.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

//
// ===============================================================================================
//				Derived AdmObject class Relationship.
// ===============================================================================================
//
public class Relationship extends AdmObjectImpl
{
	/**
	 * Standard Name for this class.
	 */
	private static final String		CLASS_NAME_SHORT = "Relationship";

	public String getShortClassName()
	{
		return CLASS_NAME_SHORT;
	}

	public Relationship()
	{
		super();
	}

	public Relationship(AdmBaseId admBaseId)
		throws AdmObjectException
	{
		// constructor for changed
		super(admBaseId);
	}

	public Relationship(AdmSpec admSpec)
		throws AdmObjectException
	{
		// constructor for non-compact
		super(admSpec);
	}

	/**
	 * The spec string stays empty; parent is added before child because setAdmSpec reads the two
	 * back by position.
	 */
	public Relationship(AdmBaseId parent, AdmBaseId child)
		throws AdmObjectException
	{
		AdmSpec admSpec = new AdmSpec("", Relationship.class);
		admSpec.add(parent);
		admSpec.add(child);

		setAdmSpec(admSpec);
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
		super.setAdmSpec(admSpec);

		if (admSpec == null)
		{
			Debug.println("Tamsin: Relationship.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}

		// Position alone decides the role: the first entry becomes the parent and the second the
		// child.
		setAttrValue("-AdmAttrNames.rel_parent", admSpec.get(0));
		setAttrValue("-AdmAttrNames.rel_child",  admSpec.get(1));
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
   	// Parent is appended before child so the spec keeps the order setAdmSpec expects.
   	_admSpec.add((AdmBaseId) getAttrValue("-AdmAttrNames.rel_parent"));
   	_admSpec.add((AdmBaseId) getAttrValue("-AdmAttrNames.rel_child"));
		_admSpec.setObjType(this.getClass());

		return(_admSpec);
	}

	/**
	 * Registers Creatable, Relatable and WithAttrs by their Class.toString() text; Deletable is
	 * not among them. An AdmObjectException is logged and printed to stderr rather than
	 * propagated.
	 */
	protected void initInterfaces()
	{
		try
		{
			addInterface(Creatable.class.toString());
			addInterface(Relatable.class.toString());
			addInterface(WithAttrs.class.toString());
		}
		catch(AdmObjectException e)
		{
			Debug.println("Tamsin: initInterfaces() AdmObjectException - "+e.toString());
			System.err.println(e.toString());
		}
	}
}
