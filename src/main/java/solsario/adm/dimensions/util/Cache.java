package solsario.adm.dimensions.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
* Implementation of a cache with time-out support.
* entries that are older than the time-out span are flushed when
* accessed
*/
public class Cache {
	/**
	 * Stored in place of a null value, because Hashtable refuses nulls. This also lets a cached
	 * null be told apart from a key that was never cached.
	 */
	private static final CacheNull CACHE_NULL = new CacheNull();

    /**
     * Constructor
     */
	public Cache() {
		// The option counts minutes: 5 gives 5*60*1000 = 300000 ms.
		_timeout = Options.getCacheTimeout()*60*1000;
		_cachedTimes = new Hashtable(); 
		_cachedValues = new Hashtable(); 
	}

    /**
     * Get a object from the cache
     */
	private Object rawGet(Object key) {
		if (!isEnabled())
			return null;
		Long cacheTime = (Long)_cachedTimes.get(key);
		if (cacheTime==null)
			return null;
		// Entries expire only here, on read. Until an expired key is read, getKeys still lists it.
		if ((System.currentTimeMillis() - cacheTime.longValue()) > _timeout) {
			_cachedTimes.remove(key);
			_cachedValues.remove(key);
			return null;
		}
		Object ret = _cachedValues.get(key);
		if (ret==null)
			return null;
		return ret;
	}
	    
    /**
     * Checks if a object is cached
     */
	public boolean contains(Object key) {
		// True also for a key cached with a null value, while get returns null for it.
		if (null==rawGet(key))
			return false;
		return true;
	}
	    
    /**
     * Get a object from the cache
     */
	public Object get(Object key) {
		Object ret = rawGet(key);
		if (null==ret)
			return null;
		if (ret instanceof CacheNull)
			return null;
		return ret;
	}

    public List getKeys() {
        List ret = new ArrayList();
        Enumeration e = _cachedValues.keys();
        while (e.hasMoreElements()) {
            ret.add(e.nextElement());
        }
        return ret;
    }

    /**
     * Checks if the cache is enabled
     */
	public boolean isEnabled() {
		return _enabled;
	}
	    
    /**
     * Put a object in the cache
     */
	public void put(Object key,Object value) {
		if (!isEnabled())
			return;
		_cachedTimes.put(key,new Long(System.currentTimeMillis()));
		_cachedValues.put(key,value==null ? CACHE_NULL : value);
	}
	    
    /**
     * Removes a object from the cache
     */
	public void remove(Object key) {
		_cachedTimes.remove(key);
		_cachedValues.remove(key);
	}
	    
    /**
     * Removes all objects from the cache
     */
	public void removeAll() {
		_cachedTimes.clear();
		_cachedValues.clear();
	}
	    
    /**
     * Enables or disabled the cache
     */
	public void setEnabled(boolean b) {
		// Disabling drops every entry, so re-enabling starts empty.
		if (isEnabled() && !b)
			removeAll();
        _enabled = b;
	}
	
    //
    // Members
    //
	private long _timeout = (5*60*1000); // 5-minute
	private boolean _enabled = true;
	private Hashtable _cachedTimes = null;
	private Hashtable _cachedValues = null;
}
