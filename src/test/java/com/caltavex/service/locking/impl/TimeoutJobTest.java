/*
 * Checks that TimeoutJob.exec drops only locks older than their region's time-to-live. tj.old is
 * about 300 ms old against a 200 ms limit, while tj.new is fresh. So only tj.old disappears, both
 * from getLock and from ann's list.
 */
package com.caltavex.service.locking.impl;

import com.caltavex.service.locking.LockUtil;

import java.util.Collections;

import junit.framework.TestCase;

public class TimeoutJobTest extends TestCase {

    public void testExecRemovesOnlyExpiredLocks() throws Exception {
        // locks in "shortLived" live 200 ms
        assertTrue(LockUtil.lock("shortLived", "tj.old", "ann"));
        assertEquals(200, LockUtil.getLockManager().getLock("shortLived", "tj.old").getTimeToLive());
        Thread.sleep(300);
        assertTrue(LockUtil.lock("shortLived", "tj.new", "ann"));

        new TimeoutJob().exec();
        assertNull(LockUtil.getLockManager().getLock("shortLived", "tj.old"));
        assertNotNull(LockUtil.getLockManager().getLock("shortLived", "tj.new"));
        assertEquals(Collections.singleton("tj.new"), LockUtil.getAll("shortLived", "ann"));
        LockUtil.releaseAll("shortLived", "ann");
    }
}
