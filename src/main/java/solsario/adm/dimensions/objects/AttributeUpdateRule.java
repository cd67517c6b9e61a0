/*
 * Maps a rule object to and from a colon-separated spec holding an object uid, an attribute number
 * and a role, then an optional current status and new status. setAdmSpec passes the spec to the
 * superclass, splits it one colon at a time, checks the pieces and stores them as five attributes.
 * getAdmSpec reads those attributes back and rebuilds the string into the inherited _admSpec.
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

public class AttributeUpdateRule extends AdmObjectImpl {
    private static final String CLASS_NAME_SHORT = "Attribute Update Rule Details";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    public AttributeUpdateRule() {
    }

    public AttributeUpdateRule(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    public AttributeUpdateRule(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    /**
     * Formato: uidObjeto:numAtributo:rol[:estadoActual[:estadoNuevo]]
     *
     * @param admSpec
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);
        String spec = admSpec.getSpec();
        if (spec == null)
            throw new NullPointerException("Error: object specification is null.");
        // The first colon is mandatory, so a spec with none, such as "123", is rejected before any
        // attribute is touched.
        int iSep = spec.indexOf(':');
        if (iSep == -1)
            throw new IllegalArgumentException("Error: invalid object specification format.");
        String objUid = null;
        String attrNo = null;
        String roleName = null;
        String curStatus = null;
        String newStatus = null;
        // An index of 0 means the spec starts with a colon, so objUid stays null and the check
        // below rejects it.
        if (iSep > 0)
            objUid = spec.substring(0, iSep);
        if (iSep < spec.length() - 1) {
            spec = spec.substring(iSep + 1);
            iSep = spec.indexOf(':');
            if (iSep == -1)
                throw new IllegalArgumentException("Error: invalid object specification format.");
            if (iSep > 0)
                attrNo = spec.substring(0, iSep);
            if (iSep < spec.length() - 1) {
                spec = spec.substring(iSep + 1);
                iSep = spec.indexOf(':');
                // The role may be the last segment: for "123:7:ADMIN" no colon follows, so the
                // whole remainder becomes the role and parsing stops there.
                if (iSep == -1)
                    roleName = spec;
                else if (iSep > 0)
                    roleName = spec.substring(0, iSep);
                if (iSep != -1)
                    if (iSep < spec.length() - 1) {
                        spec = spec.substring(iSep + 1);
                        iSep = spec.indexOf(':');
                        if (iSep == -1)
                            curStatus = spec;
                        else if (iSep > 0)
                            curStatus = spec.substring(0, iSep);
                        // Trace "123:7:ADMIN:OPEN:CLOSED" gives role ADMIN and current status
                        // OPEN, and the new status takes everything after the fourth colon, so any
                        // further colons stay inside it.
                        if (iSep != -1)
                            if (iSep < spec.length() - 1)
                                newStatus = spec.substring(iSep + 1);
                    }
            }
        }
        if (curStatus == null || curStatus.trim().toUpperCase().length() == 0)
            curStatus = null;
        if (newStatus == null || newStatus.trim().toUpperCase().length() == 0)
            newStatus = null;
        // A new status needs a current one: "1:2:R::X" leaves curStatus null and newStatus "X" and
        // is refused. A trailing colon, as in "1:2:", leaves the role null and is refused too.
        if (objUid == null || attrNo == null || roleName == null || (curStatus == null && newStatus != null))
            throw new IllegalArgumentException("Error: invalid object specification format.");
        try {
            // Both numbers are parsed before the first setAttrValue, so a non-numeric uid or
            // attribute number leaves the stored attributes unchanged and surfaces as the same
            // IllegalArgumentException as other format errors.
            Long objUidObj = new Long(objUid);
            Integer attrNoObj = new Integer(attrNo);
            setAttrValue("-AdmAttrNames.attrrule_object_uid", objUidObj);
            setAttrValue("-AdmAttrNames.attrrule_attrno", attrNoObj);
            setAttrValue("-AdmAttrNames.attrrule_role_name", roleName);
            setAttrValue("-AdmAttrNames.attrrule_current_status", curStatus);
            setAttrValue("-AdmAttrNames.attrrule_new_status", newStatus);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("Error: invalid object specification format.");
        }
    }

    public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
        Object objUid = getAttrValue("-AdmAttrNames.attrrule_object_uid");
        // The casts match the Long and Integer types setAdmSpec stores; a null attribute prints as
        // "null" in the rebuilt spec.
        Long objUidLong = (Long) objUid;
        Integer attrNo = (Integer) getAttrValue("-AdmAttrNames.attrrule_attrno");
        String roleName = (String) getAttrValue("-AdmAttrNames.attrrule_role_name");
        String curStatus = (String) getAttrValue("-AdmAttrNames.attrrule_current_status");
        String newStatus = (String) getAttrValue("-AdmAttrNames.attrrule_new_status");
        String spec = objUidLong + ":" + attrNo + ":" + roleName;
        // The new status is appended only after a current status, mirroring the parse rule, so
        // "123:7:ADMIN:OPEN:CLOSED" round-trips unchanged.
        if (curStatus != null) {
            spec += ":" + curStatus;
            if (newStatus != null) {
                spec += ":" + newStatus;
            }
        }
        _admSpec.setSpec(spec);
        _admSpec.setObjType(getClass());
        return _admSpec;
    }

    protected void initInterfaces() {
        // One try covers all four registrations, so the first AdmObjectException skips the rest
        // and is only logged, never rethrown.
        try {
            this.addInterface(Creatable.class.toString());
            this.addInterface(Deletable.class.toString());
            this.addInterface(Relatable.class.toString());
            this.addInterface(WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            Debug.println("Tomlin: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    }
}
