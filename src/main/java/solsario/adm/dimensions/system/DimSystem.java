/*
 * Keeps one lazily built, process-wide instance that loads the framework from a fixed application
 * resource, looks up the command factory service and creates an exception handler. It also holds a
 * string-keyed attribute table and session registration inherited from SessionManager. getSystem
 * and checkSystem build the instance on first use and throw if that fails, while verifySystem
 * reports failure as false. All three are synchronized on the class. A failed build leaves
 * instance null, so the next call tries again.
 */
package solsario.adm.dimensions.system;

import java.util.Enumeration;
import java.util.Hashtable;

import solsario.adm.dimensions.exception.DimCannotInitializeSystemException;
import solsario.adm.dimensions.exception.DimInvalidPropertyException;
import solsario.adm.dimensions.exception.RPCCmdExceptionHandler;
import solsario.adm.dimensions.factory.AdmCmdFactory;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.framework.FrameWork;
import solsario.adm.framework.FrameworkBaseException;
import solsario.adm.session.SessionInterface;
import solsario.adm.session.SessionManager;

public class DimSystem extends SessionManager
{
  
  private static final String APPLICATION = "/AdmApplication.xml";

  /**
   * Null means no build has been attempted yet. It is always checked together with instance.
   */
  private static Boolean systemOK = null;
  private static DimSystem instance = null;

  private FrameWork framework;
	private AdmCmdFactory factory;

  private Hashtable attributes = new Hashtable();

  private RPCCmdExceptionHandler exceptionHandler;

  private DimSystem() throws FrameworkBaseException, DimInvalidPropertyException, Exception
  {
    framework = new FrameWork(APPLICATION);
	  factory = (AdmCmdFactory)FrameWork.getRootServiceContainer().getService(AdmCmdFactory.class.getName());
    exceptionHandler = new RPCCmdExceptionHandler();
  }
  
  static public synchronized DimSystem getSystem()
  {
    if (systemOK==null || instance==null)
    {
      checkSystem();
    }
    return instance;
	}
  
  static public synchronized void checkSystem()
  {
    if (systemOK==null || instance==null)
    {
      try
      {
        instance = new DimSystem();
        systemOK = Boolean.TRUE;
      }
      catch(Exception e)
      {
        Debug.println(e);
        systemOK = Boolean.FALSE;
        // The cause is wrapped, so getSystem callers get this exception rather than a null
        // instance.
        throw new DimCannotInitializeSystemException("Error: failed to verify DimSystem.",e);
      }
    }
  }
  
  static public synchronized boolean verifySystem()
  {
    if (systemOK==null || instance==null)
    {
      try
      {
        instance = new DimSystem();
        systemOK = Boolean.TRUE;
      }
      catch(Exception e)
      {
        Debug.println(e);
        systemOK = Boolean.FALSE;
      }
    }
    // systemOK is non-null here because it was either already set or assigned in one of the
    // branches above.
    return systemOK.booleanValue();
  }
    
  public RPCCmdExceptionHandler getExceptionHandler()
  {
    return exceptionHandler;
  }

	public AdmCmdFactory getAdmCmdFactory()
 	{
    return factory;
 	}
  
  public Object getAttribute(String key)
  {
    return attributes.get(key);
  }
  
  /**
   * Hashtable rejects null keys and values with a NullPointerException.
   */
  public void setAttribute(String key,Object value)
  {
    attributes.put(key,value);
  }

  public Object removeAttribute(String key)
  {
    return attributes.remove(key);
  }

  public Enumeration getAttributeNames()
  {
    return attributes.keys();
  }

  public SessionBean getSessionBean()
  {
    // The cast fails if the registered session does not implement SessionBean.
    return (SessionBean)getSession();
  }

  public void registerSessionBean(SessionBean session)
  {
    registerSession((SessionInterface)session);
  }
  
  public void unregisterSessionBean()
  {
    unregisterSession();
  }
}
