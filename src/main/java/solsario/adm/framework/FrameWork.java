package solsario.adm.framework;

import java.io.InputStream;

/**
 * The main DCE application entry point
 * when executing from the command line.
 * 
 */
public class FrameWork
{
    /**
     * Static, so each new FrameWork replaces the container returned by getRootServiceContainer and
     * getRootCmdFactory for the whole JVM.
     */
    private static FrameWorkService _fwService = null;

    /**
     * Create and fire up the FrameWork store, this invokes
     * the complete loading process.
     *
     * @param fileCmdsFML The FramWork descriptions to load into
     * memory.
     * 
     * @exception FrameworkBaseException Some kind of exception occurred.
     * @exception Exception Some kind of exception occurred.
     */
    public FrameWork( String fileCmdsFML )
	throws FrameworkBaseException, Exception
	{
	// initialize the DCE helper store
	_fwService = init();
	
	// loadup the commands for DCE into memory
	_fwService
	    .setFMLProcessor( new FMLApplication( fileCmdsFML, _fwService ) );
	}

    /**
     * Create and fire up the FrameWork store, this invokes
     * the complete loading process.
     *
     * @param in The InputStream from which to read the commands.
     * 
     * @exception FrameworkBaseException Some kind of exception occurred.
     * @exception Exception Some kind of exception occurred.
     */
    public FrameWork( InputStream in )
	throws FrameworkBaseException, Exception
	{
	// initialize the DCE helper store
	_fwService = init();
	
	// loadup the commands for DCE into memory
	_fwService
	    .setFMLProcessor( new FMLApplication( in, _fwService ) );
	}

    /**
     * The main application entry point.
     *
     * @param argv The arguments that were send into the JVM.
     *    
     */
    public static void main(String[] argv) 
    {
	try
	{
	    // The first argument is the FML file name. With no arguments the index exception is caught
	    // and printed below.
	    new FrameWork( argv[ 0 ] );
	}
	catch ( Exception e ) 
	{
	    e.printStackTrace();
	}
    }

    /**
     * Gets the root ServiceContainer for the document
     * being processed.
     *
     * @return The root ServiceContainer
     */
    public static ServiceContainer getRootServiceContainer() { return _fwService; }

    /**
     * Gets the CmdFactory which is the root of the 
     * Cmd FML document.
     *
     * @return The root CmdFactory.
     *   
     * @exception ServiceException Failed to get an alias.
     */
    public static CmdFactory getRootCmdFactory()
	throws ServiceException
	{
	// Before any FrameWork is constructed the root container is null and this throws
	// NullPointerException.
	return( (CmdFactory)getRootServiceContainer().getService( CmdFactory.class.getName() ) );
	}
	
    /**
     * Gets a new DCE base class.
     *
     * @return A new DCE store 
     */
    public FrameWorkService init()
	throws FrameworkBaseException, Exception
	{
	CmdSetManagerImpl cmdSetManager = new CmdSetManagerImpl();
	cmdSetManager.setFMLProcessor( new FMLCommands( cmdSetManager ) );

	// The container and its services exist before the FMLApplication is built, so they are
	// available while the file is processed.
	FrameWorkService vc = new FrameWorkService();
	vc.addService( cmdSetManager );
	vc.addService( new CmdFactoryImpl() );
	return( vc );
	}
}
