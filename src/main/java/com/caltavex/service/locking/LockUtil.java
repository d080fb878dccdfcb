/*
 * Static facade over the LockManager bean named "lock.lockManager", which each call looks up
 * again. When the caller omits level or reentrancy, they come from LockConfiguration for the given
 * region. The lock variants turn any exception from the manager into a false return, while has,
 * release and releaseAll pass results and exceptions straight through. The query methods reduce
 * the Lock sets the manager returns to sets of resource ids, treating a null set as empty.
 */
package com.caltavex.service.locking;

import com.caltavex.framework.DefaultBeanFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LockUtil {
	/**
	 * Public and non-final, so assigning it changes which bean every later call resolves.
	 */
	public static String BeanName = "lock.lockManager";

	public static LockManager getLockManager() {
		return (LockManager) DefaultBeanFactory.getBean(BeanName);
	}

	/**
	 * 
	 * @param region
	 * @param resourceId
	 * @param ownerId
	 * @return <code>true</code> if the lock was acquired
	 *         <code>false</code> if the lock could not be acquired
	 */
	public static boolean lock(String region, Object resourceId, Object ownerId) {
		try {
			getLockManager().lock(ownerId, region, resourceId,
					LockConfiguration.getDefaultLevel(region),
					LockConfiguration.isReentrant(region));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static boolean lock(String region, Object resourceId,
			Object ownerId, int level) {
		try {
			getLockManager().lock(ownerId, region, resourceId, level,
					LockConfiguration.isReentrant(region));
		} catch (Exception e) {
			// Only this variant prints the stack trace before returning false.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean lock(String region, Object resourceId,
			Object ownerId, long timeout) {
		try {
			getLockManager().lock(ownerId, region, resourceId,
					LockConfiguration.getDefaultLevel(region),
					LockConfiguration.isReentrant(region), timeout);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static boolean lock(String region, Object resourceId,
			Object ownerId, int level, long timeout) {
		try {
			getLockManager().lock(ownerId, region, resourceId, level,
					LockConfiguration.isReentrant(region), timeout);

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static boolean has(String region, Object resourceId, Object ownerId) {
		return getLockManager().hasLock(ownerId, region, resourceId,
				LockConfiguration.getDefaultLevel(region));
	}

	public static boolean has(String region, Object resourceId,
			Object ownerId, int level) {
		return getLockManager().hasLock(ownerId, region, resourceId, level);
	}

	public static void release(String region, Object resourceId, Object ownerId) {
		getLockManager().release(ownerId, region, resourceId);
	}

	public static void releaseAll(String region, Object ownerId) {
		getLockManager().releaseAll(region, ownerId);
	}

	/**
	 * 
	 * @param region
	 * @param ownerId
	 * @return Set of resourceIds
	 */
	public static Set getAll(String region, Object ownerId) {
		Set locks = getLockManager().getAll(region, ownerId);

		Set result = new HashSet();

		if (locks != null) {
			for (Iterator iter = locks.iterator(); iter.hasNext();) {
				Lock l = (Lock) iter.next();

				result.add(l.getResourceId());
			}
		}

		return result;
	}

	public static Set getAll(String region, Object ownerId, int targetMode) {
		Set locks = getLockManager().getAll(region, ownerId);

		Set result = new HashSet();

		if (locks != null) {
			for (Iterator iter = locks.iterator(); iter.hasNext();) {
				Lock l = (Lock) iter.next();

				// Keeps only the resources on which Lock.has reports this owner holding
				// targetMode.
				if (l.has(ownerId, targetMode)) {
					result.add(l.getResourceId());
				}
			}
		}

		return result;
	}

	/**
	 * Uses the region's default level as targetMode, for example 1 when the region is not
	 * configured.
	 */
	public static Set getUntouchableResources(String region, Object ownerId) {
		return getUntouchableResources(region, ownerId, LockConfiguration
				.getDefaultLevel(region));
	}

	public static Set getUntouchableResources(String region, Object ownerId,
			int targetMode) {

		// Takes every lock in the region, not just this owner's, because any owner's lock can make
		// a resource untouchable.
		Set locks = getLockManager().getAll(region);

		Set result = new HashSet();

		if (locks != null) {
			for (Iterator iter = locks.iterator(); iter.hasNext();) {
				Lock l = (Lock) iter.next();

				// A resource counts as untouchable when Lock.test returns false for this owner at
				// targetMode with COMPATIBILITY_REENTRANT. Locks the owner itself holds are tested
				// too, not skipped.
				if (l.test(ownerId, targetMode, MultiLevelLock2.COMPATIBILITY_REENTRANT) == false) {
					result.add(l.getResourceId());
				}
			}
		}

		return result;
	}

	public static Set getAll(String region) {
		Set locks = getLockManager().getAll(region);

		Set result = new HashSet();

		if (locks != null) {
			for (Iterator iter = locks.iterator(); iter.hasNext();) {
				Lock l = (Lock) iter.next();

				result.add(l.getResourceId());
			}
		}

		return result;
	}

	/***
	 * 获取该owner在region中持有的所有锁
	 * 
	 * @param region
	 * @param ownerId
	 */
	protected static Set getAllLock(String region, Object ownerId) {
		// Unlike the public getAll variants, returns the manager's set of Lock objects as is, with
		// no null check and no mapping to ids.
		return getLockManager().getAll(region, ownerId);
	}

}
