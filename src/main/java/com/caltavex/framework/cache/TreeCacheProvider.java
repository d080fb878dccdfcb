package com.caltavex.framework.cache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.cache.PropertyConfigurator;
import org.jboss.cache.TreeCache;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * JBoss TreeCache提供者
 *
 */
public class TreeCacheProvider  implements CacheProvider, InitializingBean, DisposableBean{
	/**
	 * 提供一个TreeCache。
	 * 提供了两部分功能
	 * 1.根据配置文件 configFileName 配置TreeCache，并启动TreeCache
	 * 2.销毁TreeCache
	 * 
	 */
	public TreeCacheProvider() {
	}

	/**
	 * 构建并返回一个 <code>Cache</code>的实例
	 * 
	 * @param region 缓存区域的字符串描述 可用 string1/string2形式 以做子缓存区
	 * @return 初始化好的<code>Cache</code>实例
	 * @throws CacheException
	 */
	public Cache buildCache(String region) throws CacheException {
		// All caches built here share the single TreeCache. Before afterPropertiesSet or after
		// destroy, treeCache is null.
		return new JBossCache(treeCache,region);
	}

	/**
	 * 初始化配置文件中的TreeCache并将其启动。
	 * 
	 */
	public void afterPropertiesSet() throws Exception {
		// Startup fails before any TreeCache is created when configFileName is unset.
		if(configFileName==null)
			throw new CacheException("TreeCacheProvider Bean属性configFileName未配置");
		TreeCache cache = new TreeCache();
		PropertyConfigurator config = new PropertyConfigurator();
		config.configure(cache, configFileName);
		cache.startService();
		// Assigned only after startService returns; if configuration or start throws, treeCache
		// stays null.
		treeCache = cache;
		

	}

	/**
	 * 销毁TreeCache
	 */
	public void destroy() throws Exception {
		// Returns at once when no cache was started or it was already destroyed.
		if(treeCache==null) return;
		// The service is stopped before it is destroyed. Setting the field to null afterwards
		// makes a repeated destroy return early.
		treeCache.stopService();
		treeCache.destroyService();
		treeCache = null;
	}
    
	/**
	 * TreeCache配置文件名。
	 * 配置文件路径从classpath下开始，如置于classpath下的conf目录下应表述为
	 * conf/mycache.xml
	 * @return 返回配置文件名
	 */
	public String getConfigFileName() {
		return configFileName;
	}

	/**
	 * 设置TreeCache配置文件名。
	 * 配置文件路径从classpath下开始，如置于classpath下的conf目录下应表述为
	 * conf/mycache.xml
	 * @param configFileName The configFileName to set.
	 */
	public void setConfigFileName(String configFileName) {
		this.configFileName = configFileName;
	}
	/** JBossTreeCache对象引用 */
	private TreeCache treeCache = null;
	/**  jboss cache配置文件名 */
	private String configFileName;
    private static final Log logger = LogFactory.getLog( TreeCacheProvider.class );
}
