/*
 * Describes a uid-backed object that adds only its display name and the set of command interfaces
 * it supports. Construction from a base id or uid, spec handling and interface storage are
 * inherited from AdmUidObjectImpl.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * RSD is Resident Software Definition
 * 
 */
public class Rsd extends AdmUidObjectImpl {

	private static final String CLASS_NAME_SHORT = "Resident Software Definition";

	@Override
	public String getShortClassName() {
	    return CLASS_NAME_SHORT;
	}
	
	public Rsd() {
	    super();
	};

	public Rsd(AdmBaseId admBaseId) throws AdmObjectException {
		super(admBaseId);
	}
	
	public Rsd(AdmUid admUid) throws AdmObjectException {
		super(admUid);
	}

	@Override
	protected void initInterfaces() {
		try {
			// Interfaces are keyed by Class.toString(), which for an interface yields "interface "
			// plus the qualified name, so lookups must use the same form.
			addInterface(Creatable.class.toString());	
			addInterface(Deletable.class.toString());	
			addInterface(Relatable.class.toString());
			addInterface(WithAttrs.class.toString());
		}catch (AdmObjectException e) {
			// A failure is only logged; interfaces added before it stay registered and
			// construction continues.
			Debug.println("Kestrel: initInterfaces() AdmObjectException - "+e.toString());
			System.err.println(e.toString());
		}
	}
}
