/*
 * Checked exception for data-access failures that wraps the underlying cause, with an optional
 * message.
 */
package com.caltavex.framework.dao;

import com.caltavex.framework.exception.BaseCheckedException;

/**
 * 数据访问异常。
 */
public class DAOException extends BaseCheckedException {

    public DAOException(Throwable ex) {
        super(ex);
    }

    public DAOException(String msg, Throwable ex) {
        super(msg, ex);
    }
}
