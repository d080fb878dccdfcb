/*
 * Unchecked exception thrown for cache failures, carrying a message, a wrapped cause, or both.
 */
package com.caltavex.framework.cache;

import com.caltavex.framework.exception.BaseRuntimeException;

/**
 * 缓存异常
 * 
 */
public class CacheException extends BaseRuntimeException {

	public CacheException(String message) {
		super(message);
	}

	public CacheException(Exception e) {
		// Reuses the cause's message, which may be null.
		super(e.getMessage(), e);
	}

	public CacheException(String message, Exception e) {
		super(message, e);
	}
}
