/*
 * Keeps lock objects in cache regions named LOCK_PREFIX plus a region name, and owner entries in
 * separate regions named LOCK_OWNERS_PREFIX plus the same name, with storage handled by
 * CacheDepthUtil. Every access except getCache goes through one shared read-write lock. Lookups
 * and listings take the read side and may overlap, while put, remove, clear and putOwnedObject
 * take the write side and exclude all other guarded calls in every region. An interrupt while
 * waiting for the lock is rethrown as a LockingException.
 */
package com.caltavex.service.locking.impl;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import com.caltavex.framework.cache.Cache;
import com.caltavex.framework.cache.CacheDepthUtil;
import com.caltavex.framework.cache.CacheException;
import com.caltavex.service.locking.LockingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

abstract public class SynchronizedCacheUtil {

    public final static String LOCK_PREFIX = "_lock_";

    public final static String LOCK_OWNERS_PREFIX = "_lockOwner_";

    /**
     * Shared by all regions, so a write in one region also stalls reads in the others; with writer
     * preference, a waiting writer is served before readers that arrive after it.
     */
    private static ReadWriteLock lock = new ReentrantWriterPreferenceReadWriteLock();

    public static Object get(String regionName, Object key)
            throws CacheException {

        try {

            // Acquired outside the inner try so that the finally releases only a lock that was
            // actually obtained.
            lock.readLock().acquire();

            try {

                return CacheDepthUtil.get(LOCK_PREFIX + regionName, key);

            } finally {

                lock.readLock().release();

            }

        } catch (InterruptedException ie) {

            throw new LockingException(ie.getMessage(), ie);

        }

    }

    public static List getObjects(String regionName) throws CacheException {
        try {

            lock.readLock().acquire();

            try {

                // Keys and values are read under one read lock, so no put, remove or clear can
                // change the region between listing a key and fetching it.
                Collection c = CacheDepthUtil.getKeys(LOCK_PREFIX + regionName);
                List l = new ArrayList();
                // A region with no key collection yields an empty list rather than null.
                if(c==null){
                   return l; 
                }

                for (Iterator iter = c.iterator(); iter.hasNext();) {
                    Object key = iter.next();
                    Object cachedLock = CacheDepthUtil.get(LOCK_PREFIX + regionName, key);
                    // Keys whose lookup returns null are dropped, so the list can be shorter than
                    // the key collection.
                    if(cachedLock!=null){
                        l.add(cachedLock);
                    }
                }
                return l;

            } finally {

                lock.readLock().release();

            }

        } catch (InterruptedException ie) {

            throw new LockingException(ie.getMessage(), ie);

        }
        
    }

    public static void put(String regionName, Object key, Object value)
            throws CacheException {

        try {

            lock.writeLock().acquire();

            try {

                CacheDepthUtil.put(LOCK_PREFIX + regionName, key, value);

            } finally {

                lock.writeLock().release();

            }

        } catch (InterruptedException ie) {

            throw new LockingException(ie.getMessage(), ie);

        }

    }

    public static void remove(String regionName, Object key)
            throws CacheException {

        try {

            lock.writeLock().acquire();

            try {

                CacheDepthUtil.remove(LOCK_PREFIX + regionName, key);

            } finally {

                lock.writeLock().release();

            }

        } catch (InterruptedException ie) {

            throw new LockingException(ie.getMessage(), ie);

        }

    }

    public static void clear(String regionName) throws CacheException {

        try {

            lock.writeLock().acquire();

            try {

                CacheDepthUtil.clear(LOCK_PREFIX + regionName);

            } finally {

                lock.writeLock().release();

            }

        } catch (InterruptedException ie) {

            throw new LockingException(ie.getMessage(), ie);

        }

    }

    /**
     * Takes no lock, so operations on the returned cache are not ordered against the guarded
     * methods.
     */
    public static Cache getCache(String regionName) throws CacheException {

        return CacheDepthUtil.getCache(LOCK_PREFIX + regionName);

    }

    public static Object getOwnedObject(String regionName, Object ownerId) {

        try {

            lock.readLock().acquire();

            try {

                // Owner entries are looked up by owner id in the owners region, which is kept
                // apart from the lock entries.
                return CacheDepthUtil.get(LOCK_OWNERS_PREFIX + regionName,
                        ownerId);

            } finally {

                lock.readLock().release();

            }

        } catch (InterruptedException ie) {

            throw new LockingException(ie.getMessage(), ie);

        }

    }

    public static void putOwnedObject(String regionName, Object key,
            Object value) throws CacheException {

        try {

            lock.writeLock().acquire();

            try {

                CacheDepthUtil.put(LOCK_OWNERS_PREFIX + regionName, key, value);

            } finally {

                lock.writeLock().release();

            }

        } catch (InterruptedException ie) {

            throw new LockingException(ie.getMessage(), ie);

        }

    }

}
