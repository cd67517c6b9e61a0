package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;

/**
 * Setting a spec on a file area also parses its text into this object. The parse uses the same
 * flag set as FileAreaFilter.
 */
public class FileArea extends AdmUidObjectImpl {

    public static String TYPE_LIBRARY_CACHE_AREA = "LIBRARY CACHE";
    public static String TYPE_WORK_AREA = "WORK";
    public static String TYPE_DEPLOYMENT_AREA = "DEPLOYMENT";


    /**
     * This object's short class name.
     * Used by the getShortClassName() method.
     *
     * @see #getShortClassName()
     */
    private final static String CLASS_NAME_SHORT = "File Area";

    /**
     * Returns the short name for this class.<br>
     * For example: "File Area"
     *
     * @return a String describing this class.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Default constructor.
     */
    public FileArea() {
    }

    /**
     * Constructor that creates a new FileArea object from an AdmBaseId object.
     * @param admBaseId an AdmBaseId object that serves as the basis for the new
     * FileArea.
     * @exception AdmObjectException If an error occurs while processing the admBaseId
     * parameter.
     * @see AdmBaseId
     */
    public FileArea(AdmBaseId admBaseId)
	throws AdmObjectException {
	super(admBaseId);
    }

    /**
     * Constructor that creates a new FileArea object from an AdmSpec.
     *
     * @param admSpec An AdmSpec object of type FileArea.
     * @exception AdmObjectException If an error occurs while processing 
     * the admSpec parameter.
     * @see AdmSpec
     */
    public FileArea(AdmSpec admSpec)
	throws AdmObjectException {
	super(admSpec);
    }

    /**
     * Constructor that creates a new FileArea object from an AdmUid.
     * @param admUid An AdmUid object of type FileArea.
     * @exception AdmObjectException If an error occurs while processing the admUid parameter.
     * @see AdmUid
     */
    public FileArea(AdmUid admUid)
	throws AdmObjectException {
	super(admUid);
    }

    /**
     * Sets the object specification for this file area.
     * @param admSpec An object specification for this file area.
     * @exception AdmObjectException If an error occurs while processing the admSpec parameter.
     * @see AdmSpec
     */
    public void setAdmSpec(AdmSpec admSpec)
	throws AdmObjectException {
	super.setAdmSpec(admSpec);
	// This test must precede parseSpec, since admSpec.getSpec() cannot be called on a null spec.
	if (admSpec == null) {
	    throw new AdmObjectException("Invalid specification parameter!");
	}
	// Runs on every setAdmSpec, including the one reached through the AdmSpec constructor, so the
	// parsed state always follows the latest spec.
	AdmObjectImpl.parseSpec(admSpec.getSpec(),this,false,true,false, false, false);
    }

}
