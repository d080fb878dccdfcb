/*
 * Runtime exception whose message can be built from a base text, the failing method's name and its
 * arguments. Constructors that take a method name run compose before calling the superclass; the
 * others pass the message or cause through unchanged.
 */
package com.caltavex.framework.exception;

/**
 * 异常基类（运行时）。
 * 增加出错方法名及其参数信息。
 */
public class ExtRuntimeException extends BaseRuntimeException {

    public ExtRuntimeException(String msg, String methodName, Object[] params) {
        super(compose(msg, methodName, params));
    }

    public ExtRuntimeException(String msg, String methodName, Object[] params, Throwable ex) {
        super(compose(msg, methodName, params), ex);
    }

    public ExtRuntimeException(String msg) {
        super(msg);
    }

    public ExtRuntimeException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public ExtRuntimeException(Throwable ex) {
        super(ex);
    }

    /**
     * Builds "msg --> method(a,b)". For example, "fail", "save" and {1, null} give "fail -->
     * save(1,null)", and a null params array gives "fail --> save()".
     */
    private static String compose(String msg, String methodName, Object[] params) {
        StringBuffer sb = new StringBuffer();
        sb.append(msg).append(" --> ").append(methodName).append("(");
        if ( params != null ) {
            for ( int i = 0 ; i < params.length ; i++ ) {
                // A null element is appended as the text "null" instead of calling toString on it.
                if (params[i] == null) {
                    sb.append(params[i]);
                }
                else if (params[i].getClass().isPrimitive()) {
                    sb.append(params[i]);
                }
                else {
                    sb.append(params[i].toString());
                }
                // A comma goes between elements only, never after the last one.
                if (i < params.length - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append(")");
        return sb.toString();
    }

}
