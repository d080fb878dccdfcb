/*
 * A branch node that keeps its tree's value-to-node map in step with every structural or value
 * change, so findNode can try that map before the inherited search. Removals unregister the
 * leaving subtree before the inherited detach runs, while the subtree can still reach the tree
 * through this node. Additions register after the inherited attach, once the new node is in place.
 * Children and siblings it creates are Fast nodes as well, so they keep the map current when their
 * own values change.
 */
package com.caltavex.service.common.tree;

public class FastBranchNode extends SimpleBranchNode {

    public GeneralNode findNode(Object object) {
        // A map miss, or a node that is not under any tree, falls through to the inherited search.
        GeneralNode gn = findNodeFast(object);
        if (gn != null)
            return gn;

        return super.findNode(object);
    }

    public GeneralNode findNodeFast(Object object) {
        // getTree is null for a node that is not under a tree, and the cast requires the tree to
        // be a FastTree.
        FastTree ft = (FastTree) getTree();
        if (ft == null)
            return null;

        return ft.getNode(object);
    }

    public void detachChildren() {
        FastTree ft = (FastTree) getTree();
        // Map entries are removed before detaching, while the subtree is still reachable from this
        // node. The visitor starts at each child, so this node's own key stays.
        if (ft != null) {
            for (int i = 0; i < sizeOfChildren(); i++)
                getChild(i).accept(new FastLinkRefreshVisitor(false, ft));
        }
        super.detachChildren();
    }

    public void detachOffspring() {
        FastTree ft = (FastTree) getTree();
        if (ft != null) {
            for (int i = 0; i < sizeOfChildren(); i++)
                getChild(i).accept(new FastLinkRefreshVisitor(false, ft));
        }
        super.detachOffspring();
    }

    public void attachChild(Node node) {
        super.attachChild(node);
        FastTree ft = (FastTree) getTree();
        if (ft != null) {
            // Re-registers this whole subtree, not just the new child, so the child's own
            // descendants are added too. Existing keys are simply overwritten.
            this.accept(new FastLinkRefreshVisitor(true, ft));
        }
    }

    public void attachChild(int index, Node node) {
        super.attachChild(index, node);
        FastTree ft = (FastTree) getTree();
        if (ft != null) {
            this.accept(new FastLinkRefreshVisitor(true, ft));
        }
    }

    public void detachChild(Node node) {
        FastTree ft = (FastTree) getTree();
        if (ft != null) {
            node.accept(new FastLinkRefreshVisitor(false, ft));
        }
        super.detachChild(node);
    }

    public void detachChild(int index) {
        FastTree ft = (FastTree) getTree();
        if (ft != null) {
            getChild(index).accept(new FastLinkRefreshVisitor(false, ft));
        }
        super.detachChild(index);
    }

    /**
     * The removal uses the old value as key, so it must come before the change. The whole subtree
     * is removed and then re-added, not only this node.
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

    public GeneralBranchNode newChildBranchNode() {
        GeneralBranchNode bn = new FastBranchNode();
        // setParent attaches through this node's attachChild, which registers the new child in the
        // map.
        bn.setParent(this);
        return bn;
    }

    public GeneralLeafNode newChildLeafNode() {
        GeneralLeafNode ln = new FastLeafNode();
        ln.setParent(this);
        return ln;
    }

    public GeneralBranchNode newBrotherBranchNode() {
        GeneralBranchNode bn = new FastBranchNode();
        // addBrother attaches through the parent's attachChild, so the parent must exist.
        this.addBrother(bn);
        return bn;
    }

    public GeneralLeafNode newBrotherLeafNode() {
        GeneralLeafNode ln = new FastLeafNode();
        this.addBrother(ln);
        return ln;
    }
}
