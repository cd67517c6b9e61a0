/*
 * WorkPackage is identified by a single id. The String constructor builds a spec and sends it
 * through setAdmSpec, which hands the text to parseSpec with the same flags as User. getAdmSpec
 * rebuilds the spec from the id attribute and stamps it with the runtime class. initInterfaces
 * registers seven command interfaces, among them assignment and body support.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Actionable;
import solsario.adm.dimensions.cmds.interfaces.Assignable;
import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.cmds.interfaces.WithBody;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 =====================================================================================================
class solsario.adm.dimensions.objects.WorkPackage

Spec: id

Id = id of the Work Package stored in Dimensions.
=====================================================================================================
*/

public class WorkPackage extends AdmUidObjectImpl
{
    private static final String CLASS_NAME_SHORT   = "Work Package";

    public String getShortClassName()
    {
      return CLASS_NAME_SHORT;
    }


    /**
    * Empty ctor
    */
    public WorkPackage()
    {
        super();
    }

    public WorkPackage( AdmBaseId admBaseId )
        throws AdmObjectException
    {
        super( admBaseId );
    }

    public WorkPackage( AdmSpec admSpec )
        throws AdmObjectException
    {
        super( admSpec );
    }

    /**
    * Construct from AdmUid
    */
    public WorkPackage( AdmUid admUid )
        throws AdmObjectException
    {
        super( admUid );
    }

   /**
    * Construct from ID
    */
    public WorkPackage(String id)
        throws AdmObjectException
    {
        // The id alone is the spec text; setAdmSpec then parses it into the attributes.
        setAdmSpec( new AdmSpec(id, ChangeDocument.class) );

    }


    @Override
    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec( admSpec );

        // Null is rejected after the superclass has stored it, with an AdmObjectException rather
        // than a NullPointerException.
        if ( admSpec == null )
        {
            Debug.println("Quill: WorkPackage.setAdmSpec(admSpec == null)");

            throw new AdmObjectException("Invalid specification parameter!");
        }

        // With only the second flag set, the whole text is treated as the id, with no product
        // prefix and no revision.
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
        // The parent call's result is discarded; the shared _admSpec field is filled below and
        // returned itself.
        super.getAdmSpec();

        /**
        * WorkPackage spec is |Spec: id
        * AdmAttr for Spec is "id"
         */
        String id = (String)getAttrValue( "-AdmAttrNames.id" );

        // An id WP1 gives the spec "WP1"; an unset id passes null to setSpec.
        _admSpec.setSpec( id );

        // The runtime class is used, so a subclass instance reports its own type.
        _admSpec.setObjType( this.getClass() );

        return _admSpec;
    }

    /**
     * Register interfaces that this class supports
     */
    protected void initInterfaces()
    {

        // All seven registrations share one try block, so an exception stops the ones listed after
        // it and is only logged and printed.
        try
        {
        	addInterface( Actionable.class.toString() );
        	addInterface( Assignable.class.toString() );
        	addInterface( Creatable.class.toString() );
        	addInterface( Deletable.class.toString() );
        	addInterface( Relatable.class.toString() );
        	addInterface( WithAttrs.class.toString() );
        	addInterface( WithBody.class.toString() );
        }
        catch( AdmObjectException e )
        {
            Debug.println("Quill: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println( e.toString() );
        }

    }

}
