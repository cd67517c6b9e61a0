package solsario.adm.i18n;

import java.util.Locale;

/**
* An interface for exception messages 
* that are stored in resource bundles.
*/
public interface LocalizedMessage {
    /**
    * Get message localized for the given locale.
    *
    * @param locale Locale for the message.
    *
    * @return message in a locale-specific format.
    */
    public String getLocalizedMessage(Locale locale);
}
