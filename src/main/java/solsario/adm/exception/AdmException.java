/*
 * Defines a checked exception that carries an error state (ERROR, WARNING or INFO) and keeps its
 * cause in its own field instead of Throwable's.
 */
package solsario.adm.exception;

import java.util.Locale;

import solsario.adm.i18n.I18n;
import solsario.adm.i18n.LocalizedMessage;

public class AdmException extends Exception implements LocalizedMessage {


  private int m_errorState;

  public static final int ERROR = -1;
  public static final int WARNING = 1;
  public static final int INFO = 0;

  public AdmException(Throwable cause)
  {
    // The message is the cause's toString, or null when the cause is null.
    super(cause==null ? null : cause.toString());
    initCause(cause);
  }

  public AdmException(String msg) {
    this(msg, ERROR);
  }
  protected AdmException(String msg, int errorState) {
    super(msg);
    m_errorState = errorState;
  }

  /**
   * Ignores the exception's own message and returns one fixed localized text for every instance.
   */
  public String getLocalizedMessage(Locale locale) {
    return I18n.getStr(AdmException.class, "ADM_EXCEPTION",
                       "Error when invoking a Dimensions object method!",
                       locale);
  }

  public int getErrorState() {
    return m_errorState;
  }

  public void setErrorState(int errorState) {
    m_errorState = errorState;
  }

  private Throwable cause = null;

  /**
   * The cause can be set once: a second call throws IllegalStateException, and the exception
   * itself as cause throws IllegalArgumentException.
   */
  public Throwable initCause(Throwable _cause)
  {
    if (_cause == this) {
      throw new IllegalArgumentException();
    }
    if (cause != null) {
      throw new IllegalStateException();
    }
    cause = _cause;
    return this;
  }

  public Throwable getCause()
  {
    return cause;
  }



}
