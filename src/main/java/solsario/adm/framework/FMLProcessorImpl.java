package solsario.adm.framework;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import solsario.adm.dimensions.util.Debug;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Utilities for loading, parsing and serializing an FML file.
 * The FML files allow the the contents of an XML file to be
 * mapped to runtime objects and to serialize an object graph
 * into an XML file.
 * 
 */
public class FMLProcessorImpl
    implements FMLProcessor
{
    private Document _rootDocument = null;
    protected void setRootDocument( Document rootDocument ) { _rootDocument = rootDocument; }
    public Document getRootDocument() { return _rootDocument; }

    private Object _rootObject = null;
    protected void setRootObject( Object rootObject ) { _rootObject = rootObject; }
    public Object getRootObject() { return _rootObject; }

    private String _rootTagForSerialize = FrameWorkConstants.FML;
    protected void setRootTagForSerialize( String rootTagForSerialize ) { _rootTagForSerialize = rootTagForSerialize; }
    public String getRootTagForSerialize() { return _rootTagForSerialize; }

    /**
     * Maps each element to the object built for it, so fmlProcessElement builds an element only
     * once per processor. Hashtable rejects null values, so only non-null results are stored.
     */
    private Hashtable _objects = new Hashtable();
    protected void putObjectToElement( Element element, Object object ) { _objects.put( element, object ); }
    public Object getObjectFromElement( Element element ) { return( _objects.get( element ) ); }

    /**
     * When true, a tag with no matching process or serialize method is skipped silently. When
     * false, the NoSuchMethodException from getMethod propagates to the caller.
     */
    private boolean _ignoreUnknownElements = true;
    protected void setIgnoreUnknownElements( boolean ignoreUnknownElements ) { _ignoreUnknownElements = ignoreUnknownElements; }
    public boolean getIgnoreUnknownElements() { return _ignoreUnknownElements; }

    private List _fmlListeners = new Vector();
    protected void setFMLListeners( List fmlListeners ) { _fmlListeners = fmlListeners; }
    protected List getFMLListeners() { return _fmlListeners; }

    /**
     * When set, process and serialize methods are looked up on this object's class and invoked on
     * it instead of on this processor.
     */
    private FMLProcessor _alternativeProcessor = null;
    protected void setAlternativeProcessor( FMLProcessor alternativeProcessor ) { _alternativeProcessor = alternativeProcessor; }
    protected FMLProcessor getAlternativeProcessor() { return _alternativeProcessor; }


    /**
     * Constructor.
     *
     */
    public FMLProcessorImpl()
	{ 
	}

    /**
     * Constructor with an initial FMLListener.
     *
     * @param listener The initial FMLListener.
     * 
     * @exception FMLException A failure occurred during construction.
     */
    public FMLProcessorImpl( FMLListener listener )
	throws FMLException
	{ 
	addFMLListener( listener );
	}

    /**
     * Constructor with an initial List of FMLListeners.
     *
     * @param listeners Initial listeners, may be null
     */
    public FMLProcessorImpl( List listeners )
	{
	// A non-null list is kept as given and replaces the default Vector, so later add and remove
	// calls change the caller's list.
	if ( listeners != null ) setFMLListeners( listeners );
	}

    /**
     * Constructor with an initial XML file to load on startup.
     *
     * @param fileName The name of the XML file to load.
     * 
     * @exception FMLException A failure occurred during construction.
     * @exception Exception A failure occurred during construction.
     */
    public FMLProcessorImpl( String fileName )
	throws FMLException, Exception
	{ 
	loadFML( fileName );
	}

    /**
     * Constructor with an initial FMLListener and XML file to load on startup.
     *
     * @param fileName The name of the XML file to load.
     * @param listener The initial FMLListener.  May be null.
     * 
     * @exception FMLException A failure occurred during construction.
     * @exception Exception A failure occurred during construction.
     */
    public FMLProcessorImpl( String fileName, FMLListener listener )
	throws FMLException, Exception
	{ 
	// The listener is added before loading so it receives the onProcessed events fired during
	// loadFML. A null listener makes addFMLListener throw FMLException.
	addFMLListener( listener );
	loadFML( fileName );
	}

    /**
     * Constructor with an initial List of FMLListeners and XML file to load on startup.
     *
     * @param fileName The name of the XML file to load.
     * @param listeners Initial listeners, may be null
     * 
     * @exception FMLException A failure occurred during construction.
     * @exception Exception A failure occurred during construction.
     */
    public FMLProcessorImpl( String fileName, List listeners )
	throws FMLException, Exception
	{ 
	// Set before loading so these listeners see the events fired while the file is processed.
	if ( listeners != null ) setFMLListeners( listeners );
	loadFML( fileName );
	}

    /**
     * Constructor with an initial XML file to load on startup.
     *
     * @param in The InputStream to read to get the XML.
     * 
     * @exception FMLException A failure occurred during construction.
     * @exception Exception A failure occurred during construction.
     */
    public FMLProcessorImpl( InputStream in )
	throws FMLException, Exception
	{ 
	loadFML( in );
	}

    /**
     * Constructor with an initial FMLListener and XML file to load on startup.
     *
     * @param in The InputStream to read to get the XML.
     * @param listener The initial FMLListener.  May be null.
     * 
     * @exception FMLException A failure occurred during construction.
     * @exception Exception A failure occurred during construction.
     */
    public FMLProcessorImpl( InputStream in, FMLListener listener )
	throws FMLException, Exception
	{ 
	addFMLListener( listener );
	loadFML( in );
	}

    /**
     * Constructor with an initial List of FMLListeners and XML file to load on startup.
     *
     * @param in The InputStream to read to get the XML.
     * @param listeners Initial listeners, may be null
     * 
     * @exception FMLException A failure occurred during construction.
     * @exception Exception A failure occurred during construction.
     */
    public FMLProcessorImpl( InputStream in, List listeners )
	throws FMLException, Exception
	{ 
	if ( listeners != null ) setFMLListeners( listeners );
	loadFML( in );
	}

    /**
     * Gets the FML.
     *
     * @return The root DOM element for the loaded FML, or null.
     */
    public Element getRootElement()
	{
	if ( getRootDocument() == null ) return( null );
	return( getRootDocument().getDocumentElement() );
	}

    /**
     * Loads the FML file.
     *
     * @param fileName The name of the FML file to load.
     *   
     * @exception FMLException The file could not be loaded.
     * @exception Exception A failure occurred during loading.
     */
    public Object loadFML( String fileName )
	throws FMLException, Exception
	{
	// get an input source
	URL fileURL = getClass().getResource( fileName );
	// Class.getResource resolves a name without a leading '/' relative to this class's package. A
	// missing resource is reported as FMLException.
	if ( fileURL == null )
	    throw new FMLException( "Unable to locate resource: [" + fileName+ "]" );
	
	return( loadFML( fileURL.openStream() ) );
	}

    /**
     * Loads the FML file.
     *
     * @param in The InputStream from which to read the file's content.
     *   
     * @exception FMLException The file could not be loaded.
     * @exception Exception A failure occurred during loading.
     */
    public Object loadFML( InputStream in )
	throws FMLException, Exception
	{
	// A null stream returns null without replacing the root document or calling finished
	// listeners.
	if ( in == null ) return( null );

	Document rootDocument = null;

	try 
	{
	    // create a document builder
	    DocumentBuilderFactory factory =
		DocumentBuilderFactory.newInstance();

	    // keep external entities out of the parsed document
	    try
	    {
		// setFeature throws on a parser that does not know the feature. The empty catch lets
		// parsing continue with the parser's defaults, but a failure on the first call also skips
		// the second.
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
	    }
	    catch ( Exception ignored ) {}

	    DocumentBuilder builder = factory.newDocumentBuilder();
	    
	    // get the document object
	    rootDocument = builder.parse( new InputSource( in ) );
	}
	catch ( Exception e )
	{
	    // Any configuration or parse error is printed, then replaced by a generic FMLException
	    // that does not carry the original cause.
	    Debug.println( e );
	    throw new FMLException( "Unable to locate or parse FML file!" );
	}

	// process replaces this processor's root document and root object. The element-to-object map
	// is not cleared, so entries for earlier documents remain.
	return( process( rootDocument ) );
	}

    /**
     * Adds an FMLListener.
     *
     * @param listener The FMLListener to add.
     *
     * @exception FMLException Failed to add listener.
     */
    public void addFMLListener( FMLListener listener )
	throws FMLException
	{
	if ( listener == null ) 
	{
	    throw new FMLException( "Listener is null!" );
	}

	getFMLListeners().add( listener );
	}

    /**
     * Removes an FMLListener.
     *
     * @param listener The FMLListener to remove.
     *
     * @exception FMLException Failed to remove listener.
     */
    public void removeFMLListener( FMLListener listener )
	throws FMLException
	{
	if ( listener == null ) 
	{
	    throw new FMLException( "Listener is null!" );
	}

	getFMLListeners().remove( listener );
	}

    /**
     * Fires an onProcessed event to all FMLListeners which 
     * have a corresponding method to receive the event.
     *
     * processedElement Element which was procssed
     * processedObject Object which was the processed
     * element.
     *
     * @exception Exception An error occurred while dispatching messages.
     */
    public void fireProcessedObject( Element processedElement, Object processedObject )
	throws FMLException, Exception
	{
	if ( processedElement == null ) return;
	
	String elementTag = processedElement.getTagName();
	// The handler name is the prefix plus the tag with its first letter upper-cased, so tag "cmd"
	// gives "onProcessedCmd".
	String onProcessedMethodName =
	    FrameWorkConstants.ON_PROCESSED_PREFIX + 
	    elementTag.substring( 0, 1 ).toUpperCase() +
	    elementTag.substring( 1, elementTag.length() );
	
	Class[] signature = new Class[ 2 ];
	signature[ 0 ] = Element.class;
	signature[ 1 ] = Object.class;

	Object[] parameters = new Object[ 2 ];
	parameters[ 0 ] = processedElement;
	parameters[ 1 ] = processedObject;

	FMLListener listener = null;
	java.lang.reflect.Method onProcessedMethod = null;

	for ( int i = 0; i < getFMLListeners().size(); i++ )
	{
	    listener = (FMLListener)getFMLListeners().get( i );
	    
	    // getMethod finds only public methods with exactly (Element, Object) parameters. Listeners
	    // without such a method are skipped. An exception thrown inside a handler propagates and
	    // stops the remaining listeners.
	    try { onProcessedMethod = listener.getClass().getMethod( onProcessedMethodName, signature ); }
	    catch ( Exception e ) { onProcessedMethod = null; }
	    
	    if ( onProcessedMethod != null )
	    {
		onProcessedMethod.invoke( listener, parameters );
	    }
	}
	}

    /**
     * Fires an onSerialized event to all FMLListeners which 
     * have a corresponding method to receive the event.
     *
     * serializedElement Element which was procssed
     *
     * @exception Exception An error occurred while dispatching messages.
     */
    public void fireSerializedObject( Element serializedElement )
	throws FMLException, Exception
	{
	if ( serializedElement == null ) return;
	
	String elementTag = serializedElement.getTagName();
	// Built with the serialized prefix, so tag "cmd" gives "onSerializedCmd", looked up with a
	// single Element parameter.
	String onProcessedMethodName =
	    FrameWorkConstants.ON_SERIALIZED_PREFIX + 
	    elementTag.substring( 0, 1 ).toUpperCase() +
	    elementTag.substring( 1, elementTag.length() );
	
	Class[] signature = new Class[ 1 ];
	signature[ 0 ] = Element.class;

	Object[] parameters = new Object[ 1 ];
	parameters[ 0 ] = serializedElement;

	FMLListener listener = null;
	java.lang.reflect.Method onSerializedMethod = null;

	for ( int i = 0; i < getFMLListeners().size(); i++ )
	{
	    listener = (FMLListener)getFMLListeners().get( i );
	    
	    try { onSerializedMethod = listener.getClass().getMethod( onProcessedMethodName, signature ); }
	    catch ( Exception e ) { onSerializedMethod = null; }
	    
	    if ( onSerializedMethod != null )
	    {
		onSerializedMethod.invoke( listener, parameters );
	    }
	}
	}

    /**
     * Processes the root FML document and generates the
     * object graph.
     *
     * @return The object graph or null.
     *
     * @exception FMLException An error occurred.
     * @exception Exception An error occurred.
     */
    public Object process()
	throws FMLException, Exception
	{
	// Without a document this returns null, leaves the root object unchanged and does not call the
	// finished listeners.
	if ( getRootDocument() == null ) return( null );

	Object object = null;

	if ( getRootElement() != null )
	{
	    // Boolean.TRUE is passed to every descendant, so onProcessed events fire for each element
	    // that yields an object.
	    object = fmlProcessElement( getRootElement(), Boolean.TRUE );
	}
	
	setRootObject( object );

	// Finished listeners run only after the whole tree is built and the root object is set, so
	// getRootObject is valid inside onFinishedProcessing.
	for ( int i = 0; i < getFMLListeners().size(); i++ )
	{
	    if ( getFMLListeners().get( i ) instanceof FMLFinishedListener )
	    {
		((FMLFinishedListener)getFMLListeners().get( i )).onFinishedProcessing();
	    }
	}

	return( getRootObject() );
	}

    /**
     * Processes the FML document passed in and generates the
     * object graph.
     *
     * @param rootDocument The input document.
     *
     * @return The object graph or null.
     *
     * @exception FMLException An error occurred.
     * @exception Exception An error occurred.
     */
    public Object process( Document rootDocument )
	throws FMLException, Exception
	{
	setRootDocument( rootDocument );
	return( process() );
	}

    /**
     * Processes a single DOM element.
     *
     * @param element The input element to process.
     * @param boot The boot state of this generation.
     *
     * @return The object generated or null.
     *
     * @exception FMLException An error occurred.
     * @exception Exception An error occurred.
     */
    public Object fmlProcessElement( Element element, Boolean boot )
	throws FMLException, Exception
	{
	if ( element == null ) return( null );

	// Tag "fml" gives "processFml", which is handled by processFml below.
	String methodName =
	    FrameWorkConstants.PROCESS_PREFIX +
	    element.getTagName().substring( 0, 1 ).toUpperCase() +
	    element.getTagName().substring( 1, element.getTagName().length() );
	
	Class[] signature = new Class[ 2 ];
	signature[ 0 ] = Element.class;
	signature[ 1 ] = Boolean.class;

	Method processMethod = null;

	if ( getIgnoreUnknownElements() )
	{
	    // Any lookup failure leaves processMethod null, and the element and its whole subtree are
	    // then skipped.
	    try
	    {
		if ( getAlternativeProcessor() != null )
		{
		    // The method must be public on the alternative processor's runtime class, with exactly
		    // (Element, Boolean) parameters.
		    processMethod =
			getAlternativeProcessor().getClass().getMethod( methodName, signature );
		}
		else
		{
		    processMethod =
			getClass().getMethod( methodName, signature );
		}
	    }
	    catch ( Exception e ) {}
	}
	else
	{
	    if ( getAlternativeProcessor() != null )
	    {
		processMethod =
		    getAlternativeProcessor().getClass().getMethod( methodName, signature );
	    }
	    else
	    {
		processMethod =
		    getClass().getMethod( methodName, signature );
	    }
	}

	Object retObject = null;

	if ( processMethod != null )
	{
	    // For a cached element the process method is not called again, but the event still fires
	    // and the children are walked again.
	    retObject = getObjectFromElement( element );

	    if ( retObject == null )
	    {
		Object[] parameters = new Object[ 2 ];
		parameters[ 0 ] = element;
		parameters[ 1 ] = boot;
	    
		if ( getAlternativeProcessor() != null )
		{
		    retObject =
			processMethod.invoke( getAlternativeProcessor(), parameters );
		}
		else
		{
		    retObject =
			processMethod.invoke( this, parameters );
		}
	    
		// A null result is neither cached nor descended into, so a process method that returns
		// null prunes that subtree.
		if ( retObject != null )
		{
		    // The object is cached before the event fires and before the children are processed,
		    // so child handlers can look up their parent's object.
		    putObjectToElement( element, retObject );
		}
	    }

	    if ( retObject != null )
	    {
		// Events fire only when boot is TRUE. Null or FALSE builds objects silently, and boot is
		// passed unchanged to the children.
		if ( ( boot != null ) && boot.booleanValue() )
		{
		    fireProcessedObject( element, retObject );
		}

		// process the kids
		fmlProcessKids( element, boot );
	    }
	}

	return( retObject );
	}

    /**
     * Processes the descendant elements of an input element.
     *
     * @param element The input element to process.
     * @param boot The boot state of this generation.
     *
     * @return The object generated or null.
     *
     * @exception FMLException An error occurred.
     * @exception Exception An error occurred.
     */
    public List fmlProcessKids( Element element, Boolean boot )
	throws FMLException, Exception
	{
	// The returned list alternates each child element with its result, e.g. [el0, obj0, el1,
	// obj1], where the result is null for skipped children. Only Element children are included.
	List ret = new Vector();
	Node childNode = null;

	NodeList childNodes = element.getChildNodes();
	if ( childNodes != null )
	{
	    for ( int i = 0; i < childNodes.getLength(); i++ )
	    {
		childNode = childNodes.item( i );
		if ( ( childNode != null ) && ( childNode instanceof Element ) )
		{
		    ret.add( childNode );
		    ret.add( fmlProcessElement( (Element)childNode, boot ) );
		}
	    }
	}

	return( ret );
	}

    /**
     * Processes the root fml element.
     *
     * @param element The input element to process.
     * @param boot The boot state of this generation.
     *
     * @return Boolean.TRUE.
     *
     * @exception FMLException An error occurred.
     * @exception Exception An error occurred.
     */
    public Object processFml( Element element, Boolean boot )
	throws FMLException, Exception
	{
	// the main object is more or less skipped
	return( Boolean.TRUE );
	}

    /**
     * Serializes the current root DOM document.
     *
     * @param out The output stream to which to write the doc.
     * 
     * @exception FMLException An error occurred.
     */
    public void serialize( OutputStream out )
	throws FMLException
	{
	serialize( getRootDocument(), out );
	}

    /**
     * Serializes the given DOM document.
     *
     * @param out The output stream to which to write the doc.
     * 
     * @exception FMLException An error occurred.
     */
    public void serialize( Document rootDocument, OutputStream out )
	throws FMLException
	{
	// With no document a new empty one is created. If that fails, rootDocument stays null and the
	// resulting NullPointerException surfaces as "Failed to serialize!".
	if ( rootDocument == null )
	{
	    try
	    {
		DocumentBuilderFactory factory =
		    DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		rootDocument = builder.newDocument();
	    } catch ( Exception e ) { /* ignore */ }
	}

	try
	{
	    // check for a root element
	    if ( rootDocument.getDocumentElement() == null )
	    {
		// An empty document gets a root element named by getRootTagForSerialize, "fml" by default.
		DomUtils.addElement( rootDocument, getRootTagForSerialize() );
	    }
	    
	    // Serialize hooks run on the DOM before it is written, so their changes appear in the
	    // output.
	    fmlSerializeElement( rootDocument.getDocumentElement() );
	    DomUtils.outputXML( rootDocument, out );
	}
	catch ( Exception e )
	{
	    Debug.println( e );
	    throw new FMLException( "Failed to serialize!" );
	}

	// Reached only after a successful write. Any failure throws before the finished listeners are
	// called.
	for ( int i = 0; i < getFMLListeners().size(); i++ )
	{
	    if ( getFMLListeners().get( i ) instanceof FMLFinishedListener )
	    {
		((FMLFinishedListener)getFMLListeners().get( i )).onFinishedSerializing();
	    }
	}
	}

    /**
     * Serializes the given element and its descendants.
     *
     * @param element The element to start working from.
     *
     * @exception FMLException An error occurred.
     * @exception Exception An error occurred.
     */
    public void fmlSerializeElement( Element element )
	throws FMLException, Exception
	{
	if ( element == null ) return;

	// check to see if there is a method to handle this element
	String methodName =
	    FrameWorkConstants.SERIALIZE_PREFIX +
	    element.getTagName().substring( 0, 1 ).toUpperCase() +
	    element.getTagName().substring( 1, element.getTagName().length() );
	
	Class[] signature = new Class[ 1 ];
	signature[ 0 ] = Element.class;

	Method serializeMethod = null;

	if ( getIgnoreUnknownElements() )
	{
	    try
	    {
		if ( getAlternativeProcessor() != null )
		{
		    serializeMethod =
			getAlternativeProcessor().getClass().getMethod( methodName, signature );
		}
		else
		{
		    serializeMethod =
			getClass().getMethod( methodName, signature );
		}
	    }
	    catch ( Exception e ) {}
	}
	else
	{
	    if ( getAlternativeProcessor() != null )
	    {
		serializeMethod =
		    getAlternativeProcessor().getClass().getMethod( methodName, signature );
	    }
	    else
	    {
		serializeMethod =
		    getClass().getMethod( methodName, signature );
	    }
	}
		
	// Without a serialize method neither the event fires nor the children are visited. The subtree
	// is still written as it stands in the DOM.
	if ( serializeMethod != null )
	{
	    Object[] parameters = new Object[ 1 ];
	    parameters[ 0 ] = element;
		
	    if ( getAlternativeProcessor() != null )
	    {
		serializeMethod.invoke( getAlternativeProcessor(), parameters );
	    }
	    else
	    {
		serializeMethod.invoke( this, parameters );
	    }

	    // The event fires after the element's own hook and before its children, so a parent is
	    // always reported before its descendants.
	    fireSerializedObject( element );
		
	    fmlSerializeKids( element );
	}
	}

    /**
     * Serializes the kids of the given element.
     *
     * @param element The element whose kids need looking at.
     * 
     * @exception FMLException An error occurred.
     * @exception Exception An error occurred.
     */
    public void fmlSerializeKids( Element element )
	throws FMLException, Exception
	{
	Node childNode = null;

	NodeList childNodes = element.getChildNodes();
	if ( childNodes != null )
	{
	    for ( int i = 0; i < childNodes.getLength(); i++ )
	    {
		childNode = childNodes.item( i );
		if ( ( childNode != null ) && ( childNode instanceof Element ) )
		{
		    fmlSerializeElement( (Element)childNode );
		}
	    }
	}
	}
}
