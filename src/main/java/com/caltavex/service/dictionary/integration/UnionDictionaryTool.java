/*
 * Combines a set of DictionaryTool instances into one tool that routes each call by kind. The kind
 * "dic" is answered by an inner Dictionary whose items are the kinds themselves, gathered from
 * every tool's getKinds, so it lists which dictionaries exist. Any other kind goes to the first
 * tool whose kinds contain it, and an unsupported kind raises DictionaryException. dicTools is
 * shared by the routing methods and the inner dictionary; while it is null every kind but "dic" is
 * unsupported and "dic" is empty.
 */
package com.caltavex.service.dictionary.integration;

import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryTool;
import com.caltavex.service.dictionary.DictionaryUtil;
import com.caltavex.service.dictionary.self.DicItem;
import com.caltavex.service.dictionary.self.Dictionary;
import com.caltavex.service.dictionary.self.impl.SimpleDictionaryKind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 组合本系统中设定好的数据字典
 * 
 * 集成所有已定义的数据字典操作功能
 */
public class UnionDictionaryTool implements DictionaryTool {
	/** 集成的字典管理类*/
	private Set dicTools;
	/**
	 * The reserved "dic" kind is checked before the tools are searched, so a tool that also
	 * declares "dic" is never reached through these methods; a null kind finds no tool and throws.
	 */
	public String getName(String kind, String code) {
		if (DIC.equals(kind)) {
			return dic.getName(code);
		} else {
			DictionaryTool dicTool = getDic(kind);
			if (dicTool != null) {
				return dicTool.getName(kind, code);
			}
		}
		throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported") + kind);
	}
	public String getNameOrCode(String kind, String code) {
		if (DIC.equals(kind)) {
			return dic.getNameOrCode(code);
		} else {
			DictionaryTool dicTool = getDic(kind);
			if (dicTool != null) {
				return dicTool.getNameOrCode(kind, code);
			}
		}
		throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported") + kind);
	}
	public Map getMap(String kind) {
		if (DIC.equals(kind)) {
			return dic.getMap();
		} else {
			DictionaryTool dicTool = getDic(kind);
			if (dicTool != null) {
				return dicTool.getMap(kind);
			}
		}
		throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported") + kind);
	}
	public DicItem getDicItem(String kind, String code) {
		if (DIC.equals(kind)) {
			return dic.getDicItem(code);
		} else {
			DictionaryTool dicTool = getDic(kind);
			if (dicTool != null) {
				return dicTool.getDicItem(kind, code);
			}
		}
		throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported") + kind);
	}
	public Map getDicItemMap(String kind) {
		if (DIC.equals(kind)) {
			return dic.getDicItemMap();
		} else {
			DictionaryTool dicTool = getDic(kind);
			if (dicTool != null) {
				return dicTool.getDicItemMap(kind);
			}
		}
		throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported") + kind);
	}
	public List getDicItems(String kind) {
		if (DIC.equals(kind)) {
			return dic.getDicItems();
		} else {
			DictionaryTool dicTool = getDic(kind);
			if (dicTool != null) {
				return dicTool.getDicItems(kind);
			}
		}
		throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported") + kind);
	}
	/**
	 * Kinds from all tools are merged into a TreeSet, so they must be mutually comparable and
	 * duplicates collapse into one entry; a null tool set gives an empty result.
	 */
	public Set getKinds() {
		Set result = new TreeSet();
		if (dicTools == null) {
			return result;
		}
		Iterator iter = dicTools.iterator();
		while (iter.hasNext()) {
			DictionaryTool dicTool = (DictionaryTool) iter.next();
			result.addAll(dicTool.getKinds());
		}
		return result;
	}
	/**
	 * Reloads every tool in set order; the inner "dic" dictionary has nothing to load.
	 */
	public void load() {
		if (dicTools != null) {
			Iterator iter = dicTools.iterator();
			while (iter.hasNext()) {
				DictionaryTool dicTool = (DictionaryTool) iter.next();
				dicTool.load();
			}
		}
	}
	/**
	 * Unlike the query methods, this gives "dic" no special case, so it throws unless some tool
	 * declares that kind.
	 */
	public void load(String kind) {
		DictionaryTool dicTool = getDic(kind);
		if (dicTool != null) {
			dicTool.load(kind);
		} else {
			throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported") + kind);
		}
	}
	/**
	 * <li>描述：</li>
	 * <p>获取某个字典的实现管理类</p>
	 * @param kind 字典名
	 * @return 若没有则返回null
	 */
	private DictionaryTool getDic(String kind) {
		if (kind == null) {
			return null;
		}
		if (dicTools == null) {
			return null;
		}
		// Tools are tried in the set's iteration order, and the first whose kinds contain a
		// SimpleDictionaryKind built from the name with an empty description wins, so a match
		// depends on how that class defines equality.
		Iterator iter = dicTools.iterator();
		DictionaryTool dicTool;
		while (iter.hasNext()) {
			dicTool = (DictionaryTool) iter.next();
			if (dicTool.getKinds().contains(new SimpleDictionaryKind(kind, ""))) {
				return dicTool;
			}
		}
		return null;
	}
	
	/**
	 * @return 集成所有的字典
	 */
	public Set getDicTools() {
		return dicTools;
	}
	/**
	 * @param dicTools 集成所有的字典
	 */
	public void setDicTools(Set dicTools) {
		this.dicTools = dicTools;
	}
	/** 字典描述*/
	private Dictionary dic = new Dictionary() {
		// Each element of a tool's kind set is cast to DicItem, so kinds must implement it;
		// dicTools is read from the enclosing instance on every call, so later setDicTools changes
		// are seen.
		public String getDicDescribeName() {
			return DIC_NAME;
		}
		public String getDicName() {
			return DIC;
		}
		public Map getMap(){
			// The TreeMap sorts by kind code; a code declared by two tools keeps the name from the
			// tool iterated last.
			Map result = new TreeMap();
			if (dicTools == null) {
				return result;
			}
			Iterator iter = dicTools.iterator();
			DictionaryTool dicTool;
			Set kinds;
			Iterator codeIter;
			DicItem di;
			while (iter.hasNext()) {
				dicTool = (DictionaryTool) iter.next();
				kinds = dicTool.getKinds();
				if (kinds != null) {
					codeIter = kinds.iterator();
					while (codeIter.hasNext()) {
						di = (DicItem) codeIter.next();
						if (di.isValid()) {
							result.put(di.getCode(), di.getName());
						}
					}
				}
			}
			return result;
		}
		public String getName(String code) {
			if (dicTools == null) {
				return null;
			}
			Iterator iter = dicTools.iterator();
			DictionaryTool dicTool;
			Set kinds;
			Iterator codeIter;
			DicItem di;
			while (iter.hasNext()) {
				dicTool = (DictionaryTool) iter.next();
				kinds = dicTool.getKinds();
				if (kinds != null) {
					codeIter = kinds.iterator();
					while (codeIter.hasNext()) {
						di = (DicItem) codeIter.next();
						// Returns the name of the first kind with an equal code in tool order,
						// valid or not, since no validity filter applies here; null when nothing
						// matches.
						if (di.getCode().equals(code)) {
							return di.getName();
						}
					}
				}
			}
			return null;
		}
		public String getNameOrCode(String code) {
			String name = getName(code);
			return name == null ? code : name;
		}
		public void load() {
			
		}
		public DicItem getDicItem(String code) {
			if (dicTools == null) {
				return null;
			}
			Iterator iter = dicTools.iterator();
			DictionaryTool dicTool;
			Set kinds;
			Iterator codeIter;
			DicItem di;
			while (iter.hasNext()) {
				dicTool = (DictionaryTool) iter.next();
				kinds = dicTool.getKinds();
				if (kinds != null) {
					codeIter = kinds.iterator();
					while (codeIter.hasNext()) {
						di = (DicItem) codeIter.next();
						// Same scan as getName, but returns the kind object itself.
						if (di.getCode().equals(code)) {
							return di;
						}
					}
				}
			}
			return null;
		}
		public Map getDicItemMap() {
			// Keyed and sorted by code like getMap, but maps each code to the kind object.
			Map result = new TreeMap();
			if (dicTools == null) {
				return result;
			}
			Iterator iter = dicTools.iterator();
			DictionaryTool dicTool;
			Set kinds;
			Iterator codeIter;
			DicItem di;
			while (iter.hasNext()) {
				dicTool = (DictionaryTool) iter.next();
				kinds = dicTool.getKinds();
				if (kinds != null) {
					codeIter = kinds.iterator();
					while (codeIter.hasNext()) {
						di = (DicItem) codeIter.next();
						if (di.isValid()) {
							result.put(di.getCode(), di);
						}
					}
				}
			}
			return result;
		}
		public List getDicItems() {
			// Unlike the map views, the list keeps duplicates: a kind declared by two tools
			// appears twice, in tool order.
			List result = new ArrayList();
			if (dicTools == null) {
				return result;
			}
			Iterator iter = dicTools.iterator();
			DictionaryTool dicTool;
			Set kinds;
			Iterator codeIter;
			DicItem di;
			while (iter.hasNext()) {
				dicTool = (DictionaryTool) iter.next();
				kinds = dicTool.getKinds();
				if (kinds != null) {
					codeIter = kinds.iterator();
					while (codeIter.hasNext()) {
						di = (DicItem) codeIter.next();
						if (di.isValid()) {
							result.add(di);
						}
					}
				}
			}
			return result;
		}
	};
	/** 字典key*/
	public static final String DIC = "dic";
	/** 字典名*/
	public static final String DIC_NAME = "字典";
}
