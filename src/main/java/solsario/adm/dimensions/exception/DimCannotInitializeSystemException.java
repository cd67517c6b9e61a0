package solsario.adm.dimensions.exception;

/**
 * This Exception is thrown when the Dimensions system (DimSystem)
 * cannot be initialised. It is unchecked, as it is thrown from places
 * that cannot declare it.
 */
public class DimCannotInitializeSystemException extends java.lang.RuntimeException {

  public DimCannotInitializeSystemException( String message, Throwable cause) {
    super( message, cause);
  }
}
