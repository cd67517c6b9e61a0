package solsario.adm.framework;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Superclass base for Service implementations where
 * FML documents are loaded.
 * 
 */
public class FrameWorkService
    extends AbstractServiceContainer
    implements FMLFinishedListener
{
    /**
     * When set, processed services are added to this container, and finished processing walks its
     * children instead of this container's.
     */
    private ServiceContainer _alternativeContainer = null;
    private void setAlternativeContainer( ServiceContainer alternativeContainer )
	{
	_alternativeContainer = alternativeContainer;
	}
    private ServiceContainer getAlternativeContainer()
	{
	return( _alternativeContainer );
	}

    /**
     * Constructor.
     */
    public FrameWorkService()
	{
	}

    /**
     * Constructor which takes a ServiceContainer
     * to use rather than itself.
     *
     * @param alternativeContainer The ServiceContainer to
     * add services to.
     */
    public FrameWorkService( ServiceContainer alternativeContainer )
	{
	setAlternativeContainer( alternativeContainer );
	}

    /**
     * Called when the FML processing is completed.
     *
     * @exception FMLException Some kind of error occurred.
     */
    public void onFinishedProcessing()
	throws FMLException
	{
	List kids = null;
	if ( getAlternativeContainer() != null )
	    {
	    kids = getAlternativeContainer().getAllChildServices();
	    }
	else
	    {
	    kids = getAllChildServices();
	    }
	// onLoaded runs only after the whole document is processed, so every service is already in its
	// container.
	onFinishedProcessing( kids );
	}

    /**
     * Called when the FML serialization is completed.
     *
     * @exception FMLException Some kind of error occurred.
     */
    public void onFinishedSerializing()
	throws FMLException
	{
	}

    /**
     * Fires the loaded event on the given Services and
     * on the children of any ServiceContainers among them.
     *
     * @param kids The Services whose loaded event needs to be sent out.
     * 
     * @exception FMLException Some kind of error occurred.
     */
    private void onFinishedProcessing( List kids )
	throws FMLException
	{
	if ( kids == null ) return;
	
	Service service = null;
	for ( int i = 0; i < kids.size(); i++ )
	    {
	    service = (Service)kids.get( i );
	    // Depth first: a container's onLoaded runs before the onLoaded of its own children.
	    service.onLoaded();
	    
	    if ( service instanceof ServiceContainer )
		{
		onFinishedProcessing( ((ServiceContainer)service).getAllChildServices() );
		}
	    }
	}

    /**
     * Adds a processed Service bean to its container.
     *
     * @param element The dce element
     * @param object The Object generated.
     *
     * @exception FMLException Failed to handle the message.
     * @exception Exception Failed to handle the message.
     */
    public void onProcessedBean( Element element, Object object )
	throws FMLException, Exception
	{
	// Results that are not Services are ignored.
	if ( ( element == null ) ||
	     ( object == null ) || 
	     !( object instanceof Service ) ) return;

	// get the direct parent of the element
	Element parent = DomUtils.getParentElement( element );
	// The root element has no parent element, so nothing is added.
	if ( parent == null ) return;

	// look to see if the parent element has an object associated with it
	Object parentObject = null;
	try 
	    { 
	    // The parent's object was cached before its children were processed. Lookup failures are
	    // treated as no parent object.
	    if ( getFMLProcessor() != null )
		{
		parentObject = getFMLProcessor().getObjectFromElement( parent );
		}
	    }
	catch ( Exception e ) {}
	
	// check for the object as a service container
	if ( parentObject instanceof ServiceContainer )
	    {
	    ((ServiceContainer)parentObject).addService( (Service)object );
	    }
	else
	    {
	    // When the parent is not a container, the service goes to the alternative container if one
	    // is set, otherwise to this one.
	    if ( getAlternativeContainer() != null )
		{
		getAlternativeContainer().addService( (Service)object );
		}
	    else
		{
		addService( (Service)object );
		}
	    }
	}
    
    /**
     * Handles a processed FmlApplication element as a bean.
     *
     * @param element The Element that was processed.
     * @param object The Object that is the result of the processing.
     *
     * @exception FMLException Failed to onProcessed all results.
     * @exception Exception Failed to onProcessed all results.
     */
    public void onProcessedFmlApplication( Element element, Object object )
	throws FMLException, Exception
	{
	onProcessedBean( element, object );
	}
	
    /**
     * Handles a processed FmlCommands element as a bean.
     *
     * @param element The Element that was processed.
     * @param object The Object that is the result of the processing.
     *
     * @exception FMLException Failed to onProcessed all results.
     * @exception Exception Failed to onProcessed all results.
     */
    public void onProcessedFmlCommands( Element element, Object object )
	throws FMLException, Exception
	{
	onProcessedBean( element, object );
	}
}
