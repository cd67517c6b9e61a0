/*
 * Represents an assignment that links a part to a type, identified by the text "partUid:typeUid".
 * The Type and Part constructor checks the type and builds that text. setAdmSpec splits the text
 * and stores both halves as Long attributes, and getAdmSpec joins those attributes back into the
 * same form.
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

public class LCBTDPLAssignment extends AdmUidObjectImpl
{

    private static final String CLASS_NAME_SHORT = "LCBTDPLAssignment";

    public String getShortClassName ()
    {
        return CLASS_NAME_SHORT;
    }

    public LCBTDPLAssignment()
    {
    }

    public LCBTDPLAssignment(AdmBaseId admBaseId)
        throws AdmObjectException
    {
        super(admBaseId);
    }

    public LCBTDPLAssignment(AdmSpec admSpec)
        throws AdmObjectException
    {
        super(admSpec);
    }

    public LCBTDPLAssignment(AdmUid admUid)
    throws AdmObjectException {
        super(admUid);
    }

    /**
     * Accepts only a type whose parent_class attribute is ChangeDocument; with part uid 501 and
     * type uid 12 the spec becomes "501:12". Any exception raised inside, including the one from
     * the class check, is logged and rethrown as an AdmObjectException that carries the original
     * message.
     */
    public LCBTDPLAssignment(Type typeObj, Part partObj)
    throws AdmObjectException {
        try {
            Class scopeClass = (Class) AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.parent_class");
            if (! ChangeDocument.class.equals(scopeClass)) {
                throw new AdmObjectException("Error: invalid type class specified.");
            }

            long typeUid = typeObj.getAdmUid().getUid();
            long partUid = partObj.getAdmUid().getUid();
            setAdmSpec(new AdmSpec(partUid + ":" + typeUid, LCBTDPLAssignment.class));
        }
        catch (final Exception e) {
            Debug.println(e);
            throw new AdmObjectException(e.getMessage());
        }
    }

    public void setAdmSpec(AdmSpec admSpec)
    throws AdmObjectException
    {
        super.setAdmSpec(admSpec);

        String spec = admSpec.getSpec();

        // A null admSpec makes the getSpec call above throw NullPointerException; a null spec text
        // is rejected here with the same exception type.
        if (spec == null) {
            throw new NullPointerException("Error: object specification is null.");
        }

        int colonIndex = spec.indexOf (':');

        if (colonIndex == -1) {
            throw new IllegalArgumentException("Error: invalid object specification format.");
        }

        String partUidStr = null;
        String typeUidStr = null;

        // Only the first colon splits the text. ":12" leaves no part uid and "501:" leaves no type
        // uid, and both are rejected below, while "1:2:3" gives the type text "2:3", which then
        // fails the Long conversion.
        if (colonIndex > 0) {
            partUidStr = spec.substring(0, colonIndex);
        }
        if (colonIndex < spec.length()-1) {
            typeUidStr = spec.substring(colonIndex + 1);
        }

        if ((partUidStr == null) || (typeUidStr == null)) {
            throw new IllegalArgumentException("Error: invalid object specification format.");
        }

        try {
            Long partUid = new Long(partUidStr);
            Long typeUid = new Long(typeUidStr);

            // Set internal attributes.
            setAttrValue("-AdmAttrNames.lcbt_part_uid", partUid);
            setAttrValue("-AdmAttrNames.lcbt_related_type_uid", typeUid);

        }
        catch (NumberFormatException nfe) {
            // Non-numeric halves are reported as the same format error as the checks above, not as
            // a NumberFormatException.
            throw new IllegalArgumentException("Error: invalid object specification format.");
        }
    }

    public AdmSpec getAdmSpec()
    throws AdmObjectException {
        super.getAdmSpec();

        Long partUid = (Long)getAttrValue("-AdmAttrNames.lcbt_part_uid");
        Long typeUid = (Long)getAttrValue("-AdmAttrNames.lcbt_related_type_uid");

        // If either attribute was never set, string concatenation writes "null" for it, for
        // example "null:12".
        String spec = partUid + ":" + typeUid;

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
        } catch (AdmObjectException e)
        {
            Debug.println("Bravo: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    }
}
