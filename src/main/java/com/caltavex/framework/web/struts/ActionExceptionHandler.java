package com.caltavex.framework.web.struts;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

/**
 * ActionExceptionHandler 
 * <p>Description: 处理Action执行过程中抛出的Exception</p>
 */
public class ActionExceptionHandler extends ExceptionHandler{

	

	/**
	 * Logger for this class and subclasses
	 */
	static Log logger = LogFactory.getLog(ActionExceptionHandler.class);

    /**
     * <p>Handle the exception.</p>
     *
     *
     * @param ex The exception to handle
     * @param ae The ExceptionConfig corresponding to the exception
     * @param mapping The ActionMapping we are processing
     * @param form The ActionForm we are processing
     * @param request The servlet request we are processing
     * @param response The servlet response we are creating
     * @exception ServletException if we want default exception handling to kick in
     *
     * @return An ActionForward instance describing where and how
     *	control should be forwarded, or <code>null</code>
     *	to continue to use the <code>input</code> path
     *	for the current mapping
     */
	public ActionForward execute(Exception ex, ExceptionConfig ae,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		//把指定的出错的form数据移除
		if (mapping.getAttribute() != null) {
			// Only the exact scope "request" targets the request; any other value, null included,
			// targets the session, which getSession() creates if there is none.
			if ("request".equals(mapping.getScope())) {
				request.removeAttribute(mapping.getAttribute());
			} else {
				request.getSession().removeAttribute(mapping.getAttribute());
			}
		}
		
		// The form is removed before default handling, so a later request on this mapping gets a
		// newly created form instead of the one from the failed request.
		logger.error("[*] "+ex.getMessage(),ex);
		// The forward itself is chosen by the standard Struts handler from the ExceptionConfig.
		return super.execute(ex, ae, mapping, form, request, response);
	}

}
