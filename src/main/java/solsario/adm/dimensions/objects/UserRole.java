/*
 * UserRole splits and builds its spec by hand rather than through parseSpec. The spec has three
 * parts, user uid, capability and role name, separated by colons. setAdmSpec splits on the first
 * two colons into user_uid, user_capability and user_role_name. getAdmSpec joins those three
 * attributes back with colons. initInterfaces registers only relate and attribute support.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 =====================================================================================================
class solsario.adm.dimensions.objects.UserRole
 =====================================================================================================
*/

public class UserRole extends AdmObjectImpl
{
    private static final String CLASS_NAME_SHORT   = "User Role";

    public String getShortClassName()
    {
      return CLASS_NAME_SHORT;
    }


    /**
    * Empty ctor
    */
    public UserRole()
    {
        super();
    }

    public UserRole( AdmBaseId admBaseId )
        throws AdmObjectException
    {
        super( admBaseId );
    }

    public UserRole( AdmSpec admSpec )
        throws AdmObjectException
    {
        super( admSpec );
    }

    /**
    * Construct from UserUid, Capability and RoleName
    */
    public UserRole(String userUid, String capability, String roleName)
        throws AdmObjectException
    {
        // For example, ("U1", "ADMIN", "LEAD") gives "U1:ADMIN:LEAD".
        setAdmSpec( new AdmSpec(userUid + ":" + capability + ":" + roleName, UserRole.class) );
    }


    @Override
    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec( admSpec );

        if ( admSpec == null )
        {
            Debug.println("UserRole.setAdmSpec(admSpec == null)");

            throw new AdmObjectException("Invalid specification parameter!");
        }

        String theSpec = admSpec.getSpec();
        String tempString = null;
        int index = 0;

        // The first colon ends the uid. For "U1:ADMIN:LEAD", user_uid becomes U1 and tempString
        // becomes "ADMIN:LEAD".
        index = theSpec.indexOf( ':' );
        if ( index != -1 )
        {
            setAttrValue("-AdmAttrNames.user_uid", theSpec.substring( 0, index));
            tempString = theSpec.substring( index + 1);
        }

        // The spec is expected to contain at least one colon, because tempString is assigned only
        // in the branch above. The next colon ends the capability: "ADMIN:LEAD" gives
        // user_capability ADMIN and leaves "LEAD".
        index = tempString.indexOf( ':' );
        if ( index != -1 )
        {
            setAttrValue("-AdmAttrNames.user_capability", tempString.substring( 0, index));
            tempString = tempString.substring( index + 1);
        }

        // Whatever remains, including any further colons, becomes the role name. With a single
        // colon, such as "U1:LEAD", the capability is not set and LEAD is the role name.
        setAttrValue("-AdmAttrNames.user_role_name", tempString);
    }

    @Override
    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        super.getAdmSpec();

        /**
        * UserRole spec is |Spec: User-UID : Role-Class : Role-Name
        */
        String userUid         = (String)getAttrValue( "-AdmAttrNames.user_uid" );
        String capability      = (String)getAttrValue( "-AdmAttrNames.user_capability" );
        String roleName        = (String)getAttrValue( "-AdmAttrNames.user_role_name" );

        // Rebuilds "U1:ADMIN:LEAD". StringBuffer.append writes an unset attribute as "null".
        StringBuffer buff = new StringBuffer();
        buff.append( userUid );
        buff.append( ":" );
        buff.append( capability );
        buff.append( ":" );
        buff.append( roleName );
        _admSpec.setSpec( buff.toString() );

        _admSpec.setObjType( this.getClass() );

        return _admSpec;
    }

    /*
    * Register interfaces that this class supports
    */
   protected void initInterfaces()
   {

        // Only relate and attribute support are registered; a failure is logged and skips the
        // rest.
        try
        {
            addInterface( Relatable.class.toString() );
            addInterface( WithAttrs.class.toString() );
        }
        catch( AdmObjectException e )
        {
            Debug.println("UserRole.initInterfaces() AdmObjectException - " + e.toString());
            System.err.println( e.toString() );
        }

   }

    /**
    * Returns a fixed placeholder display id
    */

    @Override
    public String getDisplayId()
        throws AdmObjectException
    {
        return "FIX USERROLE GETDISPLAYID()";
    }

}
