package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;

/**
 * A report object identified by a single id. Unlike Format and Group it registers neither
 * Creatable nor Deletable, only Relatable and WithAttrs.
 */
public class IDMReport extends AdmObjectImpl {
    private static final String CLASS_NAME_SHORT = "IDMReport";

    public String getShortClassName(){
        return CLASS_NAME_SHORT;
    }

    public IDMReport() {
        super();
    }

    public IDMReport(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    public IDMReport(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    /**
     * Constructor to create an actual object implementation based on
     * an <code>id</code> that represents an IDMReport in the PVCS Dimensions Java Adm data model (AdmFramework).
     * <p><blockquote><pre>Access Information:
     *
     * ID
     * --
     * The report's identifier.</pre></blockquote>
     *
     * @param id - the report's identifier
     * @see AdmSpec for more details on the PVCS Dimensions Java Adm specification syntax
     */
    public IDMReport(String id) throws AdmObjectException {
        // The report id is the whole spec.
        setAdmSpec(new AdmSpec(id, IDMReport.class));
    }

    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);  // Give the super AdmObject the first crack at setting the admSpec data member...

        if (admSpec == null) {
	        Debug.println("IDMReport.setAdmSpec(admSpec == null)");
	        throw new AdmObjectException("Invalid specification parameter!");
        }
        else {
            // This basic implementation of an AdmObject uses AdmAttrNames as the keys to access its
            // name/value pair attributes. No specific "set" or "get" operations are required.
            AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
        }
    }

    public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();  // Call the super to get the AdmUid if it is available ...

		String id = (String)getAttrValue("-AdmAttrNames.id");

        _admSpec.setSpec(id);
        _admSpec.setObjType(this.getClass());

        return _admSpec;
    }

    public String getDisplayId() throws AdmObjectException {
        String displayName = new String();
        String name = null;
        try {
            // The display name comes from idm_name, not from the id used in the spec, so the two
            // can differ.
            name = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.idm_name").toString();
            displayName = name;
        }   catch (AdmException ignored)   {
            Debug.println("IDMReport.getDisplayId(): Exception - " + ignored.toString());
        }
        return displayName;
    }

    //  Used by an AdmFramework getter/setter method to verify argument is in fact an AdmObject
    //  that supports the specified interface (cmd).
    protected void initInterfaces() {
        try {
            // Add applicable interfaces ...
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        }
        catch (AdmObjectException e) {
            Debug.println("initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    }
}
