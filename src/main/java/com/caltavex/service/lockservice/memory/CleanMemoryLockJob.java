package com.caltavex.service.lockservice.memory;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.service.lockservice.LockObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CleanMemoryLockJob {
    
    /**
     * Removes expired locks in two passes: keys are collected first and removed afterwards, so the
     * map is not changed while its key set is iterated. Both passes hold the map's monitor, so no
     * other thread changes it meanwhile. The lockManager bean must be a MemoryLockManager.
     */
    public void execute(){
        MemoryLockManager lockManager = (MemoryLockManager)DefaultBeanFactory.getBean("lockManager");
        
        synchronized (lockManager.memoryLocks) {
            Set keySet = lockManager.memoryLocks.keySet();
            List timeoutKeyList = new ArrayList();
            Iterator iter = keySet.iterator();
            while(iter.hasNext()){
                Object key = iter.next();
                LockObject lock=(LockObject)lockManager.memoryLocks.get(key);
                if(!lock.isValid()){
                    timeoutKeyList.add(key);
                }
            }
            Iterator iter1 = timeoutKeyList.iterator();
            while(iter1.hasNext()){
                lockManager.memoryLocks.remove(iter1.next());
            }
        }
    }
}
