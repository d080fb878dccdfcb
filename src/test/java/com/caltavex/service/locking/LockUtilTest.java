/*
 * Exercises the static LockUtil calls over region, resource, owner and level: taking and querying
 * locks, listing them per owner and level, waiting out a region timeout, tryLock, waking a waiting
 * locker on release, and the defaults of a region with no settings. The lock state lives behind
 * static calls and outlives each test. So every test uses its own resource names (lu.a, lu.b, ...)
 * and releases its owners' locks before it ends.
 */
package com.caltavex.service.locking;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

public class LockUtilTest extends TestCase {

    public void testLockHasReleaseAndQueries() {
        assertTrue(LockUtil.lock("document", "lu.a", "ann"));
        assertTrue(LockUtil.lock("document", "lu.b", "ann", 2));
        assertTrue(LockUtil.has("document", "lu.a", "ann"));
        // lu.a was taken without a level, so it is held at the region's default level, which this
        // shows is not 2.
        assertFalse(LockUtil.has("document", "lu.a", "ann", 2));
        assertFalse(LockUtil.has("document", "lu.a", "bob"));

        assertEquals(set("lu.a", "lu.b"), LockUtil.getAll("document", "ann"));
        // Asking for level 2 leaves out lu.a, which ann holds at the lower default level.
        assertEquals(Collections.singleton("lu.b"), LockUtil.getAll("document", "ann", 2));
        // containsAll rather than equals, because other owners may hold locks in the same region.
        assertTrue(LockUtil.getAll("document").containsAll(set("lu.a", "lu.b")));
        // bob may share lu.a (level 1) but not touch lu.b (level 2)
        Set untouchable = LockUtil.getUntouchableResources("document", "bob");
        assertTrue(untouchable.contains("lu.b"));
        assertFalse(untouchable.contains("lu.a"));

        LockUtil.release("document", "lu.a", "ann");
        assertFalse(LockUtil.has("document", "lu.a", "ann"));
        assertEquals(Collections.singleton("lu.b"), LockUtil.getAll("document", "ann"));
        LockUtil.releaseAll("document", "ann");
        assertTrue(LockUtil.getAll("document", "ann").isEmpty());
        // Once ann's level-2 lock on lu.b is gone, nothing in the region is closed to bob.
        assertTrue(LockUtil.getUntouchableResources("document", "bob").isEmpty());
    }

    public void testLevelsWaitAndTryLock() {
        // level 1 and 2 are compatible in "series" (max level 3)
        assertTrue(LockUtil.lock("series", "lu.c", "ann", 1));
        assertTrue(LockUtil.lock("series", "lu.c", "bob", 2));
        assertTrue(LockUtil.has("series", "lu.c", "ann") && LockUtil.has("series", "lu.c", "bob", 2));

        // level 3 is refused after the region's timeout (200 ms)
        long start = System.currentTimeMillis();
        assertFalse(LockUtil.lock("series", "lu.c", "cid", 3));
        // lock without a wait argument waits for the region's timeout before refusing, so at least
        // 200 ms must have passed.
        assertTrue(System.currentTimeMillis() - start >= 200);

        // tryLock answers at once
        start = System.currentTimeMillis();
        assertFalse(LockUtil.getLockManager().tryLock("cid", "series", "lu.c", 3, true));
        // tryLock gives its refusal without waiting out the 200 ms.
        assertTrue(System.currentTimeMillis() - start < 100);

        LockUtil.release("series", "lu.c", "ann");
        LockUtil.release("series", "lu.c", "bob");
        assertTrue(LockUtil.lock("series", "lu.c", "cid", 3));
        // cid already holds lu.c at level 3, and asking again for the same lock still succeeds.
        assertTrue(LockUtil.getLockManager().tryLock("cid", "series", "lu.c", 3, true));
        // A level-3 holder shuts out even a level-1 request in this region.
        assertFalse(LockUtil.getLockManager().tryLock("ann", "series", "lu.c", 1, true));
        LockUtil.releaseAll("series", "cid");
    }

    public void testWaitingLockGetsResourceReleasedMeanwhile() throws Exception {
        assertTrue(LockUtil.lock("document", "lu.w", "ann", 2));
        final boolean[] bobLocked = new boolean[1];
        Thread bob = new Thread() {
            public void run() {
                // Waits up to 2000 ms. The flag records whether bob got the lock within that time.
                bobLocked[0] = LockUtil.lock("document", "lu.w", "bob", 2, 2000L);
            }
        };
        bob.start();
        // Gives bob time to start waiting before ann releases. Bob would also succeed if he came
        // after the release, so the result does not rest on this sleep.
        Thread.sleep(50);
        LockUtil.release("document", "lu.w", "ann");
        // join also makes bob's write to bobLocked visible to this thread.
        bob.join();
        assertTrue(bobLocked[0]);
        assertTrue(LockUtil.has("document", "lu.w", "bob", 2));
        LockUtil.releaseAll("document", "bob");
    }

    public void testUnknownRegionUsesDefaults() {
        // max level 1, default level 1, time-to-live 30 minutes
        assertTrue(LockUtil.lock("lu.unknown", "lu.d", "ann"));
        assertTrue(LockUtil.has("lu.unknown", "lu.d", "ann", 1));
        // A default max level of 1 means a second owner is refused even at level 1.
        assertFalse(LockUtil.getLockManager().tryLock("bob", "lu.unknown", "lu.d", 1, true));
        // Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
        assertEquals(30 * 60 * 1000, LockUtil.getLockManager().getLock("lu.unknown", "lu.d").getTimeToLive());
        LockUtil.releaseAll("lu.unknown", "ann");
    }

    private static Set set(Object a, Object b) {
        Set s = new HashSet();
        s.add(a);
        s.add(b);
        return s;
    }
}
