package solsario.adm.framework;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A message implementation that receives messages
 * and processes them.
 * 
 */
public class FrameWorkMessaging
    extends AttrContainerImpl
    implements FMLListener
{
    /**
     * The attributes under these names hold three parallel lists. The entries for one result share
     * the same index.
     */
    public static final String ORDERED_RESULTS = "$orderedResults";
    public static final String ORDERED_ATTRNAMES = "$orderedAttrNames";
    public static final String ORDERED_TAGNAMES = "$orderedTagNames";
    /**
     * The hide key is "$hide" + capitalized name + "Results", e.g. "cmd" gives "$hideCmdResults".
     * A Boolean TRUE stored there suppresses recording of that tag's results.
     */
    public static final String HIDE_RESULTS_PREFIX = "$hide";
    public static final String HIDE_RESULTS_SUFFIX = "Results";

    public FrameWorkMessaging()
	throws FMLException
	{
	}
    
    /**
     * Method to receive 'onProcessed' events: Cmd
     *
     * @param element The Element which was processed.
     * @param obj The Object which was the result of the 
     * operation.
     */
    public void onProcessedCmd( Element element, Object obj )
	{
	try
	    {
	    // get the command
	    Cmd cmd =
		FrameWork.getRootCmdFactory().getCmd( element.getAttribute( FrameWorkConstants.ALIAS ) );
	    if ( cmd == null ) return;
	    
	    // set the arguments
	    List kids = (List)obj;
	    // obj is the list from fmlProcessKids, holding element and result pairs, so the loop steps
	    // by two.
	    if ( kids != null )
		{
		Element kid = null;
		Object value = null;
		for ( int i = 0; i < kids.size(); i += 2 )
		    {
		    kid = (Element)kids.get( i );
		    value = kids.get( i + 1 );
		    
		    // first check for a get tag
		    if ( kid.getTagName().equals( FrameWorkConstants.GET ) )
			{
			// A <get> child reads a stored attribute: an empty value reads $last, otherwise the
			// named attribute. A non-String value throws ClassCastException, which is caught
			// below.
			if ( ( value == null ) || ( ((String)value).length() <= 0 ) )
			    { value = getAttrValue( FrameWorkConstants.LAST ); }
			else
			    { value = getAttrValue( (String)value ); }
			}
		    
		    cmd.setAttrValue( kid.getAttribute( FrameWorkConstants.NAME ), value );
		    }
		}
	    
	    // execute
	    Object result = cmd.execute();
	    
	    // set the results to our 'last' value
	    setAttrValue( FrameWorkConstants.LAST, result );
		
	    // place the results if required
	    String attrName = element.getAttribute( FrameWorkConstants.PUT );
	    // Recorded even when put is absent, in which case getAttribute returns "" and the alias is
	    // stored as "".
	    addResult( element.getTagName(), attrName, result );
	    if ( ( attrName != null ) && ( attrName.length() > 0 ) )
		{
		setAttrValue( attrName, result );
		}
	    }
	catch ( Exception e )
	    {
	    // Errors are printed and swallowed, so one failing command does not stop later listeners
	    // or elements.
	    e.printStackTrace();
	    } 
	}

    /**
     * Method to receive 'onProcessed' events: HideResults
     *
     * @param element The Element which was processed.
     * @param obj The Object which was the result of the 
     * operation.
     */
    public void onProcessedHideResults( Element element, Object obj )
	{
	try
	    {
	    String catName = element.getAttribute( FrameWorkConstants.CAT );
	    // A missing or empty cat attribute is "", so substring throws and the exception is printed
	    // below.
	    String hideAttrName = 
		HIDE_RESULTS_PREFIX +
		catName.substring( 0, 1 ).toUpperCase() +
		catName.substring( 1, catName.length() ) +
		HIDE_RESULTS_SUFFIX;
	    
	    // addResult later casts this value to Boolean, so a non-Boolean value makes addResult
	    // throw for that tag.
	    setAttrValue( hideAttrName, obj );
	    }
	catch ( Exception e )
	    {
	    e.printStackTrace();
	    } 
	}

    /**
     * Method to receive 'onProcessed' events: Service
     *
     * @param element The Element which was processed.
     * @param obj The Object which was the result of the 
     * operation.
     */
    public void onProcessedService( Element element, Object obj )
	{
	try
	    {
	    // get the service
	    Service service =
		FrameWork.getRootServiceContainer().getService( element.getAttribute( FrameWorkConstants.ALIAS ) );
	    if ( service == null ) return;
	    
	    // set the arguments
	    List args = null;
	    List kids = (List)obj;
	    if ( kids != null )
		{
		args = new Vector();
		Object value = null;
		for ( int i = 0; i < kids.size(); i += 2 )
		    {
		    value = kids.get( i + 1 );
		    // first check for a get tag
		    if ( ((Element)kids.get( i )).getTagName().equals( FrameWorkConstants.GET ) )
			{
			if ( ( value == null ) || ( ((String)value).length() <= 0 ) )
			    { value = getAttrValue( FrameWorkConstants.LAST ); }
			else
			    { value = getAttrValue( (String)value ); }
			}
		    args.add( value );
		    }
		}
	    
	    // execute
	    Object result = null;
	    // With no child list the no-argument invoke is used. An empty list still takes the list
	    // form.
	    if ( args == null )
		    result = service.invoke( element.getAttribute( FrameWorkConstants.NAME ) );
	    else
		result = service.invoke( element.getAttribute( FrameWorkConstants.NAME ), args );
	    
	    // set the results to our 'last' value
	    setAttrValue( FrameWorkConstants.LAST, result );
		
	    // place the results if required
	    String attrName = element.getAttribute( FrameWorkConstants.PUT );
	    addResult( element.getTagName(), attrName, result );
	    if ( ( attrName != null ) && ( attrName.length() > 0 ) )
		{
		setAttrValue( attrName, result );
		}
	    }
	catch ( Exception e )
	    {
	    e.printStackTrace();
	    } 
	}

    /**
     * Adds a command result to the set saved the message.
     *
     * @param tag The tag which caused the result.
     * @param alias The alias for the result.
     * @param result THe object.
     * 
     * @exception Exception Failed to get the attribute
     * container.
     */
    protected void addResult( String tag, String alias, Object result ) 
	throws Exception
    {
	// is the result supposed to be ignored
	String hideAttrName = 
	    HIDE_RESULTS_PREFIX +
	    tag.substring( 0, 1 ).toUpperCase() +
	    tag.substring( 1, tag.length() ) +
	    HIDE_RESULTS_SUFFIX;
	
	if ( ( getAttrValue( hideAttrName ) != null ) &&
	     ( ((Boolean)getAttrValue( hideAttrName )).booleanValue() ) )
	    {
	    return;
	    }
	
	// get the results vector
	List orderedResults = (List)getAttrValue( ORDERED_RESULTS );
	// The lists are created on first use and stored back, so every later call appends to the same
	// instances.
	if ( orderedResults == null )
	    {
	    orderedResults = new Vector();
	    setAttrValue( ORDERED_RESULTS, orderedResults );
	    }
	
	List orderedAttrNames = (List)getAttrValue( ORDERED_ATTRNAMES );
	if ( orderedAttrNames == null )
	    {
	    orderedAttrNames = new Vector();
	    setAttrValue( ORDERED_ATTRNAMES, orderedAttrNames );
	    }
	
	List orderedTagNames = (List)getAttrValue( ORDERED_TAGNAMES );
	if ( orderedTagNames == null )
	    {
	    orderedTagNames = new Vector();
	    setAttrValue( ORDERED_TAGNAMES, orderedTagNames );
	    }
	
	// save the results
	orderedResults.add( result );
	orderedAttrNames.add( alias );
	orderedTagNames.add( tag );
	}
}
