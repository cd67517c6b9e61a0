package solsario.adm.framework;

/**
 * An interface for objects that contain a <code>FMLProcessor</code> object.
 */

public interface FMLContainer {
	/**
	 * Set the <code>FMLProcessor</code> used by this <code>FMLContainer</code>
	 * object.
	 * 
	 * @param fmlProcessor
	 *            the <code>FMLProcessor</code> to be used by this
	 *            <code>FMLContainer</code> object.
	 */

	public void setFMLProcessor(FMLProcessor fmlProcessor);

	/**
	 * Get the object currently used as a <code>FMLProcessor</code> object
	 * container.
	 * 
	 * @return the <code>FMLProcessor</code> used by this
	 *         <code>FMLContainer</code> object.
	 */

	public FMLProcessor getFMLProcessor();
}
