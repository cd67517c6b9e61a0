package solsario.adm.framework;

import java.util.List;

/**
 * Interface which Serivce implementations which
 * can/may have child Services should implement.
 * 
 */
public interface ServiceContainer
    extends Service
{
    /**
     * Adds a Service to the contained services.
     *
     * @param object The Serivce to add, the
     * alias of the Service instance is used as
     * the name of the Service in the container.
     *   
     * @exception ServiceException Failed to add the Service.
     * @exception Exception Failed to add the Service.
     */
    public void addService( Service object )
	throws ServiceException, Exception;

    /**
     * Removes a Serivce from the contained services.
     *
     * @param object The Serivce to remove.
     *
     * @exception ServiceException Failed to remove the Service.
     * @exception Exception Failed to remove the Service.
     */
    public void removeService( Service object )
	throws ServiceException, Exception;

    /**
     * Finds a Service.
     *
     * @param alias The name of the Service.
     *
     * @exception ServiceException Failed to get an alias.
     */
    public Service getService( String alias )
	throws ServiceException;

    /**
     * Gets all of the children for this Service.
     *
     * @return The Services in this container or null.
     */
    public List getAllChildServices();

    /**
     * Adds a ServiceListener.
     *
     * @param listener The listener to add.
     *
     * @exception ServiceException Failed to get a Service.
     */
    public void addServiceListener( ServiceListener listener )
	throws ServiceException;

    /**
     * Removes a ServiceListener.
     *
     * @param listener The listener to remove.
     *
     * @exception ServiceException Failed to get a Service.
     */
    public void removeServiceListener( ServiceListener listener )
	throws ServiceException;
}
