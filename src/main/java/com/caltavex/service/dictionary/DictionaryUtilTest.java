/*
 * JUnit 3 test that prints dictionary contents fetched through DictionaryUtil's static methods.
 * Neither method asserts anything, so each passes unless a call throws.
 */
package com.caltavex.service.dictionary;

import java.util.Iterator;
import java.util.Map;

import junit.framework.TestCase;

public class DictionaryUtilTest extends TestCase {

    private DictionaryUtil dictionaryUtil = null;

    public DictionaryUtilTest(String name) {
        super(name);
    }

    /*
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
    }

    /*
     * @see TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testGetMap() {
        String kind = "typeName";
        System.out.println("in testGetMap");
        // This goes through the bean named DictionaryUtil.DIC, so the bean factory must be ready
        // first; a null map from the tool makes the next line throw NullPointerException.
        Map map = DictionaryUtil.getMap(kind);
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String code = (String) iter.next();
            System.out.println("code = " + code + " name = " + map.get(code));
        }
    }

    public void testGetKinds() {
        System.out.println("in testGetKinds");
        // Prints the whole map for the kind "dic" through its toString.
        System.out.println(DictionaryUtil.getMap("dic"));
    }
}
