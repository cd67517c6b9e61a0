/*
 * ValidCMRelationship is identified by a five-part complex spec rather than one delimited string.
 * setAdmSpec turns any plain spec into an AdmComplexSpec, or an AdmComplexSpecTwin when the input
 * is an AdmTwin, using Encoding.parseSpecList. It then maps the components, by position, onto the
 * attribute names from getSpecComponentAttrNames. Next it loads the class named by type_name with
 * Class.forName and stores the Class object in cmrel_related_parent_class. getAdmSpec returns the
 * stored complex spec stamped with this class.
 */
package solsario.adm.dimensions.objects;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmComplexSpec;
import solsario.adm.dimensions.objects.core.AdmComplexSpecTwin;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmTwin;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmObjectException;

/**
 =====================================================================================================
class solsario.adm.dimensions.objects.ValidCMRelationship
 =====================================================================================================
*/

public class ValidCMRelationship extends AdmObjectImpl
{
    private static final String CLASS_NAME_SHORT   = "Valid CM Relationship";

    public String getShortClassName()
    {
      return CLASS_NAME_SHORT;
    }

    /**
     * Returns List in proper order of the attr names of the components
     * of Spec
     */
    private List getSpecComponentAttrNames()
    {
        // Each name's position matches a spec component's position. Index 0 is the type's product,
        // 1 the type id, 2 and 3 the related type's product and id, and 4 the class name that
        // setAdmSpec loads. Reordering these entries changes which attribute gets which value.
        List ret = new ArrayList();

        ret.add( "-AdmAttrNames.cmrel_type_product_name" );
        ret.add( "-AdmAttrNames.cmrel_type_id" );
        ret.add( "-AdmAttrNames.cmrel_related_type_product_name" );
        ret.add( "-AdmAttrNames.cmrel_related_type_id" );
        ret.add( "-AdmAttrNames.type_name" );

        return ret;
    }

    /**
    * Empty ctor
    */
    public ValidCMRelationship()
    {
        super();
    }

    public ValidCMRelationship( AdmBaseId admBaseId )
        throws AdmObjectException
    {
        super( admBaseId );
    }

    public ValidCMRelationship( AdmSpec admSpec )
        throws AdmObjectException
    {
        super( admSpec );
    }

    /**
    * Construct from a list of spec components
    */
    public ValidCMRelationship( List specComponents )
        throws AdmObjectException
    {
        // The component list is wrapped directly as a complex spec, so setAdmSpec skips its
        // string-parsing branch.
        setAdmSpec( new AdmComplexSpec( specComponents, ValidCMRelationship.class ) );
    }

    /**
     * Set the spec for this item based on the specified components
     */
    @Override
    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec( admSpec );

        if ( admSpec == null )
        {
            Debug.println("Brisk: ItemRelationshipType .setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        // A plain spec is split into its component list and rewrapped. The scope objects are
        // carried over so the converted spec keeps the same context.
        if( ! ( admSpec instanceof AdmComplexSpec ) )
        {
            List specComponents = Encoding.parseSpecList( admSpec.getSpec() );
            AdmSpec complexId = null;
            // For a twin input, the twin is copied with setTwin so it survives the conversion.
            if( admSpec instanceof AdmTwin )
            {
                complexId = new AdmComplexSpecTwin( specComponents,
                                                    ValidCMRelationship.class,
                                                    admSpec.getScopeObjects() );
                ( ( AdmComplexSpecTwin ) complexId ).setTwin( ( ( AdmTwin ) admSpec ).getTwin() );
            }
            else
            {
                complexId = new AdmComplexSpec( specComponents,
                                                ValidCMRelationship.class,
                                                admSpec.getScopeObjects() );
            }
            // The converted spec replaces the one stored by the first super call, so getAdmSpec
            // below returns the complex form.
            super.setAdmSpec( complexId );
        }

        List specAttrNames = getSpecComponentAttrNames();
        // The cast holds because a non-null spec is either already complex or was converted above.
        List specComponents = ( (AdmComplexSpec) getAdmSpec() ) .getSpecComponents();
        // Components are paired with names by position: the first component sets
        // cmrel_type_product_name and the fifth sets type_name.
        AdmObjectImpl.populateSpecAttrs( this, specComponents, specAttrNames );

        try
        {
            // type_name must hold a fully qualified class name that is loadable from this class's
            // loader.
            Class classRef;

            /*
            ** Use Java Class.forName to fill out the Class handle
            */
            classRef = Class.forName( getAttrValue( "-AdmAttrNames.type_name" ).toString() );

            // The loaded Class object is stored, not its name, so later readers get a class handle
            // directly.
            setAttrValue( "-AdmAttrNames.cmrel_related_parent_class", classRef );
        }
        catch( ClassNotFoundException e )
        {
            // An unloadable name becomes AdmObjectException, with a message that shows the
            // type_name value or <NULL>.
            throw new AdmObjectException( "Error: Invalid type class specified for " + (getAttrValue( "-AdmAttrNames.type_name" ) == null ? "<NULL>" : getAttrValue( "-AdmAttrNames.type_name" ).toString()) );
        }
    }

    /**
     * Return the spec with its object type set to this class
     */
    @Override
    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        // The spec text is left as stored; only the object type is set here.
        super.getAdmSpec();
        _admSpec.setObjType( this.getClass() );

        return _admSpec;
    }

    /**
     * Register interfaces that this class supports
     */
    protected void initInterfaces()
    {

        // A failure is logged and printed, not thrown, and the registrations after it are skipped.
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
