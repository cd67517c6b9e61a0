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
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;

/**
 * A Dimensions file area filter.
 */
public class FileAreaFilter extends AdmUidObjectImpl {

    /**
     * This object's short class name.
     * Used by the getShortClassName() method.
     *
     * @see #getShortClassName()
     */
    private final static String CLASS_NAME_SHORT = "Area Filter";

    /**
     * Returns the short name for this class.<br>
     * For example: "Area Filter"
     *
     * @return a String describing this class.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Default constructor.
     */
    public FileAreaFilter() {
    }

    /**
     * Constructor that creates a new FileAreaFilter object from an AdmBaseId object.
     * @param admBaseId an AdmBaseId object that serves as the basis for the new FileAreaFilter.
     * @exception AdmObjectException If an error occurs while processing the admBaseId parameter.
     * @see AdmSpec
     */
    public FileAreaFilter(AdmBaseId admBaseId)
	throws AdmObjectException {
	super(admBaseId);
    }

    /**
     * Constructor that creates a new FileAreaFilter object from an AdmSpec.
     *
     * @param admSpec An AdmSpec object of type FileAreaFilter.
     * @exception AdmObjectException If an error occurs while processing 
     * the admSpec parameter.
     * @see AdmSpec
     */
    public FileAreaFilter(AdmSpec admSpec)
	throws AdmObjectException {
	super(admSpec);
    }

    /**
     * Constructor that creates a new FileAreaFilter object from an AdmUid.
     * @param admUid An AdmUid object of type FileAreaFilter.
     * @exception AdmObjectException If an error occurs while processing the admUid parameter.
     * @see AdmUid
     */
    public FileAreaFilter(AdmUid admUid)
	throws AdmObjectException {
	super(admUid);
    }

    /**
     * Constructor that creates a new FileAreaFilter object from a String.
     * @param filterId A String containing a filter id
     * @exception AdmObjectException If an error occurs while processing the filterId parameter.
     */
    public FileAreaFilter(String filterId)
	throws AdmObjectException {
	// The overridden setAdmSpec below runs from this constructor, so the id text is parsed here as
	// well.
	setAdmSpec(new AdmSpec(filterId, FileAreaFilter.class));
    }


    /**
     * Sets the object specification for this FileAreaFilter.
     * @param admSpec An object specification for this FileAreaFilter.
     * @exception AdmObjectException If an error occurs while processing the admSpec parameter.
     * @see AdmSpec
     */
    public void setAdmSpec(AdmSpec admSpec)
	throws AdmObjectException {
	super.setAdmSpec(admSpec);
	if (admSpec == null) {
	    Debug.println("FileAreaFilter.setAdmSpec(admSpec == null)");
	    throw new AdmObjectException("Invalid specification parameter!");
	}
	// Placed after the null test because getSpec() needs a non-null spec. The flags are the same
	// as in FileArea.
	AdmObjectImpl.parseSpec(admSpec.getSpec(),this,false,true,false, false, false);
    }

    /**
     * Returns the AdmSpec that identifies this object.<br>
     * Overrides the getAdmSpec method in AdmObjectImpl.
     *
     * @exception AdmObjectException If an error occurs while getting the object
     * specification type or specification.
     * @return AdmSpec containing the id and object type.
     * @see AdmSpec
     */
    public AdmSpec getAdmSpec() 
	throws AdmObjectException {
	// The return value is not used; _admSpec is rebuilt and returned below.
	super.getAdmSpec();
	// The spec text is re-read from the local id attribute on every call. A later setAttrValue of
	// the id therefore changes it, and an unset id yields a null spec.
	String id = (String) getAttrValue("-AdmAttrNames.id");
	_admSpec.setSpec(id);
	_admSpec.setObjType(this.getClass());
	return _admSpec;
    }

    
    /**
     * Get the unique identifier for this filter.
     * An example of object specification is "some_filter".
     * 
     * @return the filter id, or an empty String if it could not be retrieved.
     * @exception AdmObjectException If an error occurs.
     * @see AdmSpec
     */
    public String getDisplayId()
	throws AdmObjectException {
	String spec = "";
	try {
	    // The id comes from AdmHelperCmd, not from the local attribute store read by getAdmSpec.
	    String id = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString();
	    spec = id;
	} catch (AdmException admEx) {
	    Debug.println("FileAreaFilter.getDisplayId(): Exception - " + admEx.toString());
	}
	return spec;
    }


    /**
     * Initialize the object's interfaces collection.<br>
     * Adds any interfaces the object supports which are not provided by 
     * an implemented interface, or a base class.
     *
     * @see #addInterface(String)
     */
    protected void initInterfaces() 
    {
	// A failure here is only written to the Debug log and is not printed to stderr.
	try {
	    addInterface( Creatable.class.toString() );
	    addInterface( Deletable.class.toString() );
	    addInterface( Relatable.class.toString() );
	    addInterface( WithAttrs.class.toString() );
	} catch (AdmObjectException aobje) {
	    Debug.println("FileAreaFilter.initInterfaces() AdmObjectException - " + aobje.toString());
	}
    }

}
