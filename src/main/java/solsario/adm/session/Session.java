package solsario.adm.session;

import com.serena.dmnet.LCNetClnt;

import java.util.Map;

import solsario.adm.dimensions.system.AuthPointInfo;

/**
 * Abstract dimensions session.
 * 
 */
public abstract class Session implements SessionInterface
{
    /**
     * One count per registration, guarded by this object's monitor. Logout waits until it is zero.
     */
    private int m_referenceCount = 0;
    private boolean m_isExpired = false;
    /**
     * A new session counts as logged out until a login succeeds.
     */
    private boolean m_isLoggedOut = true;

    public Session()
    {
    }
    
    /**
     * Release a reference to this session; the count never drops below zero.
     */
    public synchronized void decrementReferenceCount()
    {
        // Clamped at zero so that an extra release cannot push the count negative. A negative
        // count would keep isReadyForLogout false for good.
        m_referenceCount = m_referenceCount > 0 ? 
            --m_referenceCount : 0;
    }
    
    /**
     * Number of references currently held on this session.
     */
    protected synchronized int getReferenceCount()
    {
        return m_referenceCount;
    }
    
    /**
     * Add a reference to this session.
     */
    public synchronized void incrementReferenceCount()
    {
        ++m_referenceCount;
    }

    /**
     * Is this session expired?
     */
    protected boolean isExpired()
    {
        return m_isExpired;
    }

	/**
	 * Is this session logged out of dimensions database?
	 */
    public boolean isLoggedOut() {
		return m_isLoggedOut;
	}

	/**
     * Is this session expired and no longer referenced, and thus ready to be logged out?
     */
    public synchronized boolean isReadyForLogout()
    {
        // Both conditions must hold. For example, an expired session with 2 references stays
        // ready=false until both are released.
        return m_isExpired && 
            (m_referenceCount == 0);
    }

    /**
     * Log the session into the dimensions database
     * @param userName The Dimensions username of the user to log into dimensions
     * @param password The Dimensions password of the user to log into dimensions
     * @param host The name of the host where the Dimensions server is
     * @param dmtype The connection name or accesspoint description to the Dimensions server
     *        / database
     * @return success or failure status of the login attempt
     * @throws Exception
     */
    public abstract boolean login(String userName, String password, String host,
            String dmtype) throws Exception;
    
    public abstract void logout();
    
    /**
     * Mark this session as expired.
     */
    public synchronized void setIsExpired()
    {
        // Expiry is one-way; no method clears it.
        m_isExpired = true;
    }

	/**
	 * @param isLoggedOut The isLoggedOut to set.
	 */
	public synchronized void setIsLoggedOut(boolean isLoggedOut) {
		m_isLoggedOut = isLoggedOut;
	}

	/**
     * Executes a query, command, action or view in this session.
     * @throws Exception
     */
    public abstract Object execute(Map querypath, AuthPointInfo info, Object sessobjs, 
		Object qdef) throws Exception;
        
    /**
     * 
     * @return the underlying Dimensions connection
     */
    public abstract LCNetClnt getConnection();
        
    /**
     * 
     * @return Schema Version
     */
    public abstract String getSchemaVersion();
    
    /**
     * 
     * @return Schema Revision
     */
    public abstract String getSchemaRevision();
    
    /**
     * 
     * @return the license type
     */
    public abstract int getLicenseType();
}
