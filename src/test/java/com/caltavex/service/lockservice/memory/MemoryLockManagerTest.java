package com.caltavex.service.lockservice.memory;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.service.lockservice.LockObject;

import junit.framework.TestCase;

public class MemoryLockManagerTest extends TestCase {

    private MemoryLockManager lm = (MemoryLockManager) DefaultBeanFactory.getBean("lockManager");

    public void testLockRules() {
        assertTrue(lm.lock("mlm.sheet", "ann"));
        assertFalse(lm.lock("mlm.sheet", "bob"));
        assertTrue(lm.lock("mlm.sheet", "ann"));
        assertFalse(lm.unlock("mlm.sheet", "bob"));
        assertTrue(lm.checkLockValid("mlm.sheet"));
        assertEquals("ann", lm.getLocker("mlm.sheet"));

        assertTrue(lm.forceLock("mlm.sheet", "bob"));
        assertEquals("bob", lm.getLocker("mlm.sheet"));

        // expire it: another locker takes it over
        ((LockObject) lm.memoryLocks.get("mlm.sheet")).setLockTimeMillis(1);
        assertFalse(lm.checkLockValid("mlm.sheet"));
        assertTrue(lm.lock("mlm.sheet", "ann"));
        assertEquals("ann", lm.getLocker("mlm.sheet"));

        assertTrue(lm.unlock("mlm.sheet", "ann"));
        assertFalse(lm.checkLockValid("mlm.sheet"));
        assertEquals("UNKNOW LOCKER", lm.getLocker("mlm.sheet"));
    }

    public void testCleanMemoryLockJobRemovesExpiredLocks() {
        lm.lock("mlm.old", "ann");
        lm.lock("mlm.new", "ann");
        ((LockObject) lm.memoryLocks.get("mlm.old")).setLockTimeMillis(1);

        new CleanMemoryLockJob().execute();
        assertFalse(lm.memoryLocks.containsKey("mlm.old"));
        assertTrue(lm.checkLockValid("mlm.new"));
        lm.unlock("mlm.new", "ann");
    }
}
