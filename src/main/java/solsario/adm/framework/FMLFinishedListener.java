package solsario.adm.framework;

/**
 * The <code>FMLFinishedListener</code> interface contains methods called as
 * fml processing events occur. It is for objects that are interested in fml
 * processing events.
 * <p>
 * As processing events occur corresponding methods on the
 * <code>FMLFinishedListener</code> object are called. Listening objects are
 * registered by calling <code>FMLProcessor.addFMLListener()</code>.
 * </p>
 * 
 * @see solsario.adm.framework.FMLProcessor
 */

public interface FMLFinishedListener extends FMLListener {

	/**
	 * Called after fml processing has completed.
	 */

	public void onFinishedProcessing() throws FMLException;

	/**
	 * Called after fml serialization has completed.
	 */

	public void onFinishedSerializing() throws FMLException;
}
