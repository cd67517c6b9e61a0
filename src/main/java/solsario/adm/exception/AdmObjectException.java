package solsario.adm.exception;

/**
 * This exception is thrown when a Dimensions object method fails.
 */
public class AdmObjectException extends AdmException {

  public AdmObjectException(String msg) {
    super(msg);
  }

}
