package com.caltavex.service.dictionary.condition;

import com.caltavex.service.dictionary.self.impl.SimpleDictionaryKind;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * 用于进行数据库字典查询条件的设置
 * </pre>
 */

public class DynamicConditionUtil {

	private DynamicConditionUtil() {//工具类。不做实例化
	}

	/**
	 * <pre>
	 * 将某个字典的查询条件保存在线程变量中
	 * </pre>
	 * 
	 * @param kind 查询的字典名
	 * @param ql 查询条件语句
	 */
	@SuppressWarnings("unchecked")
	public static void put(String kind, String ql) {
		// Each thread has its own map. A condition stays for that thread until it is overwritten,
		// and nothing in this class removes it.
		Map qlMap = getQlMap();
		if (qlMap == null) {
			// The first put on a thread creates the map. Later puts for the same kind replace the
			// earlier ql.
			qlMap = new HashMap();
			qlMap.put(kind, ql);
			setQlMap(qlMap);
		} else
			qlMap.put(kind, ql);
	}

	/**
	 * <pre>
	 * 获取当前线程中的查询字典的语句
	 * </pre>
	 * 
	 * @param kind 字典名
	 * @return 将要查询该字典的sql语句
	 */
	@SuppressWarnings("unchecked")
	public static String get(String kind) {
		Map qlMap = getQlMap();
		// On a thread that never called put, every kind yields null.
		if (qlMap != null)
			return (String) qlMap.get(kind);
		else
			return null;
	}
		
	/**
	 * <pre>
	 * 获取所有通过此工具保存过条件语句的字典名称
	 * </pre>
	 * @return  字典集合
	 */
	@SuppressWarnings("unchecked")
	public static Set getKinds() {
		Map qlMap = getQlMap();
		// Each kind is wrapped with a null second argument. With no map on this thread, a new
		// empty set is returned.
		if (qlMap != null) {
			Set result=new HashSet();
	         for (Iterator iter = qlMap.keySet().iterator(); iter.hasNext();) 
	        	 result.add(new SimpleDictionaryKind((String)iter.next(),null));
	        return result;
		}
		return new HashSet();
	}

	/**
	 * <pre>
	 * 将一个Map对象保存进线程变量中
	 * </pre>
	 * 
	 * @param kindAndQl 保存字典名和条件语句的Map
	 */
	@SuppressWarnings("unchecked")
	private static void setQlMap(Map kindAndQl) {
		qlMap.set(kindAndQl);
	}

	/**
	 * <pre>
	 * 获取当前线程中的Map对象
	 * </pre>
	 * 
	 * @return 当前线程中的Map对象
	 */
	@SuppressWarnings("unchecked")
	private static Map getQlMap() {
		return (Map) qlMap.get();
	}

	/**
	 * <pre>
	 * 线程变量qlMap用于绑定Map对象，即键值对{种类:条件}
	 * </pre>
	 * 
	 */
	private final static ThreadLocal qlMap = new ThreadLocal();
}
