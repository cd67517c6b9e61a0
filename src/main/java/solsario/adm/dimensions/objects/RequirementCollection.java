/*
 * Represents a collection of requirements. setAdmSpec converts a plain spec string into a complex
 * spec of components, keeping spaces inside components and preserving any twin link and the scope
 * objects. It then fills the id attribute from the components; specs that are already complex,
 * such as those from the List constructor, go straight to that last step. getAdmSpec only stamps
 * this class as the object type.
 */
package solsario.adm.dimensions.objects;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmComplexSpec;
import solsario.adm.dimensions.objects.core.AdmComplexSpecTwin;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmTwin;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmObjectException;

public class RequirementCollection extends AdmUidObjectImpl {
    private static final String CLASS_NAME_SHORT = "RequirementCollection";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    private List getSpecComponentAttrNames() {
	List ret = new ArrayList();
	ret.add("-AdmAttrNames.id");
	return ret;
    }

    public RequirementCollection() {
	super();
    }

    public RequirementCollection(AdmBaseId admBaseId) throws AdmObjectException {
	super(admBaseId);
    }

    public RequirementCollection(AdmSpec admSpec) throws AdmObjectException {
	super(admSpec);
    }

    public RequirementCollection(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    public RequirementCollection(List specComponents) throws AdmObjectException {
	// No space masking happens on this path; the caller's components are used as given.
	setAdmSpec(new AdmComplexSpec(specComponents, RequirementCollection.class));
    }

    public void setAdmSpec(solsario.adm.dimensions.objects.core.AdmSpec admSpec) throws solsario.adm.exception.AdmObjectException {
        super.setAdmSpec(admSpec);

        if (admSpec == null) {
            Debug.println("Marlo: RequirementCollection.setAdmSpec(admSpec == null)");
            throw new solsario.adm.exception.AdmObjectException("Invalid specification parameter!");
        }

        if (!(admSpec instanceof AdmComplexSpec)) {
            // Spaces are masked during parsing so they stay inside the components
            String spec = admSpec.getSpec();
			// Example: My Coll is parsed as My, a backspace character, then Coll, so it survives
			// as one component and is restored to My Coll below.
			spec = spec.replace(' ','\b');
			List specComponents = Encoding.parseSpecList(spec);
			// Every backspace is turned back into a space, including any the input already held,
			// so no backspace character remains in a component.
			for(int i=0;i<specComponents.size();i++){
				spec = (String) specComponents.get(i);
				spec = spec.replace('\b',' ');
				specComponents.set(i,spec);
			}

	    AdmSpec complexId = null;
                
	    if (admSpec instanceof AdmTwin) {
		complexId = new AdmComplexSpecTwin(specComponents, RequirementCollection.class, admSpec.getScopeObjects());
		((AdmComplexSpecTwin)complexId).setTwin(((AdmTwin)admSpec).getTwin());
	    } else {
		complexId = new AdmComplexSpec(specComponents, RequirementCollection.class, admSpec.getScopeObjects());
	    }

	    super.setAdmSpec(complexId);	
	}

	List specAttrNames = getSpecComponentAttrNames();
	// The cast relies on the stored spec being complex, which the conversion above provides for
	// plain specs.
	List specComponents = ((AdmComplexSpec)(getAdmSpec())).getSpecComponents();

	AdmObjectImpl.populateSpecAttrs(this, specComponents, specAttrNames);
    }

    public AdmSpec getAdmSpec() throws AdmObjectException {
	super.getAdmSpec();

	_admSpec.setObjType(getClass());

	return _admSpec;
    }

    protected void initInterfaces() {
	try {
	    addInterface(WithAttrs.class.toString());
	} catch (solsario.adm.exception.AdmObjectException aoe) {
	    Debug.println("Marlo: initInterfaces() AdmObjectException - " + aoe.toString());
	    System.err.println(aoe.toString());
	}
    }

   
    /**
     * Every instance prints as [RequirementCollection], whatever its spec or attributes.
     */
    public String toString() {	
	return "[" + CLASS_NAME_SHORT + "]";
    }
}
