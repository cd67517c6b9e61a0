/*
 * Attachment object identified by a uid or an id-only specification, exposing file-style
 * information. Its name is the id attribute and its length is the dimfile_length attribute, each
 * fetched by a "WithAttrs.Query" when not yet stored. Lookup failures are swallowed and replaced
 * by defaults, so the file getters never throw. Setting the spec stores its whole text as the id;
 * reading it rewrites the spec from the id and the runtime class.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.Cmd;

//=========================================================================

public class Attachment extends AdmUidObjectImpl
                        implements DimFile
                        {

     /**
     * Abbreviated class name of object.
     */
    private final static String CLASS_NAME_SHORT = "Attachment";
    public String getShortClassName() { return CLASS_NAME_SHORT; }


    //=========================================================================

    public Attachment() {
    }

    public Attachment(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    public Attachment(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    public Attachment(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    //=========================================================================

    /**
     * Construct a Attachment object with simple spec.
     *
     * @param   id  The simple spec of object.
     */
    public Attachment(String id) throws AdmObjectException {
        // Goes through the overridden setAdmSpec so the id attribute is set.
        setAdmSpec(new AdmSpec(id, Attachment.class));
    }

    //=========================================================================

    /**
     * Set the admSpec.
     * Parse spec member attributes.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException  {

        // Uses the base setAdmSpec, which already throws on null.
        super.setAdmSpec(admSpec);

        if (admSpec == null) {
            Debug.println("Floz: Attachment.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        parseSpec(admSpec.getSpec(), this,
                  false, true, false, false, false);
    }

    /**
     * super.getAdmSpec may derive the spec from the uid. It then calls the overridden setAdmSpec,
     * which stores the spec text as the id, so the rewrite below keeps that text.
     */
    public AdmSpec getAdmSpec() throws AdmObjectException {

        // Ask for needed info if it hasn't yet been set
        super.getAdmSpec();
        String id = (String)getAttrValue("-AdmAttrNames.id");
        _admSpec.setSpec(id);
        _admSpec.setObjType(this.getClass());
        return _admSpec;
    }

    //=========================================================================

    public String getDisplayId() throws AdmObjectException {
        // The file name serves as the display id, so toString without a spec prints the name.
        return getFileName();
    }

    //=========================================================================

    public long getFileLength() {
        // The length is cached in the value store after the first successful query. A missing
        // attribute, or any failure including a non-Long value, yields 0.
        Long retLength = null;
        try {
            retLength = (Long)getAttrValue("-AdmAttrNames.dimfile_length");
            if (retLength == null) {
                Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", this );
                cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.dimfile_length" );
                cmd.execute();
                retLength = (Long)getAttrValue("-AdmAttrNames.dimfile_length");
            }
        }
        catch (Exception e) {}

        if (retLength == null)
            return 0;
        else
            return retLength.longValue();
    }

    //=========================================================================

    public long getFileCheckSum() {

        // Checksums are not supported for attachments.
        return -1;
    }


    //=========================================================================

    /**
     * The name of the attachment.
     */
    public String getFileName() {
        // Same lazy pattern as getFileLength, but on the id attribute; returns an empty string
        // rather than null when nothing is available.
        String retFileName = null;
        try {
            retFileName = (String)getAttrValue("-AdmAttrNames.id");
            if (retFileName == null) {
                Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", this );
                cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.id" );
                cmd.execute();
                retFileName = (String)getAttrValue("-AdmAttrNames.id");
            }
        }
        catch (Exception e) {}

        if (retFileName == null)
            return "";
        else
            return retFileName;
    }
}
