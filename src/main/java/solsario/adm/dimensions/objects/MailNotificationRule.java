package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;

/**
 * A mail notification rule. Its spec is parsed by the inherited parseSpec, which sets up the
 * object's attributes.
 */
public class MailNotificationRule extends AdmUidObjectImpl {

    /** Code for the short object type of Mail Notification Rules. */
    private static final String CLASS_NAME_SHORT = "M";

    /**
     * Get the short object type code.
     *
     * @return short object type code
     */
    public String getShortClassName() {
        // "M" is also the short code of MailSubscription, so this code alone does not tell the two
        // types apart.
        return CLASS_NAME_SHORT;
    }

    /**
     * Constructs and empty MailNotificationRule object.
     */
    public MailNotificationRule() {
        super();
    }

    /**
     * Constructs a MailNotificationRule object using the given AdmBaseId.
     *
     * @param admBaseId the AdmBaseId of a MailNotificationRule
     * @throws AdmObjectException if admBaseId does not match
     */
    public MailNotificationRule(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    /**
     * Constructs a MailNotificationRule object using the given AdmSpec.
     *
     * @param admSpec the AdmSpec of a MailNotificationRule
     * @throws AdmObjectException if admSpec does not match
     */
    public MailNotificationRule(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }

    /**
     * Constructs a MailNotificationRule object using the given AdmUid.
     *
     * @param admUid the AdmUid of a MailNotificationRule
     * @throws AdmObjectException if admUid does not match
     */
    public MailNotificationRule(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    /**
     * Set the AdmSpec used to identify this object. Doing so will also
     * initialize the internal set of attributes.
     *
     * @param admSpec an AdmSpec that identifies an existing MailNotificationRule
     * @throws AdmObjectException on Adm error for invalid spec format
     */
    @Override
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);

        // A null spec is rejected with AdmObjectException. Otherwise the spec goes to parseSpec
        // with the same flag set as MailSubscription and the network id types.
        if(admSpec == null)
            throw new AdmObjectException("Invalid specification parameter!");
        else
            parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    }
}
