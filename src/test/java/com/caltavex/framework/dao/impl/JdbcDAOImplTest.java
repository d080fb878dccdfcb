/*
 * Checks each overload of the JDBC DAO against JDBC_ITEM, which holds 25 rows with codes C01 to
 * C25, each named "Item " followed by its code. The first test covers list, single-row, scalar,
 * paged and count queries, an update that is always restored, a callable statement and the DAO's
 * metadata. The second test runs the same paged queries through two DAO beans, one that reports
 * paging support and one that does not. Both must render identical page summaries, so the two
 * paging routes agree.
 */
package com.caltavex.framework.dao.impl;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.dao.IJdbcDAO;
import com.caltavex.framework.dao.support.Result;
import com.caltavex.framework.dao.support.VOResult;
import com.caltavex.service.dictionary.extraction.impl.UpperCaseListResultSetExtractor;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.springframework.jdbc.core.ResultSetExtractor;

public class JdbcDAOImplTest extends TestCase {

    private static final String ALL = "SELECT CODE, NAME FROM JDBC_ITEM ORDER BY CODE";
    /**
     * Takes one VARCHAR parameter and returns the codes strictly greater than it, so "C22" gives
     * C23, C24 and C25.
     */
    private static final String FROM = "SELECT CODE, NAME FROM JDBC_ITEM WHERE CODE > ? ORDER BY CODE";
    private static final String NAME = "SELECT NAME FROM JDBC_ITEM WHERE CODE = ?";
    /**
     * Passed together with Map.class to the overloads that take an extractor class instead of an
     * extractor instance.
     */
    private static final Class EXTRACTOR_CLASS = UpperCaseListResultSetExtractor.class;

    public void testEveryMethod() throws Exception {
        IJdbcDAO dao = (IJdbcDAO) DefaultBeanFactory.getBean("jdbcDAO");
        ResultSetExtractor rse = new UpperCaseListResultSetExtractor();
        Object[] after22 = {"C22"};
        Object[] c02 = {"C02"};
        int[] t = {Types.VARCHAR};

        List all = dao.query(ALL, rse);
        assertEquals(25, all.size());
        // Each row comes back as a Map keyed by column label.
        assertEquals("Item C01", ((Map) all.get(0)).get("NAME"));
        // Indexes 22 to 24 of the zero-based list are C23 to C25, exactly the rows FROM returns
        // after C22; every overload below must give an equal list.
        List last = all.subList(22, 25);
        assertEquals(last, dao.query(FROM, after22, rse));
        assertEquals(last, dao.query(FROM, after22, t, rse));
        assertEquals(last, dao.query(FROM, after22, Map.class, EXTRACTOR_CLASS));
        assertEquals(last, dao.query(FROM, after22, t, Map.class, EXTRACTOR_CLASS));
        assertEquals(all, dao.query(ALL, Map.class, EXTRACTOR_CLASS));

        // A single-row query returns that row as a Map rather than as a list.
        assertEquals("Item C02", dao.query(NAME, c02).get("NAME"));
        assertEquals("Item C02", dao.query(NAME, c02, t).get("NAME"));
        // The alias CODE names the aggregate column, so the value can be read by key.
        assertEquals("C01", dao.query("SELECT MIN(CODE) CODE FROM JDBC_ITEM").get("CODE"));
        assertEquals("Item C02", dao.queryForObject(NAME, c02));
        assertEquals("Item C02", dao.queryForObject(NAME, c02, t));
        assertEquals("Item C02", dao.query(NAME, c02, String.class));
        assertEquals("Item C02", dao.query(NAME, c02, t, String.class));
        assertEquals("C25", dao.query("SELECT MAX(CODE) FROM JDBC_ITEM", String.class));
        assertEquals("C01", dao.queryForObject("SELECT MIN(CODE) FROM JDBC_ITEM"));

        Result r = dao.executeQuery(ALL);
        assertEquals(all, r.getList());
        assertEquals(25, r.getRowCount());
        assertEquals(last, dao.executeQuery(FROM, after22).getList());
        // Page 3 of size 10 over 25 rows holds the last 5 rows, C21 to C25.
        r = dao.executeQuery(ALL, 3, 10);
        assertEquals(5, r.getList().size());
        assertEquals(3, r.getBeginPage());
        // Page 2 of size 2 over the three rows after C22 holds only C25, while the row count still
        // reports all 3.
        r = dao.executeQuery(FROM, after22, 2, 2);
        assertEquals("C25", ((Map) r.getList().get(0)).get("CODE"));
        assertEquals(3, r.getRowCount());
        assertEquals(25, dao.getCount(ALL));
        assertEquals(3, dao.getCount(FROM, after22));

        // The finally block restores every name, so a failed assertion still leaves the table as
        // the other tests expect it.
        try {
            assertEquals(1, dao.executeUpdate("UPDATE JDBC_ITEM SET NAME = ? WHERE CODE = ?", new Object[] {"x", "C02"}));
            assertEquals("x", dao.queryForObject(NAME, c02));
        } finally {
            // Rebuilds all 25 names from their codes, which undoes the change to C02.
            assertEquals(25, dao.executeUpdate("UPDATE JDBC_ITEM SET NAME = 'Item ' || CODE"));
        }
        assertEquals("Item C02", dao.queryForObject(NAME, c02));

        // On H2, CALL with an expression returns a one-row result set, here 6 * 7 = 42; the
        // statement is closed in finally.
        CallableStatement cs = dao.prepareCall("CALL 6 * 7", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        try {
            assertTrue(cs.execute());
            ResultSet rs = cs.getResultSet();
            assertTrue(rs.next());
            assertEquals(42, rs.getInt(1));
        } finally {
            cs.close();
        }
        assertEquals("H2", dao.getCurrentDbName());
        // The template uses the same DataSource instance that the factory hands out.
        assertSame(DefaultBeanFactory.getBean("dataSource"), dao.getJdbcTemplate().getDataSource());
    }

    public void testPagingInSqlAndFromFullResult() {
        JdbcDAOImpl jdbc = (JdbcDAOImpl) DefaultBeanFactory.getBean("jdbcDAO");
        JdbcDAOImpl general = (JdbcDAOImpl) DefaultBeanFactory.getBean("generalJdbcDAO");
        assertTrue(jdbc.isSupportPaging());
        assertFalse(general.isSupportPaging());
        // Each page renders as beginPage/rowCount: followed by its codes; p3 is the shared result
        // of three requests that all end on page 3.
        String p3 = "3/25:C21,C22,C23,C24,C25, ";
        // Request 3 asks for page 5 but gets the last page, page 3. Request 6 matches nothing, so
        // it reports page 1 with a total of 0.
        String expected = "1/25:C01,C02,C03,C04,C05,C06,C07,C08,C09,C10, " + p3 + p3 + p3
                + "2/25:C11,C12,C13,C14,C15,C16,C17,C18,C19,C20, 1/0: 1/3:C23,C24,C25, ";
        assertEquals(expected, pages(jdbc));
        assertEquals(expected, pages(general));
    }

    private String pages(IJdbcDAO dao) {
        ResultSetExtractor rse = new UpperCaseListResultSetExtractor();
        // C00 sorts before every code, so FROM with this value returns all 25 rows.
        Object[] all = {"C00"};
        int[] t = {Types.VARCHAR};
        // The extractor-instance overloads take rse before the parameters, while the class-based
        // ones take the parameters first.
        VOResult[] pages = {dao.query(ALL, rse, 1, 10), dao.query(ALL, Map.class, EXTRACTOR_CLASS, 3, 10),
                dao.query(FROM, all, Map.class, EXTRACTOR_CLASS, 5, 10), dao.query(FROM, all, t, Map.class, EXTRACTOR_CLASS, 3, 10),
                dao.query(FROM, rse, all, 2, 10), dao.query(FROM, rse, new Object[] {"C99"}, t, 2, 10),
                // a java.util.Date, which only its given type binds
                dao.query("SELECT CODE, NAME FROM JDBC_ITEM WHERE CODE > ? AND CURRENT_DATE >= ? ORDER BY CODE", rse,
                        new Object[] {"C22", new java.util.Date(0)}, new int[] {Types.VARCHAR, Types.DATE}, 1, 5)};
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pages.length; i++) {
            // A comma follows each code and a space closes each page, matching the expected string
            // exactly.
            sb.append(pages[i].getBeginPage()).append('/').append(pages[i].getRowCount()).append(':');
            for (int j = 0; j < pages[i].getList().size(); j++) {
                sb.append(((Map) pages[i].getList().get(j)).get("CODE")).append(',');
            }
            sb.append(' ');
        }
        return sb.toString();
    }
}
