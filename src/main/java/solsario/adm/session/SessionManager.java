package solsario.adm.session;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class manages all of the sessions.  Multiple threads can reference the
 * exact same session.  Each time a thread registers a session, the reference
 * count for the session is incremented.  A thread is allowed only one session
 * at any given time.
 * 
 * 
 */

public class SessionManager
{
    /**
     * Keys are threads, values are the sessions they are associated
     * with.
     * 
     * Need to ensure this is synchronized when adding or removing elements.
     */
    private HashMap m_sessionsByThread;
    private static final String ATTEMPT_TO_UNREGISTER_THREADS_FROM_NULL_SESS_MESSAGE =
                    "Attempt to unregister threads from a null session.";
    
    public SessionManager()
    {
        // Keys are Thread objects. An entry keeps its thread referenced until it is unregistered.
        m_sessionsByThread = new HashMap();
    }

    /**
     * Gets the session associated with the thread.
     * 
     * @return The session for this thread, or null if the session for the
     *         thread was not found.
     */
    public SessionInterface getSession()
    {
        SessionInterface si;
        synchronized (m_sessionsByThread)
        {
            // Only the calling thread's own entry is visible here.
            si = (SessionInterface) m_sessionsByThread.get(Thread.currentThread());
        }
        return si;
    }

    /**
     * Gets the number of threads currently registered to sessions.
     * 
     * 
     * @return The number of threads currently registered to sessions
     */
    public int getRegisteredThreadCount()
    {
        int size;
        synchronized (m_sessionsByThread)
        {
            size = m_sessionsByThread.size();
        }
        return size;
    }
    
    /**
     * Thread safe retrieval of the m_sessionsByThread
     */
    public Hashtable getSessionsTable()
    {
    	// Returns a copy taken under the lock. Callers can iterate it without locking, and later
    	// changes to the map do not show in it.
    	final Hashtable t = new Hashtable();
    	synchronized (m_sessionsByThread)
        {
            t.putAll(m_sessionsByThread);
        }
    	
    	return t;
    }

    /**
     * Associates the specified session with the currently running thread. If a
     * session is already associated with the currently running thread, then a
     * RuntimeException will be thrown.
     * 
     * @param sess The session to be associated with the running thread
     * @throws RuntimeException if a session is already associated with the
     *             currently running thread.
     * 
     */
    public void registerSession(SessionInterface sess)
    {
        // If the current thread is already associated with a session, an
        // exception is thrown.
        synchronized (m_sessionsByThread)
        {
            // A thread may hold only one session at a time and must unregister before registering
            // another.
            Object existingSession = m_sessionsByThread.get(Thread.currentThread());
            if (existingSession != null)
            {
                throw new RuntimeException("a session is already registered for the thread");
            }
            m_sessionsByThread.put(Thread.currentThread(), sess);
        }

        sess.incrementReferenceCount();
    }

    /**
     * Removes the association of a thread with a session. If there was no
     * association, no action is taken.
     * 
     * If the session is then ready for logout, it is logged out of the
     * database at this point.
     */
    public void unregisterSession()
    {
        // The outer synchronization protects the map of thread/session
        // associations; the inner one protects the session object itself.

        SessionInterface sess = null;
        synchronized (m_sessionsByThread)
        {
            // The entry is removed and the map lock released before the session is locked. Neither
            // lock is ever held inside the other here, so there is no lock-order conflict with
            // valueUnbound, which locks only the session.
            sess = (SessionInterface) m_sessionsByThread.remove(Thread.currentThread());
        }

        // Expire the session if needed
        if (sess != null)
        {
            // Session's own synchronized methods use this same monitor. The decrement, readiness
            // check and logout therefore run as one step against valueUnbound on another thread.
            synchronized (sess)
            {
                sess.decrementReferenceCount();
                // A session that is not yet expired only loses a reference here and stays logged
                // in.
                if (sess.isReadyForLogout())
                    sess.logout();
            }
        }
    }
    
    /**
     * Disassociates all threads associated with the session parameter and
     * releases one reference on the session for each of them.
     * 
     * @param sess specifies the session whose threads should be disassociated.
     * @throws IllegalArgumentException when the sess parameter is null.
     */
    public void unregisterAllThreadsForSession(SessionInterface sess)
    {
    	if(sess == null)
    	{
    		throw new IllegalArgumentException(ATTEMPT_TO_UNREGISTER_THREADS_FROM_NULL_SESS_MESSAGE);
    	}
    	
    	synchronized (m_sessionsByThread)
    	{
    	Set entrySet = m_sessionsByThread.entrySet();
    	Iterator iter = entrySet.iterator();
    	while(iter.hasNext())
    	{
    		Map.Entry entry = (Map.Entry)iter.next();
    		// Matching uses the session's equals, not identity.
    		if(sess.equals(entry.getValue()))
    		{
    			SessionInterface removedSession = (SessionInterface) m_sessionsByThread.get(entry.getKey());
    			// Removing through the iterator is required. Calling remove on the map during the
    			// loop would throw ConcurrentModificationException.
    			iter.remove();

    			// No logout is attempted here, even if the session becomes expired with zero
    			// references.
    			if(removedSession != null)
    				removedSession.decrementReferenceCount();
    		}
    	}
    	}
    }
}
