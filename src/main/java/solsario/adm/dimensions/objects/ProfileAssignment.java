package solsario.adm.dimensions.objects;

import java.util.List;
import java.util.Vector;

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
 * AdmObject class for ProfileAssignment objects.
 *
 */
public class ProfileAssignment extends AdmObjectImpl {
    private static final String CLASS_NAME_SHORT = "Profile Assignment";

    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * The order must match the spec components: profile first, user name second, as in
     * "my_profile:user1". A new list is built on each call.
     */
    private List getSpecComponentAttrNames() {
        List ret = new Vector();
        ret.add("-AdmAttrNames.profile_assign_profile");
        ret.add("-AdmAttrNames.profile_assign_username");
        return ret;
    }

    /**
     * Constructor to create an empty AdmObject
     */
    public ProfileAssignment() {
        super();
    }


    /**
     * Constructor to initialise the object using an AdmBaseId
     * @param baseId An AdmBaseId identifying the object.
     */
    public ProfileAssignment(AdmBaseId baseId) throws AdmObjectException {
        super(baseId);
    }


    /**
     * Constructor to initialise the object using an AdmSpec
     * @param id An AdmSpec identifying the object.
     */
    public ProfileAssignment(AdmSpec id) throws AdmObjectException {
        super(id);
    }

    /**
     * Constructor to initialise the object using a List
     * which contains the required components of the profile
     * assignment spec.
     *
     * @param specComponents A List containing Strings, the
     *                       components of the profile spec, eg.
     *                       for the spec "my_profile:user1",
     *                       specComponents would be { "my_profile", "user1" }
     */
    public ProfileAssignment(List specComponents) throws AdmObjectException {
        super();
        // The list goes straight into a complex spec, so no string parsing is done for this
        // constructor.
        setAdmSpec(new AdmComplexSpec(specComponents, ProfileAssignment.class));
    }


    /**
     * Ensures the object is initialised according to admSpec.
     * @param admSpec The AdmSpec to use.
     */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {

        // The spec reaches the base class before the null check. A plain spec is replaced below by
        // its complex form.
        super.setAdmSpec(admSpec);

        if (admSpec==null) {
            Debug.println("Tesbar: ProfileAssignment.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }

        // Sort out the AdmSpec - convert it if necessary.
        // (Only if this is a 'normal' AdmSpec, not a Complex one)
        if (!(admSpec instanceof AdmComplexSpec)) {
            // A plain spec string is split into the component list the complex spec needs.
            List specComponents = Encoding.parseSpecList(admSpec.getSpec());
            AdmSpec complexId = null;
            // Check if the spec parameter is a twin;  if so, we need to carry
            // the twin information over into our converted complex PA object;  if not,
            // we shouldn't, so branch here to take account of that:
            if (admSpec instanceof AdmTwin) {
                // Scope objects carry over in both branches, but only the twin branch also copies
                // getTwin().
                complexId = (AdmSpec) new AdmComplexSpecTwin(specComponents, ProfileAssignment.class, admSpec.getScopeObjects());
                ((AdmComplexSpecTwin) complexId).setTwin(((AdmTwin) admSpec).getTwin());
            }
            else
                complexId = (AdmSpec) new AdmComplexSpec(specComponents, ProfileAssignment.class, admSpec.getScopeObjects());
            // From here on the held spec is an AdmComplexSpec, which the cast in the call below
            // relies on. A spec that is already complex skips this conversion.
            super.setAdmSpec(complexId);
        }

        // Now set up the attributes of the object
        // from the spec.
        AdmObjectImpl.populateSpecAttrs(
            this,
            ((AdmComplexSpec)getAdmSpec()).getSpecComponents(),
            getSpecComponentAttrNames()
        );
    }


    /**
     * Returns an AdmSpec that can be used to identify this object.
     */
    public AdmSpec getAdmSpec() throws AdmObjectException {

        // Unlike the other classes here, the spec text is not rebuilt from attributes; only the
        // object type is set.
        super.getAdmSpec();

        // Set up our object type:
        _admSpec.setObjType(this.getClass());

        return _admSpec;
    }




   /**
    * Adds the Dimensions commands to this object that this object can perform.
    */
    protected void initInterfaces() {
        try {
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch (AdmObjectException e) {
            Debug.println("Tesbar: initInterfaces() AdmObjectException - " + e.toString());
            System.err.println(e.toString());
        }
    }

    public String getDisplayId() throws AdmObjectException {
        // A null attribute throws NullPointerException through toString(). The result reads like
        // "my_profile (user1)".
        String profileName = getAttrValue("-AdmAttrNames.profile_assign_profile").toString();
        String userName = getAttrValue("-AdmAttrNames.profile_assign_username").toString();
        return profileName + " (" + userName + ")";
    }
}
