/*
 * Overrides Spring's Hibernate 2 open-session-in-view filter so the SessionFactory is fetched from
 * DefaultBeanFactory under the filter's configured bean name, instead of through the superclass's
 * own lookup.
 */
package com.caltavex.framework.web.filter;

import com.caltavex.framework.DefaultBeanFactory;

import net.sf.hibernate.SessionFactory;

import org.springframework.orm.hibernate.support.OpenSessionInViewFilter;

/**
 * Hibernate2OpenSessionInViewFilter
 * <p>Description: 通过DefaultBeanFactory查找SessionFactory的Hibernate2 OpenSessionInViewFilter</p>
 */ 
public class Hibernate2OpenSessionInViewFilter extends OpenSessionInViewFilter{

	protected SessionFactory lookupSessionFactory() {
		if (logger.isDebugEnabled()) {
			logger.debug("Using session factory '" + getSessionFactoryBeanName() + "' for OpenSessionInViewFilter");
		}
		// The bean found under that name must be a SessionFactory, or this cast fails.
		return (SessionFactory) DefaultBeanFactory.getBean(getSessionFactoryBeanName());
	}

}
