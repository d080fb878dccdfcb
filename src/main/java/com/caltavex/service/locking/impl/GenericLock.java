/*
 * Extends commons-transaction's GenericLock so that code in this package can call its protected
 * methods, through overrides that only delegate to the parent. It adds getOwners, which copies the
 * ids of the current owners. It also implements MultiLevelLock2 and declares a LockOwner subclass
 * with the parent's constructor.
 */
package com.caltavex.service.locking.impl;

import com.caltavex.service.locking.MultiLevelLock2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.transaction.util.LoggerFacade;

/**
 * commons-transaction的GenericLock，使本包可以调用其受保护的方法，并可取得当前的所有者。
 */
public class GenericLock extends org.apache.commons.transaction.locking.GenericLock implements MultiLevelLock2 {

	public GenericLock(Object resourceId, int highestLockLevel, LoggerFacade logger) {
		super(resourceId, highestLockLevel, logger);
	}

	/**
	 * @return 当前所有者的id
	 */
	public synchronized List getOwners() {
		// Synchronized on the lock and returns a copy, so callers can iterate it while owners
		// change.
		return new ArrayList(owners.keySet());
	}

	/**
	 * 锁的所有者或等待者
	 */
	public static class LockOwner extends org.apache.commons.transaction.locking.GenericLock.LockOwner {

		public LockOwner(Object ownerId, int lockLevel, int compatibility, boolean intention) {
			super(ownerId, lockLevel, compatibility, intention);
		}
	}

	protected void registerWaiter(org.apache.commons.transaction.locking.GenericLock.LockOwner waitingOwner) {
		super.registerWaiter(waitingOwner);
	}

	protected void unregisterWaiter(org.apache.commons.transaction.locking.GenericLock.LockOwner waitingOwner) {
		super.unregisterWaiter(waitingOwner);
	}

	protected boolean tryLock(Object ownerId, int targetLockLevel, int compatibility, boolean preferred) {
		return super.tryLock(ownerId, targetLockLevel, compatibility, preferred);
	}

	protected Set getConflictingOwners(Object ownerId, int targetLockLevel, int compatibility) {
		return super.getConflictingOwners(ownerId, targetLockLevel, compatibility);
	}

	protected Collection getConflictingWaiters(Object ownerId) {
		return super.getConflictingWaiters(ownerId);
	}
}
