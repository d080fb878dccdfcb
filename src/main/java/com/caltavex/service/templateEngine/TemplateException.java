/*
 * Unchecked exception for template lookup, compile and render failures; each constructor passes
 * its arguments to BaseRuntimeException.
 */
package com.caltavex.service.templateEngine;

import com.caltavex.framework.exception.BaseRuntimeException;

/**
 * 模板异常
 * 
 */
public class TemplateException extends BaseRuntimeException {
	public TemplateException(String msg,Throwable ex){
		super(msg, ex);
	}
	public TemplateException(String msg){
		super(msg);
	}
	public TemplateException(Throwable ex){
		super(ex);
	}
}
