/*
 * Models an inward transfer log whose spec text is its id attribute alone. Objects are built only
 * from an id, spec or uid, since there is no string constructor.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;

public class ReplInwardTransferLog extends AdmUidObjectImpl {

	private static final String CLASS_NAME_SHORT = "Replication Inward Transfer Log";

	public ReplInwardTransferLog() {
		super();
	}

	public ReplInwardTransferLog(AdmBaseId objectId) throws AdmObjectException {
		super(objectId);
	}

	public ReplInwardTransferLog(AdmSpec admSpec) throws AdmObjectException {
		super(admSpec);
	}

	public ReplInwardTransferLog(AdmUid objectUid) throws AdmObjectException {
		super(objectUid);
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
	 * @param objectSpec
	 */
	public void setAdmSpec(AdmSpec objectSpec) throws AdmObjectException
	{
		super.setAdmSpec(objectSpec);
		// Same flag pattern as the outward log, so both read a one-part id spec.
		parseSpec(objectSpec.getSpec(), this, false, true, false, false, false);
	}

	/**
	 * Get the AdmSpec Object
	 */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		super.getAdmSpec();

		// Attribute Name AdmAttrNames.Id
		String spec = (String)getAttrValue("-AdmAttrNames.id");

		// The id is cast to String, so a non-string attribute value throws ClassCastException
		// before this point.
		_admSpec.setSpec(spec);
		_admSpec.setObjType(this.getClass());
		return (_admSpec);
	}
}
