/*
 * Checks PagingUtil's SQL wrapper and its count helpers on H2. A wrapped query over SYSTEM_RANGE
 * must return exactly one window of rows, and getCount must count plain, array-bound and
 * list-bound queries. The test also shows how null and unsupported parameter values are handled.
 */
package com.caltavex.framework.dao.support;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.dao.IJdbcDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import junit.framework.TestCase;

public class PagingUtilTest extends TestCase {

    public void testPagingSqlAndCount() throws Exception {
        IJdbcDAO dao = (IJdbcDAO) DefaultBeanFactory.getBean("jdbcDAO");
        // Arguments 20 and 10 skip 20 rows and take 10, so X runs from 21 to 30.
        String sql = PagingUtil.getInstance().getPagingSQL("SELECT X FROM SYSTEM_RANGE(1, 50) ORDER BY X", 20, 10);
        List rows = dao.executeQuery(sql).getList();
        assertEquals(10, rows.size());
        assertEquals("21", ((Map) rows.get(0)).get("X").toString());
        assertEquals("30", ((Map) rows.get(9)).get("X").toString());

        Connection con = ((DataSource) DefaultBeanFactory.getBean("dataSource")).getConnection();
        String from = "SELECT CODE FROM JDBC_ITEM WHERE CODE > ?";
        // getCount runs on the caller's connection rather than on a DataSource.
        assertEquals(25, PagingUtil.getCount("SELECT CODE FROM JDBC_ITEM", con));
        assertEquals(5, PagingUtil.getCount(from, new Object[] {"C20"}, con));
        assertEquals(5, PagingUtil.getCount(from, Arrays.asList(new Object[] {"C20"}), con));
        // null is bound as "", which Oracle mode reads as NULL
        String isNull = "SELECT CODE FROM JDBC_ITEM WHERE ? IS NULL";
        assertEquals(25, PagingUtil.getCount(isNull, new Object[] {null}, con));
        try {
            // A Boolean parameter makes getCount throw SQLException.
            PagingUtil.getCount(from, new Object[] {Boolean.TRUE}, con);
            fail();
        } catch (SQLException e) {
        }
    }
}
