/*
 * UserReportFile is identified by a report file id and a revision, written as "id;revision".
 * setAdmSpec hands the spec to parseSpec with the revision flag set, and getAdmSpec rebuilds the
 * text from the id and revision attributes. getDisplayId reads the same two values through
 * AdmHelperCmd instead of the local getAttrValue, and returns an empty string on any error.
 * initInterfaces registers create, delete, relate and attribute support.
 */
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
import solsario.adm.exception.AdmObjectException;

/**
 =====================================================================================================
class solsario.adm.dimensions.objects.UserReportFile
 =====================================================================================================
*/

public class UserReportFile extends AdmUidObjectImpl
{
    private static final String CLASS_NAME_SHORT   = "User Report File";

    public String getShortClassName()
    {
      return CLASS_NAME_SHORT;
    }

    /**
     * Empty ctor
     */
    public UserReportFile()
    {
        super();
    }

    public UserReportFile( AdmBaseId admBaseId )
        throws AdmObjectException
    {
        super( admBaseId );
    }

    public UserReportFile( AdmSpec admSpec )
        throws AdmObjectException
    {
        super( admSpec );
    }

    public UserReportFile( AdmUid admUid )
        throws AdmObjectException
    {
        super( admUid );
    }

    /**
     * Construct from ReportFile Id and Revision
     */
    public UserReportFile(String id, String revision)
        throws AdmObjectException
    {
        // The id and revision are joined with ";" and parsed by setAdmSpec. For example, ("RPT",
        // "2") gives "RPT;2".
        setAdmSpec( new AdmSpec(id + ";" + revision, BrowseTemplate.class) );
    }

    @Override
    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec( admSpec );

        if ( admSpec == null )
        {
            Debug.println("Quill: BrowseTemplate.setAdmSpec(admSpec == null)");

            throw new AdmObjectException("Invalid specification parameter!");
        }

        // The flags match UserReportDefinition: the last flag makes the parser put the part after
        // ";" into revision. Here it stays in revision rather than being moved.
        AdmObjectImpl.parseSpec(
            admSpec.getSpec(),
            this,
            false,
            true,
            false,
            false,
            true
            );
    }

    @Override
    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        super.getAdmSpec();

        /**
         * UserReportFile spec is |Spec: id + ";" + revision
         * AdmAttr for Spec is "id" and "revision"
         */
        String id = (String)getAttrValue( "-AdmAttrNames.id" );
        String revision = (String)getAttrValue( "-AdmAttrNames.revision" );

        // id RPT and revision 2 give "RPT;2"; an unset attribute is written as "null".
        String spec = id + ";" + revision;
        _admSpec.setSpec( spec );

        _admSpec.setObjType( this.getClass() );

        return _admSpec;
    }

    /**
     * Display id is "id;revision", or empty if the attributes can't be read
     */

    @Override
    public String getDisplayId()
        throws AdmObjectException
    {
        // Starts empty so that any failure below yields "" instead of an exception.
        String spec = "";

        // A null attribute value makes toString throw, which the catch turns into the empty
        // result. A failure reading revision also discards the id already read.
        try
        {
            String id       = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString();
            String revision = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.revision").toString();
            spec = id + ";" + revision;
        }
        catch( Exception e )
        {
            // The exception is only logged, so callers cannot tell a failed lookup from an empty
            // display id.
            Debug.println("UserReportFile.getDisplayId(): Exception - " + e.toString());
        }

        return spec;
    }

    /**
     * Register interfaces that this class supports
     */
    protected void initInterfaces()
    {

        // As in the other objects, a failing registration is logged and stops the ones after it.
        try
        {
            addInterface( Creatable.class.toString() );
            addInterface( Deletable.class.toString() );
            addInterface( Relatable.class.toString() );
            addInterface( WithAttrs.class.toString() );
        }
        catch( AdmObjectException e )
        {
            Debug.println("Quill: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println( e.toString() );
        }

    }

}
