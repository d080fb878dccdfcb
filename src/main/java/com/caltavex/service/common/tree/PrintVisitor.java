/*
 * Prints each visited node's value, casting the node to NodeValue first.
 */
package com.caltavex.service.common.tree;

//具体的访问者
public class PrintVisitor implements Visitor {
	public void visit(Node node) {
		NodeValue v = (NodeValue)node;
		System.out.println("value:"+v.getValue());
	}
}
