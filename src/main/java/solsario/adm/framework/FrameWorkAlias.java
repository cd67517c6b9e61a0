package solsario.adm.framework;

/**
 * Interface for an object which has a
 * alias attribute.
 * 
 */
public interface FrameWorkAlias
{
    /**
     * Sets the alias.
     *
     * @param alias The alias.
     */
    public void setAlias( String alias );

    /**
     * Get the alias.
     *
     * @return The alias.
     */
    public String getAlias();
}
