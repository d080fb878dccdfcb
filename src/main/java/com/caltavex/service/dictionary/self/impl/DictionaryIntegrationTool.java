/*
 * Routes dictionary requests by kind to one of a set of injected Dictionary objects. init indexes
 * that set into kindDics by each dictionary's getDicName, under the write lock. Lookups read the
 * index under the read lock and delegate to the matching dictionary; when none matches, they throw
 * DictionaryException with the kind appended. setDics and then init must run before any lookup,
 * since kindDics starts out null. load reloads every dictionary, or one chosen by kind.
 */
package com.caltavex.service.dictionary.self.impl;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.WriterPreferenceReadWriteLock;

import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryTool;
import com.caltavex.service.dictionary.DictionaryUtil;
import com.caltavex.service.dictionary.self.DicItem;
import com.caltavex.service.dictionary.self.Dictionary;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DictionaryIntegrationTool implements DictionaryTool{

    public String getName(String kind, String code) {
        // Every delegating method follows this pattern: a null kind and an unknown kind both end
        // in the "not supported" exception.
        Dictionary dic = getDic(kind);
        if(dic != null) {
            return dic.getName(code);
        }else {
            throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported")+ kind);
        }
    }

    public String getNameOrCode(String kind, String code) {
        Dictionary dic = getDic(kind);
        if(dic != null) {
            return dic.getNameOrCode(code);
        }else {
            throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported")+ kind);
        }
    }

    public Map getMap(String kind) {
        Dictionary dic = getDic(kind);
        if(dic != null) {
            return dic.getMap();
        }else {
            throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported")+ kind);
        }
    }

    public DicItem getDicItem(String kind, String code) {
        Dictionary dic = getDic(kind);
        if(dic != null) {
            return dic.getDicItem(code);
        }else {
            throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported")+ kind);
        }
    }

    public Map getDicItemMap(String kind) {
        Dictionary dic = getDic(kind);
        if(dic != null) {
            return dic.getDicItemMap();
        }else {
            throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported")+ kind);
        }
    }

    public List getDicItems(String kind) {
        Dictionary dic = getDic(kind);
        if(dic != null) {
            return dic.getDicItems();
        }else {
            throw new DictionaryException(DictionaryUtil.getDicError("ThisDicIsnotsupported")+ kind);
        }
    }

    public Set getKinds() {
        // TreeSet sorts the kinds by SimpleDictionaryKind's natural ordering, so that class must
        // be comparable.
        Set result = new TreeSet();
        try {
            lock.readLock().acquire();
            try {
                // Reads dics rather than kindDics, so this works before init and reflects whatever
                // set was injected.
                if(dics == null) {
                    return result;
                }
                for(Iterator iter = dics.iterator(); iter.hasNext(); ) {
                    Dictionary dic = (Dictionary)iter.next();
                    result.add(new SimpleDictionaryKind(dic.getDicName(), dic.getDicDescribeName()));
                }
                return result;
            }finally {
                lock.readLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    public Set getKinds0() {
        try {
            lock.readLock().acquire();
            try {
                // Returns the key set view of the current kindDics, in the iteration order of
                // dics. A later init builds a new map, so this view does not follow it.
                return kindDics.keySet();
            }finally {
                lock.readLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    public void init() {
        try {
            lock.writeLock().acquire();
            try {
                // The index is built into a local map and then assigned, so readers see either the
                // old index or the complete new one. When names are duplicated, the dictionary
                // iterated last wins.
                Map kindDicMap = new LinkedHashMap();
                if(dics != null) {
                    for(Iterator iter = dics.iterator(); iter.hasNext(); ) {
                        Dictionary dic = (Dictionary)iter.next();
                        kindDicMap.put(dic.getDicName(), dic);
                    }
                }
                kindDics = kindDicMap;
            }finally {
                lock.writeLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    /**
     * Iterates dics rather than kindDics, so a dictionary hidden by a duplicate name is still
     * reloaded.
     */
    public void load() {
        if(dics != null) {
            for(Iterator iter = dics.iterator(); iter.hasNext(); ) {
                Dictionary dic = (Dictionary)iter.next();
                dic.load();
            }
        }
    }

    /**
     * Unlike the lookups, this method ignores a null or unknown kind instead of throwing an
     * exception.
     */
    public void load(String kind) {
        Dictionary dic = getDic(kind);
        if(dic != null) {
            dic.load();
        }
    }

    private Dictionary getDic(String kind) {
        // A null kind returns before the lock is taken, and callers treat it like an unknown kind.
        if(kind == null) {
            return null;
        }
        try {
            lock.readLock().acquire();
            try {
                return (Dictionary)kindDics.get(kind);
            }finally {
                lock.readLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    public Set getDics() {
        return dics;
    }

    public void setDics(Set dics) {
        this.dics = dics;
    }

    /**
     * Guards the kindDics reference and the reading of dics in getKinds.
     */
    private ReadWriteLock lock = new WriterPreferenceReadWriteLock();
    private Set dics;
    private Map kindDics;
}
