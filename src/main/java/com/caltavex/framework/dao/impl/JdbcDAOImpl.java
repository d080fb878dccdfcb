/*
 * Implements the project's JDBC DAO on Spring's JdbcTemplate. Many overloads fill in null
 * arguments or argument types and funnel into a few core calls. Extractors are either passed in or
 * built by reflection from an extractor class and a row class. A paged query counts all rows first
 * and clamps the requested page. It then either lets PagingUtil rewrite the SQL with two extra
 * bound paging values, or runs the full query and cuts the page out of the list.
 */
package com.caltavex.framework.dao.impl;

import com.caltavex.framework.dao.IJdbcDAO;
import com.caltavex.framework.dao.support.PagingUtil;
import com.caltavex.framework.dao.support.Result;
import com.caltavex.framework.dao.support.VOResult;
import com.caltavex.service.dictionary.extraction.impl.UpperCaseListResultSetExtractor;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.InvalidDataAccessApiUsageException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * 基于JdbcTemplate的IJdbcDAO实现。
 * 数据库支持分页时由PagingUtil生成分页SQL，否则从全部结果中截取当前页。
 */
public class JdbcDAOImpl extends JdbcDaoSupport implements IJdbcDAO {

	/**
	 * 是否由数据库分页
	 */
	public boolean isSupportPaging() {
		// Decided by the PagingUtil singleton, not per query; when false, paged queries load every
		// row into memory before slicing.
		return PagingUtil.getInstance().isSupportPaging();
	}

	public List query(String sql, ResultSetExtractor rse) throws DataAccessException {
		return (List) getJdbcTemplate().query(sql, rse);
	}

	public List query(String sql, Object[] args, ResultSetExtractor rse) throws DataAccessException {
		return (List) getJdbcTemplate().query(sql, args, rse);
	}

	public List query(String sql, Object[] args, int[] argTypes, ResultSetExtractor rse) throws DataAccessException {
		// With null argTypes, JdbcTemplate picks SQL types from the argument values.
		if (argTypes == null) {
			return query(sql, args, rse);
		}
		return (List) getJdbcTemplate().query(sql, args, argTypes, rse);
	}

	public List query(String sql, Object[] args, Class rowClass, Class extractClass) throws DataAccessException {
		return query(sql, args, newExtractor(rowClass, extractClass));
	}

	public List query(String sql, Object[] args, int[] argTypes, Class rowClass, Class extractClass)
			throws DataAccessException {
		return query(sql, args, argTypes, newExtractor(rowClass, extractClass));
	}

	public Map query(String sql, Object[] args) throws DataAccessException {
		// queryForMap expects exactly one row and keys the map by column name.
		return getJdbcTemplate().queryForMap(sql, args);
	}

	public Map query(String sql, Object[] args, int[] argTypes) throws DataAccessException {
		return getJdbcTemplate().queryForMap(sql, args, argTypes);
	}

	public Object queryForObject(String sql, Object[] args) throws DataAccessException {
		// SingleColumnRowMapper takes one column, and queryForObject expects exactly one row.
		return getJdbcTemplate().queryForObject(sql, args, new SingleColumnRowMapper());
	}

	public Object queryForObject(String sql, Object[] args, int[] argTypes) throws DataAccessException {
		return getJdbcTemplate().queryForObject(sql, args, argTypes, new SingleColumnRowMapper());
	}

	public VOResult query(String sql, Class rowClass, Class extractClass, int pageNo, int pageSize)
			throws DataAccessException {
		return query(sql, null, null, rowClass, extractClass, pageNo, pageSize);
	}

	public VOResult query(String sql, Object[] args, Class rowClass, Class extractClass, int pageNo, int pageSize)
			throws DataAccessException {
		return query(sql, args, null, rowClass, extractClass, pageNo, pageSize);
	}

	public VOResult query(String sql, Object[] args, int[] argTypes, Class rowClass, Class extractClass, int pageNo,
			int pageSize) throws DataAccessException {
		return query(sql, newExtractor(rowClass, extractClass), args, argTypes, pageNo, pageSize);
	}

	public VOResult query(String sql, ResultSetExtractor rse, int pageNo, int pageSize) throws DataAccessException {
		return query(sql, rse, null, null, pageNo, pageSize);
	}

	public VOResult query(String sql, ResultSetExtractor rse, Object[] args, int pageNo, int pageSize)
			throws DataAccessException {
		return query(sql, rse, args, null, pageNo, pageSize);
	}

	/**
	 * Core of all paged queries; pageNo counts from 1, and rowCount in the result is the full
	 * total, not the page length.
	 */
	public VOResult query(String sql, ResultSetExtractor rse, Object[] args, int[] argTypes, int pageNo, int pageSize)
			throws DataAccessException {
		// 给出argTypes时按其类型绑定参数计数，与PagingUtil.getCount的SQL相同
		int count = argTypes == null ? getCount(sql, args)
				: getJdbcTemplate().queryForInt("SELECT COUNT(1) FROM (" + sql + ")", args, argTypes);

		// 请求页超出总数时回退到最后一页，无记录或页号小于1时为第1页
		int newCurrentPage = pageNo;
		// Example: count 45, pageSize 10, pageNo 9 gives (9-1)*10 = 80 >= 45, so the page becomes
		// ceil(45/10) = 5, rows 40 to 44. pageNo 5 stays as it is, because 40 < 45.
		if (pageNo > 1 && ((pageNo - 1) * pageSize) >= count) {
			newCurrentPage = (int) Math.ceil((double) count / (double) pageSize);
		}
		// With count 0 the clamp above gives page 0, and a pageNo of 0 or less passes it
		// unchanged; both end as page 1 with beginRow 0.
		if (count == 0 || newCurrentPage < 1) {
			newCurrentPage = 1;
		}
		int beginRow = (newCurrentPage - 1) * pageSize;

		List list;
		if (isSupportPaging()) {
			PagingUtil util = PagingUtil.getInstance();
			// A growable copy, since Arrays.asList alone is fixed-size; it goes to addPageInfo
			// together with beginRow and pageSize.
			List params = new ArrayList();
			if (args != null) {
				params.addAll(Arrays.asList(args));
			}
			int[] types = null;
			if (argTypes != null) {
				// Two DECIMAL types for the two trailing paging values follow the caller's types.
				// Without argTypes, types stays null and JdbcTemplate infers all of them.
				types = new int[argTypes.length + 2];
				System.arraycopy(argTypes, 0, types, 0, argTypes.length);
				types[argTypes.length] = Types.DECIMAL;
				types[argTypes.length + 1] = Types.DECIMAL;
			}
			try {
				String pagingSql = util.getPagingSql(sql);
				list = query(pagingSql, util.addPageInfo(params, beginRow, pageSize).toArray(), types, rse);
			} catch (SQLException e) {
				// An SQLException from building the paging SQL or parameters becomes a Spring
				// DataAccessException through the template's translator.
				throw getExceptionTranslator().translate("paging", sql, e);
			}
		} else {
			List all = query(sql, args, argTypes, rse);
			// Both bounds are clamped to the list size, so a page past the end gives an empty list
			// instead of an IndexOutOfBoundsException. Example: 45 rows, beginRow 40, pageSize 10
			// gives subList(40, 45).
			list = new ArrayList(all.subList(Math.min(beginRow, all.size()), Math.min(beginRow + pageSize, all.size())));
		}

		VOResult voResult = new VOResult(list, count);
		voResult.setBeginPage(newCurrentPage);
		voResult.setPageSize(pageSize);
		return voResult;
	}

	public List query(String sql, Class rowClass, Class extractClass) throws DataAccessException {
		return query(sql, null, rowClass, extractClass);
	}

	public Map query(String sql) throws DataAccessException {
		return getJdbcTemplate().queryForMap(sql);
	}

	public Object query(String sql, Class rowClass) throws DataAccessException {
		return getJdbcTemplate().queryForObject(sql, rowClass);
	}

	public Object query(String sql, Object[] args, Class returnType) throws DataAccessException {
		return getJdbcTemplate().queryForObject(sql, args, returnType);
	}

	public Object query(String sql, Object[] args, int[] argTypes, Class returnType) throws DataAccessException {
		return getJdbcTemplate().queryForObject(sql, args, argTypes, returnType);
	}

	public Object queryForObject(String sql) throws DataAccessException {
		return getJdbcTemplate().queryForObject(sql, new SingleColumnRowMapper());
	}

	public Result executeQuery(String sql, int pageNo, int pageSize) throws DataAccessException {
		return executeQuery(sql, null, pageNo, pageSize);
	}

	public Result executeQuery(String sql, Object[] para, int pageNo, int pageSize) throws DataAccessException {
		// Goes through the paged core with argTypes null, so the count comes from getCount.
		VOResult page = query(sql, new UpperCaseListResultSetExtractor(), para, pageNo, pageSize);
		Result result = new Result(page.getList(), page.getRowCount());
		result.setBeginPage(page.getBeginPage());
		result.setPageSize(pageSize);
		return result;
	}

	public Result executeQuery(String sql, Object[] para) throws DataAccessException {
		List rows = query(sql, para, new UpperCaseListResultSetExtractor());
		// Unpaged: row count and page size both equal the number of rows returned, and beginPage
		// keeps VOResult's default of 1.
		Result result = new Result(rows, rows.size());
		result.setPageSize(rows.size());
		return result;
	}

	public Result executeQuery(String sql) throws DataAccessException {
		return executeQuery(sql, null);
	}

	public int executeUpdate(String sql, Object[] para) throws DataAccessException {
		return getJdbcTemplate().update(sql, para);
	}

	public int executeUpdate(String sql) throws DataAccessException {
		return getJdbcTemplate().update(sql);
	}

	/**
	 * 返回的CallableStatement使用数据源的连接，由调用者关闭
	 */
	public CallableStatement prepareCall(String procedure, int resultSetType, int resultSetConcurrency)
			throws DataAccessException {
		try {
			// DataSourceUtils gives the connection bound to the current Spring transaction if
			// there is one, otherwise a new one. This method does not release it.
			return DataSourceUtils.getConnection(getDataSource()).prepareCall(procedure, resultSetType,
					resultSetConcurrency);
		} catch (SQLException e) {
			throw getExceptionTranslator().translate("prepareCall", procedure, e);
		}
	}

	public int getCount(String sql) throws DataAccessException {
		return getCount(sql, null);
	}

	public int getCount(final String sql, final Object[] args) throws DataAccessException {
		// Runs inside a ConnectionCallback, so PagingUtil.getCount gets a connection that
		// JdbcTemplate opens and releases; null args selects the overload without parameters.
		Integer count = (Integer) getJdbcTemplate().execute(new ConnectionCallback() {
			public Object doInConnection(Connection con) throws SQLException {
				return new Integer(args == null ? PagingUtil.getCount(sql, con) : PagingUtil.getCount(sql, args, con));
			}
		});
		return count.intValue();
	}

	public String getCurrentDbName() {
		return (String) getJdbcTemplate().execute(new ConnectionCallback() {
			public Object doInConnection(Connection con) throws SQLException {
				return con.getMetaData().getDatabaseProductName();
			}
		});
	}

	/**
	 * extractClass有以Class为参数的构造函数时传入rowClass，否则使用无参构造函数
	 */
	private ResultSetExtractor newExtractor(Class rowClass, Class extractClass) {
		try {
			try {
				// An extractor class with a constructor taking Class receives rowClass; one
				// without such a constructor is built with its no-arg constructor, and rowClass is
				// ignored.
				return (ResultSetExtractor) extractClass.getConstructor(new Class[] {Class.class})
						.newInstance(new Object[] {rowClass});
			} catch (NoSuchMethodException e) {
				return (ResultSetExtractor) extractClass.newInstance();
			}
		} catch (Exception e) {
			// Any other reflection failure, such as a missing no-arg constructor or a constructor
			// that throws, becomes an unchecked InvalidDataAccessApiUsageException.
			throw new InvalidDataAccessApiUsageException("can't create extractor " + extractClass, e);
		}
	}
}
