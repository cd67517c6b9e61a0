package solsario.adm.dimensions.exception;

/**
 * This Exception will be thrown on Disconnect when the user is
 * not logged in to ADM.
 */
public class DimUserNotLoggedInException extends java.lang.RuntimeException {

}
