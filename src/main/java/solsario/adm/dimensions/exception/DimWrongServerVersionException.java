package solsario.adm.dimensions.exception;

import java.util.Locale;

import solsario.adm.i18n.I18n;

/**
 * This exception is thrown when the Server being used by the
 * CDD does not support the capabilities expected by the client.<br>
 * For example, Dimensions CD-1 and Dimensions CD-2 have different
 * capabilities.  Trying to use CD-2 methods when attached to CD-1
 * will result in CD-1 failing and this exception being returned.
 */
public class DimWrongServerVersionException extends DimBaseException {

  public DimWrongServerVersionException( String msg) {
    super( msg);
  }

  /**
   * Ignores the message given to the constructor; the text comes from I18n under
   * DIM_E_WRONG_SERVER_VERSION_EXCEPTION for aLocale.
   */
  public String getLocalizedMessage( Locale aLocale) {
    return I18n.getStr( DimWrongServerVersionException.class,
      "DIM_E_WRONG_SERVER_VERSION_EXCEPTION",
      "Connected Dimensions CD-1 server does not support this.",
      aLocale
    );
  }

}
