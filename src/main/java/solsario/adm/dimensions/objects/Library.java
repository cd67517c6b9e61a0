/*
 * Represents a library named by a product name and an id, written as "productName:id". The
 * two-string constructor joins the parts, and setAdmSpec passes the text to
 * AdmObjectImpl.parseSpec with its first flag set, where the single-id classes here leave that
 * flag clear. getAdmSpec rebuilds the text from the product_name and id attributes.
 */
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
 * This class represents the Dimensions Library object.
 */
public class Library extends AdmUidObjectImpl
{

    private static final String CLASS_NAME_SHORT = "Library";

    public String getShortClassName()
    {
        return CLASS_NAME_SHORT;
    }

    public Library()
    {
    }

    public Library(AdmBaseId admBaseId)
        throws AdmObjectException
    {
        super(admBaseId);
    }

    public Library(AdmSpec admSpec)
        throws AdmObjectException
    {
        super(admSpec);
    }

    public Library(AdmUid admUid)
        throws AdmObjectException
    {
        super(admUid);
    }

    /**
     * For product "P1" and id "LIB" the spec text is "P1:LIB"; neither part is checked here before
     * parsing.
     */
    public Library(String productName, String id)
        throws AdmObjectException
    {
        setAdmSpec(new AdmSpec(productName + ":" + id, Library.class));
    }

    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec(admSpec);
        // The null check comes after super.setAdmSpec, so the superclass receives a null spec
        // before this method rejects it.
        if (admSpec == null)
        {
            Debug.println("Alpha: Library.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        AdmObjectImpl.parseSpec(admSpec.getSpec(), this, true, true, false, false, false);
    }

    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        super.getAdmSpec();

        String productName = (String)getAttrValue("-AdmAttrNames.product_name");
        String id = (String)getAttrValue("-AdmAttrNames.id");

        // Concatenation turns an unset attribute into "null", so an object whose attributes were
        // never set yields "null:null".
        String spec = productName + ':' + id;

        _admSpec.setSpec(spec);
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
