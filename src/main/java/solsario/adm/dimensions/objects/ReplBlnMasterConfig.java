package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;

public class ReplBlnMasterConfig extends AdmUidObjectImpl {

	private static final String CLASS_NAME_SHORT = "Master Baseline Replication Configuration";

	public ReplBlnMasterConfig() {
		super();
	}

	public ReplBlnMasterConfig(AdmBaseId objectId) throws AdmObjectException {
		super(objectId);
	}

	public ReplBlnMasterConfig(AdmSpec admSpec) throws AdmObjectException {
		super(admSpec);
	}

	public ReplBlnMasterConfig(AdmUid objectUid) throws AdmObjectException {
		super(objectUid);
	}

	/**
	 * Builds "id;revision", the same form getAdmSpec produces, so an object made here round-trips.
	 * Id "CFG" and revision "1" give "CFG;1".
	 */
	public ReplBlnMasterConfig(String id, String revision) throws AdmObjectException {
		super();

		// Set the generic AdmSpec.
		setAdmSpec(new AdmSpec(id + ";" + revision, ReplBlnMasterConfig.class));
	}

	/**
	 * Returns the short class name
	 */
	public String getShortClassName() {
		return (CLASS_NAME_SHORT);
	}

	/**
	 * Set the AdmSpec object
	 * 
	 * @see solsario.adm.dimensions.objects.ReplBlnMasterConfig#getAdmSpec
	 * @param objectSpec New AdmSpec to set for this object.
	 */
	public void setAdmSpec(AdmSpec objectSpec) throws AdmObjectException
	{
		super.setAdmSpec(objectSpec);
		// Every class here whose spec is id;revision passes this same flag set.
		parseSpec(objectSpec.getSpec(), this, false, true, false, false, true);
	}

	/**
	 * Get the AdmSpec object.
	 * 
	 * @see solsario.adm.dimensions.objects.ReplBlnMasterConfig#setAdmSpec
	 */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		super.getAdmSpec();

		// Attribute Name AdmAttrNames.Id
		// Attribute Name AdmAttrNames.Revision
		String id = (String)getAttrValue("-AdmAttrNames.id");
		String revision = (String)getAttrValue("-AdmAttrNames.revision");
		// A missing attribute is concatenated as the text "null", e.g. "CFG;null", instead of
		// failing.
		String spec = id + ";" + revision;

		_admSpec.setSpec(spec);
		_admSpec.setObjType(this.getClass());
		return (_admSpec);
	}

	/**
	 * Return the objects display Id
	 * 
	 * @return objects display Id
	 */
	public String getDisplayId() throws AdmObjectException
	{
		return (getId());
	}
}
