package com.caltavex.service.common.tree;

import java.util.List;

/**
 * 树形布局分支节点<br>
 * 1. 包括所有孩子的操作，这种操作既影响孩子节点，也影响所有的子树<br>
 * 2. 搜索操作,包括指定节点是否存在，操作次序等<br>
 * 
 */
public interface BranchNode extends Node {

	/**
	 * 获得当前节点的第一级孩子
	 * 
	 * @return 孩子节点集合
	 */
	public List getChildren();

	/**
	 * 断开当前结点所有子树(包括分支和叶子节点,本身并没有断开与父节点的关系)的关系
	 * 
	 */
	public void detachChildren();

	/**
	 * 获得当前结点所有子树(包括分支和叶子节点)，树形结构数据将被扁平化 <br>
	 * 注意：包括当前结点
	 * 
	 * @return 子树集合
	 */
	public List getOffspring();

	/**
	 * 断开当前结点为根节点的整颗子树关系(包括分支和叶子节点,本身并没有断开与父节点的关系)
	 * 
	 */
	public void detachOffspring();

	/**
	 * 获得以当前节点为根节点的子树结点总数 <br>
	 * 注意：包括当前结点
	 */
	public int total();

	/**
	 * 判断从当前节点树开始的数据结构中是否存在指定节点 <br>
	 * 注意：包括当前结点
	 * 
	 * @param node
	 *            待判断的结点
	 * @return true:存在 false: 不存在
	 */
	public boolean exist(Node node);

	/**
	 * 获得以当前结点的子树深度
	 */
	public int depth();

	/**
	 * 附加子节点,如果node已经存在于这个树中就抛出异常
	 * 
	 * @param node
	 *            待附加的结点
	 */
	public void attachChild(Node node);

	/**
	 * 附加子节点到指定位置
	 * 
	 * @param index
	 *            待附加的位置(从0开始)
	 * @param node
	 *            待附加的结点
	 */
	public void attachChild(int index, Node node);

	/**
	 * 断开子节点,如果node不存在就抛出异常
	 * 
	 * @param node
	 *            待断开的结点
	 */
	public void detachChild(Node node);

	/**
	 * 断开指定位置的子节点
	 * 
	 * @param index
	 *            待断开结点的位置
	 */
	public void detachChild(int index);

	/**
	 * 判断指定节点是否是当前节点的第一级孩子节点
	 * 
	 * @param node
	 *            待判断的结点
	 * @return true:是 false: 不是
	 */
	public boolean isChild(Node node);

	/**
	 * 获得指定孩子节点的在当前节点中的次序
	 * 
	 * @param node
	 *            待确定的孩子节点
	 */
	public int indexOfChildren(Node node);

	/**
	 * 获得第index个孩子，序号从0开始
	 * 
	 * @param index
	 *            序号从0开始
	 */
	public Node getChild(int index);

	/**
	 * 返回当前节点所有孩子的数量
	 */
	public int sizeOfChildren();
}
