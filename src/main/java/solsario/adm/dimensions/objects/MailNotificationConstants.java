/*
 * Holds constants for mail notifications: int event codes, one-letter char object types, a
 * system-or-user notification type and a String private-or-public flag, with no methods or state.
 */
package solsario.adm.dimensions.objects;

public class MailNotificationConstants {
    //////////////////////////////////////////////////////
    //  Dimensions Event codes
    //////////////////////////////////////////////////////
    public static final int PCMS_EVENT_CREATE = 1;
    public static final int PCMS_EVENT_EXTRACT = 2;
    public static final int PCMS_EVENT_RETURN = 3;
    public static final int PCMS_EVENT_UPDATE = 4;
    public static final int PCMS_EVENT_DELETE = 5;
    public static final int PCMS_EVENT_ACTION = 6;
    public static final int PCMS_EVENT_FETCH = 7;
    public static final int PCMS_EVENT_RELATE = 8;
    public static final int PCMS_EVENT_UNRELATE = 9;
    public static final int PCMS_EVENT_MAIL = 10;
    public static final int PCMS_EVENT_DLGC = 11;
    public static final int PCMS_EVENT_DLGI = 12;
    public static final int PCMS_EVENT_CANCEL = 13;
    public static final int PCMS_EVENT_ADD = 14;
    public static final int PCMS_EVENT_REMOVE = 15;
    public static final int PCMS_EVENT_RENAME = 16;
    /**
     * Event codes run without gaps from 1 to this value, 17, so no event code is 0.
     */
    public static final int PCMS_EVENT_DEPLOY = 17;

    //////////////////////////////////////////////////////
    //  Notification event object types
    //////////////////////////////////////////////////////
    public static final char ITEM = 'I';
    /**
     * Each object type is a distinct uppercase char, so values compare with == and can drive a
     * switch.
     */
    public static final char CHANGEDOC = 'C';
    public static final char SECCHANGEDOC = 'S';
    public static final char DESIGNPART = 'P';
    public static final char BASELINE = 'B';
    public static final char WORKSET = 'W';
    public static final char USER = 'U';
    public static final char REQUIREMENT = 'R';

    //////////////////////////////////////////////////////
    //  Notification type indicators
    //////////////////////////////////////////////////////
    public static final int SYSTEM_DEFINED_NOTIF_TYPE = 1;
    /**
     * Only two types exist here, 1 for system-defined and 2 for user-defined.
     */
    public static final int USER_DEFINED_NOTIF_TYPE = 2;

    //////////////////////////////////////////////////////
    //  Notification private/public status codes
    //////////////////////////////////////////////////////
    public static final String PRIVATE_NOTIF = "Y";
    /**
     * The flag answers whether a notification is private, "Y" meaning private; being Strings,
     * compare with equals rather than ==.
     */
    public static final String PUBLIC_NOTIF = "N";
}
