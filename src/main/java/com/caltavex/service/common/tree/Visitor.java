package com.caltavex.service.common.tree;

/**
 * Called once per node; the node's accept decides which visit runs.
 */
public interface Visitor {
	/**
	 * 访问者访问函数
	 * @param node 访问的对象
	 */
	public void visit(Node node); // 其实也可以继续定义一个抽象类或接口ConcreteElement
}
