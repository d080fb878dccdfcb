/*
 * Builds a small Tree of nodes with an id and a name and checks sibling insertion, reordering,
 * re-parenting, lookups, level and depth measures, both traversal orders, deep copy and detaching.
 * ids turns a node list into comma-joined ids, so each order can be compared as one string.
 */
package com.caltavex.framework.util;

import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

public class TreeTest extends TestCase {

    private static String ids(List nodes) {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            sb.append(((Tree) it.next()).getId()).append(it.hasNext() ? "," : "");
        }
        return sb.toString();
    }

    public void testBuildMoveWalkAndCopy() {
        Tree root = new Tree("root", "Root");
        Tree a = root.newChildNode("a", "A");
        // This overload takes "t" before the id and name; the test reads back only the id.
        Tree b = root.newChildNode("t", "b", "B");
        Tree a1 = a.newChildNode("a1", "A1");
        a1.newChildNode("a11", "A11");
        Tree b1 = b.newChildNode("b1", "B1");
        Tree a0 = a.newLeftSibling("a0", "A0");
        Tree c = b.newRightSibling("c", "C");
        assertEquals("a0,a,b,c", ids(root.getChildNodes()));
        assertSame(a0, a.getLeftSibling());
        assertSame(c, b.getRightSibling());
        assertNull(a0.getLeftSibling());

        // siblings already under the same parent move to the given side
        c.addLeftSibling(a0);
        b.addRightSibling(a);
        assertEquals("b,a,a0,c", ids(root.getChildNodes()));

        // Attaching b1 under c takes it away from b, which becomes a leaf.
        c.attachChildNode(b1);
        assertSame(c, b1.getParentNode());
        assertTrue(b.isLeaf());
        // getNode finds a node anywhere in the tree by id, even from another branch.
        assertSame(b1, a1.getNode("b1"));
        // Levels count from 1 at the root, so root, a, a1 and a11 give 4.
        assertEquals(4, a1.getNode("a11").level());
        // depth counts a node's own levels down to its deepest descendant (a, a1, a11 gives 3),
        // while treeDepth measures the whole tree even when called on b1.
        assertEquals(3, a.depth());
        assertEquals(4, b1.treeDepth());
        assertEquals("root,b,a,a1,a11,a0,c,b1", ids(root.getChildNodesDepthFirst()));
        // Width-first lists each level fully before the next: root; then b, a, a0, c; then a1, b1;
        // then a11.
        assertEquals("root,b,a,a0,c,a1,b1,a11", ids(root.getChildNodesWidthFirst()));

        root.put("k", "v");
        Tree copy = root.deepCopy();
        assertEquals(ids(root.getChildNodesDepthFirst()), ids(copy.getChildNodesDepthFirst()));
        // The copy has its own node objects, with parent links and stored values reproduced.
        assertNotSame(b1, copy.getNode("b1"));
        assertEquals("c", copy.getNode("b1").getParentNode().getId());
        assertEquals("v", copy.get("k"));

        a1.detachParentNode();
        assertNull(a1.getParentNode());
        assertTrue(a.isLeaf());
        // After detaching, a1's subtree can no longer be reached from root and the tree depth
        // drops to 3, while the copy made earlier is unaffected.
        assertNull(root.getNode("a11"));
        assertEquals(3, root.treeDepth());
        assertEquals(3, copy.getNode("a1").level());
    }

    public void testDetachAllChildrenNodesGoesAllTheWayDown() {
        Tree r = new Tree("r", "R");
        Tree b = r.newChildNode("a", "A").newChildNode("b", "B");
        Tree c = b.newChildNode("c", "C");
        // Every descendant is detached, not only the direct children: b loses c, and c becomes its
        // own root.
        r.detachAllChildrenNodes();
        assertTrue(b.isLeaf());
        assertNull(c.getParentNode());
        assertSame(c, c.getRoot());
    }
}
