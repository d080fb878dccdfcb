/*
 * A leaf node that holds one value and a property map created on first use, and matches by value
 * equality. The brother factory methods create a new Simple node and attach it as a sibling
 * through addBrother. Every property method treats a null map as empty, and putProperty is the
 * only one that creates the map.
 */
package com.caltavex.service.common.tree;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *<p>
 * 简单叶节点
 */
public class SimpleLeafNode extends AbstractNode implements GeneralLeafNode {
	public GeneralBranchNode newBrotherBranchNode() {
		GeneralBranchNode bn=new SimpleBranchNode();
		addBrother(bn);
		return bn;
	}
	public GeneralLeafNode newBrotherLeafNode() {
		GeneralLeafNode ln=new SimpleLeafNode();
		addBrother(ln);
		return ln;
	}
	/**
	 * 取得属性
	 */
	public Object getProperty(Object name) {
		if (propertys == null) {
			return null;
		} else {
			return propertys.get(name);
		}
	}

	/**
	 * 设置属性
	 */
	public void putProperty(Object name, Object propertyValue) {
		if (propertys == null) {
			propertys = new HashMap();
		}
		propertys.put(name, propertyValue);
	}

	/**
	 * 判断是否存在某一属性
	 */
	public boolean containsProperty(Object name) {
		if (propertys == null) {
			return false;
		} else {
			return propertys.containsKey(name);
		}
	}

	/**
	 * 删除一个属性
	 */
	public void removeProperty(Object name) {
		if (propertys == null) {
			return;
		} else {
			propertys.remove(name);
		}
	}

	public void clearPropertys() {
		if (propertys == null) {
			return;
		} else {
			propertys.clear();
		}
	}

	/**
	 * 获得为只读Map
	 */
	public Map getPropertys() {
		if (propertys == null) {
			// Before any putProperty this is a fresh empty HashMap. After that it is a read-only
			// view of the live map, so it also shows later changes.
			return new HashMap();
		} else {
			return Collections.unmodifiableMap(propertys);
		}
	}
	/**
	 * 不便使用属性来标识,可以直接用Value标识
	 */
	public boolean match(Object o) {
		// Null matches only null. A non-null value decides through its equals, so the value
		// Integer 5 matches Integer 5 but does not match Long 5.
		if (value == null && o == null)
			return true;
		if (value != null)
			return value.equals(o);
		return false;
	}

	/**
	 * 属性数值
	 **/
	private Object value;

	/**
	 * 取得节点数值
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * 设置节点数值
	 */
	public void setValue(Object o) {
		this.value=o;
	}

	/**
	 * 属性
	 */
	private Map propertys = null;
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		ToStringBuilder builder=new ToStringBuilder(this);
		builder.append("value"+getValue());
		builder.append("propertys:"+getPropertys());
		return builder.toString();
	}
}
