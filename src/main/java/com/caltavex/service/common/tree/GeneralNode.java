package com.caltavex.service.common.tree;

/**
 * 树形布局所有节点的接口类<br>
 * 1. 实现设置值操作 <br>
 * 2. 封装了兄弟节点新增类的行为 <br>
 * 
 */
public interface GeneralNode extends Node, NodeValue {

    /**
     * 创建兄弟分之节点
     */
    public GeneralBranchNode newBrotherBranchNode();

    /**
     * 创建兄弟叶子节点
     */
    public GeneralLeafNode newBrotherLeafNode();

}
