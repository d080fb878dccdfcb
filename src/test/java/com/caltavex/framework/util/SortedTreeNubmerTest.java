/*
 * Checks SortedTreeNubmer, which keeps tree positions as digit strings. The helper check compares
 * the tree-order array with a sorted copy, so every add, delete and move must keep plain string
 * order equal to tree order. The tests then cover building, lookups, new numbers, deletion with
 * subtrees, subtree copies, and moves among siblings and across the tree.
 */
package com.caltavex.framework.util;

import java.util.Arrays;
import java.util.Map;

import junit.framework.TestCase;

public class SortedTreeNubmerTest extends TestCase {

    /** Checks the numbers in tree order, and that this is also their sorted order. */
    private static void check(String expected, SortedTreeNubmer s) {
        String[] numbers = s.toArray();
        String[] sorted = numbers.clone();
        Arrays.sort(sorted);
        assertEquals(expected, Arrays.asList(numbers).toString());
        assertEquals(Arrays.asList(sorted), Arrays.asList(numbers));
    }

    private static void checkMove(String old, String now, Map result) {
        assertEquals(old, result.get("old"));
        assertEquals(now, result.get("new"));
    }

    public void testBuildAddAndDelete() {
        // Null entries are dropped and input order does not matter; the numbers come back in tree
        // order.
        SortedTreeNubmer s = new SortedTreeNubmer(new String[] { "21", "1211", "11", null, "1", "121" });
        check("[1, 11, 121, 1211, 21]", s);
        try {
            // A set holding 22 next to 1 is rejected with a RuntimeException.
            new SortedTreeNubmer(new String[] { "1", "22" });
            fail("a number without 1");
        } catch (RuntimeException e) {
            // expected
        }
        assertEquals("[11, 121]", Arrays.asList(s.getChild("1")).toString());
        assertEquals(0, s.getChild("1211").length);
        assertEquals("11", s.getFirstChild("1"));
        assertEquals("121", s.getLastChild("1"));
        assertEquals("11", s.getLeftSibling("121"));
        assertEquals("21", s.getRightSibling("1"));

        // New numbers land between existing ones in sort order: 201 comes after 1's subtree and
        // before 21, and 01 comes before 1.
        assertEquals("201", s.newRightSibling("1"));
        assertEquals("01", s.newLeftSibling("1"));
        assertEquals("211", s.newChild("21"));
        // newNum adds a number that sorts after every existing one, here 221.
        assertEquals("221", s.newNum());
        assertEquals("1221", s.newChild("1"));
        check("[01, 1, 11, 121, 1211, 1221, 201, 21, 211, 221]", s);
        assertEquals(10, s.size());

        // delete returns the node together with its descendants, while deleteChildren returns only
        // the descendants and keeps the node.
        assertEquals("[121, 1211]", Arrays.asList(s.delete("121")).toString());
        assertEquals("[211]", Arrays.asList(s.deleteChildren("21")).toString());
        // An unknown number gives null rather than an exception; the moves and subTree below
        // behave the same way.
        assertNull(s.delete("9"));
        check("[01, 1, 11, 1221, 201, 21, 221]", s);

        SortedTreeNubmer sub = s.subTree("1");
        check("[1, 11, 1221]", sub);
        // subTree returns an independent copy, so deleting 11 from it leaves the original tree
        // unchanged.
        sub.delete("11");
        assertTrue(s.isExist("11"));
        assertNull(s.subTree("9"));
    }

    public void testMoves() {
        SortedTreeNubmer s = new SortedTreeNubmer(new String[] { "1", "11", "121", "1211", "1221", "21", "221" });
        // among brothers
        assertEquals("101", s.moveToFirst("1221"));
        assertEquals("101", s.moveToFirst("101"));
        // A move renumbers the whole subtree, so 1211, under 121, becomes 10211.
        assertEquals("1021", s.moveUp("121"));
        check("[1, 101, 1021, 10211, 11, 21, 221]", s);
        assertEquals("121", s.moveDown("1021"));
        assertEquals("1221", s.moveToLast("101"));
        // Moving the first child up, or the last child down, keeps its number unchanged.
        assertEquals("11", s.moveUp("11"));
        assertEquals("1221", s.moveDown("1221"));
        assertNull(s.moveToLast("9"));
        check("[1, 11, 121, 1211, 1221, 21, 221]", s);

        // to other places
        checkMove("21", "1201", s.moveToBefore("21", "121"));
        checkMove("221", "221", s.moveToAfter("221", "1"));
        checkMove("221", "12111", s.moveToBeFirstChild("221", "1211"));
        checkMove("121", "12221", s.moveToBeLastChild("121", "1"));
        // 12221 lies inside 1's own subtree, so 1 stays where it is and the map reports the same
        // number as old and new.
        checkMove("1", "1", s.moveToBeLastChild("1", "12221"));
        checkMove("1201", "21", s.moveToAfter("1201", "1"));
        assertNull(s.moveToBefore("9", "1"));
        assertNull(s.moveToBeFirstChild("1", "9"));
        check("[1, 11, 1221, 12221, 122211, 1222111, 21]", s);
        assertEquals("[1222111]", Arrays.asList(s.getChild("122211")).toString());
    }
}
