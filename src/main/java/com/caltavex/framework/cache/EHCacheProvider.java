package com.caltavex.framework.cache;

/**
 * EHCache缓存引擎提供者
 * 
 */
public class EHCacheProvider implements CacheProvider {

	/**
	 * 构建并返回一个 <code>Cache</code>的实例
	 * 
	 * @param region 缓存区域的字符串描述
	 * @return 初始化好的<code>Cache</code>实例
	 * @throws CacheException
	 */
	public Cache buildCache(String region) throws CacheException {
		// Returns a new EHCache object on every call, even for the same region.
		return new EHCache(region);
	}
}
