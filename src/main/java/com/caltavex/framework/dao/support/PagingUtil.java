/*
 * Wraps SQL for Oracle rownum paging and counts query rows over JDBC. getDBType always returns
 * ORACLE_9i, so every dispatch method takes its Oracle branch. getPagingSQL writes the row bounds
 * into the SQL as literals. getPagingSql keeps two placeholders instead, and addPageInfo fills
 * them by appending the bounds to the caller's parameter list, after the inner query's parameters.
 * The getCount overloads run SELECT COUNT(1) over the query as an inline view and bind each
 * parameter by its Java class through JavaSqlTypeMap.
 */
package com.caltavex.framework.dao.support;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import net.sf.hibernate.dialect.Dialect;
import net.sf.hibernate.dialect.Oracle9Dialect;

/**
 * 提供数据库分页支持，当前仅支持oracle9i
 *
 */
public class PagingUtil {
    /**
     * Database tag returned by getDBType and compared by each dispatch method.
     */
    public static final String ORACLE_9i = "01";
    /**
     * Shared instance built on the first getInstance call; finalize sets it back to null.
     */
    private static PagingUtil util = null;
    private Dialect dialect = null;

    /**
     * 初始化
     */
    private PagingUtil() {
        // Exceptions are swallowed, which would leave dialect null; with the fixed ORACLE_9i tag,
        // getDialect returns a new Oracle9Dialect.
        try {
            dialect = getDialect(getDBType());
            util = this;
        } catch (Exception e) {
        }

    }

    /**
     * 取得PagingUtil的实例
     *
     * @return PagingUtil
     */
    public static PagingUtil getInstance() {
        if (util == null)
        	util = new PagingUtil();

        return util;
    }

    /**
     * 取得数据库标识
     *
     * @return String
     */
    public static String getDBType() {
        return ORACLE_9i;
    }

    private static Dialect getDialect(String dbType) throws SQLException {
        // Only ORACLE_9i is recognised, and it builds Hibernate's own Oracle9Dialect, not
        // Oracle9iDialect.
        if (dbType.equals(ORACLE_9i)) {
            return new Oracle9Dialect();
        } 
        else {
            throw new SQLException("db not support");
        }
    }

    /**
     * 判断数据库是否支持分页功能
     *
     * @return boolean
     */
    public boolean isSupportPaging() {
        return dialect.supportsLimit();
    }

    /**
     * 获取分页SQL
     *
     * @param sql String
     * @param beginRow int
     * @param rowsOfPage int
     * @return String
     * @throws SQLException
     */
    public String getPagingSQL(String sql, int beginRow, int rowsOfPage) throws SQLException {
        if (getDBType().equals(ORACLE_9i)) {
            return getPagingSQLOracle(sql, beginRow, rowsOfPage);
        }
        throw new SQLException("getPagingSQL(String sql, int beginRow, int rowsOfPage)");
    }

    /**
     * @param sql String
     * @param beginRow int
     * @param rowsOfPage int
     * @return String
     */
    private String getPagingSQLOracle(String sql, int beginRow, int rowsOfPage) {
        // The template ends in "rownum <= ?) where rownum_ > ?". The first pass replaces the last
        // '?' (lower bound) with beginRow, and the second replaces the new last '?' (upper bound)
        // with beginRow + rowsOfPage. For beginRow 20 and rowsOfPage 10 this gives "rownum <= 30)
        // where rownum_ > 20", i.e. rows 21 to 30. Any '?' inside sql is untouched because both
        // template marks follow it.
        String pagingSQLWithQM = getOracleLimitString(sql);

        StringBuffer pagingSQL = new StringBuffer();
        pagingSQL.append(pagingSQLWithQM.substring(0, pagingSQLWithQM.lastIndexOf("?")));
        pagingSQL.append(beginRow);
        pagingSQL.append(pagingSQLWithQM.substring(pagingSQLWithQM.lastIndexOf("?") + 1, pagingSQLWithQM.length()));

        pagingSQLWithQM = pagingSQL.toString();

        pagingSQL = new StringBuffer();

        pagingSQL.append(pagingSQLWithQM.substring(0, pagingSQLWithQM.lastIndexOf("?")));
        pagingSQL.append(beginRow + rowsOfPage);
        pagingSQL.append(pagingSQLWithQM.substring(pagingSQLWithQM.lastIndexOf("?") + 1, pagingSQLWithQM.length()));

        return pagingSQL.toString();
    }

    /**
     * 释放当前对象
     */
    public void finalize() {
        // Clears the shared instance and dialect so a later getInstance builds a new one.
        util = null;
        dialect = null;
    }

    /**
     *
     * @param query String
     * @param conn Connection
     * @return int
     */
    public static int getCount(String query, Connection conn) throws SQLException {
        int totalNum = 0;
        StringBuffer count = new StringBuffer();
        // The query becomes an inline view, so it must be a complete SELECT with no trailing
        // semicolon.
        count.append("SELECT COUNT(1) FROM (");
        count.append(query);
        count.append(")");

        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(count.toString());
            // COUNT without GROUP BY always yields exactly one row, so next() is not checked.
            rs.next();
            totalNum = rs.getInt(1);

            // Resources are closed here and again in finally; closing an already closed JDBC
            // object has no effect, and close errors are ignored.
            try {
                if (rs != null) {
                    rs.close();
                }

                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
            }
        } catch (SQLException e) {
            throw e;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }

                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
            }
        }

        return totalNum;
    }

    /**
     * @param query String
     * @param params Object[]
     * @param conn Connection
     * @return int
     * @throws SQLException
     */
    public static int getCount(String query, Object[] params, Connection conn) throws SQLException {
        int totalNum = 0;
        StringBuffer count = new StringBuffer();
        count.append("SELECT COUNT(1) FROM (");
        count.append(query);
        count.append(")");

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            pstmt = conn.prepareStatement(count.toString());

            int paramType = Types.OTHER;

            // A null array throws NullPointerException; values bind to positions 1..n in array
            // order.
            for (int i = 0; i < params.length; i++) {
                try {
                    // A class JavaSqlTypeMap does not map is reported as a new SQLException with
                    // no message.
                    paramType = JavaSqlTypeMap(params[i]);
                } catch (Exception e) {
                    throw new SQLException();
                }

                // A null value is bound as an empty string, which Oracle treats as NULL.
                if (paramType == Types.NULL) {
                    pstmt.setObject(i + 1, "");
                } else {
                    pstmt.setObject(i + 1, params[i], paramType);
                }
            }

            rs = pstmt.executeQuery();
            rs.next();
            totalNum = rs.getInt(1);

            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }

                rs = null;
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                }

                pstmt = null;
            }
        } catch (SQLException e) {
            throw e;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }

                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception e) {
            }
        }
        return totalNum;
    }

    /**
     * 取得最新数据量总数
     *
     * @param query String
     * @param params List
     * @param conn Connection
     * @return int
     * @throws java.sql.SQLException
     */
    public static int getCount(String query, List params, Connection conn) throws SQLException {
        int totalNum = 0;
        StringBuffer count = new StringBuffer();
        count.append("SELECT COUNT(1) FROM (");
        count.append(query);
        count.append(")");

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            pstmt = conn.prepareStatement(count.toString());

            int paramType = Types.OTHER;

            // Same binding rules as the array overload, reading the list in index order.
            for (int i = 0; i < params.size(); i++) {
                try {
                    paramType = JavaSqlTypeMap(params.get(i));
                } catch (Exception e) {
                    throw new SQLException();
                }

                if (paramType == Types.NULL) {
                    pstmt.setObject(i + 1, "");
                } else {
                    pstmt.setObject(i + 1, params.get(i), paramType);
                }
            }

            rs = pstmt.executeQuery();
            rs.next();
            totalNum = rs.getInt(1);

            try {
                if (rs != null) {
                    rs.close();
                }

                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception e) {
            }
        } catch (java.sql.SQLException sqle) {
            throw sqle;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }

                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception e) {
            }
        }

        return totalNum;
    }

    /**
     * Same text as getOraclePagingSql; getPagingSQLOracle then fills both marks itself.
     */
    private static final String getOracleLimitString(String sql) {
        StringBuffer pagingSelect = new StringBuffer(100);

        pagingSelect.append("select * from ( select rs_row_.*, rownum rownum_ from ( ");
        pagingSelect.append(sql);
        pagingSelect.append(" ) rs_row_ where rownum <= ?) where rownum_ > ?");

        return pagingSelect.toString();
    }

    /**
     * Time, Date and Timestamp from java.sql are separate subclasses of java.util.Date, so none
     * shadows another; a plain java.util.Date, Boolean or Character falls through to the
     * SQLException.
     */
    private static int JavaSqlTypeMap(Object obj) throws SQLException {
        if (obj == null) {
            return Types.NULL;
        }

        if (obj instanceof String) {
            return Types.VARCHAR;
        }

        if (obj instanceof Short) {
            return Types.SMALLINT;
        }

        if (obj instanceof Integer) {
            return Types.INTEGER;
        }

        if (obj instanceof Long) {
            return Types.BIGINT;
        }

        if (obj instanceof Float) {
            return Types.REAL;
        }

        if (obj instanceof Double) {
            return Types.DOUBLE;
        }

        if (obj instanceof BigDecimal) {
            return Types.DECIMAL;
        }

        if (obj instanceof Time) {
            return Types.TIME;
        }

        if (obj instanceof Date) {
            return Types.DATE;
        }

        if (obj instanceof Timestamp) {
            return Types.TIMESTAMP;
        }

        if (obj instanceof byte[]) {
            return Types.VARBINARY;
        }

        throw new SQLException("Map Type not Support");
    }

    public final String getPagingSql(String sql) throws SQLException {
        if (getDBType().equals(ORACLE_9i)) {
            return getOraclePagingSql(sql);
        }
        throw new SQLException("getPagingSQL(String sql)");
    }

    /**
     * Placeholder form: the result has two extra '?' marks after those of sql, upper bound first,
     * to be filled by addPageInfo.
     */
    public static final String getOraclePagingSql(String sql) {
        StringBuffer pagingSelect = new StringBuffer();

        pagingSelect.append("select * from ( select rs_row_.*, rownum rownum_ from ( ");
        pagingSelect.append(sql);
        pagingSelect.append(" ) rs_row_ where rownum <= ?) where rownum_ > ?");

        return pagingSelect.toString();
    }

    public final List addPageInfo(List params, int beginRow, int rowsOfPage) throws SQLException {
        if (getDBType().equals(ORACLE_9i)) {
            return addOraclePageInfo(params, beginRow, rowsOfPage);
        }
        throw new SQLException("addPageInfo(List params,int beginRow,int rowsOfPage)");
    }

    public final List addOraclePageInfo(List params, int beginRow, int rowsOfPage) {
        // Appends beginRow + rowsOfPage then beginRow, matching "rownum <= ?" then "rownum_ > ?";
        // beginRow 0 and rowsOfPage 10 add 10 and 0, selecting rows 1 to 10. The list is changed
        // in place and must be mutable, and BigDecimal maps to DECIMAL in JavaSqlTypeMap.
        params.add(new BigDecimal(beginRow + rowsOfPage));
        params.add(new BigDecimal(beginRow));
        return params;
    }

}
