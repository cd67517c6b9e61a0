/*
 * Represents an object addressed by one id string. The String constructor wraps the id in an
 * AdmSpec of this class and passes it to setAdmSpec, which parses the spec text into this object's
 * attributes. getAdmSpec later rebuilds the spec text from the "-AdmAttrNames.id" attribute, so
 * the two methods round-trip through that attribute.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

public class RequestProvider extends AdmUidObjectImpl {
    private static final String CLASS_NAME_SHORT = "RequestProvider";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }


    public RequestProvider() {
	super();
    }

    public RequestProvider(AdmBaseId admBaseId) throws AdmObjectException {
	super(admBaseId);
    }

    public RequestProvider(AdmSpec admSpec) throws AdmObjectException {
	super(admSpec);
    }

    public RequestProvider(String id) throws AdmObjectException {
	setAdmSpec(new AdmSpec(id, RequestProvider.class));
    }

    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);

        if (admSpec == null) {
            Debug.println("A.B.: RequestProvider.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        // The spec text is parsed into attributes on this object, with only the fourth argument
        // set to true, the same combination RequestProviderDefinition uses.
        AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    }

    public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
	
        // The spec text is regenerated from the id attribute on each call, so changing that
        // attribute changes the spec returned.
        String id = (String)getAttrValue("-AdmAttrNames.id");

	_admSpec.setSpec(id);
	_admSpec.setObjType(getClass());
	
        return _admSpec;
    }

    protected void initInterfaces() {
        try {
            addInterface(Creatable.class.toString());
        } catch (solsario.adm.exception.AdmObjectException aoe) {
            Debug.println("A.B.: initInterfaces() AdmObjectException - " + aoe.toString());
	    System.err.println(aoe.toString());
        }
    }
}
