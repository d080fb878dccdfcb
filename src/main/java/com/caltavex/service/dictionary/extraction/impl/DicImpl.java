/*
 * Serves one dictionary by re-running its configured statement through a DicDao on every call, so
 * nothing is cached and results follow the database. Lookups by code go to DicDao.getDicItem,
 * while the map and list views call queryDicItem and drop items whose isValid is false. dao and ql
 * must be set before use, and param is passed along unchanged. init only calls load, which does
 * nothing.
 */
package com.caltavex.service.dictionary.extraction.impl;

import com.caltavex.service.dictionary.extraction.DicDao;
import com.caltavex.service.dictionary.self.DicItem;
import com.caltavex.service.dictionary.self.Dictionary;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现全部字典的功能
 * 
 * 此类为一个字典的实现，使用的是DicDao实现，这样的话只存储了字典的sql，不存储具体的字典项
 * 字典项会每次读取，保证字典和实际数据库是一致的。
 * 
 * <pre>
 * 定制说明：
 * this.dao 必须定制
 * this.ql 必须定制
 * this.param 暂不定制，暂时都传null，实际上未用
 * </pre>
 */
public class DicImpl implements Dictionary {
	/**
	 * Returns null when no row matches; validity is not checked here, unlike in the map and list
	 * views.
	 */
	public String getName(String code) {
		DicItem item = dao.getDicItem(ql, param, code);
		if (item == null) {
			return null;
		} else {
			return item.getName();
		}
	}
	public String getNameOrCode(String code) {
		// Falls back to the code itself, so an unknown code "X9" is shown as "X9".
		DicItem item = dao.getDicItem(ql, param, code);
		if (item == null) {
			return code;
		} else {
			return item.getName();
		}
	}
	public Map getMap() {
		List items = dao.queryDicItem(ql, param);
		// A LinkedHashMap keeps the query's row order; if two rows share a code, the later name
		// replaces the earlier one but the key keeps its first position.
		Map codeItems = new LinkedHashMap();
		Iterator iter = items.iterator();
		DicItem item;
		while (iter.hasNext()) {
			item = (DicItem) iter.next();
			if (!item.isValid()) {
				continue;
			}
			codeItems.put(item.getCode(), item.getName());
		}
		return Collections.unmodifiableMap(codeItems);
	}
	public DicItem getDicItem(String code) {
		return dao.getDicItem(ql, param, code);
	}
	public Map getDicItemMap() {
		List items = dao.queryDicItem(ql, param);
		Map codeItems = new LinkedHashMap();
		Iterator iter = items.iterator();
		DicItem item;
		while (iter.hasNext()) {
			item = (DicItem) iter.next();
			if (!item.isValid()) {
				continue;
			}
			codeItems.put(item.getCode(), item);
		}
		return Collections.unmodifiableMap(codeItems);
	}
	public List getDicItems() {
		List items = dao.queryDicItem(ql, param);
		Iterator iter = items.iterator();
		DicItem item;
		while (iter.hasNext()) {
			item = (DicItem) iter.next();
			// Invalid items are removed from the list the DAO returned, so that list must support
			// Iterator.remove; DicDaoImpl returns an ArrayList, which does.
			if (!item.isValid()) {
				iter.remove();
			}
		}
		return Collections.unmodifiableList(items);
	}
	/**
	 * 无需初始化
	 */
	public void init() {
		load();
	}
	/**
	 * 无需加载
	 */
	public void load() {
		
	}
	// 定制
	/**
	 * @return 字典外观
	 */
	public DicDao getDao() {
		return dao;
	}
	/**
	 * @param dao 字典外观
	 */
	public void setDao(DicDao dao) {
		this.dao = dao;
	}
	/**
	 * @return 查询语句
	 */
	public String getQl() {
		return ql;
	}
	/**
	 * @return 查询参数
	 */
	public Object[] getParam() {
		return param;
	}
	/**
	 * @param param 参数，暂不用
	 */
	public void setParam(Object[] param) {
		this.param = param;
	}
	/**
	 * @param ql 查询语句
	 */
	public void setQl(String ql) {
		this.ql = ql;
	}
	/**
	 * @return 字典名
	 */
	public String getDicName() {
		return dicName;
	}
	/**
	 * <li>描述：</li>
	 * <p>定制字典名称，很重要，关系到数据字典加载</p>
	 * @param dicName 字典名
	 */
	public void setDicName(String dicName) {
		this.dicName = dicName;
	}
	/**
	 * @return 字典描述
	 */
	public String getDicDescribeName() {
		return dicDescribeName;
	}
	/**
	 * @param dicDescribeName 字典描述，如：<code>征地类型</code>
	 */
	public void setDicDescribeName(String dicDescribeName) {
		this.dicDescribeName = dicDescribeName;
	}
	/** 字典外观*/
	private DicDao dao = null;
	/** 查询语句*/
	private String ql = null;
	/** 查询参数*/
	private Object[] param;
	/** 字典名称*/
	private String dicName;
	/** 字典描述*/
	private String dicDescribeName;
}
