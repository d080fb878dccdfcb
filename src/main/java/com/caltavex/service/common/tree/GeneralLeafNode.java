package com.caltavex.service.common.tree;

/**
 * 通用树形布局的叶子节点<br>
 * 1. 这种节点是真正的树枝末端 2. 不能包括孩子的操作
 * 
 */
public interface GeneralLeafNode extends GeneralNode {

}
