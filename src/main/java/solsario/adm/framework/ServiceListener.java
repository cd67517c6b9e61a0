package solsario.adm.framework;

/**
 * Interface for all Service listeners.
 * 
 */
public interface ServiceListener
{
    /**
     * This event is fired when a Service is 
     * added to a container.
     *
     * @param container The Object that
     * had the added Object in it.
     *
     * @param alias The alias for the new Object.
     */
    public void serviceAvailable( Object container, String alias );

    /**
     * This event is fired when a Service is 
     * removed from a container.
     *
     * @param container The Object that
     * had an Object removed from it.
     *
     * @param alias The alias for the Object
     * that was removed.
     */
    public void serviceRevoked( Object container, String alias );
}
