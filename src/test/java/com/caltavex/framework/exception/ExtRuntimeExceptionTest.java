/*
 * Checks how ExtRuntimeException builds its message from a text, a method name and arguments, and
 * that the code-carrying exceptions keep their code, message and cause.
 */
package com.caltavex.framework.exception;

import junit.framework.TestCase;

public class ExtRuntimeExceptionTest extends TestCase {

    public void testMessagesAndCodes() {
        Throwable cause = new IllegalStateException();
        ExtRuntimeException e = new ExtRuntimeException("msg", "method", new Object[] {"a", new Integer(1), null}, cause);
        // Arguments are joined with commas in order and null prints as null; a null array gives
        // empty parentheses, as the next line shows.
        assertEquals("msg --> method(a,1,null)", e.getMessage());
        assertSame(cause, e.getCause());
        assertEquals("msg --> method()", new ExtRuntimeException("msg", "method", null).getMessage());

        assertEquals("E1", new BaseRuntimeWithCodeException("runtime", "E1").getErrorCode());
        BaseCheckedWithCodeException checked = new BaseCheckedWithCodeException("checked", "E2", cause);
        assertEquals("E2", checked.getErrorCode());
        assertEquals("checked", checked.getMessage());
        assertSame(cause, checked.getCause());
    }
}
