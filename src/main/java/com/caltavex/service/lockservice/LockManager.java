/*
 * Declares the contract for named locks held by a locker: acquire, release, take over regardless
 * of holder, test validity, and read the holder.
 */
package com.caltavex.service.lockservice;

public interface LockManager {
    public boolean lock( String lockID,String locker);
    
    public boolean unlock( String lockID,String locker );
    
    public boolean forceLock(String lockID,String locker);
    
    public boolean checkLockValid( String lockID );
    
    public String getLocker(String lockID);
}
