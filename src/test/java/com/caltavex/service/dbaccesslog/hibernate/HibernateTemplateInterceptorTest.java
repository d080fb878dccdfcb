/*
 * Checks that DAO calls through loggedUtilDAO, whose HibernateTemplate is wrapped, each leave one
 * DBAccessLog row. hibernateUtilDAO reads those rows back and deletes them. The test makes a find,
 * a save and a failing find, then checks each row's service name, completion flag and time stamps.
 */
package com.caltavex.service.dbaccesslog.hibernate;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.dao.DAOException;
import com.caltavex.framework.dao.IUtilDAO;
import com.caltavex.framework.dao.Parent;
import com.caltavex.service.dbaccesslog.DBAccessLog;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;
import net.sf.hibernate.Hibernate;

public class HibernateTemplateInterceptorTest extends TestCase {

    public void testCallsThroughWrappedTemplateAreLogged() throws Exception {
        // loggedUtilDAO's template is wrapped; the plain DAO and dbAccessManager's own are not
        IUtilDAO logged = (IUtilDAO) DefaultBeanFactory.getBean("loggedUtilDAO");
        IUtilDAO plain = (IUtilDAO) DefaultBeanFactory.getBean("hibernateUtilDAO");
        String hql = "from Parent p where p.name = 'logged'";
        logged.findAllList(hql);
        Parent p = new Parent("logged", null);
        logged.create(p);
        // 1200 'x' characters on a property that does not exist: the query fails, and its text is
        // longer than the 1,000 kept.
        String bad = "from Parent p where p.nosuch = '" + new String(new char[1200]).replace('\0', 'x') + "'";
        try {
            logged.findAllList(bad);
            fail();
        } catch (DAOException expected) {
        }

        List logs = new ArrayList();
        logs.add(assertLog(plain, hql, "log_find", "1"));
        // A save is logged as "save " followed by the object's toString.
        logs.add(assertLog(plain, "save " + p, "log_save", "1"));
        // a failing call is logged as not complete, its text cut to 1,000 bytes
        logs.add(assertLog(plain, bad.substring(0, 1000), "log_find", "0"));
        // Clean-up goes through the plain DAO, so it leaves no log rows of its own.
        plain.deleteAll(logs);
        plain.delete(p);
    }

    private static DBAccessLog assertLog(IUtilDAO dao, String text, String service, String complete) throws Exception {
        // Exactly one row must match the exact text, so rows from earlier calls must have been
        // deleted.
        List list = dao.find("from DBAccessLog l where l.sqlText = ?", text, Hibernate.STRING);
        assertEquals(1, list.size());
        DBAccessLog log = (DBAccessLog) list.get(0);
        assertEquals(service, log.getServiceName());
        assertEquals(complete, log.getComplete());
        // The fixed-width yyyy-MM-dd HH:mm:ss form makes string order match time order, which the
        // next check relies on.
        assertTrue(log.getStartTime(), log.getStartTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(log.getStartTime().compareTo(log.getEndTime()) <= 0);
        return log;
    }
}
