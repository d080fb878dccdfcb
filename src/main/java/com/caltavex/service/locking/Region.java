/*
 * Holds one region's lock settings as a plain mutable bean, built either with the no-arg
 * constructor plus setters or with the all-fields constructor. LockConfiguration.init indexes
 * instances by regionName. Its static getters then return these values in place of their own
 * defaults when a region matches.
 */
package com.caltavex.service.locking;

public class Region {
    /**
     * Key used by LockConfiguration.init; if left null, the region is stored under a null key.
     */
    String regionName = null;

    int maxLevel = 1;

    int defaultLevel = 1;

    /**
     * 30 * 60 * 1000 = 1,800,000. Every field default here equals LockConfiguration's fallback, so
     * an unset field behaves like an unknown region.
     */
    long timeToLive = 30 * 60 * 1000;

    long timeout = 5 * 60;

    boolean reentrant = true;

    long timeoutOfOwner = 30 * 60 * 1000;

    public Region() {
    }

    public Region(String regionName, int maxLevel, int defaultLevel,
            long timeToLive, long timeout, boolean reentrant,
            long timeoutOfOwner) {
        this.regionName = regionName;
        this.maxLevel = maxLevel;
        this.defaultLevel = defaultLevel;
        this.timeToLive = timeToLive;
        this.timeout = timeout;
        this.reentrant = reentrant;
        this.timeoutOfOwner = timeoutOfOwner;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public int getDefaultLevel() {
        return defaultLevel;
    }

    public void setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public boolean isReentrant() {
        return reentrant;
    }

    public void setReentrant(boolean reentrant) {
        this.reentrant = reentrant;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeoutOfOwner() {
        return timeoutOfOwner;
    }

    public void setTimeoutOfOwner(long timeoutOfOwner) {
        this.timeoutOfOwner = timeoutOfOwner;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }
}
