/*
 * Declares a reference-counted session lifecycle: callers add and release references, mark it
 * expired, and check readiness before logging out.
 */
package solsario.adm.session;

/**
 * Interface for generic sessions.  
 * 
 */
public interface SessionInterface
{
    public void decrementReferenceCount();
    
    public void incrementReferenceCount();
    
	public boolean isLoggedOut();

	public boolean isReadyForLogout();
    
    public boolean login(String userName, String password, String host,
            String dmtype) throws Exception;
    
    public void logout();
    
    public void setIsExpired();
}
