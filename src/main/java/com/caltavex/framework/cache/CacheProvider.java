package com.caltavex.framework.cache;

/**
 * 缓存提供者接口，由提供者提供一些创建缓存的必备组件。
 * 
 */
public interface CacheProvider {

	/**
	 * 构建并返回一个 <code>Cache</code>的实例
	 * 
	 * @param region 缓存区域的字符串描述
	 * @return 初始化好的<code>Cache</code>实例
	 * @throws CacheException
	 */
    Cache buildCache(String region) throws CacheException;
}
