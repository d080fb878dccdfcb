/*
 * An unchecked exception for rule-engine failures, built from a message and, optionally, the
 * cause.
 */
package com.caltavex.service.rule;

import com.caltavex.framework.exception.BaseRuntimeException;

public class RuleException extends BaseRuntimeException {

    public RuleException(String msg) {
        super(msg);
    }

    public RuleException(String msg, Throwable ex) {
        super(msg, ex);
    }
}
