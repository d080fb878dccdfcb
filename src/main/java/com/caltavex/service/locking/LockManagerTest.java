/*
 * Exercises a LockManager by hand. Helper methods wrap each manager call against the fixed region
 * "series" and resource "001", turning any exception into false so results read as plain booleans.
 * testConcurrent instead goes through LockUtil: it takes one lock, then starts ten threads that
 * each request level 3 on another resource under distinct owners. Each thread prints how long its
 * request took and whether it succeeded.
 */
package com.caltavex.service.locking;

import com.caltavex.service.locking.impl.SynchronizedCachedLockManagerImpl;

import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

public class LockManagerTest extends TestCase {
    private LockManager lm = new SynchronizedCachedLockManagerImpl();

    protected void setUp() throws Exception {
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    protected boolean acquireNoWait2(Lock lock, String owner, int targetLockLevel) {
        try {
            // Calls the lock directly rather than the manager, with queued=false, reentrant=true
            // and a timeout of -1.
            return lock.acquire(owner, targetLockLevel, false, true, -1);
        } catch (InterruptedException e) {
            return false;
        }
    }

    protected boolean acquireNoWait(Object owner, int targetLockLevel) {
        try {
            // Allows a timeout of 1000*10 = 10,000; a LockingException or any other failure
            // becomes false.
            lm.lock(owner, "series", "001", targetLockLevel, true, 1000*10);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected boolean release(Object owner) {
        try {
            lm.release(owner, "series", "001");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected boolean checkLock(Object owner, int targetLevel) {
        try {
            return lm.checkLock(owner, "series", "001", targetLevel,
                    true);
        } catch (Exception e) {
            return false;
        }
    }

    protected boolean tryLock(Object owner, int targetLevel) {
        try {
            return lm.tryLock(owner, "series", "001", targetLevel,
                    true);
        } catch (Exception e) {
            return false;
        }
    }

    protected boolean hasLock(Object owner, int targetLevel) {
        try {
            return lm.hasLock(owner, "series", "001", targetLevel);
        } catch (Exception e) {
            return false;
        }
    }

    protected void p(Collection c) {
        if (c != null) {
            for (Iterator iter = c.iterator(); iter.hasNext(); ) {
                System.out.println(iter.next());
            }
        }
        System.out.println("*********************");
    }

    public void testConcurrent() throws Exception {
    	
    	// Owner "te2ster" takes level 1 on resource "beij2ing", which is not the resource the
    	// threads contend for.
    	LockUtil.lock("series", "beij2ing","te2ster", 1);
        for (int i = 0; i < 10; i++) {
            Thread t = new Thread(new ConcurrentLocker(i));
            t.start();
        }
      // Sleeps 1,000,000 milliseconds (about 16.7 minutes) so the worker threads have time to
      // finish and print before the test method returns.
      Thread.sleep(1000000);

    }

    class ConcurrentLocker implements Runnable {
        public ConcurrentLocker(int index) {
            num = index;
        }

        int num = 0;

        public void run() {
            long start = System.currentTimeMillis();
            // Owners "tester0" through "tester9" all ask for level 3 on "beijing". Each printed
            // line is the elapsed milliseconds, a colon, then whether the lock was taken.
            boolean l = LockUtil.lock("series","beijing", "tester" + num, 3);
            long end = System.currentTimeMillis();
            System.out.println(end - start + ":" + l);
        }
    }

}
