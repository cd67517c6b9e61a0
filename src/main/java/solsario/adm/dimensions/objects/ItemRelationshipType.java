/*
 * Models an item-to-item relationship type whose identity is a compound specification of up to
 * three numeric uids. Any AdmSpec given to setAdmSpec that is not already an AdmComplexSpec is
 * split into components by Encoding.parseSpecList and rewrapped, keeping its scope objects and,
 * for a twin, the twin. The components are then copied into the attributes named by
 * getSpecComponentAttrNames, and each value is converted to a Long, so those attributes hold
 * numbers rather than text once a spec is set. getAdmSpec returns the stored complex spec tagged
 * with the runtime class.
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
 * This class represents the Dimensions "ItemToItemRelationshipType".
 */
public class ItemRelationshipType extends AdmObjectImpl
{
    private static final String CLASS_NAME_SHORT = "Item to Item Relationship Type";

    public String getShortClassName()
    {
        return CLASS_NAME_SHORT;
    }

    /**
     * .getSpecComponentAttrNames()
     * Returns attr_names to Spec Components Mapping List
     */
    private List getSpecComponentAttrNames ()
    {
        // The order of these names gives each spec component its meaning, because the loop in
        // setAdmSpec reads name i for component i; a spec with more than three components has no
        // name left to index.
        List    ret = new ArrayList ();
        ret.add ("-AdmAttrNames.relname_uid");
        ret.add ("-AdmAttrNames.reltype_type_uid");
        ret.add ("-AdmAttrNames.reltype_sub_type_uid");
        return ret;
    }

    public ItemRelationshipType() {}

    public ItemRelationshipType(AdmBaseId admBaseId)
        throws AdmObjectException
    {
        super(admBaseId);
    }

    public ItemRelationshipType(AdmSpec admSpec)
        throws AdmObjectException
    {
        super(admSpec);
    }

    /**
     * Builds the spec directly from a component list that is already split, so setAdmSpec skips
     * its string parsing branch.
     */
    public ItemRelationshipType(List specComponents)
        throws AdmObjectException
    {
        setAdmSpec(new AdmComplexSpec(specComponents, ItemRelationshipType.class));
    }

    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec(admSpec);
        if (admSpec == null)
        {
            Debug.println("Alpha: ItemRelationshipType .setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

            // Parse specification.
        if (!(admSpec instanceof AdmComplexSpec))
        {
            List specComponents = Encoding.parseSpecList(admSpec.getSpec());
            AdmSpec complexId = null;
            // A twin spec is rewrapped as AdmComplexSpecTwin and its twin copied across; any other
            // spec becomes a plain AdmComplexSpec with the same scope objects.
            if (admSpec instanceof AdmTwin)
            {
                complexId = new AdmComplexSpecTwin(specComponents, ItemRelationshipType.class, admSpec.getScopeObjects());
                ((AdmComplexSpecTwin)complexId).setTwin(((AdmTwin)admSpec).getTwin());
            }
            else
                complexId = new AdmComplexSpec(specComponents, ItemRelationshipType.class, admSpec.getScopeObjects());
            super.setAdmSpec(complexId);
        }
        List specAttrNames = getSpecComponentAttrNames();
        // The cast holds because either the caller passed an AdmComplexSpec or the branch above
        // has just stored one.
        List    specComponents = ((AdmComplexSpec)getAdmSpec()).getSpecComponents();

        AdmObjectImpl.populateSpecAttrs (this, specComponents, specAttrNames);

        for (int i = 0; i < specComponents.size(); i++)
        {
            String attrName = (String) specAttrNames.get(i);
            String attrValue = (String) getAttrValue(attrName);

            try
            {
                // A component such as "42" becomes Long 42 and replaces the string value. A
                // non-numeric component or a null value makes the Long constructor throw
                // NumberFormatException, which is reported as an invalid spec component.
                Long specUid = new Long(attrValue);

                setAttrValue(attrName, specUid);
            }
            catch(NumberFormatException e)
            {
                Debug.println("ALPHA: invalid spec component");
                throw new AdmObjectException("Invalid specification component!");
            }
        }
    }

    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        super.getAdmSpec();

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
