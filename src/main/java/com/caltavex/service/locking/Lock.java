/*
 * Describes an owner-held multi-level lock that also reports its resource id, region and creation
 * time, and exposes a settable time to live.
 */
package com.caltavex.service.locking;

import java.io.Serializable;

/**
 * Lock 锁
 * 可进行多级别分享锁的锁，具有互斥性，类似java.util.concurrent.locks.ReentrantReadWriteLock
 * 但不是Thread级别的Lock而是由Owner来进行加锁，且具有lifeTime、超时等属性。
 */
public interface Lock extends MultiLevelLock2, Serializable {
	public Object getResourceId();

	public String getRegion();

	public long getCreateTime();
	
	/**
	 * 获取锁的超时时间
	 * @return
	 */
	public long getTimeToLive();
	
	/**
	 * 设置锁的超时时间
	 */
	public void setTimeToLive(long ttl);

}
