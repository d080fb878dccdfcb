package com.caltavex.service.common.tree;

import java.util.List;

/**
 * <p>
 * 节点基本父接口
 **/
public interface Node {
	//------------------------------------表层结构相关方法(insert)---------------------------------------
	/**
	 * 去父节点的引用
	 */
	public void detachParent();

	/**
	 * 设置父节点(通过这个强制的严肃的方法设置父节点,保持了父节点的引用和被引用的连续性)
	 * @param parent 父节点
	 */
	public void setParent(BranchNode parent);

	/**
	 * 取父节点
	 * @return parent 父节点或null
	 */
	public BranchNode getParent();

	/**
	 * 返回最远的祖先节点
	 *
	 * @return 最远的祖先节点
	 */
	public Node getAncestor();

	/**
	 * 返回总的树
	 */
	public Tree getTree();
	//------------------------------------访问结构相关方法(choose)---------------------------------------
	/**
	 * 接收访问者,动态调用访问过程
	 * <p><B>eg.</B>(this methode or use a class instance "injector" to reflection)</p>
	 * <pre>
	 * 这里是节点B的实现：
	 * public  void accept(Visitor visitor) {
	 *	   visitor.visit(this);
	 * }
	 * 访问者就对节点B进行相应的访问，这个函数通过调用accept(B)，还是调用accept(A)来动态调用相应的访问操作。
	 * 如果是在别的语言里如VC++中，实现这个功能的是“双重运行时调度”，即同时给出调用函数和调用对象。</pre>
	 *
	 * @param visitor 访问者
	 */
	public void accept(Visitor visitor);

	/**
	 * 返回第一个命中(find)并做记录(clip)的节点,没有命中返回的命中节点为null
	 * @param matcher 匹配者
	 * @return 匹配成功与否
	 */
	public boolean find(Matcher matcher);

	//------------------------------------投射属性相关方法(turn)---------------------------------------
	/**
	 * 返回节点的层次
	 */
	public int level();

	/**
	 * 是否有旁系兄弟
	 *
	 * @param brother 旁系兄弟
	 * @return 是:true,否:false
	 */
	public boolean isBrother(Node brother);

	/**
	 * 添加旁系兄弟节点
	 * @param brother 旁系兄弟
	 */
	public void addBrother(Node brother);

	/**
	 * 添加旁系兄弟节点
	 * @param index 0<=index<length
	 * @param brother 旁系兄弟
	 */
	public void addBrother(int index, Node brother);

	/**
	 * 删除旁系兄弟节点
	 * @param index 0<=index<length
	 */
	public void removeBrother(int index);

	/**
	 * 删除旁系兄弟节点
	 * @param brother 旁系兄弟
	 */
	public void removeBrother(Node brother);

	/**
	 * 左兄弟节点
	 */
	public Node getLeftSibling();

	/**
	 * 右兄弟节点
	 */
	public Node getRightSibling();

	/**
	 * 旁系兄弟节点
	 *
	 * @return brothers 旁系兄弟
	 */
	public List getBrothers();

	/**
	 * 旁系单个兄弟节点
	 *
	 * @param index  0<=index<length
	 */
	public Node getBrother(int index);

	/**
	 * 节点在父节点中的直系兄弟们的位置
	 * @return 位置Id
	 */
	public int indexOfBrother();

	/**
	 * 兄弟后代节点总数-第一代 (或 同一层次的兄弟姐妹的总数量)
	 *
	 * @return 兄弟后代节点总数-第一代 (或 同一层次的兄弟姐妹的总数量)
	 */
	public int sizeOfBrother();
}
