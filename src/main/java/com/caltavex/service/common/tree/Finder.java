package com.caltavex.service.common.tree;

/**
 * Looks up a node by its value and returns null when no node holds it.
 */
public interface Finder {

    /**
     * 从当前的根开始寻找value所在的节点，如果不存在返回null
     * 
     * @param object
     * @return -- 具体的节点或者null
     */
    public GeneralNode findNode(Object object);

}
