package com.caltavex.service.locking;

import java.util.Set;

/**
 * Locks are taken per owner object within a region and resource id. The owner is any object, not
 * the calling thread.
 */
public interface LockManager {
    
    public boolean hasLock(Object owner, String region, Object resourceId,
            int level);

    public boolean checkLock(Object owner, String region, Object resourceId,
            int testLevel, boolean reentrant);

    /**
     * if lockable: lock it.
     * @param owner Object
     * @param region String
     * @param resourceId Object
     * @param targetLockLevel int
     * @param reentrant boolean
     * @return boolean if lockable then return true, else return false.
     */
    public boolean tryLock(Object owner, String region, Object resourceId,
            int targetLockLevel, boolean reentrant);

    /**
     * @param owner Object
     * @param region String
     * @param resourceId Object
     * @param level int
     * @param reentrant boolean
     * @throws LockingException 不可获得锁
     */
    public void lock(Object owner, String region, Object resourceId, int level,
            boolean reentrant) throws LockingException ;

    public void lock(Object owner, String region, Object resourceId, int level,
            boolean reentrant, long timeout) throws LockingException ;

    /**
     * compatibility takes one of the COMPATIBILITY_ constants from MultiLevelLock2.
     */
    public void lock(Object owner, String region, Object resourceId, int targetMode,
            int compatibility, boolean preferred, long timeout) throws LockingException;


    public int getLevel(Object owner, String region, Object resourceId);

    public boolean release(Object owner, String region, Object resourceId);

    public void releaseAll(String region, Object owner);

    /**
     * The elements are Lock objects. LockUtil casts them to Lock and also accepts a null result.
     */
    public Set getAll(String region, Object owner);
    
    public Lock getLock(String region, Object resourceId);
    
    public void removeLock(Lock l);

    
    public Lock atomicGetOrCreateLock(String region, Object resourceId);

    /**
     * Returns every lock in the region, whoever holds it. LockUtil also accepts a null result
     * here.
     */
    public Set getAll(String region);
}
