/*
 * Unchecked counterpart of the checked base exception; its constructors pass message and cause
 * straight to RuntimeException.
 */
package com.caltavex.framework.exception;

/**
 * 异常基类（运行时）。
 */
public class BaseRuntimeException extends RuntimeException {

    public BaseRuntimeException(String msg) {
        super(msg);
    }

    public BaseRuntimeException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public BaseRuntimeException(Throwable ex) {
        super(ex);
    }
}
