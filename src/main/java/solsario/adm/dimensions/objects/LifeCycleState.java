/*
 * Represents a state in a life cycle, named by a state name and optionally scoped by a life cycle.
 * Unlike the parsed classes here, setAdmSpec stores the spec text unchanged as the id attribute
 * and getAdmSpec copies it back, so the name round-trips exactly as given. The scope is carried
 * only inside the AdmSpec built at construction.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * This class represents the Dimensions "LifeCycleState".
 */
public class LifeCycleState extends AdmObjectImpl
{
    private static final String CLASS_NAME_SHORT = "Life Cycle State";

    public String getShortClassName()
    {
        return CLASS_NAME_SHORT;
    }

    public LifeCycleState() {}

    public LifeCycleState(AdmBaseId admBaseId)
        throws AdmObjectException
    {
        super(admBaseId);
    }

    public LifeCycleState(AdmSpec admSpec)
        throws AdmObjectException
    {
        super(admSpec);
    }

    public LifeCycleState(String stateName)
        throws AdmObjectException
    {
        setAdmSpec(new AdmSpec(stateName, LifeCycleState.class));
    }

    /**
     * The scope must be non-null and its object type must equal LifeCycle.class exactly. A scope
     * of any other object type, including a subclass, is rejected before any spec is built.
     */
    public LifeCycleState(String stateName, AdmBaseId scope)
        throws AdmObjectException
    {
        if (scope == null)
        {
            Debug.println("Alpha: LifeCycleState(stateName, scope)(scope== null)");
            throw new AdmObjectException("Invalid scope parameter!");
        }
        if (!scope.getObjType().equals(LifeCycle.class))
        {
            Debug.println("Alpha: LifeCycleState(stateName, scope)(scope.getObjType() != LifeCycle.class)");
            throw new AdmObjectException("Invalid scope parameter!");
        }
        setAdmSpec(new AdmSpec(stateName, LifeCycleState.class, scope));
    }

    /**
     * Takes the scope from the parent's base id; unlike the AdmBaseId constructor above, this one
     * makes no object type check.
     */
    public LifeCycleState(String stateName, LifeCycle parent)
        throws AdmObjectException
    {
        if (parent == null)
        {
            Debug.println("Alpha: LifeCycleState(stateName, parent)(parent== null)");
            throw new AdmObjectException("Invalid parent parameter!");
        }
        setAdmSpec(new AdmSpec(stateName, LifeCycleState.class, parent.getAdmBaseId()));
    }


    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec(admSpec);
        if (admSpec == null)
        {
            Debug.println("Bravo: LifeCycleState.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        // No parsing or validation is done here: a name such as "DRAFT" is stored exactly as
        // given.
        setAttrValue("-AdmAttrNames.id", admSpec.getSpec());
    }

    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        // The superclass result is ignored. _admSpec is updated in place and returned, so callers
        // receive this object's own spec instance.
        super.getAdmSpec();

            // Adjust the specification object.
        String spec = (String)getAttrValue("-AdmAttrNames.id");
        _admSpec.setSpec(spec);
        _admSpec.setObjType(getClass());

        return _admSpec;
    }

    /**
     * Registers the same four capabilities as the other objects here; an AdmObjectException is
     * logged and printed but not rethrown.
     */
    protected void initInterfaces()
    {
        try
        {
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
