/*
 * Exception that LockManager's lock methods declare when a lock cannot be obtained, optionally
 * carrying a cause.
 */
package com.caltavex.service.locking;

import com.caltavex.framework.exception.BaseRuntimeException;

public class LockingException extends BaseRuntimeException {

	public LockingException(String msg) {
		super(msg);
	}

	public LockingException(String msg, Throwable ex) {
		super(msg, ex);
	}

}
