/*
 * Represents an object addressed by one id string and handled like RequestProvider: setAdmSpec
 * parses the spec text into attributes, and getAdmSpec rebuilds the spec from the
 * "-AdmAttrNames.id" attribute. Unlike RequestProvider, it overrides no interface initialisation.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

public class RequestProviderDefinition extends AdmUidObjectImpl {
    private static final String CLASS_NAME_SHORT = "RequestProviderDefinition";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }


    public RequestProviderDefinition() {
	super();
    }

    public RequestProviderDefinition(AdmBaseId admBaseId) throws AdmObjectException {
	super(admBaseId);
    }

    public RequestProviderDefinition(AdmSpec admSpec) throws AdmObjectException {
	super(admSpec);
    }    

    public RequestProviderDefinition(String id) throws AdmObjectException {
	// The id becomes spec text typed as this class and goes through the same parsing path as any
	// other spec.
	setAdmSpec(new AdmSpec(id, RequestProviderDefinition.class));
    }

    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);
	
        if (admSpec == null) {
            Debug.println("A.B.: RequestProviderDefinition.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    }

    public AdmSpec getAdmSpec() throws AdmObjectException {
	super.getAdmSpec();
	
	String id =  (String) getAttrValue("-AdmAttrNames.id");
	
	// The spec text is overwritten with the id attribute, so a spec read back reflects later
	// changes to that attribute.
	_admSpec.setSpec(id);
	_admSpec.setObjType(getClass());

        return _admSpec;
    }
}
