/*
 * A JSP body tag that includes its body only while the lock named by sheetFlowNO is valid in the
 * "lockManager" bean; otherwise the body is skipped.
 */
package com.caltavex.service.lockservice.web;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.service.lockservice.LockManager;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CheckLockTag extends BodyTagSupport {
    private String sheetType;
    private String sheetFlowNO;

    public int doStartTag() throws JspException {
        LockManager lockManager = (LockManager)DefaultBeanFactory.getBean("lockManager");
        boolean isLock = false;
        // A null sheetFlowNO leaves isLock false, so the body is skipped without asking the lock
        // manager.
        if(sheetFlowNO!=null)
            isLock = lockManager.checkLockValid(sheetFlowNO);
        if(isLock==true){
            return EVAL_BODY_INCLUDE;
        }
        else{
           return SKIP_BODY;
        }
    }

    public String getSheetType() {
        return sheetType;
    }

    public String getSheetFlowNO() {
        return sheetFlowNO;
    }

    public void setSheetFlowNO(String sheetFlowNO) {
        this.sheetFlowNO = sheetFlowNO;
    }

    public void setSheetType(String sheetType) {
        this.sheetType = sheetType;
    }

}
