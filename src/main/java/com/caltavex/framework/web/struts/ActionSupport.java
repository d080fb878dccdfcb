package com.caltavex.framework.web.struts;

import com.caltavex.framework.DefaultBeanFactory;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.web.util.WebUtils;

/**
 * ActionSupport 
 * <p>Description: Action的支持类，提供一些常用功能</p>
 */
public abstract class ActionSupport extends Action {

    /**
     * Logger available to subclasses.
     */
    protected final Log logger = LogFactory.getLog(getClass());

    /**
     * Convenient reference to the MessageSourceAccessor for this object,
     * with the ability to retrieve messages by key and specify default Locale
     * and argument array.
     */
    protected MessageSourceAccessor messageSourceAccessor;

    /**
     * 错误信息集合: the ActionErrors of the request this thread is serving, dropped once saved
     */
    protected ThreadLocal errors = new ThreadLocal() {
        protected Object initialValue() {
            return new ActionErrors();
        }
    };

    /**
     * 提示信息集合: the ActionMessages of the request this thread is serving, dropped once saved
     */
    protected ThreadLocal messages = new ThreadLocal() {
        protected Object initialValue() {
            return new ActionMessages();
        }
    };
	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#setServlet(org.apache.struts.action.ActionServlet)
	 */
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		// Struts calls setServlet with the servlet when it creates the action and with null when
		// it releases it, so this pair drives onInit and onDestroy.
		if (actionServlet != null) {
			onInit();
		} else {
			onDestroy();
		}
	}

    /**
     * Return a reference to the MessageSourceAccessor used by this object.
     */
    protected final MessageSourceAccessor getMessageSourceAccessor() {
        // Nothing in this class assigns the field, so this returns null unless a subclass sets it.
        return this.messageSourceAccessor;
    }

    /**
     * 
     * @return 返回ServletContext
     */
    protected final ServletContext getServletContext(){
    	// Works only while the action is attached; after setServlet(null), getServlet() returns
    	// null.
    	return getServlet().getServletContext();
    }

    /**
     * 
     * @return 返回ServletContext中的临时目录
     */
    protected final File getTempDir(){
    	// WebUtils reads the container's temp-dir attribute from the ServletContext.
    	return WebUtils.getTempDir(getServletContext());
    }

    /**
     * 通过模块配置文件，取得指定bean的实例
     * @param beanName
     * @return
     */
    protected Object getBean(String beanName) {
    	return DefaultBeanFactory.getBean(beanName);
    }

    /**
     * 从指定上下文中取得bean的实例
     * @param beanName
     * @param ctxName
     * @return
     */
    protected Object getBean(String beanName, String ctxName) {
    	return DefaultBeanFactory.getBean(beanName,ctxName);
    }

    /**
     * 移除request或session中的Form表单
     * @param mapping
     * @param request
     * @throws Exception
     */
    protected void removeObsoleteForm(ActionMapping mapping, HttpServletRequest request)
        throws Exception {

        if (mapping.getAttribute() != null) {
            // Same scope rule as ActionExceptionHandler: anything but the exact string "request",
            // null included, selects the session, creating it if needed.
            if ("request".equals(mapping.getScope())) {
                request.removeAttribute(mapping.getAttribute());
            } else {
                request.getSession().removeAttribute(mapping.getAttribute());
            }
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
    	// The collection belongs to this thread's request; a subclass saves it with
    	// saveMessages(request, (ActionMessages) messages.get()), which also drops it.
    	((ActionMessages) messages.get()).add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(key,values));
    }
    
    /**
     * Add an error message.
     * @see #saveMessages
     * @param key the key in the properties file
     */
    protected void addError(String key) {
    	// A null values array gives an error with no replacement arguments.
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
     * Saves the errors and drops this thread's collection, so the next request starts empty.
     */
    protected void saveErrors(HttpServletRequest request, ActionMessages errors) {
    	super.saveErrors(request, errors);
    	this.errors.remove();
    }

    /**
     * Saves the messages and drops this thread's collection, so the next request starts empty.
     */
    protected void saveMessages(HttpServletRequest request, ActionMessages messages) {
    	super.saveMessages(request, messages);
    	this.messages.remove();
    }

    /**
     * 初始化方法
     */
	protected void onInit() {
	}

	/**
	 * 销毁方法
	 */
	protected void onDestroy() {
	}

}
