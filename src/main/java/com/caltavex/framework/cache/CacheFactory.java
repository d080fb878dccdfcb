package com.caltavex.framework.cache;

/**
 * 缓存的工厂接口，通过buildCache()方法获取Cache对象。
 * 
 */
public interface CacheFactory {
	
	/** IOC容器BeanId属性配置值 */
	String BEAN_ID = "cacheFactory";

	/**
	 * 构建并返回一个 <code>Cache</code>的实例
	 * 
	 * @param region 缓存区域的字符串描述
	 * @return 初始化好的<code>Cache</code>实例
	 * @throws CacheException
	 */
    Cache buildCache(String region) throws CacheException;
}
