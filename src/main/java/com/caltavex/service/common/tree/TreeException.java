/*
 * An error type for tree operations that carries a message and, optionally, the exception that
 * caused it.
 */
package com.caltavex.service.common.tree;

import com.caltavex.framework.exception.BaseRuntimeException;

public class TreeException extends BaseRuntimeException {
	public TreeException(String msg) {
		super(msg);
	}

	public TreeException(String msg, Throwable ex) {
		super(msg, ex);
	}
}
