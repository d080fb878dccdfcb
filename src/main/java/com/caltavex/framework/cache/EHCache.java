/*
 * Backs one named region with an EHCache cache held by the singleton CacheManager. Every operation
 * fetches the region's cache through getCache, which creates it from the manager's default
 * settings on first use, so no setup call is needed. Runtime failures from EHCache are logged and
 * rethrown as CacheException. destroy removes the region from the manager, and a later call on the
 * same object recreates it empty.
 */
package com.caltavex.framework.cache;

import java.util.Collection;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * EHCache缓存。每个缓存区域对应一个EHCache的cache，首次使用时按默认配置创建。
 * 
 */
public class EHCache implements Cache {

	public EHCache(String regionName) {
		this.regionName = regionName;
	}

	public Object get(Object key) throws CacheException {
		try {
			Element element = getCache().get(key);
			// A key with no Element gives null.
			return element == null ? null : element.getObjectValue();
		} catch (RuntimeException e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}

	public void put(Object key, Object value) throws CacheException {
		try {
			getCache().put(new Element(key, value));
		} catch (RuntimeException e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}

	public void remove(Object key) throws CacheException {
		try {
			getCache().remove(key);
		} catch (RuntimeException e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}

	public Collection getKeys() throws CacheException {
		try {
			return getCache().getKeys();
		} catch (RuntimeException e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}

	public void clear() throws CacheException {
		try {
			getCache().removeAll();
		} catch (RuntimeException e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}

	public void destroy() throws CacheException {
		try {
			CacheManager.create().removeCache(regionName);
		} catch (RuntimeException e) {
			logger.error(e);
			throw new CacheException(e);
		}
	}

	/**
	 * 取得区域对应的cache，不存在时创建
	 */
	private net.sf.ehcache.Cache getCache() {
		CacheManager manager = CacheManager.create();
		// Locking on the manager makes the exists check and addCache one step, so two threads
		// can't both try to add the same new region.
		synchronized (manager) {
			if (!manager.cacheExists(regionName))
				manager.addCache(regionName);
			return manager.getCache(regionName);
		}
	}

	/** 缓存区域 */
	private String regionName;
	private static final Log logger = LogFactory.getLog(EHCache.class);
}
