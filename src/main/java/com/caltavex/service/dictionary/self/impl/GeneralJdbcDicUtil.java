/*
 * Loads dictionary entries through the project's IJdbcDAO. The query runs with an
 * UpperCaseListResultSetExtractor, and each returned row map is wrapped as a DicItemMap, keeping
 * the order in which the DAO returns the rows.
 */
package com.caltavex.service.dictionary.self.impl;

import com.caltavex.framework.dao.IJdbcDAO;
import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryUtil;
import com.caltavex.service.dictionary.extraction.DicItemMap;
import com.caltavex.service.dictionary.extraction.impl.UpperCaseListResultSetExtractor;
import com.caltavex.service.dictionary.self.DicUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * GeneralJdbcDicUtil类实现DicUtil接口，调用IJdbcDAO获得字典条目
 */
public class GeneralJdbcDicUtil implements DicUtil{

	public List queryDicItem(String dicClazz, String ql, Object[] param, String extrator) throws DictionaryException {
		// A null query is rejected before the DAO is called.
		if(ql == null) {
    		throw new DictionaryException(DictionaryUtil.getDicError("query condition is null"));
    	}
		
		// 通过IJdbcDAO获得查询结果(Map的List)，再逐条包装成DicItemMap
		List result = dao.query(ql, new UpperCaseListResultSetExtractor());
		List dicItems = new ArrayList();
		for(Iterator iter = result.iterator(); iter.hasNext(); ) {
			DicItemMap dim = new DicItemMap((Map)iter.next()); 
			dicItems.add(dim);
		}
		
		return dicItems;
	}

	public IJdbcDAO getDao() {
		return dao;
	}

	public void setDao(IJdbcDAO dao) {
		this.dao = dao;
	}

	/**
	 * Must be set before queryDicItem is called; there is no default.
	 */
	private IJdbcDAO dao;

}
