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
 * This class represents the Dimensions LifeCycleImage object.
 */
public class LifeCycleImage extends AdmUidObjectImpl
{

    private static final String CLASS_NAME_SHORT = "Life Cycle Image Revision";

    public String getShortClassName()
    {
        return CLASS_NAME_SHORT;
    }

    /**
     * Creates LifeCycleImage object without specification.
     */
    public LifeCycleImage() {}

    /**
     * Creates LifeCycleImage object by AdmBaseId.
     * @param admBaseId
     * @throws AdmObjectException
     */
    public LifeCycleImage(AdmBaseId admBaseId)
        throws AdmObjectException
    {
        super(admBaseId);
    }

    /**
     * Creates LifeCycleImage object by AdmUid.
     * @param admUid
     * @throws AdmObjectException
     */
    public LifeCycleImage(AdmUid admUid)
        throws AdmObjectException
    {
        super(admUid);
    }

    /**
     * Creates LifeCycleImage object by AdmSpec.
     * @param admSpec
     * @throws AdmObjectException
     */
    public LifeCycleImage(AdmSpec admSpec)
        throws AdmObjectException
    {
        super(admSpec);
    }

    /**
     * Creates LifeCycleImage using specified revision only.
     * @param revision
     * @throws AdmObjectException
     */
    public LifeCycleImage(String revision)
        throws AdmObjectException
    {
        // No scope is attached, so the revision is not tied to a particular life cycle.
        setAdmSpec(new AdmSpec(revision, LifeCycleImage.class));
    }

    /**
     * Creates LifeCycleImage using revision scoped by a life cycle.
     * @param revision
     * @param scope
     * @throws AdmObjectException
     */
    public LifeCycleImage(String revision, AdmBaseId scope)
        throws AdmObjectException
    {
        // The scope must identify a LifeCycle; any other object type is refused before a spec is
        // built.
        if (scope == null)
        {
            Debug.println("Alpha: LifeCycleImage(revision, scope)(scope== null)");
            throw new AdmObjectException("Invalid scope parameter!");
        }
        if (!scope.getObjType().equals(LifeCycle.class))
        {
            Debug.println("Alpha: LifeCycleImage(revision, scope)(scope.getObjType() != LifeCycle.class)");
            throw new AdmObjectException("Invalid scope parameter!");
        }
        setAdmSpec(new AdmSpec(revision, LifeCycleImage.class, scope));
    }

    /**
     * Creates LifeCycleImage using revision within the parent life cycle.
     * @param revision
     * @param parent
     * @throws AdmObjectException
     */
    public LifeCycleImage(String revision, LifeCycle parent)
        throws AdmObjectException
    {
        // The parameter type already ensures a life cycle, so no type check is made; its base id
        // becomes the scope.
        if (parent == null)
        {
            Debug.println("Alpha: LifeCycleImage(revision, parent)(parent== null)");
            throw new AdmObjectException("Invalid parent parameter!");
        }
        setAdmSpec(new AdmSpec(revision, LifeCycleImage.class, parent.getAdmBaseId()));
    }

    /**
     * Implementation of the AdmObject  method.
     * @param admSpec
     * @throws AdmObjectException
     */
    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        // The spec string is stored as the id attribute as is, with no parsing, so any revision
        // text is accepted here.
        super.setAdmSpec(admSpec);
        if (admSpec == null)
        {
            Debug.println("Alpha: LifeCycleImage.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

            // id == admSpec getSpec();
        setAttrValue("-AdmAttrNames.id", admSpec.getSpec());
    }

    /**
     * Implementation of the AdmObject  method.
     * @throws AdmObjectException
     */
    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        super.getAdmSpec();


            // Adjust the specification object.
        String spec = (String)getAttrValue("-AdmAttrNames.id");
        // The id attribute is returned as the spec, matching what setAdmSpec stored.
        _admSpec.setSpec(spec);
        _admSpec.setObjType(getClass());

        return _admSpec;
    }

    protected void initInterfaces()
    {
        try
        {
            // Keys come from Class.toString(). A failure is only logged, and construction goes on
            // with the interfaces already added.
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        }
        catch (AdmObjectException e)
        {
            Debug.println("Bravo: initInterfaces() AdmObjectException - " +
                e.toString());
            System.err.println(e.toString());
        }
    }

}
