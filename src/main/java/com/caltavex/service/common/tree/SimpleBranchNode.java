/*
 * A branch node that holds one value and a property map created on first use, and matches by value
 * equality. findNode wraps the query in an EqualMatcher, runs the inherited find traversal, and
 * then reads the hit back from the matcher. The factory methods create Simple nodes either as
 * children, linked through setParent, or as siblings, attached through addBrother.
 */
package com.caltavex.service.common.tree;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * GeneralNode实现的一个简评,为了服务和使用方便,其中的一些数据都继承了GeneralNode的通参,但不建议简评中的不自由转换, 比如其中的旁系树如果被用于定向的操作绝对不应该用这个类,而是使用GeneralNode
 *
 * 但建议尽可能的自由转换,因为宽约束总是比窄约束要方便的多,
 */
public class SimpleBranchNode extends AbstractBranchNode implements GeneralBranchNode {
	/**
	 * 查询到第一个就返回
	 *
	 * @param obj 查询的数值
	 * @return 节点或null
	 */
	public GeneralNode findNode(Object obj) {
		// find only reports whether a match happened, and the matcher records which node it was,
		// so the node is read back from the matcher afterwards.
		Matcher matcher = new EqualMatcher(obj);
		if (find(matcher)) {
			return (GeneralNode) matcher.getMatchNode();
		} else {
			return null;
		}
	}

	/**
	 * 取得属性
	 */
	public Object getProperty(Object name) {
		// The map stays null until the first putProperty, so every reader treats null as empty.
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
			// With no map yet, callers get a new empty HashMap. After that they get a read-only
			// view of the live map, and any edit through it throws UnsupportedOperationException.
			return new HashMap();
		} else {
			return Collections.unmodifiableMap(propertys);
		}
	}
	/**
	 * 不便使用属性来标识,可以直接用Value标识
	 */
	public boolean match(Object o) {
		// A null value matches only a null query. Otherwise value.equals decides, so the value "a"
		// matches "a" but does not match null.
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
	 * 按节点数值相等进行匹配,并记录命中的节点
	 */
	private class EqualMatcher implements Matcher {
		private Object o;
		private Node matchedNode;

		public EqualMatcher(Object o) {
			this.o=o;
		}

		public boolean match(Node node) {
			if(node==null){
				return false;
			}
			// Every node the traversal visits must implement Matchable, or this cast throws
			// ClassCastException.
			Matchable m=(Matchable)node;
			boolean result=m.match(o);
			// Only a true result overwrites matchedNode, so it holds the most recent successful
			// match.
			if(result){
				matchedNode=node;
			}
			return result;
		}

		public Node getMatchNode() {
			return matchedNode;
		}
	}
	/**
	 * 新建子分枝节点
	 */
	public GeneralBranchNode newChildBranchNode() {
		GeneralBranchNode bn=new SimpleBranchNode();
		bn.setParent(this);
		return bn;
	}

	/**
	 * 新建子叶节点
	 */
	public GeneralLeafNode newChildLeafNode() {
		GeneralLeafNode ln=new SimpleLeafNode();
		ln.setParent(this);
		return ln;
	}

	/**
	 * 添加旁系兄弟节点
	 */
	public GeneralBranchNode newBrotherBranchNode() {
		GeneralBranchNode bn=new SimpleBranchNode();
		addBrother(bn);
		return bn;
	}

	/**
	 * 添加旁系兄弟节点
	 */
	public GeneralLeafNode newBrotherLeafNode() {
		GeneralLeafNode ln=new SimpleLeafNode();
		addBrother(ln);
		return ln;
	}



	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		ToStringBuilder builder = new ToStringBuilder(this);
		builder.append("value" + getValue());
		builder.append("propertys:" + getPropertys());
		return builder.toString();
	}
}
