/*
 * Wraps a generic lock on one resource with the region it belongs to, the time it was created in
 * milliseconds since the epoch, and a time-to-live, taking the lock's maximum level from that
 * region's configuration.
 */
package com.caltavex.service.locking.impl;

import com.caltavex.service.locking.Lock;
import com.caltavex.service.locking.LockConfiguration;

import org.apache.commons.transaction.util.LoggerFacade;

public class LockImpl extends GenericLock implements Lock {

    /**
     * Read from the static default each time an instance is created, so a later change to
     * defaultTimeToLive affects only locks built after it.
     */
    protected long timeToLive = LockImpl.defaultTimeToLive;

    protected String region = null;

    protected long createTime = -1;

    public LockImpl(String region, Object resourceId) {

        super(resourceId, LockConfiguration.getMaxLevel(region),
                defaultLogger);

        this.region = region;
        this.createTime = System.currentTimeMillis();

    }

    /**
     * Same as the two-argument constructor, except the given time-to-live replaces the class
     * default.
     */
    public LockImpl(String region, Object resourceId, long timeToLive) {

        super(resourceId, LockConfiguration.getMaxLevel(region),
                defaultLogger);

        this.region = region;
        this.createTime = System.currentTimeMillis();
        this.timeToLive = timeToLive;

    }

    public Object getResourceId() {

        return resourceId;

    }

    public String getRegion() {

        return region;

    }

    public long getCreateTime() {

        return createTime;

    }

    public long getTimeToLive() {

        return timeToLive;

    }

    public void setTimeToLive(long timeToLive) {

        this.timeToLive = timeToLive;

    }

    protected static LoggerFacade defaultLogger = new CommonLogger(LockImpl.class);

    protected static long defaultTimeToLive = -1;

}
