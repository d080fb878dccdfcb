package com.caltavex.framework.cache;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.cache.depth.CacheDepthListWrapHelper;

import java.util.Collection;
import java.util.List;

/**
 * 可深度缓存的工具类
 * 
 */
public class CacheDepthUtil {

	/** 默认缓存区域--显示名 */
	protected static final String DEFAULT_REGION = "default";

	
	/**
	 * 根据指定的key，从默认缓存区域获取元素。
	 * 
	 * @param key
	 *            元素的key
	 * 
	 * @return 元素
	 */
	public static Object get(Object key) throws CacheException {
		// Delegates to the region named "default". The put and putList overloads without a region
		// write to that same region.
		return get(DEFAULT_REGION, key);
	}

	/**
	 * 根据指定的key，从指定缓存域获取元素。
	 * 
	 * @param regionName
	 *            缓存域的名称
	 * @param key
	 *            元素的key
	 * 
	 * @return 元素
	 */
	public static Object get(String regionName, Object key) throws CacheException {
		return getCache(regionName).get(key);
	}
	
	/**
	 * 获得指定缓存域名的keys集合
	 * 
	 * @param regionName 缓存域名
	 * @return key集合
	 * @throws CacheException
	 */
	public static Collection getKeys(String regionName) throws CacheException {
		return getCache(regionName).getKeys();
	}
	/**
	 * 根据List的key及数据类型，以及其中元素的key，从默认缓存区域获取列表中的单个元素。
	 * 
	 * @param listKey
	 *            List的key
	 * @param clazz
	 *            数据类型
	 * @param objectKey
	 *            元素的key
	 * @return 元素
	 * @throws CacheException
	 */
	public static Object get(Object listKey, Class clazz, String objectKey)
											throws CacheException {
		return get(DEFAULT_REGION, listKey, clazz, objectKey);
	}

	/**
	 * 根据List的key、数据类型，以及其中元素的key，从指定缓存域获取列表中的单个元素。
	 * 
	 * @param regionName
	 *            缓存域的名称
	 * @param listKey
	 *            List的key
	 * @param clazz
	 *            数据类型
	 * @param objectKey
	 *            元素的key
	 * @return 元素
	 * @throws CacheException
	 */
	public static Object get(String regionName, Object listKey, Class clazz,
							String objectKey) throws CacheException {
		// The lookup key is listKey, a dot, the class name, then objectKey with no separator. For
		// example, listKey "users", class a.User and objectKey "7" give "users.a.User7". A null
		// clazz throws NullPointerException.
		return getCache(regionName).get(listKey + "." + clazz.getName() + objectKey);
	}

	/**
	 * 根据指定的key，从默认缓存区域获取列表。
	 * 
	 * @param key
	 *            列表的key
	 * 
	 * @return List列表
	 * @throws CacheException
	 */
	public static List getList(Object key) throws CacheException {
		return getList(DEFAULT_REGION, key);
	}

	/**
	 * 根据指定的key，从指定缓存域获取列表。
	 * 
	 * @param regionName
	 *            缓存域的名称
	 * @param key
	 *            列表的key
	 * 
	 * @return List列表
	 * @throws CacheException
	 */
	public static List getList(String regionName, Object key) throws CacheException {
		// How a list is laid out in the cache is decided by CacheDepthListWrapHelper. getList and
		// putList must both go through it to read back what was written.
		return CacheDepthListWrapHelper.unwrap(getCache(regionName), key);
	}

	/**
	 * 移除缓存中指定的元素或列表。
	 * 
	 * @param regionName
	 *            缓存域的名称
	 * @param key
	 *            要移除的元素或列表的key
	 * 
	 * @throws CacheException
	 */
	public static void remove(String regionName, Object key) throws CacheException {
		// There is no default-region overload for remove, so the region must always be named.
		getCache(regionName).remove(key);
	}

	/**
	 * 根据指定的key，将元素放入默认的缓存区域中。
	 * 
	 * @param key
	 *            元素的key
	 * @param value
	 *            要放入的元素
	 * @throws CacheException
	 */
	public static void put(Object key, Object value) throws CacheException {
		put(DEFAULT_REGION, key, value);
	}

	/**
	 * 根据指定的key， 将元素放入指定的缓存域中。
	 * 
	 * @param regionName
	 *            缓存域的名称
	 * @param key
	 *            元素的key
	 * @param value
	 *            要放入的元素
	 * 
	 * @throws CacheException
	 */
	public static void put(String regionName, Object key, Object value) throws CacheException {
		getCache(regionName).put(key, value);
	}

	/**
	 * 根据指定的key，将列表放入默认缓存区域中
	 * 
	 * @param key
	 *            列表的key
	 * @param value
	 *            要放入的列表
	 * @param keyProName
	 *            列表中元素的key的属性名
	 * @throws CacheException
	 */
	public static void putList(Object key, List value, String keyProName) throws CacheException {
		putList(DEFAULT_REGION, key, value, keyProName);
	}

	/**
	 * 根据指定的key，将列表放入指定的缓存域中。
	 * 
	 * @param regionName
	 *            缓存域的名称
	 * @param key
	 *            列表的key
	 * @param value
	 *            要放入的列表
	 * @param keyProName
	 *            列表中元素的key的属性名
	 * @throws CacheException
	 */
	public static void putList(String regionName, Object key, List value, String keyProName)
												throws CacheException {
		// keyProName names the element property used as each element's key when the helper stores
		// the list.
		CacheDepthListWrapHelper.wrap(getCache(regionName), key, value,
							keyProName);
	}

	/**
	 * 清空缓存
	 * @param regionName 缓存名称
	 * @throws CacheException
	 */
	public static void clear(String regionName) throws CacheException {
		getCache(regionName).clear();
	}
	
	
	/**
	 * 获取缓存对象
	 * @param regionName 缓存名称
	 * @return
	 * @throws CacheException
	 * @see com.caltavex.framework.cache.CacheFactory
	 */
	public static Cache getCache(String regionName) throws CacheException {
		// The factory bean is looked up and buildCache is called on every call; nothing is kept
		// here. Which Cache implementation is returned depends only on the configured factory.
		CacheFactory factory = (CacheFactory) DefaultBeanFactory.getBean(CacheFactory.BEAN_ID);
		return factory.buildCache(regionName);
	}
}
