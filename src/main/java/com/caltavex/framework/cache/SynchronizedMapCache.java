package com.caltavex.framework.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
* Map结构的缓存内部实现，设定了同步器，同一个JVM中数据能够同步。
* @see java.util.Collections#synchronizedMap
*/
public class SynchronizedMapCache implements Cache{

    /**
     * 构造一个同步Map缓存
     */
    public SynchronizedMapCache(String regionName) {
    	this.regionName = regionName;
    	// Region maps live in a static container, so every instance built for the same name in
    	// this JVM shares one map.
    	synchronized (container) { // the check and the put as one step
    		Map region = (Map)container.get(regionName);
    		if(region==null)
    			container.put(regionName, Collections.synchronizedMap(new HashMap()));
    	}
    }
	/**
	 * get a value based by given key from cache
	 * @param key
	 * @return
	 */
	public Object get(Object key) throws CacheException{
		// After destroy() removes the region, container.get returns null and every operation here
		// throws NullPointerException until a new instance for that name re-creates it.
		return ((Map)container.get(regionName)).get(key);
	}
	/**
	 * return all the keys that in cache
	 * @return
	 */
	public Collection getKeys()throws CacheException {
		// This is a live view of the synchronized map, so iteration must hold the map's lock.
		return ((Map)container.get(regionName)).keySet();
	}

	/**
	 * put a key and value into cache
	 * @param key
	 * @param value
	 */
	public void put(Object key, Object value)throws CacheException {
		((Map)container.get(regionName)).put(key,value);
	}

	/**
	 * remove the data from cache based by given key
	 * @param key
	 */
	public void remove(Object key)throws CacheException {
		((Map)container.get(regionName)).remove(key);
	}

	/**
	 * 清空缓存
	 * 
	 */
	public void clear() throws CacheException {
		((Map)container.get(regionName)).clear();
	}

	/**
	 * 销毁缓存
	 * 
	 */
	public void destroy() throws CacheException {
		container.remove(regionName);
	}
	
	private static Map container = Collections.synchronizedMap(new HashMap());
	private String regionName;
}
