/*
 * Extends the base object so it can be identified by either a specification or a uid, and can
 * derive the missing one from the other. getAdmSpec and getAdmUid first use a twin value carried
 * by the known identifier. Otherwise they run a "WithAttrs.Query" for the missing attribute and
 * read it back from the value store. At least one identifier must be set, or both getters throw
 * NullPointerException. Each getter calls the other only when its own field is empty, so the calls
 * go at most one level deep.
 */
package solsario.adm.dimensions.objects;

import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmSpecTwin;
import solsario.adm.dimensions.objects.core.AdmTwin;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.core.AdmUidTwin;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.Cmd;

public abstract class AdmUidObjectImpl extends AdmObjectImpl
                                       implements AdmUidObject {

    public AdmUidObjectImpl() {
    }

    //=========================================================================

    public AdmUidObjectImpl(AdmBaseId admBaseId) throws AdmObjectException {
        // Dispatches on the identifier's type; anything other than a spec or uid, including null,
        // is rejected.
        if (admBaseId instanceof AdmSpec) {
            setAdmSpec((AdmSpec)admBaseId);
        }
        else if (admBaseId instanceof AdmUid) {
            setAdmUid((AdmUid)admBaseId);
        }
        else
            throw new AdmObjectException("Base identifier is not of a supported type!");
    }

    //=========================================================================

    public AdmUidObjectImpl(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    //=========================================================================

    public AdmUidObjectImpl(AdmUid admUid) throws AdmObjectException {
        setAdmUid(admUid);
    }

    //=========================================================================

    public AdmBaseId getAdmBaseId() throws AdmObjectException {
        // The uid wins when set, so equals and hashCode compare by uid if present and by spec
        // otherwise. Raw fields are used, so no query runs. Returns null when neither is set,
        // which gives hashCode 0.
        if (getAdmUidRaw() == null)
            return getAdmSpecRaw();
        else
            return getAdmUidRaw();
    }

    //=========================================================================

    protected AdmUid _admUid = null;

    /**
     * Unlike setAdmSpec, null is allowed and clears both the field and the object_uid attribute.
     */
    public void setAdmUid(AdmUid admUid) throws AdmObjectException {
        _admUid = admUid;
        setAttrValue("-AdmAttrNames.object_uid", admUid);
    }

    //=========================================================================

    public AdmSpec getAdmSpec() throws AdmObjectException {
        // Neither identifier is known, so there is nothing to derive from.
        if (_admSpec == null && _admUid == null)
            throw new NullPointerException();

        if (_admSpec == null) {
            // Here _admSpec is null, so _admUid is set and getAdmUid returns it at once without
            // calling back into this method.
            if (getAdmUid() != null) {
                if (getAdmUid() instanceof AdmTwin
                && ((AdmUidTwin)getAdmUid()).getTwin() != null)
                    setAttrValue("-AdmAttrNames.object_spec", ((AdmUidTwin)getAdmUid()).getTwin());
                else {
                    Cmd cmd = null;
                    try {
                        List attrNames = null;
                        attrNames = new java.util.Vector();
                        attrNames.add("-AdmAttrNames.object_spec");
                        // The query is expected to fill object_spec on this object; the value is
                        // read back below.
                        cmd = AdmCmd.getCmd("WithAttrs.Query", this );
                        cmd.setAttrValue("-CmdArguments.attributeNames", attrNames);
                        cmd.execute();
                        attrNames.clear();
                    }
                    catch (Exception e) {
                        Debug.println(e);
                        throw new AdmObjectException(e.toString());
                    }
                }
                // setAdmSpec rejects null, so if neither the twin nor the query supplied a spec,
                // this throws AdmObjectException.
                setAdmSpec((AdmSpec)getAttrValue("-AdmAttrNames.object_spec"));
            }
            if (_admSpec == null) {
                Debug.println("Floz: AdmUidObjectImpl.getAdmSpec(): admSpec == null");
                throw new AdmObjectException("Object spec not defined!");
            }
        }

        return _admSpec;
    }

    //=========================================================================

    public AdmUid getAdmUid() throws AdmObjectException {
        if (_admSpec == null && _admUid == null)
            throw new NullPointerException();

        if (_admUid == null) {
            // Mirror of getAdmSpec: _admSpec is set here, so getAdmSpec returns it without
            // recursion. This query also passes the object itself as an argument.
            if (getAdmSpec() != null) {
                if (getAdmSpec() instanceof AdmTwin
                && ((AdmSpecTwin)getAdmSpec()).getTwin() != null)
                    setAttrValue("-AdmAttrNames.object_uid", ((AdmSpecTwin)getAdmSpec()).getTwin());
                else {
                    Cmd cmd = null;
                    try {
                        List attrNames = null;
                        attrNames = new java.util.Vector();
                        attrNames.add("-AdmAttrNames.object_uid");
                        cmd = AdmCmd.getCmd("WithAttrs.Query", this );
                        cmd.setAttrValue("-CmdArguments.AdmObject", this);
                        cmd.setAttrValue("-CmdArguments.attributeNames", attrNames);
                        cmd.execute();
                        attrNames.clear();
                    }
                    catch (Exception e) {
                        throw new AdmObjectException(e.toString());
                    }
                }
                // A missing result gives setAdmUid(null), which leaves the field null and triggers
                // the error below.
                setAdmUid((AdmUid)getAttrValue("-AdmAttrNames.object_uid"));
            }
            if (_admUid == null) {
                Debug.println("Floz: AdmUidObjectImpl.getAdmUid(): _admUid == null");
                throw new AdmObjectException("Object uid not defined!");
            }
        }

        return _admUid;
    }

    //=========================================================================

    public AdmUid getAdmUidRaw() {
        // The raw accessors only read or write the fields. They run no query and do not touch the
        // object_uid or object_spec attributes, so after a raw set the store can differ from the
        // fields.
        return _admUid;
    }

    //=========================================================================

    public AdmSpec getAdmSpecRaw() {
        return _admSpec;
    }

    //=========================================================================

    public void setAdmUidRaw(AdmUid admUid) {
        _admUid = admUid;
    }

    //=========================================================================

    public void setAdmSpecRaw(AdmSpec admSpec) {
        _admSpec = admSpec;
    }

    //=========================================================================

    /**
     * Get the object uid.
     *
     * @return The application unique identification number.
     * @throws AdmObjectException
     */
    public long getUid() throws AdmObjectException {
        // May first run a query to obtain the uid.
        return getAdmUid().getUid();
    }

    //=========================================================================
}
