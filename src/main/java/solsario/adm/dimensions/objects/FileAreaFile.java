package solsario.adm.dimensions.objects;

import java.io.File;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * A Dimensions file area file.
 */
public class FileAreaFile extends AdmObjectImpl {             

    /**
     * This object's short class name.
     * Used by the getShortClassName() method.
     *
     * @see #getShortClassName()
     */                   
    private final static String CLASS_NAME_SHORT = "File Area File";

    /**
     * Returns the short name for this class.<br>
     * For example: "File Area File"
     *
     * @return a String describing this class.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }                                                                                                                              
                      
    /**
     * Default constructor.
     */
    public FileAreaFile() {
    }

    /**
     * Constructor that creates a new file area file object from an AdmBaseId object.
     * @param admBaseId an AdmBaseId object that serves as the basis for the new file area file.
     * @exception AdmObjectException If an error occurs while processing the admBaseId parameter.
     * @see AdmSpec
     */
    public FileAreaFile(AdmBaseId admBaseId)
	throws AdmObjectException {
	super(admBaseId);   
    }

    /**
     * Constructor that creates a new file area file object from an AdmSpec.
     *
     * @param admSpec The object specification containing the path of the file.
     * @exception AdmObjectException If an error occurs while processing
     * the admSpec parameter.
     * @see AdmSpec
     */
    public FileAreaFile(AdmSpec admSpec)
	throws AdmObjectException {
	// The spec text is the path of the file. getDisplayId returns only its last element.
	super(admSpec);
    }

    /**
     * Sets the object specification for this file area file.
     * @param admSpec An object specification for this file area file.
     * @exception AdmObjectException If an error occurs while processing the admSpec parameter.
     * @see AdmSpec
     */
    public void setAdmSpec(AdmSpec admSpec)
	throws AdmObjectException {
	// Only null is rejected. The path is not checked or parsed into attributes.
	super.setAdmSpec(admSpec);
	if (admSpec == null) {
	    Debug.println("FileAreaFile.setAdmSpec(admSpec == null)");
	    throw new AdmObjectException("Invalid specification parameter!");
	}
    }

    /**
     * Returns the AdmSpec that identifies this object.<br>
     * Overrides the getAdmSpec method in AdmObjectImpl.
     *
     * @exception AdmObjectException If an error occurs while getting the object
     * specification type or specification.
     * @return AdmSpec containing the path and object type.
     * @see AdmSpec
     */
    public AdmSpec getAdmSpec()
	throws AdmObjectException {

	// The return value is dropped. _admSpec is returned after its type is set.
	super.getAdmSpec();
	// The runtime class is used, so a subclass of FileAreaFile reports itself as the type.
	_admSpec.setObjType(this.getClass());
	return _admSpec;
    }

    /**
     * Returns the name of this file, that is the last element
     * of its object specification path.
     * 
     * @return the file name.
     * @exception AdmObjectException If an error occurs while getting the object specification.
     * @see AdmSpec
     */
    public String getDisplayId() 
	throws AdmObjectException {
	// For example, "work/src/Main.java" gives "Main.java". An empty path gives an empty name.
	return (new File(getAdmSpec().getSpec())).getName();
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
	// Errors are logged and printed to stderr instead of propagating, so construction carries on
	// without the failed interface.
	try {
	    // Class.toString() includes the "interface " prefix; the keys must keep this form to match
	    // those registered elsewhere.
	    addInterface( Creatable.class.toString() );
	    addInterface( Deletable.class.toString() );
	    addInterface( Relatable.class.toString() );
	    addInterface( WithAttrs.class.toString() );
	} catch (AdmObjectException aobje) {
	    Debug.println("FileAreaFile.initInterfaces() AdmObjectException - " + aobje.toString());
	    System.err.println(aobje.toString());
	}
    }

}
