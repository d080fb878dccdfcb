/*
 * Common behaviour for tree nodes. Each node holds a link to its parent branch, and the root also
 * holds a link to its tree; upward queries such as ancestor, tree and level walk the parent links
 * recursively. Sibling operations delegate to the parent's child list, and most of them throw
 * TreeException when the node has no parent. Parent links are written only through
 * setParentInternal, which the branch's attach and detach methods call, so setParent just asks the
 * branch to attach this node. accept and find walk the subtree depth first, handling a node before
 * its children.
 */
package com.caltavex.service.common.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 节点树结构的节点的抽象实现类，处理一些公共的基本操作
 */
public abstract class AbstractNode implements Node, Serializable {

    /**
	 * 设置当前节点的父节点
	 * 
	 * @param bn
	 *            父节点
	 */
    public void setParent(BranchNode bn) {
        // Going through attachChild keeps the branch's existence check and child list consistent
        // with the parent link. A null branch throws NullPointerException.
        bn.attachChild(this);
    }

    /**
	 * 获得本树结构树节点的父节点
	 * 
	 * @return 如果是树根或者已经脱离树结构返回null，否则返回具体的父节点
	 */
    public BranchNode getParent() {
        return parentNode;
    }

    public void detachParent() {

        if (parentNode == null)
            return;
        // The branch clears this node's parent link and removes it from its child list, so a node
        // without a parent is left untouched.
        parentNode.detachChild(this);
    }

    /**
	 * 获得当前节点的最长祖先节点
	 */
    public Node getAncestor() {
        // The recursion stops at the node with no parent, so a detached node is its own ancestor.
        if (parentNode == null)
            return this;
        return parentNode.getAncestor();
    }
    
    /**
	 * 获得当前节点的所在的树,如果不在树结构中返回null
	 */
    public Tree getTree() {
        // The tree field is set only through setTreeInternal, which AbstractTree calls on its
        // root. Other nodes reach the tree through their parent chain, so a subtree cut off from
        // the root reports null.
        if( this.tree != null ){
            return this.tree;
        }
        
        if (parentNode == null)
            return null;
        return parentNode.getTree();
    }

    /**
	 * 使访问器访问自己的所有结点
	 * 
	 * @param visitor
	 */
    public void accept(Visitor visitor) {
        // Pre-order: the visitor sees this node, then each child's subtree in list order.
        visitor.visit(this);
        if (this instanceof BranchNode) {
            List childNodes = ((BranchNode) this).getChildren();
            if (childNodes != null) {
                Iterator iter = childNodes.iterator();
                while (iter.hasNext()) {
                    Node node = (Node) iter.next();
                    node.accept(visitor);
                }
            }
        }
    }

    /**
	 * 寻找匹配的结点后退出寻找操作
	 * 
	 * @param matcher
	 * @return true -- 找到匹配的结点 false -- 未找到匹配的结点
	 */
    public boolean find(Matcher matcher) {
        // The walk stops at the first pre-order match and returns only a boolean, so the matched
        // node must be obtained from the matcher itself.
        if (matcher.match(this)) {
            return true;
        }

        if (this instanceof BranchNode) {
            List childNodes = ((BranchNode) this).getChildren();
            if (childNodes != null) {
                Iterator iter = childNodes.iterator();
                while (iter.hasNext()) {
                    Node node = (Node) iter.next();
                    if (node.find(matcher)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
	 * 获得当前节点的层次
	 * 
	 * @return 当前层次, 1----根节点
	 */
    public int level() {
        if (parentNode == null)
            return 1;
        // Levels count from 1 at the root: a child of the root is at level 2 and its child at
        // level 3.
        return parentNode.level() + 1;
    }

    /**
	 * 判断node是否是当前节点的兄弟
	 * 
	 * @param node
	 *            带判断的兄弟节点
	 * @return true:是； false:不是
	 */
    public boolean isBrother(Node node) {
        if (node == null)
            return false;
        // Any two nodes with the same parent count as brothers, including this node compared with
        // itself and two nodes that both have no parent.
        if (parentNode == node.getParent()) {
            return true;
        }
        return false;
    }

    /**
	 * 在当前结点后面附加一个兄弟结点
	 * 
	 * @param node
	 *            待附加的结点
	 * 
	 * @throws TreeException
	 *             胎附加的结点已经存在于本树中
	 */
    public void addBrother(Node node) throws TreeException {
        if (node == null) {
            throw new TreeException("argument node can't be null");
        }
        BranchNode pn = getParent();
        if (pn == null) {
            throw new TreeException("can't add brother because parentNode = null");
        }
        // Inserts directly after this node: if this node is at index 2, the new node goes to index
        // 3 and later siblings shift right. The attach throws if the node is already anywhere in
        // this tree.
        pn.attachChild(pn.indexOfChildren(this) + 1, node);
    }

    /**
	 * 在指定位置添加兄弟节点
	 * 
	 * @param index
	 *            插入到第index个位置，第一个兄弟的index=0
	 * @param node
	 *            待添加的兄弟节点
	 */
    public void addBrother(int index, Node node) {
        if (node == null) {
            throw new TreeException("argument node can't be null");
        }
        BranchNode pn = getParent();
        if (pn == null) {
            throw new TreeException("can't add brother because parentNode = null");
        }
        // The index counts among all siblings including this node, starting at 0.
        pn.attachChild(index, node);
    }

    /**
	 * 移除此指定位置的兄弟，index=0为第一个兄弟
	 * 
	 * @param index
	 */
    public void removeBrother(int index) {
        BranchNode pn = getParent();
        if (pn == null) {
            throw new TreeException("can't remove brother because parentNode = null");
        }
        // The index may point at this node itself, which then loses its own parent.
        pn.detachChild(index);
    }

    /**
	 * 移除node指定的兄弟
	 * 
	 * @param node
	 *            待移除的兄弟节点
	 */
    public void removeBrother(Node node) {
        BranchNode pn = getParent();
        if (pn == null) {
            throw new TreeException("can't remove brother because parentNode = null");
        }
        pn.detachChild(node);
    }

    /**
	 * 获得做边相邻的兄弟
	 * 
	 * @return -- null表示没有左面兄弟 否则，有具体的兄弟
	 */
    public Node getLeftSibling() {
        BranchNode pn = getParent();
        if (pn == null) {
            throw new TreeException("can't get brother because parentNode = null");
        }
        // The first child is at position 0 and therefore has no left sibling.
        int pos = pn.indexOfChildren(this);
        if (pos > 0)
            return pn.getChild(pos - 1);
        else
            return null;
    }

    /**
	 * 获得右边相邻的兄弟
	 * 
	 * @return -- null表示没有右面兄弟 否则，有具体的兄弟
	 */
    public Node getRightSibling() {
        BranchNode pn = getParent();
        if (pn == null) {
            throw new TreeException("can't get brother because parentNode = null");
        }
        int pos = pn.indexOfChildren(this);
        int size = pn.sizeOfChildren();

        // With 4 children, position 3 is the last one and gets null.
        if (pos < size - 1)
            return pn.getChild(pos + 1);
        else
            return null;
    }

    /**
	 * 获得所有兄弟，包括本身
	 */
    public List getBrothers() {
        BranchNode pn = getParent();
        if (pn == null){
            List result = new ArrayList();
            result.add( this );
            return result;
        }
        // This is the parent's unmodifiable view, so it reflects later attaches and detaches.
        return pn.getChildren();
    }

    /**
	 * 获得指定index的兄弟，序号从0开始、
	 * 
	 * @param index
	 *            从0开始
	 */
    public Node getBrother(int index) {
        BranchNode pn = getParent();
        if (pn == null) {
            throw new TreeException("can't get brother because parentNode = null");
        }
        return pn.getChild(index);
    }

    /**
	 * 获得当前节点的次序
	 */
    public int indexOfBrother() {
        BranchNode pn = getParent();
        if (pn == null) {
            throw new TreeException("can't get brother because parentNode = null");
        }
        return pn.indexOfChildren(this);
    }

    /**
	 * 获得所有兄弟的数量，包括本身
	 */
    public int sizeOfBrother() {
        BranchNode pn = getParent();
        if (pn == null) {
            throw new TreeException("can't get brother because parentNode = null");
        }
        return pn.sizeOfChildren();
    }

    /**
	 * 设置当前节点的父节点
	 * 
	 * @param parentNode 父节点
	 */
    protected void setParentInternal(BranchNode parentNode) {
        // Only this side of the link changes; the caller must also update the parent's child list.
        this.parentNode = parentNode;
    }
    
    /**
     * 设置当前节点的所在树
     * 
     * @param tree 所在树
     */
    protected void setTreeInternal(Tree tree){
        this.tree = tree;
    }
    
    /**
	 * 节点所在的树
	 */
	private Tree tree = null;
	
    /**
	 * 节点的父节点
	 */
    private BranchNode parentNode = null;
}
