/*
 * Holds the root node of a tree and answers whole-tree questions by delegating to that root. A
 * branch root uses its recursive methods, and a lone leaf root counts as one node of depth 1. An
 * empty tree gives 0, an empty list or false.
 */
package com.caltavex.service.common.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形结构的抽象实现
 */
public abstract class AbstractTree implements Tree, Serializable {

	/**
	 * 获得当前树的真正的根
	 */
	public Node getRootNode() {
		return rootNode;
	}

	/**
	 * 创建或替换树的根节点
	 * 
	 * @param node
	 */
	public void setRootNode(Node node) {
		rootNode = node;
		
		// The cast requires an AbstractNode. The tree link set here is what lets nodes below the
		// root find this tree through their parents.
		AbstractNode an = (AbstractNode)node;
		an.setTreeInternal(this);
	}

	/**
	 * 获得树形结构自身的总深度。注意：没有根结点时深度为0，只有根结点时深度为1
	 */
	public int depth() {
		if (rootNode == null) {
			return 0;
		} else if (rootNode instanceof BranchNode) {
			BranchNode bn = (BranchNode) rootNode;
			// A branch root with one leaf child gives depth 2, that is 1 for the root plus 1 for
			// its deepest child.
			return bn.depth();
		} else {
			return 1;
		}
	}

	/**
	 * 获得当前树所有子树(包括分支和叶子节点)，树形结构数据将被扁平化 <br>
	 * 注意：包括树形结构自身
	 */
	public List getOffspring() {
		if (rootNode == null) {
			return new ArrayList();
		} else if (rootNode instanceof BranchNode) {
			BranchNode bn = (BranchNode) rootNode;
			return bn.getOffspring();
		} else {
			List result = new ArrayList();
			result.add(rootNode);
			return result;
		}
	}

	/**
	 * 断开当前树所有子树(包括当前根结点和所有子树)
	 */
	public void detachOffspring() {
		if (rootNode == null) {
			return;
		}
		if (rootNode instanceof BranchNode) {
			BranchNode bn = (BranchNode) rootNode;
			bn.detachOffspring();
		}

		// 一定要及时清除根指向的根结点，否则在加入其他树结点时会抛出存在异常
		((AbstractNode)rootNode).setTreeInternal(null);
		// Clearing the root afterwards makes total and depth return 0 and getOffspring return an
		// empty list.
		rootNode = null;
	}

	/**
	 * 获得整个树形结构所有的结点总数。
	 */
	public int total() {
		if (rootNode == null) {
			return 0;
		} else if (rootNode instanceof BranchNode) {
			BranchNode bn = (BranchNode) rootNode;
			return bn.total();
		} else {
			return 1;
		}
	}

	/**
	 * 判断从当前节点树开始的数据结构中是否存在指定节点 <br>
	 * 注意：包括树形结构的根结点,如果根结点就是参数node，那么true
	 * 
	 * @param node
	 *            待判断的结点
	 * @return true:存在 false: 不存在
	 */
	public boolean exist(Node node) {
		if (rootNode == null) {
			return false;
		} else if (rootNode instanceof BranchNode) {
			BranchNode bn = (BranchNode) rootNode;
			return bn.exist(node);
		} else {
			return rootNode == node;
		}
	}

	/**
	 * 真正的根
	 */
	private Node rootNode;

}
