/*
 * A Struts dispatch action for the example application, where the method request parameter chooses
 * view, lock or fail. view reads codeType, codeId and sheetFlowNO from a DynaActionForm and queues
 * an error or message through the base class. It then puts the sheet's locker and the thread's
 * Hibernate session into request attributes for the JSP. lock ends by calling view, so both show
 * the same page. fail throws, and the base class turns the exception message into an error on the
 * input page.
 */
package com.caltavex.framework.web.example;

import com.caltavex.framework.web.struts.DispatchActionSupport;
import com.caltavex.service.code.CodeManager;
import com.caltavex.service.code.GeneralCode;
import com.caltavex.service.lockservice.LockManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.hibernate.SessionFactory;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.springframework.orm.hibernate.SessionFactoryUtils;

/**
 * The example application's action: example.do?method=view|lock|fail.
 */
public class ExampleAction extends DispatchActionSupport {

    /**
     * Reads the general code and the lock of the sheet, and shows the sheet.
     */
    public ActionForward view(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        DynaActionForm sheet = (DynaActionForm) form;
        String codeType = sheet.getString("codeType");
        String codeId = sheet.getString("codeId");
        String sheetFlowNO = sheet.getString("sheetFlowNO");

        // An unknown code comes back as an object with a null name rather than as null, so the
        // name is what marks it missing.
        GeneralCode code = ((CodeManager) getBean(CodeManager.BEAN_ID)).getGeneralCode(codeType, codeId);
        if (code.getCodeName() == null) {
            // Processing goes on after the error, so the page still renders with status 200 and
            // the viewed message, as testErrorsAddedByMethodAreShown expects.
            addError("example.noCode", new Object[] {codeType, codeId});
        }
        addMessage("example.viewed", new Object[] {sheetFlowNO});
        // The JSP prints its "Locked by" line only when this attribute holds a locker.
        request.setAttribute("locker", ((LockManager) getBean("lockManager")).getLocker(sheetFlowNO));
        // the session the filter opened for this request; the JSP asks it whether it is still open
        request.setAttribute("hibernateSession",
                SessionFactoryUtils.getSession((SessionFactory) getBean("sessionFactory"), false));
        return mapping.findForward("view");
    }

    /**
     * Locks the sheet for "example", then shows it.
     */
    public ActionForward lock(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        String sheetFlowNO = ((DynaActionForm) form).getString("sheetFlowNO");
        LockManager lockManager = (LockManager) getBean("lockManager");
        // The locked message is queued only when lock reports success; view then runs with the
        // same form, so the new locker appears on the page.
        if (lockManager.lock(sheetFlowNO, "example")) {
            addMessage("example.locked", new Object[] {sheetFlowNO, "example"});
        }
        return view(mapping, form, request, response);
    }

    /**
     * Always fails; the exception message is the key of the error shown.
     */
    public ActionForward fail(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // "example.failed" is a message key, not display text.
        throw new IllegalStateException("example.failed");
    }
}
