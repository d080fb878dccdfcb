/*
 * A tree whose root can be created as either a branch or a leaf, replacing any existing root.
 */
package com.caltavex.service.common.tree;

public interface GeneralTree extends Tree, Finder, NodeValue {

    public GeneralBranchNode createOrReplaceRootBranchNode();

    public GeneralLeafNode createOrReplaceRootLeafNode();

}
