package com.caltavex.service.common.tree;

/**
 * 树结构中节点匹配器，寻找某些节点的具体实现将封装到Matcher对象中<br>
 * getMatchNode返回匹配的节点
 * 
 */
public interface Matcher {

    /**
	 * 判断树结构中的结点是否和目标节点相同
	 */
    public boolean match(Node node);

    /**
	 * 得到匹配成功的结点
	 */
    public Node getMatchNode();

}
