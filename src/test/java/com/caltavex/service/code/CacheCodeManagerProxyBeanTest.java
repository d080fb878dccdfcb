/*
 * Reads COLOR general codes twice through the CodeManager bean and checks that the second list
 * comes from the generalCode cache region. It also checks single-code lookups for a valid id, an
 * invalid id and an unknown id. The finally block removes this test's COLOR entries from the
 * region, so other tests read the database again.
 */
package com.caltavex.service.code;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.cache.CacheDepthUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

public class CacheCodeManagerProxyBeanTest extends TestCase {

    public void testCodesThroughCache() throws Exception {
        CodeManager codeManager = (CodeManager) DefaultBeanFactory.getBean(CodeManager.BEAN_ID);
        try {
            // sql/hibernate.sql: COLOR R and G are valid, X is not
            List list = codeManager.getGeneralCodeList("COLOR");
            // The list order is not fixed, so either order of R and G passes.
            String ids = ((GeneralCode) list.get(0)).getCodeID() + ((GeneralCode) list.get(1)).getCodeID();
            assertTrue(ids, ids.equals("RG") || ids.equals("GR"));
            // the next call is served from the cache region: the same objects in a new list
            List cached = codeManager.getGeneralCodeList("COLOR");
            assertNotSame(list, cached);
            assertEquals(list, cached);

            assertEquals("Green", codeManager.getGeneralCode("COLOR", "G").getCodeName());
            // The invalid code X is missing from the list but still returned by a single lookup,
            // with its name.
            assertEquals("Gone", codeManager.getGeneralCode("COLOR", "X").getCodeName());
            GeneralCode unknown = codeManager.getGeneralCode("COLOR", "none");
            assertNotNull(unknown);
            // An unknown id gives an empty GeneralCode rather than null.
            assertNull(unknown.getCompID());
        } finally {
            // Iterates over a copy, so the removals do not change the collection being walked.
            Iterator keys = new ArrayList(CacheDepthUtil.getKeys("generalCode")).iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Single codes are cached under "COLOR." plus the id, and the list under a key
                // ending in "ListWrapperCOLOR".
                if (key.startsWith("COLOR.") || key.endsWith("ListWrapperCOLOR")) {
                    CacheDepthUtil.remove("generalCode", key);
                }
            }
        }
    }
}
