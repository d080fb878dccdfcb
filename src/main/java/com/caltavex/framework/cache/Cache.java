package com.caltavex.framework.cache;

import java.util.Collection;

/**
 * 缓存
 * 
 */
public interface Cache {
	
	/**
	 * 根据指定key获取value
	 * @param key
	 * @return
	 * @throws CacheException
	 */
	public Object get(Object key) throws CacheException;
	
	/**
	 * 存放键值对
	 * @param key
	 * @param value
	 * @throws CacheException
	 */
	public void put(Object key, Object value) throws CacheException;

	/**
	 * 删除指定key的条目
	 * @param key
	 * @throws CacheException
	 */
	public void remove(Object key) throws CacheException;
	
	/**
	 * 返回所有的key
	 * @return
	 * @throws CacheException
	 */
	public Collection getKeys() throws CacheException;
	
	/**
	 * 清空缓存
	 * @throws CacheException
	 */
	public void clear() throws CacheException;
	
	/**
	 * 销毁缓存
	 * @throws CacheException
	 */
	public void destroy() throws CacheException;
}
