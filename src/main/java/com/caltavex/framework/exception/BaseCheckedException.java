/*
 * Checked base exception that callers must declare or catch; its constructors pass message and
 * cause straight to Exception.
 */
package com.caltavex.framework.exception;

/**
 * 异常基类（受检）。
 */
public class BaseCheckedException extends Exception {

    public BaseCheckedException(String msg) {
        super(msg);
    }

    public BaseCheckedException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public BaseCheckedException(Throwable ex) {
        super(ex);
    }
}
