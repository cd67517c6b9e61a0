package solsario.adm.session.http;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import solsario.adm.session.SessionInterface;

/**
 * SessionWrapper is a class implementing HttpSessionBindingListener.  It 
 * serves the purpose of allowing action to be taken when this object is
 * bound against a session, or unbound
 * <p>
 * When this object is unbound from a session, the underlying dimensions
 * SessionInterface object is marked as expired and logged out if it is
 * ready for logout
 * 
 * 
 */
public class SessionWrapper implements HttpSessionBindingListener
{
	/**
	 * Must be non-null before the wrapper is unbound, or valueUnbound throws NullPointerException.
	 */
	private SessionInterface m_session;

	/**
	 * This is the constructor that sets the SessionInterfaceObject
	 * @param session The dimensions SessionInterface object associated 
	 * with this dimensions user session
	 */
	public SessionWrapper(SessionInterface session)
	{
		m_session = session;
	}
	
	
	public SessionInterface getSession()
	{
		return m_session;
	}
	
	public void setSession(SessionInterface session)
	{
		// Reference counts are not changed on either the old or the new session.
		m_session = session;
	}

    /**
     * Called whenever this object is bound to an HttpSession.
     */
    public void valueBound(HttpSessionBindingEvent event) 
    {
    }

    /**
     * Called whenever this object is removed from an HttpSession.
     * 
     * Note - If no threads are associated with this session when this method
     * is called, the session will get logged out (provided that the session is
     * ready for logout).  If, however, even one or more threads are still
     * associated with this session when this method is called, the session 
     * will not actually get logged out.
     */
    public void valueUnbound(HttpSessionBindingEvent event) 
    {
    	// The servlet engine may call this on a thread different from the
        // request thread, so the session is locked while it is expired.
        synchronized(m_session){
            // The servlet container calls valueUnbound when the attribute is removed or replaced,
            // or when the HttpSession is invalidated or times out. Expiring first means a session
            // with no thread references logs out here. Otherwise the last unregisterSession logs
            // it out.
            m_session.setIsExpired();
            if(m_session.isReadyForLogout())
                m_session.logout();
        }
    }
}
