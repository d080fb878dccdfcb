/*
 * Keeps locks in a process-local synchronized map from lock ID to LockObject. Each new entry is
 * built from the "lockTemplate" bean and stamped with the current time. lock and unlock hold the
 * map's monitor across their check and change. forceLock, checkLockValid and getLocker each make a
 * single map call. Expired entries stay in the map until lock replaces them, unlock removes them,
 * or CleanMemoryLockJob sweeps them through this package-private field.
 */
package com.caltavex.service.lockservice.memory;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.service.lockservice.LockManager;
import com.caltavex.service.lockservice.LockObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MemoryLockManager implements LockManager {
    /**
     * Package-private so CleanMemoryLockJob can synchronize on it and sweep it; this map's monitor
     * is the lock that lock, unlock and the sweep share.
     */
    Map memoryLocks = Collections.synchronizedMap(new HashMap());

    public MemoryLockManager() {
    }

    /**
     * The same locker always succeeds; on an expired entry it gets a fresh lock. Another locker is
     * refused only while the held lock is valid; an expired lock is replaced. The check and the
     * change run under the map's monitor, as unlock and CleanMemoryLockJob do.
     */
    public boolean lock(String lockID, String locker) {
        synchronized (memoryLocks) {
            LockObject lockObject = (LockObject)memoryLocks.get(lockID);
            if (lockObject!=null && lockObject.isValid() && StringUtils.equals(locker, lockObject.getLocker())) {
                return true;
            } else if (lockObject!=null && lockObject.isValid()) {
                return false;
            } else {
                memoryLocks.put(lockID, buildLockObject(lockID, locker));
                return true;
            }
        }
    }

    /**
     * Removes the entry when the same locker holds it, valid or expired. A missing entry counts as
     * already unlocked and returns true. Another holder's entry returns false and stays, even if
     * it has expired.
     */
    public boolean unlock(String lockID, String locker) {
        synchronized (memoryLocks) {
            LockObject lockObject = (LockObject)memoryLocks.get(lockID);
            if (lockObject!=null && StringUtils.equals(locker, lockObject.getLocker())) {
                memoryLocks.remove(lockID);
                return true;
            } else if (lockObject==null) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Replaces any entry, held or not, without taking the map's monitor; the synchronized map
     * still makes the put itself atomic.
     */
    public boolean forceLock(String lockID, String locker) {
        memoryLocks.put(lockID, buildLockObject(lockID, locker));
        return true;
    }

    public boolean checkLockValid(String lockID) {
        LockObject lockObject = (LockObject)memoryLocks.get(lockID);
        if (lockObject!=null && lockObject.isValid()) {
            return true;
        } else {
            return false;
        }
    }

    public String getLocker(String lockID) {
        LockObject lockObject = (LockObject)memoryLocks.get(lockID);
        if (lockObject!=null) {
            return lockObject.getLocker();
        } else {
            // Returned for a missing ID only; an expired entry that is still in the map returns
            // its locker.
            return "UNKNOW LOCKER";
        }
    }

    private LockObject buildLockObject(String lockID,String locker){
        // Only the ID, locker and start time are set here, so the span that isValid needs must
        // come from this bean.
        LockObject lockObject =(LockObject) DefaultBeanFactory.getBean("lockTemplate");
        lockObject.setLockID(lockID);
        lockObject.setLocker(locker);
        lockObject.setLockTimeMillis(System.currentTimeMillis());
        return lockObject;
    }

}
