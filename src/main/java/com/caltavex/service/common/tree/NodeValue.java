package com.caltavex.service.common.tree;

import java.util.Map;

/**
 * 属性数值接口
 */
public interface NodeValue extends Matchable {
	/**
	 * 取得属性
	 *
	 * @param name 属性名
	 * @return Object 属性值
	 */
	public Object getProperty(Object name);

	/**
	 * 设置属性
	 *
	 * @param name 属性名
	 * @param propertyValue 属性值
	 */
	public void putProperty(Object name, Object propertyValue);

	/**
	 * 判断是否存在某一属性
	 *
	 * @param name 属性名
	 * @return 存在:true,不存在:false,
	 */
	public boolean containsProperty(Object name);

	/**
	 * 删除一个属性
	 *
	 * @param name 属性名
	 */
	public void removeProperty(Object name);

	/**
	 * 清除所有属性
	 */
	public void clearPropertys();

	/**
	 * 返回属性Map
	 *
	 * @return 属性map
	 */
	public Map getPropertys();
	/**
	 * 取得节点数值
	 */
	public Object getValue();

	/**
	 * 设置节点数值
	 */
	public void setValue(Object o);
}
