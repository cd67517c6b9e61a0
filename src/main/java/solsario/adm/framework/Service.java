package solsario.adm.framework;

import java.util.List;

/**
 * Interface which enforces component behavior.
 * 
 */
public interface Service
    extends FrameWorkAlias, AttrContainer
{
    /**
     * Sets the parent ServiceContainer of this Service.
     *
     * @param parentServiceContainer The ServiceContainer
     * which owns this Service.
     *
     * @exception ServiceException Failed to initialize the Service.
     * @exception Exception Failed to initialize thie Service.
     */
    public void setParentServiceContainer( ServiceContainer parentServiceContainer )
	throws ServiceException, Exception;

    /**
     * Gets the parent ServiceContainer.
     *
     * @return The parent ServiceContainer or null.
     */
    public ServiceContainer getParentServiceContainer();

    /**
     * This hook event is fired by a ServiceContainer
     * when this Service is in a position that it
     * contains another Service instance.
     *
     * @param obj The Object that this Service is contained
     * within.
     *
     * @exception ServiceException Failed to initialize the Service.
     * @exception Exception Failed to initialize thie Service.
     */
    public void onContained( ServiceContainer obj )
	throws ServiceException, Exception;

    /**
     * This hook event is fired when this Service
     * has been completely loaded and is in a 
     * ready state.
     *
     * @exception FMLException Failed to initialize.
     */
    public void onLoaded()
	throws FMLException;

    /**
     * Invokes a method which takes no arguments.
     *
     * @param methodName The name of the method.
     *
     * @return The results of the method.
     *   
     * @exception Exception Failed to handle the message.
     */
    public Object invoke( String methodName )
	throws Exception;

    /**
     * Invokes a method which takes the given arguments.
     *
     * @param methodName The name of the method.
     * @param args The arguments for the method.
     *
     * @return The results of the method.
     *   
     * @exception Exception Failed to handle the message.
     */
    public Object invoke( String methodName, List args )
	throws Exception;

    /**
     * Invokes a method which takes the given arguments.
     *
     * @param methodName The name of the method.
     * @param args The arguments for the method, might be null.
     * @param argTagNames The FML arguments tag names, might be null.
     *
     * @return The results of the method.
     *   
     * @exception Exception Failed to handle the message.
     */
    public Object invoke( String methodName, List args, List argTagNames )
	throws Exception;
}
