/*
 * Checks that CacheDepthUtil stores a list element by element under the id property. The list
 * comes back in order, one element can be reached by class and id, and removing one element's key
 * drops it from the list.
 */
package com.caltavex.framework.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class CacheDepthUtilTest extends TestCase {

    public static class Item {
        private String id;

        public Item(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public void testListKeptPerElement() {
        Item i3 = new Item("3"), i7 = new Item("7"), i5 = new Item("5");
        CacheDepthUtil.putList("cacheTest.list", "items", Arrays.asList(new Item[] {i3, i7, i5}), "id");
        assertEquals(Arrays.asList(new Item[] {i3, i7, i5}), new ArrayList(CacheDepthUtil.getList("cacheTest.list", "items")));
        assertSame(i7, CacheDepthUtil.get("cacheTest.list", "items", Item.class, "7"));
        // An unknown list key gives null, not an empty list.
        assertNull(CacheDepthUtil.getList("cacheTest.list", "other"));

        // The key is the list key, a dot, the element class name and the id, e.g.
        // items.com.caltavex.framework.cache.CacheDepthUtilTest$Item7 for the item with id 7.
        CacheDepthUtil.remove("cacheTest.list", "items." + Item.class.getName() + "7");
        List list = CacheDepthUtil.getList("cacheTest.list", "items");
        assertEquals(Arrays.asList(new Item[] {i3, i5}), new ArrayList(list));
    }
}
