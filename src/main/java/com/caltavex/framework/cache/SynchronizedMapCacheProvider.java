package com.caltavex.framework.cache;

/**
 * Map缓存引擎提供者
 * 
 * 
 */
public class SynchronizedMapCacheProvider implements CacheProvider {

	/**
	 * 构建并返回一个 <code>Cache</code>的实例
	 * 
	 * @param region 缓存区域的字符串描述
	 * @return 初始化好的<code>Cache</code>实例
	 * @throws CacheException
	 */
	public Cache buildCache(String region) throws CacheException {
		// Each call builds a new instance, but all instances share the region's data by name.
		return new SynchronizedMapCache(region);
	}

}
