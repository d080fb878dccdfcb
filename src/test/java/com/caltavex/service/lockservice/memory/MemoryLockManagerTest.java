/*
 * Tests the lockManager bean's per-sheet rules, a race between two locking threads, and
 * CleanMemoryLockJob's removal of expired entries. Expiry is forced by setting a LockObject's lock
 * time to 1 directly in memoryLocks, which the test reaches as it sits in the manager's package.
 * Each test uses its own sheet names and unlocks them at the end.
 */
package com.caltavex.service.lockservice.memory;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.service.lockservice.LockObject;

import junit.framework.TestCase;

public class MemoryLockManagerTest extends TestCase {

    private MemoryLockManager lm = (MemoryLockManager) DefaultBeanFactory.getBean("lockManager");

    public void testLockRules() {
        assertTrue(lm.lock("mlm.sheet", "ann"));
        assertFalse(lm.lock("mlm.sheet", "bob"));
        // Locking again as the current holder succeeds; only a different locker is refused.
        assertTrue(lm.lock("mlm.sheet", "ann"));
        assertFalse(lm.unlock("mlm.sheet", "bob"));
        assertTrue(lm.checkLockValid("mlm.sheet"));
        assertEquals("ann", lm.getLocker("mlm.sheet"));

        // forceLock hands the sheet to bob even though ann still holds it.
        assertTrue(lm.forceLock("mlm.sheet", "bob"));
        assertEquals("bob", lm.getLocker("mlm.sheet"));

        // expire it: another locker takes it over
        ((LockObject) lm.memoryLocks.get("mlm.sheet")).setLockTimeMillis(1);
        assertFalse(lm.checkLockValid("mlm.sheet"));
        // An expired lock counts as free, so ann takes it over from bob.
        assertTrue(lm.lock("mlm.sheet", "ann"));
        assertEquals("ann", lm.getLocker("mlm.sheet"));

        // ann's own expired lock is renewed, and bob is refused
        ((LockObject) lm.memoryLocks.get("mlm.sheet")).setLockTimeMillis(1);
        assertTrue(lm.lock("mlm.sheet", "ann"));
        assertTrue(lm.checkLockValid("mlm.sheet"));
        assertFalse(lm.lock("mlm.sheet", "bob"));

        assertTrue(lm.unlock("mlm.sheet", "ann"));
        assertFalse(lm.checkLockValid("mlm.sheet"));
        assertEquals("UNKNOW LOCKER", lm.getLocker("mlm.sheet"));
    }

    public void testTwoOwnersRacingGetEachSheetOnce() throws Exception {
        // One row per thread, one column per sheet: a cell records whether that thread's lock call
        // succeeded.
        final boolean[][] granted = new boolean[2][2000];
        Thread[] owners = new Thread[2];
        for (int o = 0; o < 2; o++) {
            final int owner = o;
            owners[o] = new Thread() {
                public void run() {
                    for (int i = 0; i < 2000; i++) {
                        granted[owner][i] = lm.lock("mlm.race." + i, "owner" + owner);
                    }
                }
            };
            owners[o].start();
        }
        owners[0].join();
        owners[1].join();
        for (int i = 0; i < 2000; i++) {
            // Exactly one thread must win each sheet. Both true would mean a double grant; both
            // false would mean nobody got it.
            assertTrue("sheet " + i, granted[0][i] != granted[1][i]);
            // Unlocks as the winner, so no race sheet stays locked for later tests.
            lm.unlock("mlm.race." + i, granted[0][i] ? "owner0" : "owner1");
        }
    }

    public void testCleanMemoryLockJobRemovesExpiredLocks() throws Exception {
        lm.lock("mlm.old", "ann");
        lm.lock("mlm.new", "ann");
        ((LockObject) lm.memoryLocks.get("mlm.old")).setLockTimeMillis(1);

        // the job runs beside a thread that locks and unlocks other sheets
        Thread bob = new Thread() {
            public void run() {
                for (int i = 0; !isInterrupted(); i++) {
                    // i % 100 and (i + 50) % 100 keep bob locking one sheet while unlocking
                    // another half the range away; for example, i = 7 locks busy.7 and unlocks
                    // busy.57. This keeps memoryLocks changing while the job walks it.
                    lm.lock("mlm.busy." + i % 100, "bob");
                    lm.unlock("mlm.busy." + (i + 50) % 100, "bob");
                }
            }
        };
        bob.start();
        try {
            // Runs the job over and over for 300 ms, so its passes overlap bob's changes to the
            // map.
            for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end;) {
                new CleanMemoryLockJob().execute();
            }
        } finally {
            bob.interrupt();
            // interrupt ends bob's loop at its next isInterrupted check, and join waits for that
            // before the assertions read the map.
            bob.join();
        }
        assertFalse(lm.memoryLocks.containsKey("mlm.old"));
        assertTrue(lm.checkLockValid("mlm.new"));
        lm.unlock("mlm.new", "ann");
    }
}
