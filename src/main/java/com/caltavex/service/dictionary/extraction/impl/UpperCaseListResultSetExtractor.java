/*
 * Reads the whole result set into a list of HashMaps, one per row, each keyed by the upper-cased
 * column label; an empty result gives an empty list.
 */
package com.caltavex.service.dictionary.extraction.impl;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * 将结果集转换为List，每行一个Map，键为大写的列名。
 */
public class UpperCaseListResultSetExtractor implements ResultSetExtractor {

	public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
		List result = new ArrayList();
		ResultSetMetaData meta = rs.getMetaData();
		int columns = meta.getColumnCount();
		while (rs.next()) {
			Map row = new HashMap();
			for (int i = 1; i <= columns; i++) {
				// JDBC columns are 1-based. The label keeps SQL aliases, and when two labels match
				// ignoring case, only the later value is kept.
				row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
			}
			result.add(row);
		}
		return result;
	}
}
