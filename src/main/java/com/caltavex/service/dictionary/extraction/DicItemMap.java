/*
 * Wraps one query row, held as a map keyed by upper-case column names, as a dictionary item: code,
 * name and validity come from the CODE, NAME and IS_VALID entries, and get reaches any other
 * column by upper-casing its key. A null map makes the getters return null and isValid return
 * false, and items are ordered by comparing their codes.
 */
package com.caltavex.service.dictionary.extraction;

import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryUtil;
import com.caltavex.service.dictionary.self.DicItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用map保存查询结果
 * 
 * map中的数据查询时必须使用大写的key，设定时使用小写看不出区别。
 */
public class DicItemMap implements DicItem, Serializable, Comparable {
	/**
	 * @param record 查询出的结果集
	 */
	public DicItemMap(Map record) {
		// The map is kept as given and read only through upper-case keys, so a row whose column
		// names are lower case yields a null code and name.
		this.record = record;
	}
	/**
	 * @param code 编码
	 * @param name 名称
	 */
	public DicItemMap(String code, String name) {
		record = new HashMap();
		record.put("CODE", code);
		record.put("NAME", name);
	}
	/**
	 * <li>描述：</li>
	 * <p>获得编码</p>
	 * @return 编码
	 */
	public String getCode() {
		if (record == null) {
			return null;
		} else {
			return (String) record.get("CODE");
		}
	}
	/**
	 * <li>描述：</li>
	 * <p>获得名称</p>
	 * @return 名称
	 */
	public String getName() {
		if (record == null) {
			return null;
		} else {
			return (String) record.get("NAME");
		}
	}
	/**
	 * <li>描述：</li>
	 * <p>是否可用</p>
	 * @return true或false
	 */
	public boolean isValid() {
		if (record == null) {
			return false;
		}
		Object o = record.get("IS_VALID");
		// A missing IS_VALID column counts as valid, so a query without that column shows every
		// item.
		if (o == null) {
			return true;
		}
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue();
		}
		String value = o.toString(); // a numeric column gives a Number
		if (value == null) {
			return true;
		}
		// Matching ignores case: "yes" becomes "YES" and gives true, "n" gives false, and unlisted
		// text such as "2" falls through to true.
		value = value.toUpperCase();
		if ("1".equals(value) || "TRUE".equals(value) || "T".equals(value) || "Y".equals(value) || "YES".equals(value) || "OK".equals(value)) {
			return true;
		}
		if ("0".equals(value) || "FALSE".equals(value) || "F".equals(value) || "N".equals(value) || "NO".equals(value) || "NOT".equals(value)) {
			return false;
		}
		return true;
	}
	/**
	 * <li>描述：</li>
	 * <p>获取查询结果的某一列，列名为key</p>
	 * @param key 列名
	 * @return 列值
	 */
	public Object get(String key) {
		if (key == null) {
			return null;
		}
		if (record == null) {
			return null;
		}
		return record.get(key.toUpperCase());
	}
	/**
	 * A null argument returns -1, a non-DicItem or a null code on either side throws, and
	 * otherwise codes compare as strings, so "100" sorts before "20".
	 */
	public int compareTo(Object o) {
		if (o == null) {
			return -1;
		}
		if (! (o instanceof DicItem)) {
			throw new DictionaryException(DictionaryUtil.getDicError("object is not same type"));
		}
		DicItem oo = (DicItem) o;
		if (getCode() == null) { throw new DictionaryException(DictionaryUtil.getDicError("object info is not complete")); }
		if (oo.getCode() == null) { throw new DictionaryException(DictionaryUtil.getDicError("object info is not complete")); }
		if (getCode().equals(oo.getCode())) {
			return 0;
		}
		return getCode().compareTo(oo.getCode());
	}
	/** 查询结果集*/
	private Map record = null;
}
