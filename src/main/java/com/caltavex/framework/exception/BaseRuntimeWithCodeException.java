/*
 * Runtime exception that carries an error code string alongside its message and optional cause;
 * the code is fixed by a constructor and read back through getErrorCode.
 */
package com.caltavex.framework.exception;

/**
 * 异常基类。
 * 继承自BaseRuntimeException，增加错误代码信息。
 */
public class BaseRuntimeWithCodeException extends BaseRuntimeException {

    /**
     * Set only by the constructors, with no setter and no null check, so it may be null.
     */
    private String errorCode;

    //---------------------------------------------------------------------
    // 构造函数
    //---------------------------------------------------------------------

    public BaseRuntimeWithCodeException(String msg, String errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }
    
    /**
     * The cause is passed to the superclass together with the message.
     */
    public BaseRuntimeWithCodeException(String msg, String errorCode, Throwable ex) {
        super(msg, ex);
        this.errorCode = errorCode;
    }

    //---------------------------------------------------------------------
    // 其他方法
    //---------------------------------------------------------------------

    public String getErrorCode() {
        return this.errorCode;
    }
}
