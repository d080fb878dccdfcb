/*
 * Adapts a shared JBoss TreeCache to the Cache interface by keeping all entries as attributes of a
 * single tree node named by the region path. Every operation passes that path plus the key to
 * TreeCache, and any exception is logged and rethrown as a CacheException.
 */
package com.caltavex.framework.cache;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.cache.TreeCache;

/**
 * jboss cache 可独立使用，不与EJB3耦合。属于集团级缓存，但能够本地使用。
 *  
 *
 */
public class JBossCache implements Cache {

    /**
     * 
     * 本类的唯一构造函数。外由<code>TreeCacheProvider</code>调用。
     * @param cache	已经启动了的org.jboss.cache.TreeCache实例
     * @param regionName 加入进去的缓存区，用于缓存保护,可用 string1/string2形式 以做子缓存区
     */
    public JBossCache(TreeCache cache,String regionName) {
    	treeCache = cache;
    	// A null region maps to the root node "/", and other regions get a trailing slash, e.g.
    	// "a/b" becomes "a/b/".
    	if(regionName==null)
    		this.regionName="/";
    	else if(regionName.endsWith("/"))
    		this.regionName = regionName;
    	else
    		this.regionName = regionName + "/";
    }

	/**
	 * 清空缓存
	 * 
	 */
	public void clear() throws CacheException {
		try {
			// Deletes only the node's attributes, keeping the node itself, unlike destroy.
			treeCache.removeData(regionName);
		} catch (Exception e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}

	/**
	 * 销毁缓存
	 * 
	 */
	public void destroy() throws CacheException {
		try {
			// Removes the whole region node, so this region's entries disappear for every instance
			// using the same path.
			treeCache.remove(regionName);
		} catch (Exception e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}

	/**
	 * 根据指定key获取value
	 * 
	 * @param key
	 * @return
	 */
	public Object get(Object key) throws CacheException {
		try {
			return treeCache.get(regionName,key);
		} catch (Exception e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}

	/**
	 * 返回所有的key
	 * 
	 * @return
	 */
	public Collection getKeys() throws CacheException {
		try {
			return treeCache.getKeys(regionName);
		} catch (Exception e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}

	/**
	 * 存放键值对
	 * 
	 * @param key
	 * @param value
	 */
	public void put(Object key, Object value) throws CacheException {
		try {
			// TreeCache creates the region node if it does not yet exist.
			treeCache.put(regionName,key, value);
		} catch (Exception e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}


	/**
	 * 删除指定key的条目
	 * 
	 * @param key
	 */
	public void remove(Object key) throws CacheException {
	    try {
            treeCache.remove(regionName,key);
        } catch (Exception e) {
            logger.error(e);
            throw new CacheException(e);
        }
	}

	/** JBOSS TreeCache 引用 */
	private TreeCache treeCache = null;
	/** 缓存区域 */
	private String regionName = null;
    private static final Log logger = LogFactory.getLog( JBossCache.class );
}
