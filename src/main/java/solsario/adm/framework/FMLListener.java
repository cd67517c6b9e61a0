package solsario.adm.framework;

/**
 * The <code>FMLListener</code> interface is implemented by interface objects
 * that are interested in fml processing events.
 * <p>
 * <code>FMLListener</code> defines contains no methods but takes into account
 * that as processing events occur appropriate methods on a given
 * <code>FMLListener</code> object are called. Weak implementations are allowed
 * so that if a given processing event occurs then the appropriate method is
 * called only if such a method is implemented.
 * </p>
 * <p>
 * All such methods are called with a <code>java.lang.reflect.Method</code>'s
 * <code>invoke</code> method. As such method naming must follow strict
 * guidelines in order to be properly called. Event names must be prepended with
 * <code>on</code> and the first character of an event name must be in upper
 * case.
 * </p>
 * 
 * @see FMLProcessor
 */

public interface FMLListener {
}
