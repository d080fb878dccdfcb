/*
 * The leaf counterpart of FastBranchNode: it re-keys itself in the tree's value map when its value
 * changes, and the siblings it creates are Fast nodes.
 */
package com.caltavex.service.common.tree;

public class FastLeafNode extends SimpleLeafNode {

    public GeneralBranchNode newBrotherBranchNode() {
        GeneralBranchNode bn = new FastBranchNode();
        this.addBrother(bn);
        return bn;
    }

    public GeneralLeafNode newBrotherLeafNode() {
        GeneralLeafNode ln = new FastLeafNode();
        this.addBrother(ln);
        return ln;
    }

    /**
     * The entry must be removed under the old value before that value changes.
     */
    public void setValue(Object o) {
        FastTree ft = (FastTree) getTree();
        if (ft != null) {
            this.accept(new FastLinkRefreshVisitor(false, ft));
        }
        super.setValue(o);
        if (ft != null) {
            this.accept(new FastLinkRefreshVisitor(true, ft));
        }
    }
}
