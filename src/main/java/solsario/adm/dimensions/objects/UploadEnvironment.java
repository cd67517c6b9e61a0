/*
 * Represents an upload environment identified by an id and a file extension, written as the
 * specification "id;extension". Construction from the two strings goes through setAdmSpec.
 * setAdmSpec parses with the inherited parseSpec, then moves the value that parsing stored as
 * revision into the extension attribute and clears revision. getAdmSpec reverses this by joining
 * the id and extension attributes with ";".
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

public class UploadEnvironment
        extends AdmObjectImpl
{
    private static final String CLASS_NAME_SHORT = "Upload Environment";

    /**
     * Object short class name.
     *
     * @return java.lang.String
     */
    public String getShortClassName()
    {
        return CLASS_NAME_SHORT;
    }

    /**
     * Constructor
     */
    public UploadEnvironment()
    {
    }

    /**
     * Constructor
     *
     * @param admBaseId base id
     * @exception solsario.adm.exception.AdmObjectException
     */
    public UploadEnvironment( AdmBaseId admBaseId )
            throws AdmObjectException
    {
        super( admBaseId );
    }

    /**
     * Constructor
     *
     * @param admSpec object counterpart in DiMensions.
     * @exception solsario.adm.exception.AdmObjectException
     */
    public UploadEnvironment( AdmSpec admSpec )
            throws AdmObjectException
    {
        super( admSpec );
    }

    /**
     * Constructor
     */
    public UploadEnvironment( String id, String extension )
            throws AdmObjectException
    {
        // Example: id "UNIX" and extension "c" give "UNIX;c". A null argument is concatenated as
        // "null".
        setAdmSpec( new AdmSpec( id + ";" + extension, UploadEnvironment.class ) );
    }

    /**
     * Sets DiM specification. Saves parameters in context object.
     *
     * @param admSpec DiM specification.
     * @exception solsario.adm.exception.AdmObjectException
     */
    public void setAdmSpec( AdmSpec admSpec ) throws AdmObjectException
    {
        // The base class receives the specification before the null check. A null argument reaches
        // the base class and is only then rejected with AdmObjectException.
        super.setAdmSpec( admSpec );

        if( admSpec == null ) {
            Debug.println( "Quill: UploadEnvironment.setAdmSpec(admSpec == null)" );
            throw new AdmObjectException( "Invalid specification parameter!" );
        }

        String spec = admSpec.getSpec();
        // This variant has no product part before a colon, unlike the other upload objects. Only
        // the id and the ";" part are parsed.
        parseSpec( spec, this, false, true, false, false, true );
        try {
            // The parser places the text after ";" under revision. Copying it to extension and
            // then nulling revision keeps a stray revision out of this object's attributes.
            setAttrValue( "-AdmAttrNames.extension", getAttrValue( "-AdmAttrNames.revision" ) );
            setAttrValue( "-AdmAttrNames.revision", null );
        } catch( Exception e ) {
            // The message reads revision again at the moment of failure and shows "<NULL>" when it
            // is unset.
            throw new AdmObjectException( "Error: Invalid extension specified for " + ( getAttrValue( "-AdmAttrNames.revision" ) == null ? "<NULL>" : getAttrValue( "-AdmAttrNames.revision" ).toString() ) );
        }
    }

    /**
     * Composes DiM specification from context object. Returns cached DiM specification
     *
     * @return DiM specification
     * @exception solsario.adm.exception.AdmObjectException
     */
    public AdmSpec getAdmSpec()
            throws AdmObjectException
    {
        // The inherited call's result is discarded. The inherited _admSpec is refilled from the id
        // and extension attributes.
        super.getAdmSpec();

        String id = (String) getAttrValue( "-AdmAttrNames.id" );
        String extension = (String) getAttrValue( "-AdmAttrNames.extension" );
        // Example: id "UNIX" and extension "c" rebuild "UNIX;c", matching the text the string
        // constructor produced.
        String spec = id + ";" + extension;
        _admSpec.setSpec( spec );
        _admSpec.setObjType( this.getClass() );

        return _admSpec;
    }

    /**
     * Registers the interfaces supported by this object.
     */
    protected void initInterfaces()
    {
        // Registration failures are only logged and printed to stderr. The remaining interfaces
        // are still added and construction continues.
        try {
            addInterface( Creatable.class.toString() );
            addInterface( Deletable.class.toString() );
            addInterface( Relatable.class.toString() );
            addInterface( WithAttrs.class.toString() );
        } catch ( AdmObjectException ex ) {
            Debug.println( "Quill: initInterfaces() AdmObjectException - " + ex.toString() );
            System.err.println( ex.toString() );
        }
    }
}
