package com.caltavex.service.dictionary;

import com.caltavex.service.dictionary.self.DicItem;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 字典处理接口
 */
public interface DictionaryTool {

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
	public String getName(String dicKind, String code);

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
	public String getNameOrCode(String dicKind, String code);

	/**
	 * 获取全部的字典数据
	 * 
	 * @param dicKind
	 *            字典种类
	 * @return 返回此字典的所有信息的Map。Map的key为字典项的代码，Map的value为字典项的名称
	 */
	public Map getMap(String dicKind);

	/**
	 * 
	 * @param dicKind
	 *            字典种类
	 * @param id
	 *            字典项的主键
	 * @return 返回字典项对象
	 */
	public DicItem getDicItem(String dicKind, String id);

	/**
	 * 获取全部的字典数据
	 * 
	 * @param dicKind
	 *            字典种类
	 * @return 返回此字典的所有信息的Map。Map的key为字典项的代码，Map的value为Dictionary的子类对象
	 */
	public Map getDicItemMap(String dicKind);

	/**
	 * 获取全部的字典数据
	 * 
	 * @param dicKind
	 *            字典种类
	 * @return 返回此字典的所有信息的List。里面装的是Dictionary的子类对象
	 */
	public List getDicItems(String dicKind);

	/**
	 * 获取字典种类集合
	 */
	public Set getKinds();

	/**
	 * 加载全部的字典数据
	 * 
	 */
	public void load();

	/**
	 * <pre>
	 * 重新加载字典
	 * </pre>
	 */
	public void load(String dicKind);
}
