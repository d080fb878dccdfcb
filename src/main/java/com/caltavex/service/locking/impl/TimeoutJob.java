/*
 * Evicts locks whose time to live has passed: for each configured region it checks each cached
 * lock, removes expired ones from the region cache and from every owner's set of held locks. It
 * takes none of the region locks used by the lock manager.
 */
package com.caltavex.service.locking.impl;

import com.caltavex.service.locking.Lock;
import com.caltavex.service.locking.LockConfiguration;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TimeoutJob {

	
	public void exec() {
		Set regions = LockConfiguration.getRegions();
		for(Iterator iter = regions.iterator(); iter.hasNext(); ) {
			String regionName = (String)iter.next();

			List locks = SynchronizedCacheUtil.getObjects(regionName);
			// remove expired lock objects
			for(Iterator iterator = locks.iterator(); iterator.hasNext();) {
				Lock lock = (Lock)iterator.next();
				// Example: created at 1000 with a time to live of 500, at time 1600 this gives
				// -100, so the lock is expired.
				long timeout = lock.getCreateTime() + lock.getTimeToLive() - System.currentTimeMillis();
				if(timeout < 0){
					SynchronizedCacheUtil.remove(regionName, lock.getResourceId());
					// remove the expired lock from its owners
					List ownerNames = lock.getOwners();
					if(ownerNames != null){
						for(Iterator oi = ownerNames.iterator(); oi.hasNext();) {
							Object ownerId = oi.next();
							Set ownedLocks =  (Set)SynchronizedCacheUtil.getOwnedObject(regionName, ownerId);
							ownedLocks.remove(lock);
						}
					}
				}
			}
				
		}
	}
}
