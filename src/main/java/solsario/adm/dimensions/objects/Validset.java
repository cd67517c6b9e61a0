/*
 * Validset is identified by a product name and a validset name joined by a colon. setAdmSpec
 * passes the spec to parseSpec with the prefix flag set, which leaves the product in product_name
 * and the name in id. getAdmSpec joins those two attributes back in the same order. initInterfaces
 * registers six command interfaces, including action and versioning support.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Actionable;
import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.Versionable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 =====================================================================================================
class solsario.adm.dimensions.objects.Validset

Spec: productName + ":" + name

$name      = the name of the validset.
Product    = product name. Also known as product_name.
=====================================================================================================
*/

public class Validset extends AdmUidObjectImpl
{
    private static final String CLASS_NAME_SHORT   = "Validset";

    public String getShortClassName()
    {
      return CLASS_NAME_SHORT;
    }


    /**
    * Empty ctor
    */
    public Validset()
    {
        super();
    }

    public Validset( AdmBaseId admBaseId )
        throws AdmObjectException
    {
        super( admBaseId );
    }

    public Validset( AdmSpec admSpec )
        throws AdmObjectException
    {
        super( admSpec );
    }

    /**
    * Construct from AdmUid
    */
    public Validset( AdmUid admUid )
        throws AdmObjectException
    {
        super( admUid );
    }

    /**
    * Construct from ProductName and Id
    */
    public Validset(String productName, String id)
        throws AdmObjectException
    {
        // For example, ("PROD", "STATES") gives "PROD:STATES".
        setAdmSpec( new AdmSpec(productName + ":" + id, Validset.class) );

    }


    @Override
    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec( admSpec );

        // A null spec raises NullPointerException here rather than AdmObjectException, so a caller
        // that catches only AdmObjectException does not handle it.
        if ( admSpec == null )
        {
            throw new NullPointerException( "ADM_SPEC is null" );
        }

        // These are the same flags as UserList, but here the prefix stays in product_name instead
        // of being moved.
        AdmObjectImpl.parseSpec(
            admSpec.getSpec(),
            this,
            true,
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
        super.getAdmSpec();

        /**
        * Validset spec is |Spec: product_name + ':' + id
        * AdmAttr for Spec is "id" and "product_name"
         */
        String productName = (String)getAttrValue( "-AdmAttrNames.product_name" );
        String id = (String)getAttrValue( "-AdmAttrNames.id" );

        // product_name PROD and id STATES give "PROD:STATES"; an unset part is written as "null".
        String spec = productName + ":" + id;

        _admSpec.setSpec( spec );

        // Stamped with the runtime class so the spec names the concrete type.
        _admSpec.setObjType( this.getClass() );

        return _admSpec;
    }

    /**
     * Register interfaces that this class supports
     */
    protected void initInterfaces()
    {

        // A failing registration is logged and printed, and the interfaces listed after it are not
        // added.
        try
        {
        	addInterface( Actionable.class.toString() );
        	addInterface( Creatable.class.toString() );
        	addInterface( Deletable.class.toString() );
        	addInterface( Relatable.class.toString() );
        	addInterface( Versionable.class.toString() );
        	addInterface( WithAttrs.class.toString() );
        }
        catch( AdmObjectException e )
        {
            Debug.println("Quill: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println( e.toString() );
        }

    }

}
