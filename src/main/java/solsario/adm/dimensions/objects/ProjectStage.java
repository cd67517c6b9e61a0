package solsario.adm.dimensions.objects;

import java.util.Arrays;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrException;

//
// ===============================================================================================
//				Derived AdmObject class ProjectStage.
// ===============================================================================================
//
public class ProjectStage extends AdmUidObjectImpl
{
	/**
	 * Standard Name for this class.
	 */
	private static final String		CLASS_NAME_SHORT = "Project Stage";

	/**
	 * Short display name for this class; every instance returns the same constant.
	 */
	public String getShortClassName()
	{
		return CLASS_NAME_SHORT;
	}
	public ProjectStage()
	{
		super();
	}

	public ProjectStage(AdmBaseId admBaseId)
		throws AdmObjectException
	{
		// constructor for changed
		super(admBaseId);
	}
	public ProjectStage(AdmUid admUid)
		throws AdmObjectException
	{
		// constructor for compact
		super(admUid);
	}
	public ProjectStage(AdmSpec admSpec)
		throws AdmObjectException
	{
		// constructor for non-compact
		super(admSpec);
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
		super.setAdmSpec(admSpec);								// This sets _admSpec.

		// Uses the same parse flags as Release, so the project part lands in product_name and the
		// stage part in id until both are moved below.
		parseSpec(admSpec.getSpec(), this, true, true, false, false, false);		// Parse the specification.

		// The parsed product name and id are moved to the project name and stage alias.
		try { setAttrValue("-AdmAttrNames.project_name", getAttrValue("-AdmAttrNames.product_name")); setAttrValue("-AdmAttrNames.product_name", null); }
		catch(Exception e) { throw new AdmObjectException("Error: Invalid project name specified for "+ ((getAttrValue("-AdmAttrNames.product_name") == null) ? "<NULL>" : getAttrValue("-AdmAttrNames.product_name").toString())); }
		// Each value is copied before its source is cleared, so if the copy fails the source still
		// holds the value that the error message reports.
		try { setAttrValue("-AdmAttrNames.stage_alias", getAttrValue("-AdmAttrNames.id")); setAttrValue("-AdmAttrNames.id", null); }
		catch(Exception e) { throw new AdmObjectException("Error: Invalid ID specified for "+ ((getAttrValue("-AdmAttrNames.id") == null) ? "<NULL>" : getAttrValue("-AdmAttrNames.id").toString())); }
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
		String		projectID;
		String		stageAlias;
		String		spec;

		super.getAdmSpec();			// This initialises _admSpec.

		projectID = (String)getAttrValue("-AdmAttrNames.project_name");
		stageAlias = (String)getAttrValue("-AdmAttrNames.stage_alias");

		// Builds the form that setAdmSpec parses back. For example, project "PRJ" and stage "DEV"
		// give "PRJ:DEV"; a missing attribute becomes the text "null".
		spec = projectID + ":" + stageAlias;
		_admSpec.setSpec(spec);

		_admSpec.setObjType(this.getClass());

		return(_admSpec);
	}


	
	/**
	 * Builds the display id as "project;stage", using "null" for a missing part.
	 */
	@Override
	public String getDisplayId()
	throws AdmObjectException
	{
		// The display id joins these two with ";", whereas the spec uses ":". For example,
		// "PRJ;DEV", or "null;DEV" when the project value is not a WorkSet.
		final String[] attrListStr   = {"-AdmAttrNames.projstage_project_obj",
				"-AdmAttrNames.projstage_stage_obj"
		};

		String ret = "";
		// Any of the caught exceptions is printed and the string built so far is returned, so a
		// failure before the first part is set yields an empty string.
		try {
		// Both attributes are requested together before each is read below.
		AdmHelperCmd.getAttributeValues(this, Arrays.asList(attrListStr));
		Object attrVal = AdmHelperCmd.getAttributeValue(this, attrListStr[0]);
		if(attrVal instanceof WorkSet)
			ret = ((WorkSet) attrVal).getDisplayId();
		else
			ret = "null";
		ret = ret + ";";
		attrVal = AdmHelperCmd.getAttributeValue(this, attrListStr[1]);
		if(attrVal instanceof Stage)
			ret = ret + ((Stage) attrVal).getDisplayId();
		else
			ret = ret + "null";
		} catch(AttrException e) { e.printStackTrace(); }
		catch(DimBaseException e) { e.printStackTrace(); }
		catch(AdmObjectException e) { e.printStackTrace(); }
		catch(AdmException e) { e.printStackTrace(); }
		return ret;
	}
}
