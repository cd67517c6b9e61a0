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
 * Represents a Life Cycle State Transition object in
 * the Dimensions database.
 *
 * AdmSpec for this object is in the format of fromState:toState.
 *
 */
public class LifeCycleStateTransition extends AdmObjectImpl {

    /** Code for the short object type of LifeCycleStateTransition objects. */
    private static final String CLASS_NAME_SHORT = "Life Cycle State Transition";

    /**
     * Get the short object type code.
     *
     * @return short object type code
     */
    public String getShortClassName() {
        // The returned text is the long name, not a one-letter code like the mail types use.
        return CLASS_NAME_SHORT;
    }

    /**
     * Constructs and empty LifeCycleStateTransition object.
     */
    public LifeCycleStateTransition() {
        super();
    }

    /**
     * Constructs a LifeCycleStateTransition object using the given AdmBaseId.
     *
     * @param admBaseId the AdmBaseId of a LifeCycleStateTransition
     * @throws AdmObjectException if admBaseId does not match
     */
    public LifeCycleStateTransition(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    /**
     * Constructs a LifeCycleStateTransition object using the given AdmSpec.
     *
     * @param admSpec the AdmSpec of a LifeCycleStateTransition
     * @throws AdmObjectException if admSpec does not match
     */
    public LifeCycleStateTransition(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    /**
     * Constructs a LifeCycleStateTransition object using the from-state and
     * to-state parameters.
     *
     * @param fromState the from state of the transition.
     * @param toState the to state of the transition.
     * @throws AdmObjectException on invalid spec format
     */
    public LifeCycleStateTransition(String fromState, String toState) throws AdmObjectException {
        // With no from state, the spec is the to state alone. Otherwise the two are joined by a
        // colon, so ("Raised", "Closed") gives "Raised:Closed".
        this.setAdmSpec(new AdmSpec((fromState == null) ? toState : fromState + ":" + toState, LifeCycleStateTransition.class));
    }

    /**
     * Set the AdmSpec used to identify this object. Doing so will also
     * initialize the internal set of attributes.
     *
     * @param admSpec an AdmSpec that identifies an existing LifeCycleStateTransition
     * @throws AdmObjectException on Adm error for invalid spec format
     */
    @Override
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);

        if(admSpec == null) {
            Debug.println("Vendel: LifeCycleStateTransition.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        } // if

        String fromState = null;
        String toState = null;
        String spec = admSpec.getSpec();
        int colonIndex = 0;

        // the spec may leave out the from state
        if(spec.indexOf(':') != -1) {
            // Only the first colon splits the spec, so "A:B:C" gives from state "A" and to state
            // "B:C".
            colonIndex = spec.indexOf(':');
            fromState = spec.substring(0, colonIndex);
            // The extra one skips the colon. The length is taken before uppercasing, because
            // uppercasing can change a string's length.
            spec = spec.substring(fromState.length() + 1);
            fromState = fromState.toUpperCase();
            this.setAttrValue("-AdmAttrNames.lcstatetrans_from_state", fromState);
        } // if

        fromState = null;
        // The to state is always stored uppercased. Without a colon, the whole spec is the to
        // state and this method does not touch the from-state attribute.
        this.setAttrValue("-AdmAttrNames.lcstatetrans_to_state", spec.toUpperCase());
        spec = null;
    } // setAdmSpec()

    /**
     *  Overrides the inherited method in order to ensure that the
     *  AdmSpec associated with a LifeCycleStateTransition is constructed
     *  using the from and to states.
     */
    @Override
    public AdmSpec getAdmSpec() throws AdmObjectException {

        // Set the _admSpec field so that it contains the most up to date attribute values.
        super.getAdmSpec();

        String fromState = (String) this.getAttrValue("-AdmAttrNames.lcstatetrans_from_state");
        String toState = (String) this.getAttrValue("-AdmAttrNames.lcstatetrans_to_state");
        // This uses the constructor's format but reads the stored, uppercased attributes, so
        // "Raised:Closed" comes back as "RAISED:CLOSED".
        String spec = (fromState == null) ? toState : fromState + ":" + toState;
        _admSpec.setSpec(spec);
        _admSpec.setObjType(this.getClass());

        // This is the shared _admSpec field, and every call overwrites its spec and type.
        return _admSpec;
    }


    /**
     * Initialize the object's interfaces.
     */
    protected void initInterfaces() {
        try {
            // Each interface is registered under its Class.toString() text, which is "interface "
            // followed by the full class name.
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            // A failure is only printed. The interfaces added before it stay registered.
            Debug.println("Vendel: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        } // catch
    } // initInterfaces()

    /**
     * Return this object's Id. This will use the from and to
     * state transition values to construct the id.
     */
    @Override
    public String getId() throws AdmObjectException {
        String fromState = (String) this.getAttrValue("-AdmAttrNames.lcstatetrans_from_state");
        String toState = (String) this.getAttrValue("-AdmAttrNames.lcstatetrans_to_state");
        // Gives the same text as the spec built by getAdmSpec.
        String id = (fromState == null) ? toState : fromState + ":" + toState;

        return id;
    }

}
