/*
 * Represents an attribute definition object that keeps the base class's spec handling unchanged.
 * It adds only its short class name and the interfaces it supports: Creatable, Deletable,
 * Relatable and WithAttrs.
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

public class RequestProviderAttributeDefinition extends AdmObjectImpl {
    private static final String CLASS_NAME_SHORT = "RequestProviderAttributeDefinition";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }


    public RequestProviderAttributeDefinition() {
	super();
    }

    public RequestProviderAttributeDefinition(AdmBaseId admBaseId) throws AdmObjectException {
	super(admBaseId);
    }

    public RequestProviderAttributeDefinition(AdmSpec admSpec) throws AdmObjectException {
	super(admSpec);
    }

    protected void initInterfaces() {
        try {
            // Interface keys use the Class.toString() text. All four calls share one try block, so
            // if one throws, the ones after it are skipped and only the error is logged.
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch (solsario.adm.exception.AdmObjectException aoe) {
            Debug.println("Quill: initInterfaces() AdmObjectException - " + aoe.toString());
	    System.err.println(aoe.toString());
        }
    }
}
