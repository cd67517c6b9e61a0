/*
 * User objects are identified by a single-part spec holding the user name. setAdmSpec hands the
 * spec text to the shared AdmObjectImpl.parseSpec, which fills this object's attributes.
 * getAdmSpec rebuilds the spec text from the id attribute alone. initInterfaces registers which
 * command interfaces apply to users.
 */
package solsario.adm.dimensions.objects;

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
class solsario.adm.dimensions.objects.User

Spec: User_name
Type: User
=====================================================================================================
*/

public class User extends AdmUidObjectImpl
{
    private static final String CLASS_NAME_SHORT   = "User";

    public String getShortClassName()
    {
      return CLASS_NAME_SHORT;
    }


    /**
    * Empty ctor
    */
    public User()
    {
        super();
    }

    public User( AdmBaseId admBaseId )
        throws AdmObjectException
    {
        super( admBaseId );
    }

    public User( AdmSpec admSpec )
        throws AdmObjectException
    {
        super( admSpec );
    }

    /**
    * Construct from AdmUid
    */
    public User( AdmUid admUid )
        throws AdmObjectException
    {
        super( admUid );
    }

    /**
    * Construct from ID
    */
    public User(String id)
        throws AdmObjectException
    {
        // The bare id is wrapped in an AdmSpec typed as User and sent through setAdmSpec, so it is
        // parsed the same way as a spec passed in directly.
        setAdmSpec( new AdmSpec(id, User.class) );
    }


    @Override
    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec( admSpec );

        // Null is rejected with AdmObjectException because the parse below needs the spec text.
        if ( admSpec == null )
        {
            Debug.println("Quill: User.setAdmSpec(admSpec == null)");

            throw new AdmObjectException("Invalid specification parameter!");
        }

        // WorkPackage passes the same flags for its one-part id spec. UserList and Validset, whose
        // specs carry a colon-separated prefix, also set the first flag.
        AdmObjectImpl.parseSpec(
            admSpec.getSpec(),
            this,
            false,
            true,
            false,
            false,
            false
        );
    }

    @Override
    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        // The parent call runs first and its return value is ignored. The text and type are then
        // set on the shared _admSpec field, and that same instance is returned, not a copy.
        super.getAdmSpec();

        /**
        * User spec is |Spec: User_name
        * AdmAttr for Spec is "id"
         */
        String id = (String)getAttrValue( "-AdmAttrNames.id" );
        // The spec text is just the id, so a user with id USER1 yields the spec "USER1". An unset
        // id passes null to setSpec.
        _admSpec.setSpec( id );

        // The runtime class is used, so a subclass instance reports its own type rather than User.
        _admSpec.setObjType( this.getClass() );

        return _admSpec;
    }

    /**
     * Register interfaces that this class supports
     */
    protected void initInterfaces()
    {

        // Each interface is registered by its Class.toString() text, which is "interface " plus
        // the qualified name. A failure is logged and printed to stderr, not thrown, and the
        // registrations after the failing one are skipped.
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
