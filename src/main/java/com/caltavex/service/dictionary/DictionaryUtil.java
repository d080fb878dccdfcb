package com.caltavex.service.dictionary;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.cache.CacheDepthUtil;
import com.caltavex.service.dictionary.bundle.ResourceBundlesDictionary;
import com.caltavex.service.dictionary.condition.DynamicConditionUtil;
import com.caltavex.service.dictionary.self.DicItem;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * <pre>
 * 字典工具类
 * </pre>
 */
public class DictionaryUtil {

	/**
	 * 工具类使用的字典实现类在Spring-bean中的名字
	 */
	public static final String DIC = "dic.unionDic";

	/**
	 * 
	 * @param dicKind
	 *            字典种类
	 * @param code
	 *            代码值
	 * @return <br>
	 *         code包含在字典中，则返回对应的名称<br>
	 *         code不包含在字典中，则返回null
	 */
	public static String getName(String dicKind, String code) {
		return getDicTool().getName(dicKind, code);
	}

	/**
	 * 
	 * @param dicKind
	 *            字典种类
	 * @param code
	 *            代码值
	 * @return <br>
	 *         code包含在字典中，则返回对应的名称<br>
	 *         code不包含在字典中，则返回code
	 */
	public static String getNameOrCode(String dicKind, String code) {
		return getDicTool().getNameOrCode(dicKind, code);
	}
	
	
	/**
	 * 获取全部的字典数据
	 * @param dicKind 
	 *            字典种类
	 * @return 返回此字典的所有信息的Map。Map的key为字典项的代码，Map的value为字典项的名称
	 */
	public static Map getMap(String dicKind) {
		return getDicTool().getMap(dicKind);
	}
	
	/**
	 * 
	 * @param dicKind
	 *            字典种类
	 * @param id
	 *            字典项的主键
	 * @return 返回字典项对象
	 */
	public static DicItem getDicItem(String dicKind, String id) {
		return getDicTool().getDicItem(dicKind, id);
	}

	/**
	 * 获取全部的字典数据
	 * @param dicKind 
	 *            字典种类
	 * @return 返回此字典的所有信息的Map。Map的key为字典项的代码，Map的value为Dictionary的子类对象
	 */
	public static Map getDicItemMap(String dicKind) {
		return getDicTool().getDicItemMap(dicKind);
	}

	/**
	 * 获取全部的字典数据
	 * @param dicKind 
	 *            字典种类
	 * @return 返回此字典的所有信息的List。里面装的是Dictionary的子类对象
	 */
	public static List getDicItems(String dicKind) {
		return getDicTool().getDicItems(dicKind);
	}

	/**
	 * 获取字典种类集合
	 */
	public static Set getDics() {
		return getDicTool().getKinds();
	}
	
    /**
     * <pre>
     * 得到DicTool实现类
     * </pre>
     */
    private static DictionaryTool getDicTool(){
        //使用Spring bean初始化DicTool
        // The bean named by DIC is fetched from the factory on every call and never stored in a
        // field here.
        return (DictionaryTool)DefaultBeanFactory.getBean(DIC);
    }
    
    /**
     * 注入字典条件
     * @param kind 字典名
     * @param ql 数据库查询语句
     */
    public static void setQl(String kind,String ql){
    	// The kind is checked before ql, so when both are null the message concerns the kind.
    	// Empty strings pass both checks.
    	if(kind==null){
    		throw new DictionaryException(getDicError("dic kind is null"));
    	}
    	else if(ql==null){
    		throw new DictionaryException(getDicError("query condition is null"));
    	}
    	// The condition is kept only for the calling thread, so a lookup on another thread will
    	// not see it.
    	DynamicConditionUtil.put(kind, ql);
    }
    
    /**
     * 重装载全部字典
     */
    public static void reloadAll(){
    	getDicTool().load();
    }
    
    /**
     * 重装载指定种类字典
     * @param kind 字典种类
     */
    public static void reload(String kind){
    	getDicTool().load(kind);
    }
    /**
     * 系统内部使用：获取异常信息字典
     * @param errorCode 错误代码
     * @return 对应的异常信息，找不到时返回errorCode
     */
	public static String getDicError(String errorCode) {
		try {
			// This shares the cache name used by ResourceBundlesDictionary and is keyed by the
			// bundle base name, so both classes see the same cached entry.
			ResourceBundle rb=(ResourceBundle)CacheDepthUtil.get(ResourceBundlesDictionary.CacheName,DictionaryException.ExceptionDicName);
			if(rb==null){
				rb=ResourceBundle.getBundle(DictionaryException.ExceptionDicName);
				CacheDepthUtil.put(ResourceBundlesDictionary.CacheName,DictionaryException.ExceptionDicName,rb);
			}
			// A missing key throws MissingResourceException. That exception, and any other failure
			// above, makes errorCode itself the message, so callers pass readable text that
			// doubles as the key.
			return rb.getString(errorCode);
		} catch (Exception e) {
			return errorCode;
		}
	}
}
