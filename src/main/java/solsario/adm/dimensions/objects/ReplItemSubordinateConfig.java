/*
 * Models a subordinate item replication configuration keyed by id and revision in a "id;revision"
 * spec. The two-argument constructor and getAdmSpec build that same text, and setAdmSpec parses it
 * back into attributes. getDisplayId prefers a label from the site and workset attributes and
 * falls back to the object's id.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;

public class ReplItemSubordinateConfig extends AdmUidObjectImpl {

	private static final String CLASS_NAME_SHORT = "Subordinate Item Replication Configuration";

	public ReplItemSubordinateConfig() {
		super();
	}

	public ReplItemSubordinateConfig(AdmBaseId objectId) throws AdmObjectException {
		super(objectId);
	}

	public ReplItemSubordinateConfig(AdmSpec admSpec) throws AdmObjectException {
		super(admSpec);
	}

	public ReplItemSubordinateConfig(AdmUid objectUid) throws AdmObjectException {
		super(objectUid);
	}

	/**
	 * Id "CFG" and revision "2" give the spec "CFG;2".
	 */
	public ReplItemSubordinateConfig(String id, String revision) throws AdmObjectException {
		super();

		// Set the generic AdmSpec.
		setAdmSpec(new AdmSpec(id + ";" + revision, ReplItemSubordinateConfig.class));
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
	 * @see solsario.adm.dimensions.objects.ReplItemSubordinateConfig#getAdmSpec
	 * @param objectSpec New AdmSpec to set for this object.
	 */
	public void setAdmSpec(AdmSpec objectSpec) throws AdmObjectException
	{
		super.setAdmSpec(objectSpec);
		parseSpec(objectSpec.getSpec(), this, false, true, false, false, true);
	}

	/**
	 * Get the AdmSpec object.
	 * 
	 * @see solsario.adm.dimensions.objects.ReplItemSubordinateConfig#setAdmSpec
	 */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		super.getAdmSpec();

		// Attribute Name AdmAttrNames.Id
		// Attribute Name AdmAttrNames.Revision
		String id = (String)getAttrValue("-AdmAttrNames.id");
		String revision = (String)getAttrValue("-AdmAttrNames.revision");
		// Same layout as the constructor, so a spec read back parses into the same id and
		// revision.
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
		// Format: AdmAttrNames.REPL_SITE_ID + " - " + AdmAttrNames.REPL_WORKSET_ID
		String attributeValue1 = "";
		String attributeValue2 = "";
		String spec = "";

		try {
			attributeValue1 = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.REPL_SITE_ID").toString();
			attributeValue2 = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.REPL_WORKSET_ID").toString();
			// Site "S1" and workset "W2" display as "S1 - W2".
			spec = attributeValue1 + " - " + attributeValue2;
		} catch (Exception e) {
			// Any failure on either lookup, including a null value failing at toString, discards
			// both and shows getId() instead, so a found site alone is never displayed.
			spec = getId();
		}

		return (spec);
	}
}
