/*
 * Runs dictionary queries through the injected IJdbcDAO and wraps each returned row map in a
 * DicItemMap. queryDicItem returns every row of the given statement, while getDicItem wraps the
 * statement as a subquery filtered on the code column and returns only the first matching row, or
 * null when none match. The param arguments are accepted but never passed on, and setDao must be
 * called before either query.
 */
package com.caltavex.service.dictionary.extraction.impl;

import com.caltavex.framework.dao.IJdbcDAO;
import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryUtil;
import com.caltavex.service.dictionary.extraction.DicDao;
import com.caltavex.service.dictionary.extraction.DicItemMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 使用IJdbcDao实现了DicDao接口。
 * 
 * <pre>
 * 按编码查询时：
 * 去掉原ql语句最后的order by部分，再将ql语句改成类似
 * select * from (select code,name from some_table) d__ where code = '100'
 * 这样的查询语句，将原来ql作为一个中间表进行查询，以避免改动原来的查询语句
 * </pre>
 */
public class DicDaoImpl implements DicDao {
	public List queryDicItem(String ql,Object[] param) throws DictionaryException {
		if (ql == null) {
			throw new DictionaryException(DictionaryUtil.getDicError("query condition is null"));
		}
		List result = dao.query(ql, new UpperCaseListResultSetExtractor());
		List dicItems = new ArrayList();
		Iterator iter = result.iterator();
		while (iter.hasNext()) {
			DicItemMap dim = new DicItemMap((Map) iter.next());
			dicItems.add(dim);
		}
		return dicItems;
	}
	public DicItemMap getDicItem(String ql,Object[] param,String code) throws DictionaryException {
		if (ql == null) {
			throw new DictionaryException(DictionaryUtil.getDicError("query condition is null"));
		}
		/*
		 * 去掉最后的order by，将原来ql作为一个中间表按code查询，以避免改动原来的查询语句：
		 * select * from (select code,name from some_table) d__ where code = '100'
		 */
		String sql = ql;
		// Only the last occurrence, found without regard to case, is cut: for "select code,name
		// from t Order By code" everything from "Order By" on is dropped before wrapping, and a
		// match at position 0 is left alone.
		int pos = ql.toLowerCase().lastIndexOf("order by");
		if (pos > 0) {
			sql = ql.substring(0, pos);
		}
		StringBuffer newSql = new StringBuffer();
		// 转义单引号，防止code拼入语句时被注入
		newSql.append("select * from (").append(sql).append(") d__ where code = '")
				.append(code == null ? null : code.replace("'", "''")).append("'");
		List result = dao.query(newSql.toString(), new UpperCaseListResultSetExtractor());
		if (result == null || result.size() == 0) {
			return null;
		}
		return new DicItemMap((Map) result.get(0));
	}
	public IJdbcDAO getDao() {
		return dao;
	}
	/**
	 * @param dao 注入的Dao实现
	 */
	public void setDao(IJdbcDAO dao) {
		this.dao = dao;
	}
	private IJdbcDAO dao;
}
