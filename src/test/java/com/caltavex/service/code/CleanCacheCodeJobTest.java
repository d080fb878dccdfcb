package com.caltavex.service.code;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.cache.CacheDepthUtil;

import junit.framework.TestCase;

public class CleanCacheCodeJobTest extends TestCase {

    /** the example context's timer runs the job every 200 ms on the regions of its regionProps */
    public void testScheduledRunClearsRegions() throws Exception {
        assertNotNull(DefaultBeanFactory.getBean("cleanCacheCodeTimer"));
        CacheDepthUtil.put("cleanJob.codes", "SEX", "1");
        CacheDepthUtil.put("cleanJob.labels", "SEX", "male");
        CacheDepthUtil.put("cacheTest.kept", "SEX", "1");
        long end = System.currentTimeMillis() + 3000;
        while (!(CacheDepthUtil.getKeys("cleanJob.codes").isEmpty() && CacheDepthUtil.getKeys("cleanJob.labels").isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(CacheDepthUtil.getKeys("cleanJob.codes").isEmpty());
        assertTrue(CacheDepthUtil.getKeys("cleanJob.labels").isEmpty());
        assertEquals("1", CacheDepthUtil.get("cacheTest.kept", "SEX"));
        CacheDepthUtil.remove("cacheTest.kept", "SEX");
    }
}
