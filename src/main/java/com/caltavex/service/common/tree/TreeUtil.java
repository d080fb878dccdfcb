/*
 * Static factories that build the Fast tree and node types and return them through the General
 * interfaces. newRootNode creates a tree and returns only its new root branch. The child factories
 * link the new node to its parent through setParent when a parent is given.
 */
package com.caltavex.service.common.tree;

/**
 * 树技术性的探索和应用,是JAVA规范完美的结合提供给人的灵活思维空间
 *
 */
public abstract class TreeUtil {
	/*
	 * 下面的方法作为节点树所有的实际工作者的建设,兼而简化
	 */
	/**
	 * 新建一棵树并返回其根分枝点
	 * @return
	 */
	public static GeneralBranchNode newRootNode() {
		return new FastTree().createOrReplaceRootBranchNode();
	}
	/**
	 * @param parent
	 * @return
	 */
	public static GeneralBranchNode newChildBranchNode(GeneralBranchNode parent) {
		GeneralBranchNode gbn = new FastBranchNode();
		// A null parent gives back a detached node rather than failing.
		if (parent == null) {
			return gbn;
		} else {
			gbn.setParent(parent);
			return gbn;
		}
	}
	/**
	 * @param parent
	 * @return
	 */
	public static GeneralLeafNode newChildLeafNode(GeneralBranchNode parent) {
		GeneralLeafNode gln = new FastLeafNode();
		if (parent == null) {
			return gln;
		} else {
			gln.setParent(parent);
			return gln;
		}
	}
	/**
	 * 新建一棵树
	 * @return
	 */
	public static GeneralTree newTree() {
		return new FastTree();
	}

	/**
	 * 新建一个分枝点
	 * @return
	 */
	public static GeneralBranchNode newBranchNode() {
		return new FastBranchNode();
	}

	/**
	 * 新建一个叶点
	 * @return
	 */
	public static GeneralLeafNode newLeafNode() {
		return new FastLeafNode();
	}
}
