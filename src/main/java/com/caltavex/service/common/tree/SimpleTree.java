/*
 * A tree that holds its own value and a property map created on first use, like the Simple nodes,
 * and builds Simple root nodes. findNode branches on the root: an empty tree yields null, a
 * SimpleBranchNode root runs its own matcher search, and any other root is compared directly by
 * its value. The create methods build a fresh root and pass it to setRootNode.
 */
package com.caltavex.service.common.tree;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * <p>
 * 简单树
 */
public class SimpleTree extends AbstractTree implements GeneralTree {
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
			return new HashMap();
		} else {
			return Collections.unmodifiableMap(propertys);
		}
	}
	/**
	 * 不便使用属性来标识,可以直接用Value标识
	 */
	public boolean match(Object o) {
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
	 * 查询到第一个就返回
	 * @param obj 查询的数值
	 * @return 节点或null
	 */
	public GeneralNode findNode(Object obj) {
		if(getRootNode()==null){
			return null;
		}else if(getRootNode() instanceof SimpleBranchNode){
			return ((SimpleBranchNode)getRootNode()).findNode(obj);
		}else if(((Matchable)getRootNode()).match(obj)){
			return (GeneralNode)getRootNode();
		}
		return null;
	}

	/**
	 * 创建&覆盖根节点
	 * @return 新根节点
	 */
	public GeneralBranchNode createOrReplaceRootBranchNode() {
		GeneralBranchNode bn=new SimpleBranchNode();
		// The new root is returned so that callers can fill it without looking it up again.
		setRootNode(bn);
		return bn;
	}

	/**
	 * 创建&覆盖根节点
	 * @return 新根节点
	 */
	public GeneralLeafNode createOrReplaceRootLeafNode() {
		GeneralLeafNode ln=new SimpleLeafNode();
		setRootNode(ln);
		return ln;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return new ToStringBuilder(this).toString();
	}

}
