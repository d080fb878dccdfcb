/*
 * Holds one lock's data: its ID, holder, type, start time and span in milliseconds, plus text
 * forms of the start and end times, and it is serializable.
 */
package com.caltavex.service.lockservice;

import java.io.Serializable;

public class LockObject implements Serializable{

    public LockObject() {
    }
    
    /**
     * A lock is valid from lockTimeMillis up to, but not including, lockTimeMillis plus
     * spanTimeMillis. For example, start 1000 and span 5000 stay valid while the clock reads below
     * 6000. A zero sum, as when both fields are unset, is never valid.
     */
    public boolean isValid(){
        return lockTimeMillis+spanTimeMillis!=0L && System.currentTimeMillis()<(lockTimeMillis+spanTimeMillis);
    }

    protected String lockID;
    protected String locker;
    protected String lockType;
    protected long lockTimeMillis;
    protected long spanTimeMillis;
    
    /**
     * These text times are kept only for display or storage; isValid reads just the millisecond
     * fields.
     */
    protected String lockTime;
    protected String lockEndTime;
    
    
    public String getLockID() {
        return lockID;
    }


    public void setLockID(String lockID) {
        this.lockID = lockID;
    }


    public String getLocker() {
        return locker;
    }


    public void setLocker(String locker) {
        this.locker = locker;
    }


    public String getLockType() {
        return lockType;
    }


    public void setLockType(String lockType) {
        this.lockType = lockType;
    }


    public long getLockTimeMillis() {
        return lockTimeMillis;
    }


    public void setLockTimeMillis(long lockTimeMillis) {
        this.lockTimeMillis = lockTimeMillis;
    }


    public long getSpanTimeMillis() {
        return spanTimeMillis;
    }


    public void setSpanTimeMillis(long spanTimeMillis) {
        this.spanTimeMillis = spanTimeMillis;
    }


    public String getLockTime() {
        return lockTime;
    }


    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }


    public String getLockEndTime() {
        return lockEndTime;
    }


    public void setLockEndTime(String lockEndTime) {
        this.lockEndTime = lockEndTime;
    }
  
}
