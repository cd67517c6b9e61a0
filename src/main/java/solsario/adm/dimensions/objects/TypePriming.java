/*
 * Models a primed relationship between two request types as an object whose specification is the
 * two type uids joined by a colon. Building from two Type objects checks that both types belong to
 * the ChangeDocument class, then goes through setAdmSpec. setAdmSpec splits the specification and
 * stores the two uids as Long attributes. getAdmSpec rebuilds the same "parent:child" text from
 * those attributes. The two methods therefore round-trip through the attribute store rather than
 * keeping the raw string.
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

public class TypePriming
        extends AdmUidObjectImpl
{
    private static final String CLASS_NAME_SHORT = "TypePriming";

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
    public TypePriming()
    {
    }

    /**
     * Constructor
     *
     * @param admBaseId base id
     * @exception solsario.adm.exception.AdmObjectException
     */
    public TypePriming( AdmBaseId admBaseId )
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
    public TypePriming( AdmSpec admSpec )
            throws AdmObjectException
    {
        super( admSpec );
    }

    /**
     * Constructor
     *
     * @param admUid DiM uid
     * @exception solsario.adm.exception.AdmObjectException
     */
    public TypePriming( AdmUid admUid )
            throws AdmObjectException
    {
        super( admUid );
    }

    /**
     * Constructor
     *
     * @param parentTypeObj DiM parent type (current object count as a child related
     *        to this parent)
     * @param childTypeObj DiM child type (related to current object parent)
     * @exception solsario.adm.exception.AdmObjectException
     */
    public TypePriming( Type parentTypeObj, Type childTypeObj )
            throws AdmObjectException
    {
        // Both types are checked the same way, parent first, so a bad parent is reported before
        // the child is looked at. The scope comes from each type's parent_class attribute, and
        // anything other than ChangeDocument is rejected.
        try {
            Class scopeClass = (Class) AdmHelperCmd.getAttributeValue( parentTypeObj, "-AdmAttrNames.parent_class" );
            if( !ChangeDocument.class.equals( scopeClass ) ) {
                throw new AdmObjectException("Error: invalid type class specified.");
            }

            scopeClass = (Class) AdmHelperCmd.getAttributeValue( childTypeObj, "-AdmAttrNames.parent_class" );
            if( !ChangeDocument.class.equals( scopeClass ) ) {
                throw new AdmObjectException("Error: invalid type class specified.");
            }

            long parentTypeUid = parentTypeObj.getAdmUid().getUid();
            long childTypeUid = childTypeObj.getAdmUid().getUid();
            // Example: parent uid 12 and child uid 34 give the specification "12:34". setAdmSpec
            // then parses that text straight back into the two uid attributes.
            setAdmSpec( new AdmSpec( parentTypeUid + ":" + childTypeUid, TypePriming.class ) );
        } catch ( Exception e ) {
            Debug.println(e);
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
        // The base class receives the specification before any format check, so the base class has
        // already accepted a malformed specification by the time the exceptions below are thrown.
        super.setAdmSpec( admSpec );

        String spec = admSpec.getSpec();
        if( spec == null ) {
            throw new NullPointerException("Error: object specification is null.");
        }

        // Only the first colon separates the parts. With "1:2:3" the child part is "2:3", which
        // fails Long parsing and is reported as a format error.
        int colonIndex = spec.indexOf( ':' );
        if( colonIndex == -1 ) {
            throw new IllegalArgumentException("Error: invalid object specification format.");
        }

        String parentTypeUidStr = null;
        String childTypeUidStr = null;
        // An empty side leaves its string null. ":34", "12:" and ":" are all rejected by the check
        // that follows.
        if( colonIndex > 0 ) {
            parentTypeUidStr = spec.substring( 0, colonIndex );
        }

        if( colonIndex < (spec.length() - 1) ) {
            childTypeUidStr = spec.substring( colonIndex + 1 );
        }

        if( parentTypeUidStr == null || childTypeUidStr == null ) {
            throw new IllegalArgumentException("Error: invalid object specification format.");
        }

        try {
            // Each part must parse fully as a decimal long. Text such as "12a", or a value past
            // the long range, raises NumberFormatException and is turned into
            // IllegalArgumentException.
            Long parentTypeUid = new Long( parentTypeUidStr );
            Long childTypeUid = new Long( childTypeUidStr );

            setAttrValue( "-AdmAttrNames.type_priming_type_uid", parentTypeUid );
            setAttrValue( "-AdmAttrNames.type_priming_related_type_uid", childTypeUid );
        } catch( NumberFormatException nfe ) {
            throw new IllegalArgumentException( "Error: invalid object specification format." );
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
        // The inherited call runs first and its return value is ignored. The inherited _admSpec
        // field it leaves in place is then overwritten with text built from the current
        // attributes.
        super.getAdmSpec();

        Long parentTypeUid = (Long) getAttrValue( "-AdmAttrNames.type_priming_type_uid" );
        Long childTypeUid = (Long) getAttrValue( "-AdmAttrNames.type_priming_related_type_uid" );
        // If an attribute was never set, string concatenation renders it as "null", for example
        // "null:34".
        String spec = parentTypeUid + ":" + childTypeUid;
        _admSpec.setSpec( spec );
        _admSpec.setObjType( getClass() );

        return _admSpec;
    }

    /**
     * Registers the interfaces supported by this object.
     */
    protected void initInterfaces()
    {
        // Interfaces are registered by Class.toString(), which yields text of the form "interface
        // " plus the qualified name. A registration failure is only logged, so the remaining
        // interfaces are still attempted and the constructor is not aborted.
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
