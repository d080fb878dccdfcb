/*
 * Unchecked exception for script failures. Its constructors pass the message, the cause or both to
 * BaseRuntimeException.
 */
package com.caltavex.service.ScriptEngine;

import com.caltavex.framework.exception.BaseRuntimeException;

public class ScriptException extends BaseRuntimeException{

    public ScriptException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public ScriptException(String msg) {
        super(msg);
    }

    public ScriptException(Throwable ex) {
        super(ex);
    }

}
