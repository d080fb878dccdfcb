/*
 * Gives static access to the beans of one shared Spring container. setFactory can install a
 * BeanFactory from outside; if none is set, getFactory builds one from applicationContext.xml on
 * the class path the first time any getBean runs. A named context is loaded once per file name
 * into an XmlBeanFactory whose parent is that shared container, then kept in a map, so a lookup
 * that misses there falls back to the parent's beans. isInWebContext looks only at the class-path
 * root URL.
 */
package com.caltavex.framework;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;

/**
 * 取得IOC容器中bean的入口。
 * 由BeanFactorySpy设置的BeanFactory优先；否则从classpath下的applicationContext.xml载入一次默认容器。
 */
public class DefaultBeanFactory {

	/** 默认容器配置文件 */
	public static final String DEFAULT_CONTEXT = "applicationContext.xml";

	/**
	 * Shared container: null until setFactory or the first getFactory call, and guarded by the
	 * class lock that both synchronized methods use.
	 */
	private static BeanFactory factory = null;

	/** 按配置文件名载入的子容器，父容器为默认容器 */
	private static Map contexts = new HashMap();

	public static synchronized void setFactory(BeanFactory beanFactory) {
		factory = beanFactory;
	}

	/**
	 * classpath根目录位于web应用的WEB-INF下时为web环境
	 */
	public static boolean isInWebContext() {
		URL root = DefaultBeanFactory.class.getResource("/");
		// Backslashes become slashes first, so a Windows root such as C:\app\WEB-INF\classes\ also
		// matches. A null root returns false.
		return root != null && root.getFile().replace('\\', '/').indexOf("/WEB-INF/") >= 0;
	}

	public static Object getBean(String name) {
		return getFactory().getBean(name);
	}

	/**
	 * 从配置文件ctxName载入的容器中取得bean
	 */
	public static Object getBean(String name, String ctxName) {
		// The parent is resolved before the map lock is taken, so this method never holds the
		// class lock and the map lock at the same time.
		BeanFactory parent = getFactory();
		BeanFactory ctx;
		synchronized (contexts) {
			ctx = (BeanFactory) contexts.get(ctxName);
			if (ctx == null) {
				// Built at most once per ctxName, under the map lock; later calls reuse it, and
				// its parent stays the container that existed when it was built, even if
				// setFactory runs afterwards.
				ctx = new XmlBeanFactory(new ClassPathResource(ctxName), parent);
				contexts.put(ctxName, ctx);
			}
		}
		return ctx.getBean(name);
	}

	private static synchronized BeanFactory getFactory() {
		if (factory == null) {
			// Passing false defers refresh, so the context can be stored in factory before any of
			// its beans are created.
			ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(new String[] {DEFAULT_CONTEXT}, false);
			// 先设置，容器启动时bean的初始化方法可再次取得本容器
			factory = ctx;
			ctx.refresh();
		}
		return factory;
	}
}
