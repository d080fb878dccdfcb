/*
 * Reuses UpperCaseListResultSetExtractor to read the rows, then swaps each row map in that same
 * list for a DicItemMap wrapping it. Size and row order stay exactly as read.
 */
package com.caltavex.service.dictionary.example;

import com.caltavex.service.dictionary.extraction.DicItemMap;
import com.caltavex.service.dictionary.extraction.impl.UpperCaseListResultSetExtractor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * The example's extractor class for DicUtilJdbc: one DicItemMap per row (columns CODE, NAME, IS_VALID).
 */
public class DicItemMapExtractor implements ResultSetExtractor {
	public Object extractData(ResultSet rs) throws SQLException {
		List rows = (List) new UpperCaseListResultSetExtractor().extractData(rs);
		for (int i = 0; i < rows.size(); i++) {
			// set, not add, so the list is rewritten by index and never grows.
			rows.set(i, new DicItemMap((Map) rows.get(i)));
		}
		return rows;
	}
}
