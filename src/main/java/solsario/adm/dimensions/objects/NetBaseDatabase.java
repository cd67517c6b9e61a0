package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * A network base database, identified by a sender id of the form NODE:ID@SERVICE. The shortest
 * accepted form is like "N:I@D".
 */
public class NetBaseDatabase extends AdmUidObjectImpl {

    /** Code for the short object type of NetBaseDatabase objects. */
    private static final String CLASS_NAME_SHORT = "Network Base Database";

    /**
     * Get the short object type code.
     *
     * @return short object type code
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Constructs and empty NetBaseDatabase object.
     */
    public NetBaseDatabase() {
        super();
    }

    /**
     * Constructs a NetBaseDatabase object using the given AdmBaseId.
     *
     * @param admBaseId the AdmBaseId of a NetBaseDatabase
     * @throws AdmObjectException if admBaseId does not match
     */
    public NetBaseDatabase(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    /**
     * Constructs a NetBaseDatabase object using the given AdmSpec.
     *
     * @param admSpec the AdmSpec of a NetBaseDatabase
     * @throws AdmObjectException if admSpec does not match
     */
    public NetBaseDatabase(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    /**
     * Constructs a NetBaseDatabase object using the given AdmUid.
     *
     * @param admUid the AdmUid of a NetBaseDatabase
     * @throws AdmObjectException if admUid does not match
     */
    public NetBaseDatabase(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    /**
     * Constructs a NetBaseDatabase object using the senderId string.
     *
     * @param senderId the senderId string of a NetBaseDatabase
     * @throws AdmObjectException if senderId does not match
     */
    public NetBaseDatabase(String senderId) throws AdmObjectException {
        this.setAdmSpec(new AdmSpec(senderId, NetBaseDatabase.class));
    }


    /**
     * Set the AdmSpec used to identify this object. Doing so will also
     * initialize the internal set of attributes.
     *
     * @param admSpec an AdmSpec that identifies an existing NetBaseDatabase
     * @throws AdmObjectException on Adm error for invalid spec format
     */
    @Override
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);

        if(admSpec == null) {
            Debug.println("Vendel: NetBaseDatabase.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        } // if

        // Trimming and uppercasing come first, so every check and every stored part below sees the
        // normalized text.
        String specStr = admSpec.getSpec().trim().toUpperCase();

        // Five characters is the shortest form that can pass: one each for node, id and service,
        // plus the two separators.
        if(specStr.length() < 5) {
            throw new AdmObjectException("Invalid specification parameter!");
        } // if

        int posColon = specStr.indexOf(':');

        // The first colon needs a non-empty node before it and at least three characters after it,
        // leaving room for id, '@' and service.
        if ((posColon == -1) || (posColon == 0) || (posColon >= specStr.length() - 3)) {
            throw new AdmObjectException("Invalid specification parameter!");
        } // if

        int posAt = specStr.indexOf('@');

        // The first '@' must be at index 3 or later and must not be the last character, so the
        // service is never empty.
        if ((posAt == -1) || (posAt < 3) || (posAt == specStr.length() - 1)) {
            throw new AdmObjectException("Invalid specification parameter!");
        } // if

        // At least one id character must sit between the colon and the '@'. An '@' before the
        // colon gives a negative gap and is refused too.
        if (posAt - posColon < 2) {
            throw new AdmObjectException("Invalid specification parameter!");
        } // if

        String netNodeName = specStr.substring(0, posColon);
        String id = specStr.substring(posColon + 1, posAt);
        String dbService = specStr.substring(posAt + 1);

        // The whole normalized string is stored, so getAdmSpec returns it trimmed and uppercased.
        this.setAttrValue("-AdmAttrNames.sender_id", specStr);
        this.setAttrValue("-AdmAttrNames.id", id);
        this.setAttrValue("-CmdArguments.NetInstance", dbService);  // the database service name
        this.setAttrValue("-AdmAttrNames.netinstance_node", netNodeName);   // the node name
    } // setAdmSpec()

    /**
     * Returns the string used to identify this object. The string
     * that identifies this object is the sender_id.
     *
     * @return AdmSpec
     * @exception AdmObjectException when an Adm error occurs.
     * @see AdmObjectImpl#getAdmSpec()
     */
    @Override
    public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();

        String senderId = (String) this.getAttrValue("-AdmAttrNames.sender_id");
        _admSpec.setSpec(senderId);
        _admSpec.setObjType(this.getClass());

       return _admSpec;
    } // getAdmSpec()
}
