/*
 * Represents the attribute update rule object that belongs to a Type. Its specification is derived
 * from the type's product name and id as "PRODUCT:CM_AUR_ID". Building from a Type reads those two
 * attributes through AdmHelperCmd and then goes through setAdmSpec. setAdmSpec hands the text to
 * the inherited parseSpec, which fills this object's attributes. getAdmSpec rebuilds "product:id"
 * from the product_name and id attributes.
 */
package solsario.adm.dimensions.objects;

import java.util.Arrays;
import java.util.List;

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

public class UpdateRulesObject
       extends AdmUidObjectImpl
{
    private static final String CLASS_NAME_SHORT = "Attribute Update Rule";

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
    public UpdateRulesObject()
    {
    }

    /**
     * Constructor
     *
     * @param admBaseId base id
     * @exception solsario.adm.exception.AdmObjectException
     */
    public UpdateRulesObject( AdmBaseId admBaseId )
           throws AdmObjectException
    {
        super(admBaseId);
    }

    /**
     * Constructor
     *
     * @param admUid DiM uid
     * @exception solsario.adm.exception.AdmObjectException
     */
    public UpdateRulesObject( AdmUid admUid )
           throws AdmObjectException
    {
        super(admUid);
    }
    
    /**
     * Constructor
     *
     * @param typeObj DiM type
     * @exception solsario.adm.exception.AdmObjectException
     */
    public UpdateRulesObject( Type typeObj )
           throws AdmObjectException
    {
        // Both attributes are fetched in one call. Index 0 is taken as the product name and index
        // 1 as the id, so the order of the requested names must stay as written.
        try {
            List attrs = AdmHelperCmd.getAttributeValues( typeObj,
                                                          Arrays.asList( new Object[] { 
                                                                   "-AdmAttrNames.product_name",
                                                                   "-AdmAttrNames.id"} ));
            // Example: product "PROD" and type id "BUG" give the specification "PROD:CM_AUR_BUG".
            // The fixed prefix becomes part of the id part after the colon.
            setAdmSpec( new AdmSpec( attrs.get( 0 ) + ":CM_AUR_" + attrs.get( 1 ), UpdateRulesObject.class ) );
        } catch ( Exception e ) {
            Debug.println( e );
            throw new AdmObjectException( e.getMessage() );
        }
    }

    /**
     * Sets DiM specification. Saves parameters in context object.
     *
     * @param admSpec DiM specification.
     * @exception solsario.adm.exception.AdmObjectException
     */
    public void setAdmSpec( AdmSpec admSpec )
           throws AdmObjectException
    {
        // The base class receives the specification before the null check below. A null argument
        // is therefore handed to the base class first and is only reported here afterwards.
        super.setAdmSpec( admSpec );

        if( admSpec == null )
        {
            throw new NullPointerException( "Object specification is null" );
        }

        String spec = admSpec.getSpec();
        // The inherited parser fills this object's attributes from the text. getAdmSpec later
        // reads product_name and id, so a round trip depends on this call populating those two.
        parseSpec( spec, this, true, true, false, false, false );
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
        // The inherited call's return value is ignored. The inherited _admSpec is overwritten with
        // the text rebuilt from the current attributes.
        super.getAdmSpec();

        String productName = (String) getAttrValue( "-AdmAttrNames.product_name" );
        String id = (String) getAttrValue( "-AdmAttrNames.id" );
        // Unset attributes are concatenated as "null", for example "null:ID".
        String spec = productName + ":" + id;
        _admSpec.setSpec( spec );
        _admSpec.setObjType( this.getClass() );

        return _admSpec;
    }

    /**
     * Registers the interfaces supported by this object.
     */
    protected void initInterfaces()
    {
        try {
            addInterface( Creatable.class.toString() );
            addInterface( Deletable.class.toString() );
            addInterface( Relatable.class.toString() );
            addInterface( WithAttrs.class.toString() );
        } catch( AdmObjectException ex ) {
            Debug.println( "Quill: initInterfaces() AdmObjectException - " + ex.toString() );
            System.err.println( ex.toString() );
        }
    }
}
