/*
 * Represents a release template rule identified by four parts written as
 * "templateId:id.variant;typeName". setAdmSpec runs parseSpec and then moves two of its results
 * into template_id and type_name, clearing the originals. getAdmSpec rebuilds the text from
 * template_id, id, variant and type_name, so it relies on those moves having been made. It extends
 * AdmObjectImpl rather than AdmUidObjectImpl.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

//
// ===============================================================================================
//				Derived AdmObject class ReleaseTemplateRule.
// ===============================================================================================
//
public class ReleaseTemplateRule extends AdmObjectImpl
{
	/**
	 * Standard Name for this class.
	 */
	private static final String		CLASS_NAME_SHORT = "ReleaseTemplateRule";

	public String getShortClassName()
	{
		return CLASS_NAME_SHORT;
	}

	public ReleaseTemplateRule()
	{
		super();
	}

	public ReleaseTemplateRule(AdmBaseId admBaseId)
		throws AdmObjectException
	{
		// constructor for changed
		super(admBaseId);
	}

	public ReleaseTemplateRule(AdmSpec admSpec)
		throws AdmObjectException
	{
		// constructor for non-compact
		super(admSpec);
	}

	public ReleaseTemplateRule(String templateId, String id, String variant, String typeName)
	throws AdmObjectException
	{
		// Example: templateId "T", id "R", variant "1" and typeName "X" give "T:R.1;X", the layout
		// getAdmSpec also produces.
		setAdmSpec(new AdmSpec(templateId + ":" + id + "." + variant + ";" + typeName, ReleaseTemplateRule.class));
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
			Debug.println("Tamsin: ReleaseTemplateRule.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}

		// This runs before the moves below, which read what it leaves in product_name and
		// revision.
		parseSpec(admSpec.getSpec(), this, true, true, true, false, true);

		// The parsed product name and revision are moved to the template id and type name.
		try { setAttrValue("-AdmAttrNames.template_id", getAttrValue("-AdmAttrNames.product_name")); setAttrValue("-AdmAttrNames.product_name", null); }
		catch(Exception e) { throw new AdmObjectException("Error: Invalid template id specified for "+ ((getAttrValue("-AdmAttrNames.product_name") == null) ? "<NULL>" : getAttrValue("-AdmAttrNames.product_name").toString())); }
		// If copying or clearing throws, the error is replaced by an AdmObjectException quoting
		// the current revision value, or "<NULL>" when it is unset.
		try { setAttrValue("-AdmAttrNames.type_name", getAttrValue("-AdmAttrNames.revision")); setAttrValue("-AdmAttrNames.revision", null); }
		catch(Exception e) { throw new AdmObjectException("Error: Invalid template id specified for "+ ((getAttrValue("-AdmAttrNames.revision") == null) ? "<NULL>" : getAttrValue("-AdmAttrNames.revision").toString())); }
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

		String		templateId;
		String		id;
		String		variant;
		String		typeName;
		String		spec;

    templateId = (String)getAttrValue("-AdmAttrNames.template_id");
    id         = (String)getAttrValue("-AdmAttrNames.id"         );
    variant    = (String)getAttrValue("-AdmAttrNames.variant"    );
    typeName   = (String)getAttrValue("-AdmAttrNames.type_name"  );

		// Same layout as the four-string constructor; a null part shows up as the text "null", so
		// a null variant gives "T:R.null;X".
		spec = templateId + ":" + id + "." + variant + ";" + typeName ;

    _admSpec.setSpec(spec);

   _admSpec.setObjType(this.getClass());

		return(_admSpec);
	}

	/**
	 * Registers Creatable, Deletable, Relatable and WithAttrs by their Class.toString() text; an
	 * AdmObjectException is logged and printed to stderr but not propagated.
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
