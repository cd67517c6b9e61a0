/*
 * Models an outward replication transfer identified by id, type name and revision packed into one
 * spec string. The three-argument constructor and getAdmSpec build the same text, so a spec made
 * either way parses back through setAdmSpec into the same three attributes.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;

public class ReplOutwardTransfer extends AdmUidObjectImpl {

	private static final String CLASS_NAME_SHORT = "Replication Outward Transfer";

	public ReplOutwardTransfer() {
		super();
	}

	public ReplOutwardTransfer(AdmBaseId objectId) throws AdmObjectException {
		super(objectId);
	}

	public ReplOutwardTransfer(AdmSpec admSpec) throws AdmObjectException {
		super(admSpec);
	}

	public ReplOutwardTransfer(AdmUid objectUid) throws AdmObjectException {
		super(objectUid);
	}

	/**
	 * Arguments id "X1", type "T" and revision "1" give the spec "$GENERIC:X1.AAAA-T;1".
	 */
	public ReplOutwardTransfer(String id, String type, String revision) throws AdmObjectException {
		super();

		// Set the generic AdmSpec.
		setAdmSpec(new AdmSpec("$GENERIC:" + id + ".AAAA-" + type + ";" + revision, ReplOutwardTransfer.class));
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
		// All five parseSpec flags are true here, matching the inward transfer rather than the log
		// classes.
		parseSpec(objectSpec.getSpec(), this, true, true, true, true, true);
	}

	/**
	 * Get the AdmSpec Object
	 */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		super.getAdmSpec();

		// Attribute Name AdmAttrNames.Id
		// Attribute Name AdmAttrNames.Type Name
		// Attribute Name AdmAttrNames.Revision
		String id = (String)getAttrValue("-AdmAttrNames.id");
		String type = (String)getAttrValue("-AdmAttrNames.type_name");
		String revision = (String)getAttrValue("-AdmAttrNames.revision");
		// Must stay in step with the constructor's format, or specs read back would no longer
		// parse into the same attributes.
		String spec = "$GENERIC:" + id + ".AAAA-" + type + ";" + revision;

		_admSpec.setSpec(spec);
		_admSpec.setObjType(this.getClass());
		return (_admSpec);
	}
}
