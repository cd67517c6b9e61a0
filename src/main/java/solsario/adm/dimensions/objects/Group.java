package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * A definition of an object type that represents a group within the PVCS Dimensions data model.
 */
public class Group extends AdmUidObjectImpl {
	private static final String CLASS_NAME_SHORT = "Group";

	public String getShortClassName(){
		return CLASS_NAME_SHORT;
	}

	public Group() {
		super();
	}

	public Group(AdmBaseId admBaseId) throws AdmObjectException {
		super(admBaseId);
	}

	public Group(AdmSpec admSpec) throws AdmObjectException {
		super(admSpec);
	}

	public Group(AdmUid admUid) throws AdmObjectException {
		super(admUid);
	}
	/**
	 * Constructor to create an actual object implementation based on
	 * an <code>admSpec</code> that represents a Group in the PVCS Dimensions
	 * Java Adm data model (AdmFramework).
	 *
	 * <p><blockquote><pre>		ID
	 * 		--
	 *
	 * 		The group's identifier.</pre></blockquote>
	 *
	 * @param groupId - the group's identifier
	 * @see AdmSpec for more details on the PVCS Dimensions Java Adm specification syntax
	 */
	public Group(String groupId) throws AdmObjectException {
		// The group id is the whole spec.
		setAdmSpec(new AdmSpec(groupId, Group.class));
	}
	public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
		super.setAdmSpec(admSpec);  // Give the super AdmObject the first crack at setting the admSpec data member...

		if (admSpec == null) {
			Debug.println("Marlow: Group.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}
		else {
			// This is a simple admSpec, so all we have to do is parse the spec string.
			// This basic implementation of an AdmObject uses AdmAttrNames as the keys to access its
			// name/value pair attributes. No specific "set" or "get" operations are required.
			AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
		}
	}

	public AdmSpec getAdmSpec() throws AdmObjectException {
		super.getAdmSpec();  // Call the super to get the AdmUid if it is available ...

		// Get necessary leaf name/value pairs...
		String myId = (String)getAttrValue("-AdmAttrNames.id");

		// The spec is just the id, matching what the String constructor passes in.
		String mySpec = myId;

		_admSpec.setSpec(mySpec);
		_admSpec.setObjType(this.getClass());

		return _admSpec;
	}

	/**
	 * Returns "" instead of throwing when the id cannot be read. Any exception raised while
	 * reading or converting the id is logged and swallowed, so callers cannot tell a failure from
	 * an empty name.
	 */
	public String getDisplayId() throws AdmObjectException {
		String displayName = new String();
		String name = null;
		try {
			name = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString();
			displayName = name;
		}   catch (Exception ignored)   {
			Debug.println("Group.getDisplayId(): Exception - " + ignored.toString());
		}
		return displayName;
	}

	/**
	 * Failures are only logged, so construction continues without the interfaces after the one
	 * that failed.
	 */
	protected void initInterfaces() {
		try {
			// Add applicable interfaces for Group...
			addInterface(Creatable.class.toString());
			addInterface(Deletable.class.toString());
			addInterface(Relatable.class.toString());
			addInterface(WithAttrs.class.toString());
		}
		catch (AdmObjectException e) {
			Debug.println("Group.initInterfaces() AdmObjectException - " + e.toString());
			System.err.println(e.toString());
		}
	}
}
