/*
 * Checks DictionaryUtil across kinds set up in different ways in the test context. These are
 * several kinds reading dic_color, kinds from a shared dictionary table, a bundle-backed kind,
 * kinds whose query is set per thread with setQl, and the "dic" kind that lists kinds. Lookups by
 * code cover names, validity and the item maps. Dictionaries are cached between calls, so tests
 * that change rows through jdbcDAO restore them and reload in finally.
 */
package com.caltavex.service.dictionary;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.dao.IJdbcDAO;
import com.caltavex.service.dictionary.unite.Dictionary;
import com.caltavex.service.dictionary.unite.DictionaryPK;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import junit.framework.TestCase;

public class DictionaryKindsTest extends TestCase {

    /**
     * Every colour kind except "color" returns its keys in this order; "color" itself comes back
     * as [B, G, R].
     */
    private static final String COLORS = "[R, G, B]";

    private void update(String sql, String name, String code) {
        ((IJdbcDAO) DefaultBeanFactory.getBean("jdbcDAO")).executeUpdate(sql, new Object[] {name, code});
    }

    public void testSelf() {
        assertEquals("[B, G, R]", DictionaryUtil.getMap("color").keySet().toString());
        String[] kinds = {"color", "colorHql", "colorBean", "colorExtractor", "colorDao", "colorNow"};
        for (int i = 0; i < kinds.length; i++) {
            String kind = kinds[i];
            // Index 0 is "color", whose key order was checked above.
            if (i > 0) {
                assertEquals(kind, COLORS, DictionaryUtil.getMap(kind).keySet().toString());
            }
            // Each kind has three valid items. X is invalid: it is left out of the maps and item
            // lists but keeps its name "Grey". Z is unknown: its name is null and getNameOrCode
            // falls back to "Z".
            assertEquals(kind, "Green", DictionaryUtil.getName(kind, "G"));
            assertEquals(kind, 3, DictionaryUtil.getDicItems(kind).size());
            assertFalse(kind, DictionaryUtil.getDicItemMap(kind).containsKey("X"));
            assertEquals(kind, "Grey", DictionaryUtil.getNameOrCode(kind, "X"));
            assertFalse(kind, DictionaryUtil.getDicItem(kind, "X").isValid());
            assertNull(kind, DictionaryUtil.getName(kind, "Z"));
            assertEquals(kind, "Z", DictionaryUtil.getNameOrCode(kind, "Z"));
        }

        String sql = "update dic_color set name = ? where code = ?";
        update(sql, "Lime", "G");
        try {
            // "colorNow" sees the change at once, while "color" keeps its cached "Green" until it
            // is reloaded.
            assertEquals("Lime", DictionaryUtil.getName("colorNow", "G"));
            assertEquals("Green", DictionaryUtil.getName("color", "G"));
            DictionaryUtil.reload("color");
            assertEquals("Lime", DictionaryUtil.getName("color", "G"));
            // reload("color") touches only that kind, so "colorHql" keeps "Green" until reloadAll.
            assertEquals("Green", DictionaryUtil.getMap("colorHql").get("G"));
            DictionaryUtil.reloadAll();
            assertEquals("Lime", DictionaryUtil.getMap("colorHql").get("G"));
        } finally {
            update(sql, "Green", "G");
            // Restored and reloaded so that later tests read "Green" again.
            DictionaryUtil.reloadAll();
        }
    }

    public void testUnite() {
        assertEquals("{M=Male, F=Female}", DictionaryUtil.getMap("sex").toString());
        // U is invalid: getName still answers, but U is left out of the map and the item list.
        assertEquals("Unknown", DictionaryUtil.getName("sex", "U"));
        assertFalse(DictionaryUtil.getDicItem("sex", "U").isValid());
        assertEquals(2, DictionaryUtil.getDicItems("sex").size());
        assertEquals("[M, F]", DictionaryUtil.getDicItemMap("sex").keySet().toString());
        assertEquals("{Y=Yes, N=No}", DictionaryUtil.getMap("yesNo").toString());

        // items of one kind with a null or the same sn are all kept in a sorted set
        Set items = new TreeSet();
        items.add(new Dictionary(new DictionaryPK("k", "b"), "B", "1", null));
        items.add(new Dictionary(new DictionaryPK("k", "a"), "A", "1", null));
        Dictionary c = new Dictionary(new DictionaryPK("k", "c"), "C", "1", null);
        c.setSn(new Integer(1));
        Dictionary d = new Dictionary(new DictionaryPK("k", "d"), "D", "1", null);
        d.setSn(new Integer(1));
        items.add(d);
        items.add(c);
        assertEquals(4, items.size());

        String sql = "update dictionary set name = ? where kind = 'sex' and code = ?";
        update(sql, "Woman", "F");
        try {
            // Still the cached name until reload.
            assertEquals("Female", DictionaryUtil.getName("sex", "F"));
            DictionaryUtil.reload("sex");
            assertEquals("Woman", DictionaryUtil.getName("sex", "F"));
        } finally {
            update(sql, "Female", "F");
            DictionaryUtil.reload("sex");
        }
    }

    public void testBundle() {
        assertEquals("Individual", DictionaryUtil.getName("typeName", "01"));
        // 99 is not in the bundle: the name is null and getNameOrCode returns the code.
        assertNull(DictionaryUtil.getName("typeName", "99"));
        assertEquals("99", DictionaryUtil.getNameOrCode("typeName", "99"));
        Map map = DictionaryUtil.getMap("typeName");
        assertEquals(2, map.size());
        assertEquals("Enterprise", map.get("02"));
        assertEquals("Enterprise", DictionaryUtil.getDicItem("typeName", "02").getName());
        assertEquals(2, DictionaryUtil.getDicItems("typeName").size());
        assertEquals(map.keySet(), DictionaryUtil.getDicItemMap("typeName").keySet());
    }

    public void testCondition() throws Exception {
        // The thread fills these slots; a RuntimeException lands in slot 0, so a failure shows in
        // the first assertion.
        final Object[] seen = new Object[5];
        Thread thread = new Thread() {
            public void run() {
                try {
                    // The query's own condition leaves R out; its columns are code, name and
                    // is_valid.
                    DictionaryUtil.setQl("colorOnThread", "select code, name, flag is_valid from dic_color where code <> 'R'");
                    seen[0] = DictionaryUtil.getMap("colorOnThread");
                    seen[1] = DictionaryUtil.getName("colorOnThread", "X");
                    seen[2] = new Integer(DictionaryUtil.getDicItems("colorOnThread").size());
                    seen[3] = DictionaryUtil.getDicItemMap("colorOnThread").keySet();
                    // a numeric validity column
                    DictionaryUtil.setQl("colorNumber", "select code, name, cast(flag as int) is_valid from dic_color order by code");
                    seen[4] = DictionaryUtil.getMap("colorNumber").keySet();
                } catch (RuntimeException e) {
                    seen[0] = e;
                }
            }
        };
        thread.start();
        // If the thread takes longer than 5 seconds, its slots may still be null and the
        // assertions fail.
        thread.join(5000);
        assertEquals("{G=Green, B=Blue}", String.valueOf(seen[0]));
        assertEquals("Grey", seen[1]);
        assertEquals(new Integer(2), seen[2]);
        assertEquals("[G, B]", String.valueOf(seen[3]));
        assertEquals("[B, G, R]", String.valueOf(seen[4]));
        try {
            // A kind set with setQl exists only on the thread that set it.
            DictionaryUtil.getMap("colorOnThread");
            fail("the kind exists only on the thread that set its query");
        } catch (DictionaryException e) {
            assertEquals("Dictionary kind not supported: colorOnThread", e.getMessage());
        }
        try {
            DictionaryUtil.setQl(null, "select 1 from dual");
            fail("a null kind");
        } catch (DictionaryException e) {
            assertEquals("The dictionary kind is null", e.getMessage());
        }
    }

    public void testDic() {
        // The "dic" kind maps kind names to their display names.
        Map kinds = DictionaryUtil.getMap("dic");
        assertEquals("Colour", kinds.get("color"));
        assertEquals("Colour (read at each call)", kinds.get("colorNow"));
        assertEquals("Yes or no", kinds.get("yesNo"));
        assertEquals("Sex", DictionaryUtil.getName("dic", "sex"));
        assertEquals(kinds.keySet(), DictionaryUtil.getDicItemMap("dic").keySet());
        assertEquals(kinds.size(), DictionaryUtil.getDics().size());
        try {
            // An unknown kind throws, whereas an unknown code in a known kind gives null.
            DictionaryUtil.getName("noSuchKind", "1");
            fail("an unknown kind");
        } catch (DictionaryException e) {
            assertEquals("Dictionary kind not supported: noSuchKind", e.getMessage());
        }
    }
}
