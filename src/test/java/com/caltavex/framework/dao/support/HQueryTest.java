/*
 * Builds HQL from a Parent used as a query-by-example object and runs it through the Hibernate
 * util DAO. The loop checks that a LIKE on name, combined with each comparison operator on age,
 * yields the expected text, parameter list and matching rows. The second part adds a date
 * condition, a custom select, group by and order by. Any non-empty property without a special
 * condition becomes an equality.
 */
package com.caltavex.framework.dao.support;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.dao.IUtilDAO;
import com.caltavex.framework.dao.Parent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.type.Type;

public class HQueryTest extends TestCase {

    /**
     * Every generated query starts with this prefix; the 1=1 lets each condition begin with AND.
     */
    private static final String FROM = " FROM com.caltavex.framework.dao.Parent as vo WHERE 1=1 ";

    public void testQueryFromVO() throws Exception {
        IUtilDAO dao = (IUtilDAO) DefaultBeanFactory.getBean("hibernateUtilDAO");
        // rows of sql/hibernate.sql: hq1 age 10, hq2 age 20, hq3 age 30
        Parent vo = new Parent("hq", new Integer(20));
        vo.setBorn("");
        String[] ops = {" = ", " <> ", " > ", " >= ", " < ", " <= "};
        int[] conditions = {HQuery.SQL_EQUALS, HQuery.SQL_UNEQUALS, HQuery.SQL_MORE, HQuery.SQL_MORE_EQUALS,
                HQuery.SQL_LESS, HQuery.SQL_LESS_EQUALS};
        // The rows found by each operator for age 20 against ages 10, 20 and 30; for example, >
        // keeps only hq3 and <= keeps hq1 and hq2.
        String[] found = {"hq2", "hq1,hq3", "hq3", "hq2,hq3", "hq1", "hq1,hq2"};
        for (int op = 0; op < ops.length; op++) {
            HQuery q = new HQuery(vo);
            q.setLikeCondition("name");
            q.setSpecCondition("age", HQuery.PARA_NUMBER, conditions[op]);
            q.addOrderStr("vo.id");
            String hql = q.getQueryHsqlString();
            // empty properties (born, id, the collections) add nothing
            assertEquals(FROM + " AND vo.name LIKE ? " + " AND vo.age" + ops[op] + "? " + " order by vo.id", hql);
            // The name value arrives wrapped in % for the LIKE, and age stays a number that prints
            // as 20.
            assertEquals("[%hq%, 20]", q.getParaValues().toString());
            assertEquals(found[op], Parent.ids(run(dao, hql, q.getParaValues())));
        }

        // equality for the other properties, a date, group and order
        DateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
        vo = new Parent("hq two", null);
        // born carries a date in the default locale's date format; PARA_DATE turns it back into a
        // Date, as the assertion below shows.
        vo.setBorn(DateFormat.getDateInstance().format(iso.parse("2026-01-20")));
        HQuery q = new HQuery(vo);
        q.setSpecCondition("born", HQuery.PARA_DATE, HQuery.SQL_LESS_EQUALS);
        q.setSelectStr("select vo.age, count(*)");
        q.addGroupStr("vo.age");
        q.addOrderStr("vo.age desc");
        String hql = q.getQueryHsqlString();
        // Only born was given a special condition, yet name still yields an equality because it is
        // non-empty, while age is null and yields nothing.
        assertEquals("select vo.age, count(*)" + FROM + " AND vo.born <= ? " + " AND vo.name = ? "
                + " group by vo.age order by vo.age desc", hql);
        assertEquals(iso.parse("2026-01-20"), q.getParaValues().get(0));
        Object[] row = (Object[]) run(dao, hql, q.getParaValues()).get(0);
        // The single row is age 20 with a count of 1, so exactly one Parent matches.
        assertEquals("[20, 1]", Arrays.asList(row).toString());
        vo.setBorn(DateFormat.getDateInstance().format(iso.parse("2026-01-19")));
        // One day earlier no row matches, so the matching row's born equals the first date; the
        // HQL is rebuilt after the vo changed.
        assertEquals(0, run(dao, q.getQueryHsqlString(), q.getParaValues()).size());
    }

    /**
     * Picks a Hibernate type per value: DATE for Date values and STRING for everything else,
     * including the Integer age.
     */
    static List run(IUtilDAO dao, String hql, List values) throws Exception {
        Type[] types = new Type[values.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = values.get(i) instanceof Date ? Hibernate.DATE : Hibernate.STRING;
        }
        return dao.find(hql, values.toArray(), types);
    }
}
