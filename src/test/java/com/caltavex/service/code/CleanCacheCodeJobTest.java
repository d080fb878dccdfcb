/*
 * Checks the job that clears cache regions in two ways. The timer bean in the test context runs
 * CleanCacheCodeJob by itself, and a direct execute makes CodeManager read a changed GENERAL_CODE
 * row again. Both tests change shared state (cache entries and a database row) and put it back
 * before they end.
 */
package com.caltavex.service.code;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.cache.CacheDepthUtil;

import javax.sql.DataSource;

import junit.framework.TestCase;

import org.springframework.jdbc.core.JdbcTemplate;

public class CleanCacheCodeJobTest extends TestCase {

    /** the example context's timer runs the job every 200 ms on the regions of its regionProps */
    public void testScheduledRunClearsRegions() throws Exception {
        // Fetching the timer bean makes sure it is defined in the context that these tests use.
        assertNotNull(DefaultBeanFactory.getBean("cleanCacheCodeTimer"));
        CacheDepthUtil.put("generalCode", "SEX", "1");
        CacheDepthUtil.put("cacheTest.kept", "SEX", "1");
        // The poll waits up to 3 seconds in 50 ms steps; with a 200 ms period, many runs fit in
        // that window.
        long end = System.currentTimeMillis() + 3000;
        while (!CacheDepthUtil.getKeys("generalCode").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(CacheDepthUtil.getKeys("generalCode").isEmpty());
        // cacheTest.kept is not among the regions the job clears, so its entry survives every run.
        assertEquals("1", CacheDepthUtil.get("cacheTest.kept", "SEX"));
        CacheDepthUtil.remove("cacheTest.kept", "SEX");
    }

    /** after a run, codeManager reads a changed code row again */
    public void testRunRefreshesCodeManagerCodes() {
        CodeManager codeManager = (CodeManager) DefaultBeanFactory.getBean(CodeManager.BEAN_ID);
        CleanCacheCodeJob job = (CleanCacheCodeJob) DefaultBeanFactory.getBean("cleanCacheCodeJob");
        JdbcTemplate jdbc = new JdbcTemplate((DataSource) DefaultBeanFactory.getBean("dataSource"));
        String update = "UPDATE GENERAL_CODE SET CODE_NAME = ? WHERE CODE_TYPE = 'COLOR' AND CODE_ID = 'R'";
        // Reading first puts "Red" into the cache, so "Rose" can only appear after the job has
        // cleared it.
        assertEquals("Red", codeManager.getGeneralCode("COLOR", "R").getCodeName());
        jdbc.update(update, new Object[] {"Rose"});
        try {
            // Called directly, the job runs on this thread before the next line reads.
            job.execute();
            assertEquals("Rose", codeManager.getGeneralCode("COLOR", "R").getCodeName());
        } finally {
            jdbc.update(update, new Object[] {"Red"});
            // Runs again after restoring the row, or the cache would keep "Rose" for later tests.
            job.execute();
        }
    }
}
