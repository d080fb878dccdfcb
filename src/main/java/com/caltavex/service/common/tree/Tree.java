package com.caltavex.service.common.tree;

import java.util.List;

/**
 * <p>
 * 作为树的基本父接口
 */
public interface Tree {
	/**
	 * 返回根活树节点
	 */
	public Node getRootNode();

	/**
	 * 设置根活树节点
	 *
	 * @param root 根节点
	 */
	public void setRootNode(Node root);

	/**
	 * 返回树的总深度(Z)
	 */
	public int depth();

	/**
	 * 返回总后(及后代)-第2~Z代
	 *
	 * @return 总后(及后代)-第2~Z代
	 */
	public List getOffspring();

	/**
	 * 撤销后代-第2~Z代
	 */
	public void detachOffspring();

	/**
	 * 后代节点总数-第2~Z代 (及所有非第一代节点的总数量)
	 *
	 * @return 后代节点总数-第2~Z代
	 */
	public int total();

	/**
	 * 校验此元素是否在这棵树上(精确追根求本原)
	 *
	 * @param node
	 * @return 返回true=存在,false=不存在
	 */
	public boolean exist(Node node);
}
