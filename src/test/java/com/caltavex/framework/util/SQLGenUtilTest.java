/*
 * Turns a Parent's non-empty properties into SQL or HQL conditions with SQLGenUtil and runs each
 * one against the seeded rows. getConditionByColumn writes mapped column names and
 * getConditionByProperty writes property names. Both put the alias first, quote text values and
 * double any embedded quotes.
 */
package com.caltavex.framework.util;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.dao.IUtilDAO;
import com.caltavex.framework.dao.Parent;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import junit.framework.TestCase;

import org.springframework.jdbc.core.JdbcTemplate;

public class SQLGenUtilTest extends TestCase {

    public void testConditionsFromMappedVO() throws Exception {
        // rows of sql/hibernate.sql; hq3 is named "O'Neil hq"
        Parent vo = new Parent("O'Neil", null);
        vo.setBorn("2026-01-01");
        List like = Arrays.asList(new String[] {"name"});
        List skip = Arrays.asList(new String[] {"born"});
        String byColumn = SQLGenUtil.getConditionByColumn("p", vo, like, skip);
        // born is in the skip list and age is null, so only name gives a condition; it is a LIKE
        // because name is in the like list, and the quote in O'Neil is doubled.
        assertEquals(" AND p.NAME LIKE '%O''Neil%' ", byColumn);
        JdbcTemplate jdbc = new JdbcTemplate((DataSource) DefaultBeanFactory.getBean("dataSource"));
        assertEquals("hq3", jdbc.queryForObject("SELECT ID FROM HB_PARENT p WHERE 1=1" + byColumn, String.class));

        // Leading and trailing spaces are trimmed from text values, as both results below show.
        vo.setName(" O'Neil hq ");
        vo.setBorn("");
        // an empty text property gives no condition
        assertEquals(" AND p.NAME LIKE '%O''Neil hq%' ", SQLGenUtil.getConditionByColumn("p", vo, like, null));
        String byProperty = SQLGenUtil.getConditionByProperty("p", vo, null, null);
        // With no like list, name becomes an equality.
        assertEquals(" AND p.name = 'O''Neil hq' ", byProperty);
        IUtilDAO dao = (IUtilDAO) DefaultBeanFactory.getBean("hibernateUtilDAO");
        List found = dao.findAllList("from Parent p where 1=1" + byProperty);
        assertEquals("hq3", ((Parent) found.get(0)).getId());
        assertEquals(1, found.size());
    }
}
