/*
 * Serves dictionary lookups from Java resource bundles, one bundle per kind. The bundle name is
 * built from prefix, the kind with its first letter lower-cased as a package segment, affix, and
 * the kind itself. Every lookup first resolves the bundle through getResourceBundle, which caches
 * it in CacheDepthUtil under CacheName, and then reads keys and values from it. Nothing is
 * preloaded, since bundles are fetched on demand, and getKinds returns a set that can only answer
 * contains.
 */
package com.caltavex.service.dictionary.bundle;

import com.caltavex.framework.cache.CacheDepthUtil;
import com.caltavex.service.dictionary.DictionaryTool;
import com.caltavex.service.dictionary.extraction.DicItemMap;
import com.caltavex.service.dictionary.self.DicItem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * 用{@link ResourceBundle}字典
 * 
 * 
 */
public class ResourceBundlesDictionary implements DictionaryTool {

	/**
	 * 获取此ResourceBundle对应的字典名称
	 * 
	 * @param kind
	 *            字典种类
	 * @param code
	 *            代码值
	 * @return code包含在字典中，则返回对应的名称<br>
	 *         code不包含在字典中，则返回null
	 */
	public String getName(String kind, String code) {
		// A missing bundle gives null here, and rb.getObject then throws NullPointerException. The
		// catch turns that into null, as it does for a missing key or a non-String value.
		ResourceBundle rb = getResourceBundle(kind);
		try {
			return (String) rb.getObject(code);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取此ResourceBundle对应的字典名称
	 * 
	 * @param kind
	 *            字典种类
	 * @param code
	 *            代码值
	 * @return code包含在字典中，则返回对应的名称<br>
	 *         code不包含在字典中，则返回code
	 */
	public String getNameOrCode(String kind, String code) {
		ResourceBundle rb = getResourceBundle(kind);
		try {
			return (String) rb.getObject(code);
		} catch (Exception e) {
			// Same failure cases as getName, but the caller gets the code back; e.g. code "07"
			// with no entry returns "07".
			return code;
		}
	}

	/**
	 * 获取全部的字典数据
	 * 
	 * @param kind
	 *            字典种类
	 * @return Map对象里装载的键值对对应配置文件中的键值对
	 */
	public Map getMap(String kind) {
		// No catch here, so a missing bundle for kind makes rb.getKeys throw NullPointerException
		// instead of giving an empty map.
		ResourceBundle rb = getResourceBundle(kind);
		// LinkedHashMap keeps the order in which getKeys yields the keys.
		Map codeItems = new LinkedHashMap();
		Enumeration e = rb.getKeys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String value = (String) rb.getObject(key);
			codeItems.put(key, value);
		}
		return codeItems;
	}

	/**
	 * 获取dicItem
	 * 
	 * @param kind
	 *            字典种类
	 * @param code
	 *            字典项的主键
	 * @return 如果找不到，返回null
	 */
	public DicItem getDicItem(String kind, String code) {
		ResourceBundle rb = getResourceBundle(kind);
		try {
			// Builds a fresh item from the code and its value; a missing bundle or key yields null
			// through the catch.
			return new DicItemMap(code, (String) rb.getObject(code));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取全部的字典数据
	 * 
	 * @param kind
	 *            字典种类
	 * @return 返回此字典的所有信息的Map。Map的key为字典项的代码，Map的value为Dictionary的子类对象
	 */
	public Map getDicItemMap(String kind) {
		ResourceBundle rb = getResourceBundle(kind);
		Map codeItems = new LinkedHashMap();
		Enumeration e = rb.getKeys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String value = (String) rb.getObject(key);
			DicItemMap dim = new DicItemMap(key, value);
			codeItems.put(key, dim);
		}
		return codeItems;
	}

	/**
	 * 获取全部的字典数据
	 * 
	 * @param kind
	 *            字典种类
	 * @return 返回此字典的所有信息的List。里面装的是Dictionary的子类对象
	 */
	public List getDicItems(String kind) {
		ResourceBundle rb = getResourceBundle(kind);
		List result = new ArrayList();
		Enumeration e = rb.getKeys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String value = (String) rb.getObject(key);
			// New DicItemMap objects are built on every call, so list entries are not shared
			// between calls.
			DicItemMap dim = new DicItemMap(key, value);
			result.add(dim);
		}
		return result;
	}

	/**
	 * 不保存元素，contains只检查字典种类对应的资源文件是否存在
	 * 
	 * @see java.util.Set#contains(java.lang.Object)
	 * 
	 */
	class PartialHashSet extends HashSet {

		/**
		 * True only when o is a DicItem and a bundle loads for its code. The set never holds
		 * elements, so size and iteration show nothing.
		 */
		public boolean contains(Object o) {
			if (!(o instanceof DicItem)) {
				return false;
			}
			try {
				// The item's getCode value is used as the dictionary kind here.
				ResourceBundle rb = getResourceBundle(((DicItem) o).getCode());
				if (rb == null) {
					return false;
				} else {
					return true;
				}
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * @return kinds条目不完全，用Set没法精确实现
	 */
	public Set getKinds() {
		// A new set on each call: callers can test membership with a DicItem but cannot list the
		// kinds.
		return new PartialHashSet();
	}

	/**
	 * <pre>
	 * 初始化
	 * </pre>
	 */
	public void init() {
		this.load();
	}

	/**
	 * <pre>
	 *    加载全部的字典数据，本操作为空操作
	 * </pre>
	 */
	public void load() {
		// Bundles stay in the cache after this call, because it clears nothing.
		return;
	}

	/**
	 * <pre>
	 *     暂不支持此功能，将调用load()
	 * </pre>
	 */
	public void load(String dicKind) {
		// The kind is ignored, and the call does the same as load().
		this.load();
	}

	/**
	 * Example with the defaults (prefix "", kindAsPartOfPath TRUE, affix "resources") and kind
	 * "TypeName": this builds "typeName.resources.TypeName". With prefix "com.x" it builds
	 * "com.x.typeName.resources.TypeName".
	 */
	private ResourceBundle getResourceBundle(String kind) {
		// 1：拼装资源文件的类路径
		// 2：先从缓存中获取，没有则按照类路径在classPath中获取
		// 3：如果没有得到相关的资源文件，则返回null

		StringBuffer className = new StringBuffer();

		// 1：将classPath拼装好
		if (prefix != null && !"".equals(prefix)) {
			className.append(prefix);
		}
		// 如果classname不为空且最后一个字符不是“.”，则加上“.”
		if (className.length() != 0
				&& className.charAt(className.length() - 1) != '.') {
			className.append(".");
		}
		// A null Boolean counts as false, so the kind segment is skipped.
		if (kindAsPartOfPath != null && kindAsPartOfPath) {
			// 如果kindAsPartOfPath=true，则存在以字典种类区分目录
			if (kind.length() > 1) {
				className.append(kind.substring(0, 1).toLowerCase()).append(
						kind.substring(1));
			} else {
				className.append(kind.substring(0, 1).toLowerCase());
			}
			className.append(".");
		}
		if (affix != null && !"".equals(affix)) {
			className.append(affix).append(".");
		}
		className.append(kind);

		// 首先尝试从缓存中获取
		// The key is the full built name, so the same kind under different prefix or affix
		// settings gets separate cache entries.
		ResourceBundle rb = (ResourceBundle) CacheDepthUtil.get(CacheName, className.toString());
		if (rb != null) {
			return rb;
		}
		// A failed getBundle is swallowed and nothing is cached, so a missing bundle is looked up
		// again on every call.
		try {
			// 从本地获取
			rb = ResourceBundle.getBundle(className.toString());
			// 添加到缓存
			CacheDepthUtil.put(CacheName, className.toString(), rb);
			return rb;
		} catch (Exception e) {
			// 忽略错误返回null
		}
		return null;
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * Changing prefix, affix or kindAsPartOfPath changes the built names, so bundles cached under
	 * the old names are no longer hit.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getAffix() {
		return affix;
	}

	public void setAffix(String affix) {
		this.affix = affix;
	}

	public Boolean getKindAsPartOfPath() {
		return kindAsPartOfPath;
	}

	public void setKindAsPartOfPath(Boolean kindAsPartOfPath) {
		this.kindAsPartOfPath = kindAsPartOfPath;
	}

	// 所有的dictionary的类将在prefix为基准开始
	private String prefix = "";

	// 配置信息文件是否按字典种类在独立目录下
	private Boolean kindAsPartOfPath = Boolean.TRUE;

	// 资源文件所在的包名，位于字典种类名之前
	private String affix = "resources";

	// 用于缓存
	public static String CacheName = "_resourceBundle_";
}
