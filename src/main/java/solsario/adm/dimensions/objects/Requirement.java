/*
 * Represents a requirement whose spec string may carry quotes and a brace section naming its
 * container. setAdmSpec turns a plain spec into a complex spec of components, drops a leading
 * double quote and cuts at the last one, and splits any "{...}" section into up to four rtm
 * attributes. It then fills the id attribute from the spec components. Specs that arrive already
 * complex skip that conversion.
 */
package solsario.adm.dimensions.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmComplexSpec;
import solsario.adm.dimensions.objects.core.AdmComplexSpecTwin;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmTwin;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;

public class Requirement extends AdmUidObjectImpl {
    private static final String CLASS_NAME_SHORT = "Requirement";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * This separates container details inside the braces; it is read on every split, so changing
     * it affects all instances.
     */
    public static char PARAMETERS_DELIMITER = '+';

    private List getSpecComponentAttrNames() {
	List ret = new ArrayList();
	ret.add("-AdmAttrNames.id");
	return ret;
    }

    public Requirement() {
	super();
    }

    public Requirement(AdmBaseId admBaseId) throws AdmObjectException {
	super(admBaseId);
    }

    public Requirement(AdmSpec admSpec) throws AdmObjectException {
	super(admSpec);
    }

    public Requirement(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    public Requirement(List specComponents) throws AdmObjectException {
	AdmSpec spec = new AdmComplexSpec(specComponents, Requirement.class);
	// Strip the surrounding quotes from the spec
	String temp = spec.getSpec();
	// Example: for "REQ-1" with quotes, the leading quote at index 0 is dropped, leaving REQ-1"
	// whose last quote at index 5 is cut, giving REQ-1.
	int pos = temp.indexOf('\"');
	if(pos==0)
	    temp = temp.substring(1);
	pos = temp.lastIndexOf('\"');
	if(pos>0)
	    temp = temp.substring(0,pos);
	spec.setSpec(temp);
	// The spec is already an AdmComplexSpec, so setAdmSpec skips its parsing branch and any brace
	// section in these components is not split off.
	setAdmSpec(spec);
    }

    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);

        if (admSpec == null) {
            Debug.println("Marlo: Requirement .setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        if (!(admSpec instanceof AdmComplexSpec)) {
            // The spec string is split into components here, then wrapped as a complex spec of
            // this class that keeps the original scope objects.
            List specComponents = Encoding.parseSpecList(admSpec.getSpec(),"");
			
	    AdmSpec complexId = null;
                
	    if (admSpec instanceof AdmTwin) {
		complexId = new AdmComplexSpecTwin(specComponents, Requirement.class, admSpec.getScopeObjects());
		((AdmComplexSpecTwin)complexId).setTwin(((AdmTwin)admSpec).getTwin());
	    } else {
		complexId = new AdmComplexSpec(specComponents, Requirement.class, admSpec.getScopeObjects());
	    }

	    // Strip the surrounding quotes from the spec
	    String temp = complexId.getSpec();
	    int pos = temp.indexOf('\"');
	    if(pos==0)
		temp = temp.substring(1);
	    pos = temp.lastIndexOf('\"');
	    if(pos>0)
		temp = temp.substring(0,pos);
	    complexId.setSpec(temp);
	    // The brace check runs after quote stripping, so a quoted spec with a container section is
	    // still detected.
	    if(complexId.getSpec().indexOf("{")>-1){
		complexId = seperateContainerName(complexId);
	    }	
	    super.setAdmSpec(complexId);	
	}
	
	List specAttrNames = getSpecComponentAttrNames();
	// The cast requires the stored spec to be complex by this point, which the conversion above
	// provides for plain specs.
	List specComponents = ((AdmComplexSpec)(getAdmSpec())).getSpecComponents();
	
	AdmObjectImpl.populateSpecAttrs(this, specComponents, specAttrNames);
    }
    
    private AdmSpec seperateContainerName(AdmSpec spec){
	String containerName = "";
	String specString = "";
	String specWithContainer = spec.getSpec();
	// Example: REQ-1{col + proj + db + url} leaves the spec REQ-1 and the container text col +
	// proj + db + url. Text after the first closing brace is dropped, and a closing brace must
	// follow the opening one.
	containerName = specWithContainer.substring(specWithContainer.indexOf("{")+1, specWithContainer.indexOf("}"));
	specString = specWithContainer.substring(0,specWithContainer.indexOf("{"));
	spec.setSpec(specString);
	// StringTokenizer skips empty tokens, so col++db sets rtm_col_spec to col and rtm_proj_name to
	// db; a fifth token is ignored.
	StringTokenizer detailsToken = new StringTokenizer(containerName.trim(), "" + PARAMETERS_DELIMITER);
	try {
	    if (detailsToken.hasMoreElements())
		setAttrValue("-AdmAttrNames.rtm_col_spec", ((String)detailsToken.nextElement()).trim());
	    if (detailsToken.hasMoreElements())
		setAttrValue("-AdmAttrNames.rtm_proj_name", ((String)detailsToken.nextElement()).trim());
	    if (detailsToken.hasMoreElements())
		setAttrValue("-AdmAttrNames.rtm_proj_dbname", ((String)detailsToken.nextElement()).trim());
	    if (detailsToken.hasMoreElements())
		setAttrValue("-AdmAttrNames.rtm_proj_url", ((String)detailsToken.nextElement()).trim());
	} catch (AdmException ae) {
	    Debug.println("AdmObjectImpl.setAttrValue(): _attrValues == null");
	}
	return spec;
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


}
