package solsario.adm.dimensions.exception;

/**
 * This exception is thrown when database limits or lengths referenced in
 * ADM proxies cannot be loaded from the resources bundle implied by the Locale
 * set in the LocalizationManager.
 */
public class DBLimitsFileNotFoundException extends java.lang.RuntimeException {
  /**
   * Unchecked, so callers need not declare it; the message stays null here.
   */
  public DBLimitsFileNotFoundException() {
  }
  public DBLimitsFileNotFoundException( String message) {
    super( message);
  }
}
