package com.caltavex.service.locking;

import java.util.List;

/**
 * 多层次分级锁的接口
 */
public interface MultiLevelLock2 {

	/**
	 * REENTRANT_AND_SUPPORT is 3, which equals REENTRANT | SUPPORT (1 | 2). The values combine
	 * like bit flags.
	 */
	int COMPATIBILITY_NONE = 0;

	int COMPATIBILITY_REENTRANT = 1;

	int COMPATIBILITY_SUPPORT = 2;

	int COMPATIBILITY_REENTRANT_AND_SUPPORT = 3;

	/**
	 * @param owner
	 *            Object
	 * @param targetLockLevel
	 *            int
	 * @param queued
	 *            boolean
	 * @param reentrant
	 *            boolean
	 * @throws InterruptedException
	 * @return boolean <code>true</code> getLock successful<br>
	 *         <code>false</code>
	 */
	public boolean acquire(Object owner, int targetLockLevel, boolean queued,
			boolean reentrant, long timeout) throws InterruptedException;

	/**
	 * @param owner
	 *            Object
	 * @return boolean <code>true</code> release successful<br>
	 *         <code>false</code> getOwners()里不存在此owner
	 */
	public boolean release(Object owner);

	public int getLockLevel(Object owner);

	public boolean has(Object owner, int targetLevel);

	public boolean test(Object owner, int targetLockLevel, int compatibility);

	/**
	 * Same as the shorter acquire, but the compatibility mode is explicit.
	 */
	public boolean acquire(Object owner, int targetLockLevel, boolean queued,
			int compatibility, boolean preferred, long timeout)
			throws InterruptedException;

	public List getOwners();
}
