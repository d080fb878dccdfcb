/*
 * A visitor that adds each visited node to a FastTree's map under its current value, or removes
 * that value's entry, depending on needPut.
 */
package com.caltavex.service.common.tree;

public class FastLinkRefreshVisitor implements Visitor {

    public FastLinkRefreshVisitor(boolean needPut, FastTree ft) {
        this.needPut = needPut;
        this.ft = ft;
    }

    public void visit(Node node) {
        GeneralNode gn = (GeneralNode) node;
        Object key = gn.getValue();
        if (needPut)
            ft.putNode(key, gn);
        else
            ft.removeNode(key);
    }

    private FastTree ft = null;
    private boolean needPut = true;
}
