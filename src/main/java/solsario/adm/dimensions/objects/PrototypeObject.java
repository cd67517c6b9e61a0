package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;

//
// ===============================================================================================
//				Derived AdmObject class PrototypeObject.
// ===============================================================================================
//
public class PrototypeObject extends AdmUidObjectImpl
{
	/**
	 * Standard Name for this class.
	 */
	private static final String		CLASS_NAME_SHORT = "Prototype Object";

	/**
	 * There is no getAdmSpec override here, so the spec is derived entirely by the superclass.
	 */
	public String getShortClassName()
	{
		return CLASS_NAME_SHORT;
	}

	public PrototypeObject()
	{
		super();
	}

	public PrototypeObject(AdmBaseId admBaseId)
		throws AdmObjectException
	{
		// constructor for changed
		super(admBaseId);
	}

	public PrototypeObject(AdmSpec admSpec)
		throws AdmObjectException
	{
		// constructor for non-compact
		super(admSpec);
	}

	public PrototypeObject(AdmUid admUid)
	throws AdmObjectException
	{
		// constructor for compact
		super(admUid);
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
			throw new AdmObjectException("Invalid specification parameter!");

		// The spec is treated as a single id, parsed with the same flags as RelationshipName,
		// RelationshipType and ReleaseTemplate.
		parseSpec(admSpec.getSpec(), this, false, true, false, false, false);		// Parse the specification.
	}
}
