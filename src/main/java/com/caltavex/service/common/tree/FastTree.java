/*
 * A tree that keeps a map from node values to nodes; Fast nodes maintain it through
 * FastLinkRefreshVisitor and consult it in findNode. The map is created on the first put and
 * dropped whenever the root is replaced.
 */
package com.caltavex.service.common.tree;

import java.util.HashMap;
import java.util.Map;

public class FastTree extends SimpleTree {

    public GeneralBranchNode createOrReplaceRootBranchNode() {
        GeneralBranchNode bn = new FastBranchNode();
        setRootNode(bn);
        return bn;
    }

    public GeneralLeafNode createOrReplaceRootLeafNode() {
        GeneralLeafNode ln = new FastLeafNode();
        setRootNode(ln);
        return ln;
    }
    
    public void setRootNode(Node node){
        super.setRootNode(node);
        // Drops the old root's entries, then registers every node of the new root's subtree.
        this.fastLinks = null;
        node.accept( new FastLinkRefreshVisitor( true,this ));
    }

    /**
     * These accessors expose the map itself rather than a copy.
     */
    Map getFastLinksForce() {
        if (this.fastLinks == null)
            fastLinks = new HashMap();

        return fastLinks;
    }

    Map getFastLinksIntenal() {
        return this.fastLinks;
    }

    void setFastLinksIntenal(Map fastLinks) {
        this.fastLinks = fastLinks;
    }

    GeneralNode getNode(Object object) {
        // Lookup relies on the values' equals and hashCode, and the map is null until the first
        // put.
        if (fastLinks == null)
            return null;
        return (GeneralNode) fastLinks.get(object);
    }

    void putNode(Object o, GeneralNode gn) {
        if (fastLinks == null)
            this.fastLinks = new HashMap();
        // Two nodes with equal values share one key: the last one visited wins, and removing
        // either value drops the entry.
        fastLinks.put(o, gn);
    }

    boolean contains(Object o) {
        if (fastLinks == null)
            return false;

        return fastLinks.containsKey(o);
    }

    void removeNode(Object o) {
        if (fastLinks == null)
            return;

        fastLinks.remove(o);
    }

    private Map fastLinks;

}
