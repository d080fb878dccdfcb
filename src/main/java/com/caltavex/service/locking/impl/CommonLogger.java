/*
 * Lock-logging facade that writes through a commons-logging Log named after the given class.
 */
package com.caltavex.service.locking.impl;

import org.apache.commons.logging.LogFactory;
import org.apache.commons.transaction.util.CommonsLoggingLogger;

/**
 * 以commons-logging记录锁日志的LoggerFacade
 */
public class CommonLogger extends CommonsLoggingLogger {

	public CommonLogger(Class clazz) {
		super(LogFactory.getLog(clazz));
	}
}
