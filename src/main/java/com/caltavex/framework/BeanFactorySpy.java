/*
 * Spring calls setBeanFactory when the container creates this bean, and the container's factory is
 * passed to DefaultBeanFactory only in a web context, so code that asks DefaultBeanFactory for
 * beans can use the running container.
 */
package com.caltavex.framework;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * 
 * IOC容器配置文件中注入一个本类作为一个bean。 
 * 当IOC容器启动时会调用本类的setBeanFactory方法，在web环境下将IOC容器中的BeanFactory对象
 * 设置到DefaultBeanFactory中。<p>
 * web或单元测试时，IOC容器已经启动，<code>BeanFactory</code>对象将被设置到
 * DefaultBeanFactory中能正常工作。这种情况下并不主张将IOC容器重新实例化一个，这违背了IOC容器只需启动一次的原则。<br>
 *
 */
public class BeanFactorySpy implements BeanFactoryAware {
	
	/**
	 * 当IOC容器启动时会调用本方法，若处于web环境，将IOC容器中的BeanFactory对象
	 * 设置到DefaultBeanFactory中
	 */
	public void setBeanFactory(BeanFactory beanFactory)
			throws BeansException {
		// Outside a web context the given factory is ignored, and DefaultBeanFactory is left as it
		// was.
		if(DefaultBeanFactory.isInWebContext())
			DefaultBeanFactory.setFactory(beanFactory);
	}
	
	
}
