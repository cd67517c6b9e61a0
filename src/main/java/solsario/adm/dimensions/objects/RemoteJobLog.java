/*
 * Models a remote job log whose spec text is only its id attribute. setAdmSpec passes the spec to
 * the inherited parseSpec, which fills this object's attributes. getAdmSpec writes the id back as
 * the spec on the inherited _admSpec, so the format read back matches the one set. getDisplayId
 * shows the id on its own and returns an empty string if the lookup fails.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

public class RemoteJobLog extends AdmUidObjectImpl {

	private static final String CLASS_NAME_SHORT = "Remote Job Log";

	public RemoteJobLog() {
		super();
	}

	public RemoteJobLog(AdmBaseId objectId) throws AdmObjectException {
		super(objectId);
	}

	public RemoteJobLog(AdmSpec remoteJobLogSpec) throws AdmObjectException {
		super(remoteJobLogSpec);
	}

	public RemoteJobLog(AdmUid remoteJobLogUid) throws AdmObjectException {
		super(remoteJobLogUid);
	}
	
	public RemoteJobLog(String remoteJobLog) throws AdmObjectException {
		super();
		// Routed through the overriding setAdmSpec, so the given text is parsed into the id
		// attribute at construction.
		setAdmSpec(new AdmSpec(remoteJobLog, RemoteJobLog.class));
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
	public void setAdmSpec(AdmSpec objectSpec) throws AdmObjectException {
		super.setAdmSpec(objectSpec);
		if (objectSpec == null) {
			Debug.println("Robin: RemoteJobLog.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}
		
		// Parse the <RemoteJobLog> into <id>
		parseSpec(objectSpec.getSpec(),
						this,
						false,
						true, 
						false,
						false,
						false);
	}

	/**
	 * Get the AdmSpec Object
	 */
	public AdmSpec getAdmSpec() throws AdmObjectException {
		// The result is discarded; only the inherited _admSpec field is updated and returned.
		super.getAdmSpec();
		
		String id = (String)getAttrValue("-AdmAttrNames.id");
		
		String spec =
				// id
					id;              

		_admSpec.setSpec(spec);
		_admSpec.setObjType(getClass());
		return _admSpec;
	}

	/**
	 * Return the objects display Id
	 *
	 */
	public String getDisplayId() throws AdmObjectException {
		String spec = "";
		try {
			String job = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString();
			
			// Unlike RemoteJob, no job class is prefixed, so id "42" displays as "42".
			spec = job;    
		} catch (Exception e) {
			// A failed lookup, or a null value failing at toString, is only logged and leaves the
			// empty string as the result.
			Debug.println("RemoteJobLog.getDisplayId(): Exception - " + e.toString());
		}

		return (spec);
	}
}
