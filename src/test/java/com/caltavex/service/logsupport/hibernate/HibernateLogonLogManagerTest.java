/*
 * Writes a logon record through logonLogManager and closes it with updateLog given only the logon
 * ID. It then reads the stored row back through the Hibernate DAO. It also checks that
 * operationLogManager writes but refuses updates. Every row the test creates is deleted before it
 * ends.
 */
package com.caltavex.service.logsupport.hibernate;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.dao.IUtilDAO;
import com.caltavex.service.logsupport.LogManager;
import com.caltavex.service.logsupport.LogObject;
import com.caltavex.service.logsupport.LogonLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.TestCase;

public class HibernateLogonLogManagerTest extends TestCase {

    public void testLogonAndOperationLogs() throws Exception {
        IUtilDAO dao = (IUtilDAO) DefaultBeanFactory.getBean("hibernateUtilDAO");
        LogManager logonLogs = (LogManager) DefaultBeanFactory.getBean("logonLogManager");
        SimpleDateFormat format = (SimpleDateFormat) DefaultBeanFactory.getBean("dateFormatYear2second");
        LogonLog logon = new LogonLog();
        logon.setLogonID("hibernate-test");
        // The logon time is set 90 s in the past, in the shared year-to-second format, so the
        // computed length has a known lower bound.
        logon.setLogonTime(format.format(new Date(System.currentTimeMillis() - 90000)));
        logonLogs.writeLog(logon);

        // logout: only the logonID is given; the stored row gets time, length and status
        LogonLog logout = new LogonLog();
        logout.setLogonID("hibernate-test");
        logonLogs.updateLog(logout);
        LogonLog stored = (LogonLog) dao.get(LogonLog.class, logon.getId());
        assertEquals("0", stored.getStatus());
        // The length is read as seconds: 90 from the back-dated logon plus the test's own running
        // time, allowing up to 5 more.
        assertTrue("" + stored.getTimeLength(), stored.getTimeLength() >= 90 && stored.getTimeLength() < 95);
        assertTrue(stored.getLogoutTime().compareTo(logon.getLogonTime()) > 0);
        dao.delete(stored);

        LogManager operationLogs = (LogManager) DefaultBeanFactory.getBean("operationLogManager");
        LogObject operation = operationLogs.writeLog(new LogObject());
        assertNotNull(dao.get(LogObject.class, operation.getId()));
        try {
            operationLogs.updateLog(operation);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        dao.delete(operation);
    }
}
