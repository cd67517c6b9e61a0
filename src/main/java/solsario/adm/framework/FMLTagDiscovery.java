package solsario.adm.framework;

/**
 * Hook used to determine what tag to use when serializing
 * a given Java object.
 * 
 */
public interface FMLTagDiscovery
{
    /**
     * Discovers the tag for a given object.
     *
     * @param object The object to serialize.
     * 
     * @return The tag to use for the serialization
     * or null.
     */
    public String discoverTag( Object object );
}
