/*
 * UserList objects use a two-part spec: a user name and a list id joined by a colon. setAdmSpec
 * parses the spec with the generic helper, which leaves the first part in product_name. It then
 * moves that value into user_name and clears product_name. getAdmSpec reverses this by joining
 * user_name and id. This attribute move lets the product-prefixed parser serve a user-prefixed
 * spec.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 =====================================================================================================
class solsario.adm.dimensions.objects.UserList

Spec: User_name
Spec General Attr: product_name

Spec: User_name:type
Spec Extended Attr: product_name

Type: UserList
=====================================================================================================
*/
public class UserList extends AdmUidObjectImpl
{
    private static final String CLASS_NAME_SHORT   = "UserList";

	public String getShortClassName()
    {
      return CLASS_NAME_SHORT;
    }

    /**
    * Empty ctor
    */
    public UserList()
    {
        super();
    }

    public UserList( AdmBaseId admBaseId )
        throws AdmObjectException
    {
        super( admBaseId );
    }

    public UserList( AdmSpec admSpec )
        throws AdmObjectException
    {
        super( admSpec );
    }

    /**
    * Construct from AdmUid
    */
    public UserList( AdmUid admUid )
        throws AdmObjectException
    {
        super( admUid );
    }

    /**
    * Construct from UserName and ListId
    */
    public UserList(String userName,  String id)
        throws AdmObjectException
    {
        // Convert userName to product_name before construct
        setAdmSpec( new AdmSpec(userName + ":" + id, UserList.class) );

    }


    @Override
    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        // The superclass stores the spec first; the null check and parse follow.
        super.setAdmSpec( admSpec );

        if ( admSpec == null )
        {
            Debug.println("Quill: UserList.setAdmSpec(admSpec == null)");

            throw new AdmObjectException("Invalid specification parameter!");
        }

        // The first flag is true here, unlike User, so the text before the colon is treated as a
        // prefix. For "USER1:LIST1" the prefix USER1 lands in product_name and LIST1 in id.
        AdmObjectImpl.parseSpec(
            admSpec.getSpec(),
            this,
            true,
            true,
            false,
            false,
            false
        );

        // The order matters: user_name must be copied before product_name is cleared, or the
        // prefix is lost. For "USER1:LIST1" this leaves user_name USER1, id LIST1 and product_name
        // null.
        try
        {
            /**
             * After parse, product is in AdmAttr for Spec is "product_name"
             * Convert to AdmAttr for user_name
             */
            setAttrValue( "-AdmAttrNames.user_name",   getAttrValue( "-AdmAttrNames.product_name" ) );
            setAttrValue( "-AdmAttrNames.product_name", null );
        }
        catch( Exception e )
        {
            // Any exception from the move is rethrown as AdmObjectException. The message shows the
            // current product_name value, or <NULL> when it is unset.
            throw new AdmObjectException( "Error: Invalid id specified for " + (getAttrValue( "-AdmAttrNames.product_name" ) == null ? "<NULL>" : getAttrValue( "-AdmAttrNames.product_name" ).toString()) );
        }
    }

    @Override
    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        // The parent call's result is discarded; the shared _admSpec field is filled below and
        // returned itself.
        super.getAdmSpec();

        /**
        * UserList spec is |Spec: User_name:list-id
        * AdmAttr for Spec is "user_name" and "id"
         */
        String userName   = (String)getAttrValue( "-AdmAttrNames.user_name" );
        String id = (String)getAttrValue( "-AdmAttrNames.id" );
        // user_name USER1 and id LIST1 give "USER1:LIST1", the same text the constructor builds.
        // An unset attribute appears as the literal text "null".
        _admSpec.setSpec( userName + ":" + id );

        // Stamped with the runtime class so the spec identifies the concrete type.
        _admSpec.setObjType( this.getClass() );

        return _admSpec;
    }

    /**
     * Register interfaces that this class supports
     */
    protected void initInterfaces()
    {

        // Registers create, delete and relate support only; WithAttrs is not added for lists. A
        // failure is logged, not thrown, and skips the remaining registrations.
        try
        {
            addInterface( Creatable.class.toString() );
            addInterface( Deletable.class.toString() );
            addInterface( Relatable.class.toString() );
        }
        catch( AdmObjectException e )
        {
            Debug.println("Quill: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println( e.toString() );
        }

    }

}
