package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;

/**
 * A Fav Report object.
 */
public class FavReport extends AdmUidObjectImpl {

    /**
     * This object's short class name.
     * Used by the getShortClassName() method.
     *
     * @see #getShortClassName()
     */
    private final static String CLASS_NAME_SHORT = "Fav Report";

    /**
     * Returns the short name for this class.<br>
     * For example: "Fav Report"
     *
     * @return a String describing this class.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Default constructor.
     */
    public FavReport() {
    }

    /**
     * Constructor that creates a new FavReport object from an AdmBaseId object.
     * @param admBaseId an AdmBaseId object that serves as the basis for the new FavReport.
     * @exception AdmObjectException If an error occurs while processing the admBaseId parameter.
     * @see AdmSpec
     */
    public FavReport(AdmBaseId admBaseId)
	throws AdmObjectException {
	// Unlike FileArea, a FavReport does not parse its spec into attributes; it only rejects a null
	// spec.
	super(admBaseId);
    }

    /**
     * Constructor that creates a new FavReport object from an AdmSpec.
     *
     * @param admSpec An AdmSpec object of type FavReport.
     * @exception AdmObjectException If an error occurs while processing 
     * the admSpec parameter.
     * @see AdmSpec
     */
    public FavReport(AdmSpec admSpec)
	throws AdmObjectException {
	super(admSpec);
    }

    /**
     * Constructor that creates a new FavReport object from an AdmUid.
     * @param admUid An AdmUid object of type FavReport.
     * @exception AdmObjectException If an error occurs while processing the admUid parameter.
     * @see AdmUid
     */
    public FavReport(AdmUid admUid)
	throws AdmObjectException {
	super(admUid);
    }

    /**
     * Sets the object specification for this FavReport.
     * @param admSpec An object specification for this FavReport.
     * @exception AdmObjectException If an error occurs while processing the admSpec parameter.
     * @see AdmSpec
     */
    public void setAdmSpec(AdmSpec admSpec)
	throws AdmObjectException {
	// The spec is passed to the base class before the null test. A null spec therefore reaches
	// super.setAdmSpec first, and the AdmObjectException is raised only after that call returns.
	super.setAdmSpec(admSpec);
	if (admSpec == null) {
	    throw new AdmObjectException("Invalid specification parameter!");
	}
    }

}
