/*
 * Represents a life cycle identified by a single id string, and a life cycle is the only scope
 * type that LifeCycleState's AdmBaseId constructor accepts. The String constructor wraps the id in
 * an AdmSpec, and setAdmSpec parses that text through AdmObjectImpl.parseSpec. getAdmSpec writes
 * the current id attribute back into the spec, along with this object's runtime class.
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
 * This class represents the Dimensions "LifeCycle".
 */
public class LifeCycle extends AdmObjectImpl
{
    private static final String CLASS_NAME_SHORT = "Life Cycle";

    public String getShortClassName()
    {
        return CLASS_NAME_SHORT;
    }

    public LifeCycle() {}

    public LifeCycle(AdmBaseId admBaseId)
        throws AdmObjectException
    {
        super(admBaseId);
    }

    public LifeCycle(AdmSpec admSpec)
        throws AdmObjectException
    {
        super(admSpec);
    }

    public LifeCycle(String id)
        throws AdmObjectException
    {
        setAdmSpec(new AdmSpec(id, LifeCycle.class));
    }

    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec(admSpec);
        if (admSpec == null)
        {
            Debug.println("Bravo: LifeCycle.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        // Uses the same flag set as ItemTypeGroup, and getAdmSpec below likewise rebuilds the spec
        // from the id attribute alone.
        AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    }

    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        super.getAdmSpec();

            // Adjust the specification object.
        String id = (String)getAttrValue("-AdmAttrNames.id");
        // Overwrites the spec text with the id attribute, so an id changed through the attributes
        // after construction is what callers get back.
        _admSpec.setSpec(id);
        _admSpec.setObjType(getClass());

        return _admSpec;
    }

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
