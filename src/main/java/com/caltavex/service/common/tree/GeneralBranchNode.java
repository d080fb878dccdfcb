package com.caltavex.service.common.tree;

/**
 * 通用树形结构分支节点定义<br>
 * 
 * 1. 实现了分支接口的实现 <br>
 * 2. 实现了抽象节点的设置值操作<br>
 * 3. 封装了通过值寻找节点的方法<br>
 * 
 */
public interface GeneralBranchNode extends BranchNode, Finder, GeneralNode {

    /**
     * 创建新的孩子分支节点
     */
    public GeneralBranchNode newChildBranchNode();

    /**
     * 创建新的孩子叶子节点
     */
    public GeneralLeafNode newChildLeafNode();
}
