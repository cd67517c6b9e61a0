/*
 * Represents an object identified by a complex, multi-component spec. setAdmSpec turns any plain
 * or twin spec into an AdmComplexSpec by parsing its spec string into components, stores it, and
 * then copies the components into attributes named by getSpecComponentAttrNames. getAdmSpec hands
 * back that stored spec, only stamping it with the runtime class, and only the WithAttrs interface
 * is registered.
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

/**
* RTM Connection Dimensions Object
* 
*/
public class RtmConnection extends AdmUidObjectImpl {

    private static final String CLASS_NAME_SHORT = "RtmConnection";
           
	@Override
	public String getShortClassName() {
	    return CLASS_NAME_SHORT;
	}

    /**
     * Attribute names passed to populateSpecAttrs for the spec components; only the id attribute
     * is listed.
     */
    private List getSpecComponentAttrNames(){
        List ret = new ArrayList();
    	ret.add("-AdmAttrNames.id");
        return ret;
    }
	
	/**
	 * Standard constructor
	 */
	public RtmConnection() {
	}

	public RtmConnection(AdmBaseId admBaseId) throws AdmObjectException {
		super(admBaseId);
	}
	
	public RtmConnection(AdmSpec admSpec) throws AdmObjectException {
		super(admSpec);
	}

	public RtmConnection(AdmUid admUid) throws AdmObjectException {
		super(admUid);
	}
	
	// standard constructor
	public RtmConnection(List specComponents) throws AdmObjectException {
		// Passing components directly builds the complex spec at once, so setAdmSpec skips its
		// parsing branch.
		this.setAdmSpec(new AdmComplexSpec(specComponents,RtmConnection.class));
	}

	@Override
	public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException{
		super.setAdmSpec(admSpec);

		if(admSpec == null){
			Debug.println("Marlow: Requirement .setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}

		// plain specs are converted into complex specs before the spec attributes are populated
		if(! (admSpec instanceof AdmComplexSpec)){
			List specComponents = Encoding.parseSpecList(admSpec.getSpec());

            AdmSpec complexId;

			// A twin spec becomes an AdmComplexSpecTwin and keeps its twin, so that link survives
			// the conversion; both branches carry over the scope objects.
			if(admSpec instanceof AdmTwin){
    			complexId = new AdmComplexSpecTwin(specComponents,RtmConnection.class,admSpec.getScopeObjects());
    			((AdmComplexSpecTwin)complexId).setTwin(((AdmTwin)admSpec).getTwin());
			}
			else{
				complexId = new AdmComplexSpec(specComponents,RtmConnection.class,admSpec.getScopeObjects());
			}

			// Storing the converted spec is what makes the AdmComplexSpec cast below hold for
			// every non-null input.
			super.setAdmSpec(complexId);
		}

		List specAttrNames = getSpecComponentAttrNames();
		// this.getAdmSpec() runs the override below, so the stored spec is also stamped with the
		// runtime class at this point.
		List specComponents = ((AdmComplexSpec)this.getAdmSpec()).getSpecComponents();
		AdmObjectImpl.populateSpecAttrs(this, specComponents, specAttrNames);
	}

	@Override
	public AdmSpec getAdmSpec()throws AdmObjectException{
		super.getAdmSpec();

		_admSpec.setObjType(this.getClass());
		return _admSpec;
	}

	@Override
	protected void initInterfaces() {
		try {
			addInterface(WithAttrs.class.toString());
		}catch (AdmObjectException e) {
			Debug.println("Marlow: initInterfaces() AdmObjectException - "+e.toString());
			System.err.println(e.toString());
		}
	}
}
