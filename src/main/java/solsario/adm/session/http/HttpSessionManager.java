package solsario.adm.session.http;

import javax.servlet.http.HttpSession;

import solsario.adm.session.SessionInterface;

/**
 * Stores at most one SessionWrapper per HttpSession, under SESSION_ATTRIBUTE_NAME.
 */
public class HttpSessionManager
{
	/**
	 * the attribute name for SessionInterface in HttpSession
	 */
	public static final String SESSION_ATTRIBUTE_NAME = 
		"solsario.adm.session.SessionInterface";

	/**
	 * if present, returns the dimensions SessionInterface object
	 * associated with the passed HttpSession
	 * <p>
	 * else returns null
	 */
	public static SessionInterface getSessionOnHttpSession(HttpSession httpSession)
	{
		SessionInterface session = null;
		// An invalidated HttpSession throws IllegalStateException. That case is treated as having
		// no session.
		try
		{
			SessionWrapper wrapper = getSessionWrapperOnHttpSession(httpSession);
			if(wrapper != null)
				session = wrapper.getSession();
		} 
		catch(IllegalStateException ise){}
		
		return session;
	}
	
	/**
	 * if present, returns the dimensions SessionWrapper object
	 * previously set on the passed HttpSession
	 * <p>
	 * else returns null
	 */
	public static SessionWrapper getSessionWrapperOnHttpSession(
			HttpSession httpSession)
	{
		SessionWrapper wrapper = null;
		try
		{

			// Throws ClassCastException if some other type is stored under this name. A null
			// httpSession throws NullPointerException.
			wrapper = (SessionWrapper)httpSession.getAttribute(
					SESSION_ATTRIBUTE_NAME);
	 
		}
		catch(IllegalStateException ise){}
		
		return wrapper;
	}
	
	/**
	 * returns true if the HttpSession has a dimensions SessionInterface object
	 * set on it
	 */
	public static boolean isSessionWrapperOnHttpSession(HttpSession httpSession)
	{
		Object sessionWrapper = null;
		try
		{
		    // A null or invalidated httpSession reports false instead of throwing.
		    sessionWrapper = 
			httpSession.getAttribute(SESSION_ATTRIBUTE_NAME);
		}
		catch(IllegalStateException ise){
		} catch(NullPointerException npe) {
		}
		return sessionWrapper != null;
	}
	
	/**
	 * Adds the SessionInterface object to the passed HttpSession only if it doesn't already exist.  
	 * Otherwise, no action is taken.
	 * @param httpSession The HttpSession to add the SessionInterface object to
	 * @param sessionWrapper The SessionInterface object to add to the Http session
	 */
	public static void setSessionWrapperOnHttpSession(HttpSession httpSession,
			SessionWrapper sessionWrapper)
	{
		// An existing wrapper is never replaced. On a null or invalidated httpSession the check
		// passes and setAttribute then throws.
		if(!isSessionWrapperOnHttpSession(httpSession))
			httpSession.setAttribute(SESSION_ATTRIBUTE_NAME, sessionWrapper);
	}

}
