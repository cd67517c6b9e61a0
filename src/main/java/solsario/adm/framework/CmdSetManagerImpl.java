package solsario.adm.framework;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Manages the set of commands known to the framework services and
 * notifies listeners as commands become available.
 */
public class CmdSetManagerImpl extends AbstractService implements CmdSetManager, FMLListener {
 
  // CmdSetManager Interface
  
  private static CmdSetManagerImpl _fwCmdSetManager;

  /**
   * Establish this the CmdSetManagerImpl for the core FrameworkService.
   */
  private static void setFwCmdSetManager(CmdSetManagerImpl s) { _fwCmdSetManager = s; } 

  /**
   * Retrieve the CmdSetManagerImpl for the core FrameworkService.
   */
  public static CmdSetManagerImpl getFwCmdSetManager() { return _fwCmdSetManager; }  
  
  /**
   * Maps each command Element to the Class produced for it.
   */
  private Hashtable _cmdClasses;
  private List _cmdListeners;
  
  // ----------------------
  // FrameWorkAlias Methods
  // ----------------------
  
  @Override
  public String getAlias() {
    return CmdSetManager.class.getName();
  }
  
  // ----------------------
  
  public CmdSetManagerImpl() throws FMLException {
      
    super();
    
    _cmdClasses = new Hashtable();
    _cmdListeners = new Vector();

    // The first instance built becomes the framework-wide manager, and later instances never
    // replace it.
    if (CmdSetManagerImpl.getFwCmdSetManager() == null) // first time set
      CmdSetManagerImpl.setFwCmdSetManager(this);
  }
  
  /**
   * Retrieve an Iterator of all registered commands.
   */  
  public Iterator iterator() {
    // Returns an iterator over a snapshot list, so commands registered afterwards do not appear in
    // an iterator already returned.
    if (_cmdClasses == null) return null;
    Class command = null;
    ArrayList commands = new ArrayList();    
    Enumeration enumCommands = _cmdClasses.elements();
    if (enumCommands != null) {
      while (enumCommands.hasMoreElements()) {
        command = (Class)(enumCommands.nextElement());
        if (command != null) commands.add(command);
      }
    }
    return commands.iterator();
  }  
  
  /**
   *  Add a listener for command references being made available
   *  for retrieval, the listener will be initially 'told' of all
   *  commands currently known.
   */
  public void addCmdListener(CmdListener l) {
    if (_cmdListeners == null) return;
    // The listener is added before the replay, so it hears about existing commands now and new
    // ones through fireCmdAvailable. Adding the same listener twice gives duplicate notifications.
    _cmdListeners.add(l);
    Element element = null; 
    Enumeration e = _cmdClasses.keys();
    while (e.hasMoreElements()) {
      element = (Element)e.nextElement();
      l.cmdAvailable(this, (Class)_cmdClasses.get(element), element);
    }
  }

  /**
   *  Remove a listener for command references being made available
   *  for retrieval.
   */
  public void removeCmdListener(CmdListener l) {
    if (_cmdListeners == null) return;
    _cmdListeners.remove(l);
  }
  
  /**
   * Add a reference to this Cmd Set from a file.
   * @param fileName - Concrete pathname to cmdfile to be added.
   */
  public void addCommands(String fileName) throws FMLException, Exception {
    // Without an FML processor this silently does nothing. Loaded commands are registered in
    // onProcessedCmd, which this class receives as an FMLListener.
    if (getFMLProcessor() == null) return;
    getFMLProcessor().loadFML (fileName);  
  }
  
  /**
   * Add a reference to this Cmd Set from a stream.
   * @param in - The stream from which command references should be added.
   */
  public void addCommands(InputStream in) throws FMLException, Exception {
    if (getFMLProcessor() == null) return;  
    getFMLProcessor().loadFML (in);  
  }
  
  // ---------------------
  // FMLListener Interface
  // ---------------------      
  
  /**
   * Called when a command element is processed for this FML file.
   */
  public void onProcessedCmd (Element element, Object object) {
    // The command is stored before listeners are told, so a listener calling iterator() already
    // sees it. A repeated element replaces the class and notifies again. A non-Class object is
    // stored and then fails the cast.
    _cmdClasses.put (element, object);
    fireCmdAvailable ((Class)object, element);
  }

  // ----------------------
  
  protected void fireCmdAvailable(Class cmdClass, Element element) {
    // Listeners are notified in the order they were added.
    for (int i = 0; i < _cmdListeners.size(); i++) {
      ((CmdListener) _cmdListeners.get (i)).cmdAvailable(this, cmdClass, element);
    }
  } 
  
}
