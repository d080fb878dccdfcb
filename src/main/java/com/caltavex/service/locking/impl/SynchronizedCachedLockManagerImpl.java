/*
 * Keeps multi-level locks on resources in a per-region cache and records, for each owner, the set
 * of locks it holds. Most public operations first take a shared or exclusive region lock from one
 * static ReadWriteLockManager, do their cache reads or writes, and release the region lock in a
 * finally block, rethrowing its LockException as LockingException. Blocking acquisition is split
 * in two: lock finds or creates the Lock under the region write lock, then doLock waits on that
 * Lock with the region lock released. doLock checks for a wait cycle among owners before waiting,
 * until acquired or timed out.
 */
package com.caltavex.service.locking.impl;

import com.caltavex.service.locking.Lock;
import com.caltavex.service.locking.LockConfiguration;
import com.caltavex.service.locking.LockManager;
import com.caltavex.service.locking.LockingException;
import com.caltavex.service.locking.MultiLevelLock2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.transaction.locking.LockException;
import org.apache.commons.transaction.locking.ReadWriteLockManager;
import org.apache.commons.transaction.util.LoggerFacade;

public class SynchronizedCachedLockManagerImpl implements LockManager {
   
	/**
	 * Gets the cached <code>Lock</code> for the given resource in the region,
	 * creating and caching a new one if none exists yet.
	 *
	 * @param region the lock region
	 * @param resourceId the resource id to lock
	 * @return the existing or newly created lock
	 */
	public Lock atomicGetOrCreateLock(String region, Object resourceId) {
		// The get and the put are not atomic by themselves; lock and tryLock call this under the
		// region write lock, so two callers cannot both create and cache a lock for one resource.
		Lock lock = (Lock) SynchronizedCacheUtil.get(region, resourceId);
		if (lock == null) {
			// The region's time to live is stored in the lock; TimeoutJob later evicts it once
			// create time plus this value has passed.
			lock = new LockImpl(region, resourceId, LockConfiguration.getTimeToLive(region));
			SynchronizedCacheUtil.put(region, resourceId, lock);
		} 
		return lock; 
	}

	public boolean checkLock(Object ownerTxId, String region, Object resourceId, int targetLockLevel,
			boolean reentrant) {
		try
		{
			// A shared region lock is enough because this only reads the cache and tests the lock
			// without acquiring it.
			rwLockManager.readLock(ownerTxId, region);
			boolean possible = true;
			Lock lock = getLock(region, resourceId);
			if (lock != null) {
				// reentrant maps to COMPATIBILITY_REENTRANT, otherwise COMPATIBILITY_NONE. A resource
				// with no lock is reported as lockable.
				possible = lock.test(ownerTxId, targetLockLevel, (reentrant ? MultiLevelLock2.COMPATIBILITY_REENTRANT : MultiLevelLock2.COMPATIBILITY_NONE));
			}
			return possible;
		} catch (LockException le) {
			throw new LockingException(le.getMessage(), le);
		}
		finally
		{
			rwLockManager.release(ownerTxId, region);
		}
	    
	}

    public Set getAll(String region, Object ownerTxId) {
        try
        {
			rwLockManager.readLock(ownerTxId, region);
        	// Returns the owner's live synchronized set, not a copy; when the owner holds nothing,
        	// a new empty set is returned and not cached.
        	Set locks = (Set)SynchronizedCacheUtil.getOwnedObject(region, ownerTxId);
        	if(locks != null){
        		return locks;
        	}
        	return new HashSet();
        } catch (LockException le) {
			throw new LockingException(le.getMessage(), le);
		}
		finally
		{
			rwLockManager.release(ownerTxId, region);
		}
    }

	public int getLevel(Object ownerTxId, String region, Object resourceId) {
		// Reads without any region lock; an owner on an uncached resource gets level 0.
		Lock lock = (Lock) SynchronizedCacheUtil.get(region, resourceId);
		if (lock != null) {
			return lock.getLockLevel(ownerTxId);
		}
		return 0;
	}

    public Lock getLock(String region, Object resourceId) {

		return (Lock)SynchronizedCacheUtil.get(region, resourceId);
        
    }

	public boolean hasLock(Object ownerId, String region, Object resourceId,
			int lockLevel) {
		try
		{
			rwLockManager.readLock(ownerId, region);
			// No cached lock means the owner holds nothing, so the result is false.
			Lock lock = (Lock) SynchronizedCacheUtil.get(region, resourceId);
			boolean has = false;
			if (lock != null) {
				has = lock.has(ownerId, lockLevel);
			}
			return has;
		}
		catch (LockException le) {
			throw new LockingException(le.getMessage(), le);
		}
		finally
		{
			rwLockManager.release(ownerId, region);
		}
	}
	
	public void lock(Object ownerId, String region, Object resourceId,
			int targetLockLevel, boolean reentrant) throws LockingException {

		// Uses the region's configured timeout as the wait limit.
		lock(ownerId, region, resourceId, targetLockLevel, reentrant, LockConfiguration.getTimeout(region));

	}

	public void lock(Object ownerId, String region, Object resourceId,
			int targetLockLevel, boolean reentrant, long timeout)
			throws LockingException {
		// Never requests a preferred lock through this path.
		lock(ownerId, region, resourceId, targetLockLevel, (reentrant ? MultiLevelLock2.COMPATIBILITY_REENTRANT : MultiLevelLock2.COMPATIBILITY_NONE), false, timeout);
	}

    public void lock(Object ownerId, String region, Object resourceId,
			int targetLockLevel, int compatibilityType, boolean preferred, long timeoutMSecs) throws LockingException {
		Lock lock;
		try {
			// The write lock is needed because atomicGetOrCreateLock may insert a new lock into
			// the cache.
			rwLockManager.writeLock(ownerId, region);
			lock = atomicGetOrCreateLock(region, resourceId);
		} catch (LockException le) {
			throw new LockingException(le.getMessage(), le);
		}
		finally
		{
			rwLockManager.release(ownerId, region);
		}
		// doLock waits without the region lock, so a release in another thread can end the wait.
		doLock(lock, ownerId, resourceId, targetLockLevel, compatibilityType, preferred, timeoutMSecs); 
    }

	protected void doLock(Lock lock, Object ownerId, Object resourceId, int lockLevel, int compatibilityType, boolean preferred, long timeoutMSecs) {

		long now = System.currentTimeMillis();
		// waitEnd is an absolute deadline: with now at 10000 and a 5000 ms timeout, waiting must
		// end by 15000.
		long waitEnd = now + timeoutMSecs;
		GenericLock.LockOwner lockWaiter = new GenericLock.LockOwner(ownerId, lockLevel, compatibilityType, preferred);
		boolean acquired = false;
		try {
			// The first attempt passes wait as false, so it does not block; on success the lock is
			// recorded for the owner and no waiter is ever registered.
			acquired = lock.acquire(ownerId, lockLevel, false,
					compatibilityType, preferred, timeoutMSecs);
			if (acquired) {
				addOwnerInRegion(lock.getRegion(), ownerId, lock);
				return;
			}
		} catch (InterruptedException e) {
			throw new LockingException("Interrupted", e);
		}
		// The owner is registered as a waiter before the deadlock check, so wouldDeadlock runs by
		// other owners can see it; the finally unregisters it on success, timeout, deadlock or
		// interrupt.
		try {
			((LockImpl) lock).registerWaiter(lockWaiter);

			boolean deadlock = wouldDeadlock(lock.getRegion(), ownerId,
					new HashSet());
			if (deadlock) {
				throw new LockingException("Lock would cause deadlock");
			}
			now = System.currentTimeMillis();
			// Each pass re-reads the clock, so the loop ends once the deadline passes even if
			// acquire returns early.
			while (!acquired && waitEnd > now) {
				Set conflicts = ((LockImpl) lock).getConflictingOwners(ownerId,
						lockLevel, compatibilityType);
				long nextConflictTimeout = getNextGlobalConflictTimeout(conflicts);
				// getNextGlobalConflictTimeout always returns -1, so every pass waits the rest of
				// the deadline; were it to return a time 1000 ms ahead, the wait would be 1000 +
				// 100 = 1100 ms.
				if (nextConflictTimeout != -1 && nextConflictTimeout < waitEnd) {
					timeoutMSecs = (nextConflictTimeout - now);
					// wait slightly past the next conflict timeout
					timeoutMSecs += (timeoutMSecs / 10);
				} else {
					timeoutMSecs = waitEnd - now;
				}
				synchronized (lock) {
					// The waiter is registered again after each attempt so it stays listed for the
					// next pass.
					acquired = lock.acquire(ownerId, lockLevel, true,
							compatibilityType, preferred, timeoutMSecs);
					((LockImpl) lock).registerWaiter(lockWaiter);
				}
				now = System.currentTimeMillis();
			}
			if (!acquired) {
				throw new LockingException("Lock wait timed out");
			}
			addOwnerInRegion(lock.getRegion(), ownerId, lock);
		} catch (InterruptedException e) {
			throw new LockingException("Interrupted");
		} finally {
			((LockImpl) lock).unregisterWaiter(lockWaiter);
		}

	}

    /**
     * The region write lock keeps the lookup and the owner-set update together with lock and
     * tryLock.
     */
    public boolean release(Object ownerId, String region, Object resourceId) {
		boolean released = false;
		try {
			rwLockManager.writeLock(ownerId, region);
			Lock lock = getLock(region, resourceId);
			if (lock != null) {
				released = lock.release(ownerId);
				// The lock is dropped from the owner's set even when release returns false.
				removeOwner(lock.getRegion(), ownerId, lock);
			}
			return released;
		} catch (LockException le) {
			throw new LockingException(le.getMessage(), le);
		}
		finally
		{
			rwLockManager.release(ownerId, region);
		}
	}

    public void releaseAll(String region, Object ownerId) {
	    try
        {
			rwLockManager.writeLock(ownerId, region);
			// Runs with the region write lock held, unlike a direct call to
			// releaseAllNoTimeOutReset.
			releaseAllNoTimeOutReset(region, ownerId);
        } catch (LockException le) {
			throw new LockingException(le.getMessage(), le);
		}
		finally
		{
			rwLockManager.release(ownerId, region);
		}
    }

	protected void releaseAllNoTimeOutReset(String region, Object ownerId) {

		
    	Set locks = (Set)SynchronizedCacheUtil.getOwnedObject(region, ownerId);
    	if(locks != null){
    		Collection locksCopy;
    		// The owner set is a synchronized set, so the copy is taken under its monitor; the
    		// loop then removes from the live set while walking the copy.
    		synchronized(locks) {
	    		// need a copy of locks since it is modified while iterating
	    		locksCopy = new ArrayList(locks);
    		}
    		Iterator it = locksCopy.iterator();
    		
        	while(it.hasNext())	{
        		
        		Lock lock = (Lock)it.next();
        		lock.release(ownerId);
        		locks.remove(lock);
        	}
    	}
		
	}
	
	public void removeLock(Lock lock) {
		// Drops the lock from the region cache only; owner sets still reference it, and no region
		// lock is taken.
		SynchronizedCacheUtil.remove(lock.getRegion(), lock.getResourceId());
	}

	public boolean tryLock(Object ownerId, String region, Object resourceId,
			int lockLevel, boolean reentrant) {
		try
		{
			rwLockManager.writeLock(ownerId, region);
			Lock lock = atomicGetOrCreateLock(region, resourceId);
			// Does not wait: the attempt either succeeds now or returns false.
			boolean acquired = ((LockImpl) lock).tryLock(ownerId, lockLevel, (reentrant ? MultiLevelLock2.COMPATIBILITY_REENTRANT : MultiLevelLock2.COMPATIBILITY_NONE), false);
			if (acquired) {
				// addOwner is called directly because the region write lock is already held here.
				addOwner(region, ownerId, lock);
			}
			return acquired;
		} catch (LockException le) {
			
			throw new LockingException(le.getMessage(), le);
		}
		finally
		{
			rwLockManager.release(ownerId, region);
		}
		
	}
	
	/**
	 * Depth-first search for a wait cycle: path holds the owners on the current chain, and for
	 * each lock the owner holds, every conflicting waiter is followed. Example: A holds L1 and
	 * waits on L2, B holds L2 and waits on L1; from A, B waits on L1, recursion from B finds A
	 * waiting on L2 and A is in path, so true.
	 */
	protected boolean wouldDeadlock(String region, Object ownerId, Set path) {
		path.add(ownerId);
		Set locks = (Set)SynchronizedCacheUtil.getOwnedObject(region, ownerId);
		if(locks != null){
			Collection locksCopy;
			synchronized(locks) {
				// copy the locks so the iteration runs outside the synchronized block
				locksCopy = new ArrayList(locks);
			}
			Iterator i = locksCopy.iterator();
			while (i.hasNext()) {
				Lock mylock = (Lock) i.next();
				Collection conflicts = ((LockImpl) mylock).getConflictingWaiters(ownerId);
				if (conflicts != null) {
					Iterator j = conflicts.iterator();
					while (j.hasNext()) {
						Object waitingOwnerId = j.next();
						if (path.contains(waitingOwnerId)) {
							return true;
						} else if (wouldDeadlock(region, waitingOwnerId, path)) {
							return true;
						}
					}
				}
			}
		}
		// Removing the owner on the way back stops a later branch that reaches it again without a
		// cycle from being reported as one.
		path.remove(ownerId);
		return false;
	}

	protected void addOwner(String region, Object ownerId, Lock lock) {

	
		// Takes no region lock itself; callers hold the region write lock, either directly or
		// through addOwnerInRegion.
		Set locks = (Set)SynchronizedCacheUtil.getOwnedObject(region, ownerId);
		if (locks == null) {
			// The set is synchronized because releaseAllNoTimeOutReset and wouldDeadlock copy it
			// under its monitor.
			locks = Collections.synchronizedSet(new HashSet());
			SynchronizedCacheUtil.putOwnedObject(region, ownerId, locks);
		}
		locks.add(lock);
	}

	/**
	 * addOwner under the region write lock, for callers that do not hold it, as doLock.
	 */
	protected void addOwnerInRegion(String region, Object ownerId, Lock lock) {
		try {
			rwLockManager.writeLock(ownerId, region);
			addOwner(region, ownerId, lock);
		} catch (LockException le) {
			throw new LockingException(le.getMessage(), le);
		}
		finally
		{
			rwLockManager.release(ownerId, region);
		}
	}

	protected void removeOwner(String region, Object ownerId, Lock lock) {

		Set locks = (Set)SynchronizedCacheUtil.getOwnedObject(region, ownerId);
		if(locks != null){
			locks.remove(lock);
		}
	}

	/**
	 * Find the next timeout to test for the given conflicts.
	 * Currently no conflict timeouts are evaluated.
	 * @param conflicts
	 * @return always -1, meaning no further timeout needs be tested
	 */
	protected long getNextGlobalConflictTimeout(Set conflicts) {
		// -1 stands for no conflict timeout, which makes doLock wait until its own deadline.
		long minTimeout = -1;
		
		return minTimeout;
	}
	
	/* (non-Javadoc)
	 * @see com.caltavex.service.locking.LockManager#getAll(java.lang.String)
	 */
	public Set getAll(String region) {
		// Returns a copy of every cached lock in the region, taken without the region lock.
		return new HashSet(SynchronizedCacheUtil.getObjects(region));
	}
	private static LoggerFacade lf = new CommonLogger(SynchronizedCachedLockManagerImpl.class);
	private static long timeOut = 300L;
	/**
	 * A single static manager serves every instance and region, and its 300 ms timeout bounds each
	 * wait for a region lock.
	 */
	private static ReadWriteLockManager rwLockManager = new ReadWriteLockManager(lf, timeOut);
}
