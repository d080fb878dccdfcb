package com.caltavex.service.common.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 树形结构分支节点的抽象实现
 */
public abstract class AbstractBranchNode extends AbstractNode implements BranchNode, Serializable {

	/**
	 * 获得当前节点的所有孩子,包括分支节点和叶子节点
	 * 
	 * @return 孩子节点集合
	 */
	public List getChildren() {
		// Callers get a read-only view, or a fresh empty list before any child exists. Changes
		// must go through attach and detach so the parent links stay in step.
		if (children == null)
			return new ArrayList();
		else
			return Collections.unmodifiableList(children);
	}

	/**
	 * 断开当前结点所有子树(包括分支和叶子节点)关系
	 * 
	 */
	public void detachChildren() {
		if (children == null)
			return;
		// Only first-level links are cut, and grandchildren keep their parents. Removing through
		// the iterator avoids a ConcurrentModificationException.
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			AbstractNode n = (AbstractNode) o;
			n.setParentInternal(null);
			iter.remove();
		}
	}

	/**
	 * 获得当前结点所有子树(包括分支和叶子节点)，树形结构数据将被扁平化 <br>
	 * 注意：包括当前结点
	 * 
	 * @return 子树集合
	 */
	public List getOffspring() {
		// Pre-order: this node first, then each child's subtree in child order.
		List result = new ArrayList();
		result.add(this);

		List cl = getChildren();
		Iterator iter = cl.iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			if (o instanceof BranchNode) {
				BranchNode bn = (BranchNode) o;
				result.addAll(bn.getOffspring());
			} else {
				Node n = (Node) o;
				result.add(n);
			}
		}

		return result;
	}

	/**
	 * 断开当前结点所有子树(包括分支和叶子节点)关系
	 * 
	 */
	public void detachOffspring() {
		if (children == null)
			return;
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			// A branch child empties its own subtree first. Every child has its parent link set to
			// null here.
			if (o instanceof BranchNode) {
				BranchNode bn = (BranchNode) o;
				bn.detachOffspring();
				((AbstractNode) bn).setParentInternal(null);
			} else {
				// 叶子节点没有孩子，只需断开与父节点的关系
				AbstractNode n = (AbstractNode) o;
				n.setParentInternal(null);
			}

			iter.remove();
		}
	}

	/**
	 * 获得以当前节点为根节点的子树结点总数 <br>
	 * 注意：包括当前结点
	 */
	public int total() {
		// Example: two leaves plus a branch holding one leaf gives 1+1+1+(1+1)=5.
		int num = 1;// 要包括当前节点
		if (children == null) {
			return num;
		} else {
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				if (o instanceof BranchNode) {
					BranchNode bn = (BranchNode) o;
					num += bn.total();
				} else {
					num++;
				}
			}
			return num;
		}
	}

	/**
	 * 获得以当前结点的子树深度
	 */
	public int depth() {
		int depth = 1; // 当前节点本身的深度
		// A branch whose child list exists but is empty still returns 1+0=1. One leaf child gives
		// 2.
		if (children == null)
			return depth;

		int maxDepth = 0;
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			int currentChildDepth = 1;// 当前子树深度
			Object o = iter.next();
			if (o instanceof BranchNode) {
				BranchNode bn = (BranchNode) o;
				currentChildDepth = bn.depth();
			}

			if (currentChildDepth > maxDepth)
				maxDepth = currentChildDepth;
		}
		return depth + maxDepth;
	}

	/**
	 * 判断从当前节点树开始的数据结构中是否存在指定节点 <br>
	 * 注意：包括当前结点
	 * 
	 * @param node
	 *            待判断的结点
	 * @return true:存在 false: 不存在
	 */
	public boolean exist(Node node) {

		// Nodes are compared by identity, not equals.
		if (this == node) { // 要包括当前节点
			return true;
		}

		List cl = getChildren();
		Iterator iter = cl.iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			if (o instanceof BranchNode) {
				BranchNode bn = (BranchNode) o;
				if (bn.exist(node))
					return true;
			} else {
				if (o == node)
					return true;
			}
		}
		return false;
	}

	/**
	 * 附加子节点,如果node已经存在于这个树中就抛出异常
	 * 
	 * @param node
	 *            待附加的结点
	 */
	public void attachChild(Node node) {
		// The whole tree, from its top ancestor, is searched. A node still attached elsewhere is
		// not detached from its old parent first.
		if (((BranchNode) getAncestor()).exist(node))
			throw new TreeException("the node has been in this tree");
		List cl = getChildrenForce();
		AbstractNode c = (AbstractNode) node;
		if (c == null)
			return;
		c.setParentInternal(this);
		cl.add(node);
	}

	/**
	 * 附加子节点,如果node已经存在于这个树中就抛出异常
	 * 
	 * @param node
	 *            待附加的结点
	 */
	public void attachChild(int index, Node node) {
		if (((BranchNode) getAncestor()).exist(node))
			throw new TreeException("the node has been in this tree");
		List cl = getChildrenForce();
		AbstractNode c = (AbstractNode) node;
		if (c == null)
			return;
		c.setParentInternal(this);
		cl.add(index, node);
	}

	/**
	 * 断开子节点,如果node不存在就抛出异常
	 * 
	 * @param node
	 *            待断开的结点
	 */
	public void detachChild(Node node) {
		// isChild uses List.contains, which compares with equals, unlike exist's identity check.
		if (isChild(node) == false)
			throw new TreeException("not be a child of this node");
		if (children == null)
			return;
		AbstractNode c = (AbstractNode) node;
		if (c == null)
			return;
		c.setParentInternal(null);
		children.remove(node);
	}

	/**
	 * 断开子节点
	 * 
	 * @param index
	 *            待断开结点的位置
	 */
	public void detachChild(int index) {
		if (children == null)
			return;
		// A bad index throws IndexOutOfBoundsException from the list.
		AbstractNode c = (AbstractNode) children.get(index);
		if (c == null)
			return;
		c.setParentInternal(null);
		children.remove(index);
	}

	/**
	 * 判断指定节点是否是当前节点的第一级孩子节点
	 * 
	 * @param node
	 *            待判断的结点
	 * @return true:是 false: 不是
	 */
	public boolean isChild(Node node) {
		if (children == null)
			return false;
		return children.contains(node);
	}

	/**
	 * 获得指定孩子节点的在当前节点中的次序
	 * 
	 * @param node
	 *            待确定的孩子节点
	 */
	public int indexOfChildren(Node node) {
		if (children == null)
			throw new TreeException("children = null !");
		// Returns -1 for a node that is not a child. It throws only when no child list exists.
		return children.indexOf(node);
	}

	/**
	 * 获得第index个孩子，序号从0开始
	 * 
	 * @param index
	 *            序号从0开始
	 */
	public Node getChild(int index) {
		if (children == null)
			return null;

		return (Node) children.get(index);
	}

	/**
	 * 返回当前节点所有孩子的数量
	 */
	public int sizeOfChildren() {
		if (children == null)
			return 0;

		return children.size();
	}

	/**
	 * 设置当前节点的孩子节点数组
	 * 
	 * @param children
	 *            孩子节点
	 */
	public void setChildren(List children) {
		// The list is stored as given, and the children's parent links are not set.
		this.children = children;
	}

	/**
	 * 强制获取孩子集合
	 */
	private List getChildrenForce() {
		if (children == null)
			children = new ArrayList();
		return children;
	}

	private List children; // 所有孩子，包括分支和叶子

}
