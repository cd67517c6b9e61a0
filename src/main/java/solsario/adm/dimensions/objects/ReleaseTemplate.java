/*
 * Represents a release template identified by a single id string. setAdmSpec passes that id to
 * parseSpec for this object, and getAdmSpec sets the spec back to the id attribute alone. The
 * string constructor goes through setAdmSpec, so it also gets the null check and the parsing.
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

//
// ===============================================================================================
//				Derived AdmObject class ReleaseTemplate.
// ===============================================================================================
//
public class ReleaseTemplate extends AdmUidObjectImpl
{
	/**
	 * Standard Name for this class.
	 */
	private static final String		CLASS_NAME_SHORT = "ReleaseTemplate";

	public String getShortClassName()
	{
		return CLASS_NAME_SHORT;
	}

	public ReleaseTemplate()
	{
		super();
	}

	public ReleaseTemplate(AdmBaseId admBaseId)
		throws AdmObjectException
	{
		// constructor for changed
		super(admBaseId);
	}

	public ReleaseTemplate(AdmUid admUid)
		throws AdmObjectException
	{
		// constructor for compact
		super(admUid);
	}

	public ReleaseTemplate(AdmSpec admSpec)
		throws AdmObjectException
	{
		// constructor for non-compact
		super(admSpec);
	}

	/**
	 * Wraps the id in an AdmSpec for this class and applies it with setAdmSpec, the same path an
	 * AdmSpec argument takes.
	 */
	public ReleaseTemplate(String id)
	throws AdmObjectException
	{
		setAdmSpec(new AdmSpec(id, ReleaseTemplate.class));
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
			Debug.println("Tamsin: ReleaseTemplate.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}

		// Parsed with the same flags as RelationshipName and RelationshipType, which also have a
		// one-part spec.
		parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
	}

	/**
	 * Derive the Specification based on this object's Attribute Values.
	 * 
	 * @return The Specification
	 */
	@Override
	public AdmSpec getAdmSpec()
		throws AdmObjectException
	{
		super.getAdmSpec();

		String		id;

    id = (String)getAttrValue("-AdmAttrNames.id");

    // The spec is the bare id with no prefix; a null id reaches setSpec unchanged.
    _admSpec.setSpec(id);
   _admSpec.setObjType(this.getClass());

		return(_admSpec);
	}

	/**
	 * Adds Creatable, Deletable, Relatable and WithAttrs by Class.toString() text; an
	 * AdmObjectException is logged and printed to stderr rather than thrown.
	 */
	protected void initInterfaces()
	{
		try
		{
			addInterface(Creatable.class.toString());
			addInterface(Deletable.class.toString());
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
