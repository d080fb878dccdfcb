/*
 * Exercises the tree classes. Trees are built with TreeUtil factories and node methods, then
 * queried for size, depth, level, siblings and offspring. The tests also check visitor order,
 * attach and detach rules, and the value map that FastTree keeps for findNode. values renders node
 * values in list order as one comma-separated string for comparison.
 */
package com.caltavex.service.common.tree;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import junit.framework.TestCase;

public class TreeUtilTest extends TestCase {

    private static String values(List nodes) {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            // A comma goes between values but not after the last.
            sb.append(((NodeValue) it.next()).getValue()).append(it.hasNext() ? "," : "");
        }
        return sb.toString();
    }

    public void testFastAndSimpleTrees() {
        GeneralBranchNode root = TreeUtil.newRootNode();
        root.setValue("root");
        GeneralBranchNode a = TreeUtil.newChildBranchNode(root);
        a.setValue("a");
        TreeUtil.newChildLeafNode(root).setValue("c");
        GeneralBranchNode b = TreeUtil.newBranchNode();
        b.setValue("b");
        // Index 1 puts b between a and c, giving children a, b, c.
        root.attachChild(1, b);
        TreeUtil.newChildLeafNode(a).setValue("a1");
        GeneralBranchNode b1 = b.newChildBranchNode();
        b1.setValue("b1");
        SimpleLeafNode b11 = new SimpleLeafNode();
        b11.setValue("b11");
        b1.attachChild(b11);

        // The tree is reached from the deepest leaf, showing that attaching links nodes to the
        // root's tree.
        GeneralTree tree = (GeneralTree) b11.getTree();
        assertSame(root, tree.getRootNode());
        // Seven nodes: root, a, a1, b, b1, b11, c.
        assertEquals(7, tree.total());
        // The root counts as level 1, so the path root, b, b1, b11 gives depth 4; b's own subtree
        // b, b1, b11 gives 3.
        assertEquals(4, tree.depth());
        assertEquals(3, b.depth());
        assertEquals(4, b11.level());
        assertSame(b11, tree.findNode("b11"));
        // Offspring includes b itself, then its descendants in preorder.
        assertEquals("b,b1,b11", values(b.getOffspring()));
        assertSame(a, b.getLeftSibling());
        assertEquals("c", ((NodeValue) b.getRightSibling()).getValue());
        assertNull(a.getLeftSibling());
        // The index is zero-based among the parent's children a, b, c.
        assertEquals(1, b.indexOfBrother());
        assertEquals("a,b,c", values(b.getBrothers()));
        assertTrue(b.isBrother(a));
        // b1 is b's child, not its brother.
        assertFalse(b.isBrother(b1));
        b.newBrotherLeafNode().setValue("d");
        // The new leaf d goes right after b, giving a, b, d, c; removing index 2 takes d away
        // again, leaving a, b, c.
        a.removeBrother(2);
        assertEquals("a,b,c", values(root.getChildren()));

        final StringBuffer seen = new StringBuffer();
        root.accept(new Visitor() {
            public void visit(Node node) {
                seen.append(((NodeValue) node).getValue()).append(' ');
            }
        });
        // Depth-first preorder, with children in list order.
        assertEquals("root a a1 b b1 b11 c ", seen.toString());

        try {
            // A node already in the tree cannot be attached again, even to its own parent.
            root.attachChild(a);
            fail("attached twice");
        } catch (TreeException e) {
            // expected
        }
        // Detaching b drops its whole subtree: the total falls from 7 to 4 (root, a, a1, c), and
        // b1 can no longer be found.
        b.detachParent();
        assertNull(b.getParent());
        assertNull(tree.findNode("b1"));
        assertSame(a, tree.findNode("a"));
        assertEquals(4, tree.total());

        SimpleTree simple = new SimpleTree();
        // Two nodes: the root and x.
        simple.createOrReplaceRootBranchNode().newChildLeafNode().setValue("x");
        assertEquals(2, simple.total());
        assertEquals("x", simple.findNode("x").getValue());
    }

    public void testFastTreeMapKeepsOnlyNodesInTree() {
        FastTree ft = new FastTree();
        // Replacing the root removes the old nodes from the fast links, so x is not found.
        ft.createOrReplaceRootBranchNode().newChildLeafNode().setValue("x");
        GeneralBranchNode r = ft.createOrReplaceRootBranchNode();
        assertNull(ft.findNode("x"));

        r.setValue("r");
        GeneralBranchNode a = r.newChildBranchNode();
        a.setValue("a");
        a.newChildLeafNode().setValue("g");
        r.newChildLeafNode().setValue("b");
        r.newChildLeafNode().setValue("c");
        // The keys go through a TreeSet so the comparison does not depend on map order; a's
        // children are gone, so only g drops out.
        a.detachChildren();
        assertEquals("[a, b, c, r]", new TreeSet(ft.getFastLinksIntenal().keySet()).toString());
        r.detachChild(a);
        assertEquals("[b, c, r]", new TreeSet(ft.getFastLinksIntenal().keySet()).toString());
        // With a detached, index 0 is b; detachOffspring then removes c, leaving only r in the
        // map.
        r.detachChild(0);
        r.detachOffspring();
        assertEquals("[r]", new TreeSet(ft.getFastLinksIntenal().keySet()).toString());
    }

    public void testDetachAttachAndAddBrother() {
        GeneralBranchNode r = TreeUtil.newRootNode();
        GeneralBranchNode p1 = r.newChildBranchNode();
        p1.setValue("p1");
        GeneralBranchNode p2 = r.newChildBranchNode();
        p2.setValue("p2");
        Node kid = p1.newChildLeafNode();
        try {
            // kid already has p1 as its parent, so p2 cannot attach it, with or without an index.
            p2.attachChild(kid);
            fail("attached twice");
        } catch (TreeException e) {
            // expected
        }
        try {
            p2.attachChild(0, kid);
            fail("attached twice at an index");
        } catch (TreeException e) {
            // expected
        }
        // Four nodes: r, p1, p2 and kid.
        assertEquals(4, r.total());
        // The new brother goes right after p1, ahead of p2.
        p1.newBrotherLeafNode().setValue("x");
        assertEquals("p1,x,p2", values(r.getChildren()));

        // All of r's children are cut off, and a renamed p1 is not found, so detached nodes leave
        // the lookup too.
        r.detachOffspring();
        assertNull(p1.getParent());
        p1.setValue("renamed");
        assertNull(((GeneralTree) r.getTree()).findNode("renamed"));
    }
}
