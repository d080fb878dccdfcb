/*
 * Serves dictionary lookups from a database through a DicDao, using the query text that the
 * current thread registered for the kind in DynamicConditionUtil. Each call fetches that query
 * through getQl and passes it to the dao with null as the second argument. The bulk methods keep
 * only items whose isValid is true and return unmodifiable views. The single-item lookups return
 * whatever the dao returns. Nothing is cached, and load does nothing.
 */
package com.caltavex.service.dictionary.condition.impl;

import com.caltavex.service.dictionary.DictionaryTool;
import com.caltavex.service.dictionary.condition.DynamicConditionUtil;
import com.caltavex.service.dictionary.extraction.DicDao;
import com.caltavex.service.dictionary.self.DicItem;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 *  可变字典项及其相互转换实现
 * </pre>
 */
public class DynamicDicImpl implements DictionaryTool {

	/**
	 * Set through setDao; every lookup dereferences it, so a lookup made before setDao throws
	 * NullPointerException.
	 */
	private DicDao dao = null;

	/**
	 * @param kind
	 *            字典种类
	 * @param code
	 *            代码值
	 * @return code包含在字典中，则返回对应的名称<br>
	 *         code不包含在字典中，则返回null
	 */
	public String getName(String kind, String code) {
		// If no query was set for this kind on the current thread, getQl yields null and that null
		// is passed to the dao.
		DicItem item = dao.getDicItem(getQl(kind), null, code);
		if (item == null) {
			return null;
		} else
			return item.getName();
	}

	/**
	 * @param kind
	 *            字典种类
	 * @param code
	 *            代码值
	 * @return code包含在字典中，则返回对应的名称<br>
	 *         code不包含在字典中，则返回code
	 */
	public String getNameOrCode(String kind, String code) {
		DicItem item = dao.getDicItem(getQl(kind), null, code);
		if (item == null) {
			return code;
		} else
			return item.getName();
	}

	/**
	 * @param kind
	 *            字典种类
	 * @return 返回此字典的所有信息的Map。Map的key为字典项的代码，Map的value为字典项的名称
	 */
	public Map getMap(String kind) {
		List items = dao.queryDicItem(getQl(kind), null);

		Map codeItems = new LinkedHashMap();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			DicItem item = (DicItem) iter.next();
			if (item.isValid()) {
				codeItems.put(item.getCode(), item.getName());
			}
		}
		// Read-only view. If the dao returns a code twice, the last valid item's name wins but
		// keeps the first one's position.
		return Collections.unmodifiableMap(codeItems);
	}

	/**
	 * @param kind
	 *            字典种类
	 * @param id
	 *            字典项的主键
	 * @return 返回字典项对象
	 */
	public DicItem getDicItem(String kind, String id) {
		return dao.getDicItem(getQl(kind), null, id);
	}

	/**
	 * @param kind
	 *            字典种类
	 * @return 返回此字典的所有信息的Map。Map的key为字典项的代码，Map的value为Dictionary的子类对象
	 */
	public Map getDicItemMap(String kind) {
		List items = dao.queryDicItem(getQl(kind), null);
		Map codeItems = new LinkedHashMap();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			DicItem item = (DicItem) iter.next();
			if (item.isValid()) {
				codeItems.put(item.getCode(), item);
			}
		}
		return Collections.unmodifiableMap(codeItems);
	}

	/**
	 * @param kind
	 *            字典种类
	 * @return 返回此字典的所有信息的List。里面装的是Dictionary的子类对象
	 */
	public List getDicItems(String kind) {
		// The dao's list is filtered in place with iter.remove, so it must support removal; e.g.
		// three items with one invalid leave two, in dao order.
		List items = dao.queryDicItem(getQl(kind), null);
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			DicItem item = (DicItem) iter.next();
			if (!item.isValid()) {
				iter.remove();
			}
		}
		return Collections.unmodifiableList(items);
	}

	/**
	 * 获取字典查询的条件语句
	 * 
	 * @param kind
	 *            字典种类
	 * @return 当前线程中该字典的查询语句
	 */
	private String getQl(String kind) {
		// The query is held per thread, so a kind set through DictionaryUtil.setQl on another
		// thread is not seen here and gives null.
		return DynamicConditionUtil.get(kind);
	}

	/**
	 * @return 当前线程中设置过查询条件的字典种类集合
	 */
	public Set getKinds() {
		// Each element is a SimpleDictionaryKind built from the kind name with null as its second
		// argument.
		return DynamicConditionUtil.getKinds();
	}

	/**
	 * 初始化
	 */
	public void init() {
		this.load();
	}

	/**
	 * 本操作为空操作
	 */
	public void load() {
		// Nothing to preload, because each lookup queries the dao directly.
		return;
	}

	/**
	 * 本操作为空操作
	 *
	 */
	public void load(String dicKind) {
		this.load();
	}

	public DicDao getDao() {
		return dao;
	}

	public void setDao(DicDao dao) {
		this.dao = dao;
	}

}
