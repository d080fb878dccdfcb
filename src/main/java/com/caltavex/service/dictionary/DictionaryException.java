/*
 * Runtime exception for dictionary failures, carrying a message and an optional cause, plus the
 * bundle name that DictionaryUtil.getDicError reads error texts from.
 */
package com.caltavex.service.dictionary;

import com.caltavex.framework.exception.BaseRuntimeException;

/**
 * 字典异常类，
 */
public class DictionaryException extends BaseRuntimeException {
    public DictionaryException(String msg) {
        super(msg);
    }

    public DictionaryException(String msg, Throwable ex) {
        super(msg, ex);
    }
    
    /**
     * 异常信息字典的名字
     */
    public static String ExceptionDicName="com.caltavex.service.dictionary.resources.Dictionary";

}
