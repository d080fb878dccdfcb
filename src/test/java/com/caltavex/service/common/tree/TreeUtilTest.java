package com.caltavex.service.common.tree;

import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

public class TreeUtilTest extends TestCase {

    private static String values(List nodes) {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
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
        root.attachChild(1, b);
        TreeUtil.newChildLeafNode(a).setValue("a1");
        GeneralBranchNode b1 = b.newChildBranchNode();
        b1.setValue("b1");
        SimpleLeafNode b11 = new SimpleLeafNode();
        b11.setValue("b11");
        b1.attachChild(b11);

        GeneralTree tree = (GeneralTree) b11.getTree();
        assertSame(root, tree.getRootNode());
        assertEquals(7, tree.total());
        assertEquals(4, tree.depth());
        assertEquals(3, b.depth());
        assertEquals(4, b11.level());
        assertSame(b11, tree.findNode("b11"));
        assertEquals("b,b1,b11", values(b.getOffspring()));
        assertSame(a, b.getLeftSibling());
        assertEquals("c", ((NodeValue) b.getRightSibling()).getValue());
        assertNull(a.getLeftSibling());
        assertEquals(1, b.indexOfBrother());
        assertEquals("a,b,c", values(b.getBrothers()));
        assertTrue(b.isBrother(a));
        assertFalse(b.isBrother(b1));
        b.newBrotherLeafNode().setValue("d");
        a.removeBrother(3);
        assertEquals("a,b,c", values(root.getChildren()));

        final StringBuffer seen = new StringBuffer();
        root.accept(new Visitor() {
            public void visit(Node node) {
                seen.append(((NodeValue) node).getValue()).append(' ');
            }
        });
        assertEquals("root a a1 b b1 b11 c ", seen.toString());

        try {
            root.attachChild(a);
            fail("attached twice");
        } catch (TreeException e) {
            // expected
        }
        b.detachParent();
        assertNull(b.getParent());
        assertNull(tree.findNode("b1"));
        assertSame(a, tree.findNode("a"));
        assertEquals(4, tree.total());

        SimpleTree simple = new SimpleTree();
        simple.createOrReplaceRootBranchNode().newChildLeafNode().setValue("x");
        assertEquals(2, simple.total());
        assertEquals("x", simple.findNode("x").getValue());
    }
}
