package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * Identified by a plain id string such as "somerequest". The display id is that spec text
 * unchanged.
 */
public class ExternalRequest extends AdmUidObjectImpl 
{

    /**
     * This object's short class name.
     * Used by the getShortClassName() method.
     *
     * @see #getShortClassName()
     */
    private final static String CLASS_NAME_SHORT = "External Request";

    /**
     * Returns the short name for this class.<br>
     * For example: "External Request"
     *
     * @return a String describing this class.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Default constructor.
     */
    public ExternalRequest() {
    }

    /**
     * Constructor that creates a new ExternalRequest object from an AdmBaseId object.
     * @param admBaseId an AdmBaseId object that serves as the basis for the new ExternalRequest.
     * @exception AdmObjectException If an error occurs while processing the admBaseId parameter.
     * @see AdmSpec
     */
    public ExternalRequest(AdmBaseId admBaseId)
	throws AdmObjectException {
	super(admBaseId);
    }

    /**
     * Constructor that creates a new ExternalRequest object from an AdmSpec.
     *
     * @param admSpec An AdmSpec object of type ExternalRequest.
     * @exception AdmObjectException If an error occurs while processing 
     * the admSpec parameter.
     * @see AdmSpec
     */
    public ExternalRequest(AdmSpec admSpec)
	throws AdmObjectException {
	super(admSpec);
    }

    /**
     * Constructor that creates a new ExternalRequest object from an AdmUid.
     * @param admUid An AdmUid object of type ExternalRequest.
     * @exception AdmObjectException If an error occurs while processing the admUid parameter.
     * @see AdmUid
     */
    public ExternalRequest(AdmUid admUid)
	throws AdmObjectException {
	super(admUid);
    }

    /**
     * Constructor that creates a new ExternalRequest object from id.
     * @param id A String containing the external request id.
     * @exception AdmObjectException If an error occurs while processing the id parameter.
     */
    public ExternalRequest(String id)
	throws AdmObjectException {
	// The id becomes the spec text as given, typed as ExternalRequest. The inherited setAdmSpec is
	// used, so the text is not split or parsed here.
	setAdmSpec(new AdmSpec(id, ExternalRequest.class));
    }


    /**
     * Get the external request id. 
     * An example of object specification is "somerequest".
     * 
     * @return external request id.
     * @exception AdmObjectException If an error occurs while getting the object specification.
     * @see AdmSpec
     */
    public String getDisplayId() 
	throws AdmObjectException {
	return getAdmSpec().getSpec();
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
	// initInterfaces declares no checked exception, so a failure is logged and printed to stderr.
	// The object is then left without the interface.
	try {
	    // Class.toString() yields "interface " plus the fully qualified name, which differs from
	    // getName(). The sibling classes register keys in this same form.
	    addInterface( Relatable.class.toString() );
	} catch (AdmObjectException aobje) {
	    Debug.println("TQ: initInterfaces() AdmObjectException - " + aobje.toString());
	    System.err.println(aobje.toString());
	}
    }

}
