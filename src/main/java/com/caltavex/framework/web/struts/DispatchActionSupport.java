package com.caltavex.framework.web.struts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;

/**
 * DispatchActionSupport 
 * <p>Description: Action的支持类，提供一些常用功能</p>
 */
public abstract class DispatchActionSupport extends ActionSupport {

    /**
     * 方法名前缀
     */
    protected static final String METHOD_PREFIX = "";

    /**
     * 请求参数为空时默认执行的方法
     */
    protected static final String METHOD_DEFAULT_POSTFIX = "execDefault";

    /**
     * The message resources for this package.
     */
    protected static MessageResources localMessages = 
    	MessageResources.getMessageResources("com.caltavex.framework.web.struts.LocalStrings");

    /**
     * 错误信息集合: the ActionErrors of the request this thread is serving
     */
    protected ThreadLocal errors = new ThreadLocal();

    /**
     * 提示信息集合: the ActionMessages of the request this thread is serving
     */
    protected ThreadLocal messages = new ThreadLocal();

    /**
     * 子类的反射
     */
    protected Class clazz = this.getClass();

    /**
     * The set of Method objects we have introspected for this class,
     * keyed by method name.  This collection is populated as different
     * methods are called, so that introspection needs to occur only
     * once per method name.
     */
    protected HashMap methods = new HashMap();

    /**
     * Method signature Class array used to access "parameter" methods.
     */
    protected Class[] types = {
        ActionMapping.class, ActionForm.class, HttpServletRequest.class,
        HttpServletResponse.class
    };
	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
        // Identify the request parameter containing the method name
        String parameter = mapping.getParameter();
        // Without a parameter attribute on the mapping no method can be chosen; this is a
        // configuration problem, so it is answered with 500 rather than 400.
        if (parameter == null) {
            String message =
                localMessages.getMessage("dispatch.handler", mapping.getPath());
            logger.error(message);
            response.sendError(response.SC_INTERNAL_SERVER_ERROR,message);
            return null;
        }

        // Identify the method name to be dispatched to
        String name = request.getParameter(parameter);

        try {
        	// Fresh collections are made for this thread on each call and dropped in finally, so
        	// addMessage and addError only work while execute is running; outside it they find none.
        	this.errors.set(new ActionErrors());
        	this.messages.set(new ActionMessages());
            ActionForward forward =
                dispatchMethod(mapping, form, request, response, name);
            // On a normal return the messages and errors added by the dispatched method are saved.
            saveMessages(request, (ActionMessages) messages.get());
            saveErrors(request, (ActionErrors) errors.get());
	        return (forward);
        } catch(Exception e) {
        	// The exception message is used directly as the resource key, because METHOD_PREFIX is
        	// empty.
        	((ActionErrors) errors.get()).add(ActionErrors.GLOBAL_ERROR, new ActionError(METHOD_PREFIX+e.getMessage()));
            saveErrors(request, (ActionErrors) errors.get());
            // Prefer the mapping's input page, then a forward named "errors"; if neither has a
            // path the exception is rethrown to Struts.
            ActionForward forward = mapping.getInputForward();
            if((forward == null || forward.getPath() == null)){
                forward = mapping.findForward("errors");
            }
            if((forward != null && forward.getPath() != null)){
            	return forward;
            }
        	throw e;
        }finally{
        	errors.remove();
			messages.remove();
		}
	}

    /**
     * Called when the request parameter naming the method is missing.
     * Logs the problem and sends a 400 response.
     *
     * @param mapping The ActionMapping describing this action
     * @param form The ActionForm bean for this request
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception Exception if the error response cannot be sent
     */
    protected ActionForward unspecified(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
        throws Exception {
        String message =
            localMessages.getMessage("dispatch.parameter", mapping.getPath(),
               mapping.getParameter());
        logger.error(message);
        // Answered with 400 because the client sent no method name; returning null tells Struts
        // the response is already complete.
        response.sendError(response.SC_BAD_REQUEST,message);
        return null;
    }

    /**
     * Dispatch to the specified method.  This can be overridden by subclasses
     * that wish to provide their own dispatch mechanisms.
     *
     * @param mapping The ActionMapping describing this action
     * @param form The ActionForm bean for this request
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * @param name Name of the method to be executed
     *
     * @exception Exception if the application business logic throws
     *  an exception
     */
    protected ActionForward dispatchMethod(ActionMapping mapping,
                                           ActionForm form,
                                           HttpServletRequest request,
                                           HttpServletResponse response,
                                           String name)
        throws Exception {

        // An empty or missing name is mapped to the default method.
        // Validated methods are cached by getMethod(String).
        Method method = null;
        try {
            method = getMethod(getMethodName(name));
        } catch (NoSuchMethodException e) {
            String message =
                localMessages.getMessage("dispatch.method", mapping.getPath(), name);
            logger.error(message, e);
            response.sendError(response.SC_INTERNAL_SERVER_ERROR,message);
            return null;
        }

        // Invoke the named method, and return the result
        try {
            Object[] args = new Object[] {mapping, form, request, response };
            ActionForward forward = (ActionForward) method.invoke(this, args);
            return (forward);
        } catch (ClassCastException e) {
            String message =
                localMessages.getMessage("dispatch.return", mapping.getPath(), name);
            logger.error(message, e);
            response.sendError(response.SC_INTERNAL_SERVER_ERROR,message);
            return null;
        } catch (IllegalAccessException e) {
            String message =
                localMessages.getMessage("dispatch.error", mapping.getPath(), name);
            logger.error(message, e);
            response.sendError(response.SC_INTERNAL_SERVER_ERROR,message);
            return null;
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            // Exceptions from the target method are unwrapped and rethrown, which sends them to
            // the catch in execute; Errors are logged and answered with 500.
            if (t instanceof Exception) {
                throw ((Exception) t);
            } else {
                String message =
                    localMessages.getMessage("dispatch.error", mapping.getPath(), name);
                logger.error(message, e);
                response.sendError(response.SC_INTERNAL_SERVER_ERROR,message);
                return null;
            }
        }
    }

    /**
     * Return a <code>Method</code> representing the specified parameter method
     * name.  The retrieved methods <strong>must</strong> have the same
     * signature as the <code>execute()</code> method.
     *
     * @param name Name of this parameter method to look up
     *
     * @exception NoSuchMethodException if no method with the specified name
     *  exists
     */
    protected Method getMethod(String name) throws NoSuchMethodException {
        // The map is shared by every request this action instance serves, so reads and writes are
        // done under its lock.
        synchronized (methods) {
            Method method = (Method) methods.get(name);
            if (method == null) {
                // execute is not a target: dispatching to it would call it again without end.
                if ("execute".equals(name)) {
                    throw new NoSuchMethodException(name);
                }
                // Finds only public methods, inherited ones included, taking exactly the four
                // types in types; a failed lookup is not cached and is repeated on every request.
                method = clazz.getMethod(name, types);
                methods.put(name, method);
            }
            return (method);
        }
    }
    
    /**
     * Add a message.
     * @see #saveMessages
     * @param key the key in the properties file
     */
    protected void addMessage(String key) {
    	addMessage(key, null);
    }
    /**
     * Add a message.
     * @see #saveMessages
     * @param key the key in the properties file
     * @param values an array of values for the parameters in the message string, 
     */
    protected void addMessage(String key, Object[] values) {
    	// messages and errors here are this class's own fields, which hide those in ActionSupport,
    	// so these overrides are needed to reach the per-request collections.
    	((ActionMessages) messages.get()).add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(key,values));
    }
    
    /**
     * Add an error message.
     * @see #saveMessages
     * @param key the key in the properties file
     */
    protected void addError(String key) {
    	addError(key, null);
    }
    
    /**
     * Add an error message.
     * @see #saveMessages
     * @param key the key in the properties file
     * @param values an array of values for the parameters in the message string, 
     */
    protected void addError(String key, Object[] values) {
    	((ActionErrors) errors.get()).add(ActionErrors.GLOBAL_ERROR, new ActionError(key,values));
    }

    /**
     * 请求参数中未指定方法名时，默认会调用的方法
     */
    public ActionForward execDefault(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
    	// Subclasses can override this to give a mapping a default action when no method name is
    	// sent.
    	return unspecified(mapping, form, request, response);
    }

    /**
     * 通过参数命令，取得方法名
     * @param command String
     * @return String
     */
    private String getMethodName(String command) {
        StringBuffer method = new StringBuffer(METHOD_PREFIX);

        // A null or empty value selects execDefault; otherwise the value is the method name as
        // given, e.g. "save" calls save(mapping, form, request, response).
        if ((command==null) || (command.length()==0)) {
            method.append(METHOD_DEFAULT_POSTFIX);
        }
        else {
            method.append(command);
        }

        return method.toString();
    }
}
