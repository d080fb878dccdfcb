package com.caltavex.framework.cache;

/**
 * <code>CacheFactory</code>接口的实现执行类模板，
 * 使用应在IOC容器配置文件中加以配置。
 * 
 */
public class CacheFactoryBean implements CacheFactory {

	/**
	 * 构建并返回一个 <code>Cache</code>的实例
	 * 
	 * @param region 缓存区域的字符串描述
	 * @return 初始化好的<code>Cache</code>实例
	 * @throws CacheException
	 */
	public Cache buildCache(String region) throws CacheException {
		// Delegates to the injected provider. If setProvider was never called, provider is null
		// and this throws NullPointerException.
		return provider.buildCache(region);
	}
	
	/**
	 * 获取缓存引擎提供者
	 * 
	 * @return CacheProvider
	 */
	public CacheProvider getProvider() {
		return provider;
	}

	/**
	 * 设置缓存引擎提供者
	 * 
	 * @param provider
	 *            缓存引擎提供者
	 */
	public void setProvider(CacheProvider provider) {
		this.provider = provider;
	}


    private CacheProvider provider;
}
