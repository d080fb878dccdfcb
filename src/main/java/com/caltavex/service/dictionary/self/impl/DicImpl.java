/*
 * Holds one dictionary in memory, filled by a DicUtil query and served from unmodifiable
 * snapshots. load runs the configured query, sorts the entries into four collections and swaps
 * them in under the write lock; every getter reads a field under the read lock. Lookups by code
 * see every loaded entry, valid or not, while the map and list getters expose only valid ones. The
 * DicUtil and query settings must be set, and load or init called, before any getter, since the
 * collections start out null.
 */
package com.caltavex.service.dictionary.self.impl;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.WriterPreferenceReadWriteLock;

import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryUtil;
import com.caltavex.service.dictionary.self.DicItem;
import com.caltavex.service.dictionary.self.DicUtil;
import com.caltavex.service.dictionary.self.Dictionary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DicImpl implements Dictionary,Serializable {

    public DicImpl() {
    }

    public String getName(String code) {
        try {
            // acquire can be interrupted; the outer catch turns that into DictionaryException,
            // which needs no throws clause here.
            lock.readLock().acquire();
            try {
                // pairs also holds invalid entries, so an entry whose isValid is false still
                // yields its name here.
                DicItem item = (DicItem)pairs.get(code);
                if(item != null) {
                    return item.getName();
                }else {
                    return null;
                }
            }finally {
                lock.readLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    public String getNameOrCode(String code) {
        try {
            lock.readLock().acquire();
            try {
                DicItem item = (DicItem)pairs.get(code);
                if(item != null) {
                    return item.getName();
                }else {
                    // Unknown codes fall back to the code itself: an absent "X9" returns "X9"
                    // rather than null.
                    return code;
                }
            }finally {
                lock.readLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    public Map getMap() {
        try {
            lock.readLock().acquire();
            try {
                // The lock only guards reading the reference. The returned map is unmodifiable and
                // is replaced rather than changed on reload, so a caller keeps a consistent
                // snapshot after the release.
                return codeNameMap;
            }finally {
                lock.readLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    /**
     * Delegates to load, so each call refreshes the data exactly as load does.
     */
    public void init() {
        load();
    }

    /**
     * synchronized plus the write lock: concurrent load calls run one at a time, and readers wait
     * until all four fields are swapped, so no reader sees a mix of old and new collections.
     */
    public synchronized void load() {
        try {
            lock.writeLock().acquire();
            try {
                List result = daoUtil.queryDicItem(fullClassName, ql, param, extractorClassName);
                // The new collections are built on the side and assigned only after the loop, so a
                // failing query or cast leaves the previous data in place.
                Map tempPairs = new LinkedHashMap();
                List tempItems = new ArrayList();
                Map codeItems = new LinkedHashMap();
                Map codeNames = new LinkedHashMap();
                for(Iterator iter = result.iterator(); iter.hasNext();) {
                    DicItem item = (DicItem)iter.next();
                    // With duplicate codes, the later entry replaces the earlier one in every map,
                    // but LinkedHashMap keeps the key's first position; the list keeps both
                    // entries if both are valid.
                    tempPairs.put(item.getCode(), item);
                    // Example: entries A (valid) and B (invalid) give pairs {A, B} but codeNameMap
                    // {A}, codeItemMap {A} and dicItems [A].
                    if(item.isValid()) {
                        codeNames.put(item.getCode(), item.getName());
                        codeItems.put(item.getCode(), item);
                        tempItems.add(item);
                    }
                }
                pairs = Collections.unmodifiableMap(tempPairs);
                dicItems = Collections.unmodifiableList(tempItems);
                codeNameMap = Collections.unmodifiableMap(codeNames);
                codeItemMap = Collections.unmodifiableMap(codeItems);
            }finally {
                lock.writeLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    public DicItem getDicItem(String code) {
        try {
            lock.readLock().acquire();
            try {
                // Served from pairs, so invalid entries are returned as well.
                return (DicItem)pairs.get(code);
            }finally {
                lock.readLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    public Map getDicItemMap() {
        try {
            lock.readLock().acquire();
            try {
                return codeItemMap;
            }finally {
                lock.readLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    public List getDicItems() {
        try {
            lock.readLock().acquire();
            try {
                return dicItems;
            }finally {
                lock.readLock().release();
            }
        }catch(InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    public DicUtil getDaoUtil() {
        return daoUtil;
    }

    public void setDaoUtil(DicUtil daoUtil) {
        this.daoUtil = daoUtil;
    }

    public String getFullClassName() {
        return fullClassName;
    }

    public void setFullClassName(String fullClassName) {
        this.fullClassName = fullClassName;
    }

    /**
     * Alias of getQl and setQl; all four read or write the same ql field.
     */
    public String getHql() {
        return ql;
    }

    public void setHql(String hql) {
        this.ql = hql;
    }

    public String getQl() {
        return ql;
    }

    public void setQl(String ql) {
        this.ql = ql;
    }

    public Object[] getParam() {
        return param;
    }

    public void setParam(Object[] param) {
        this.param = param;
    }

    public String getExtractorClassName() {
        return extractorClassName;
    }

    public void setExtractorClassName(String extractorClassName) {
        this.extractorClassName = extractorClassName;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getDicDescribeName() {
        return dicDescribeName;
    }

    public void setDicDescribeName(String dicDescribeName) {
        this.dicDescribeName = dicDescribeName;
    }

    /**
     * Writer preference: a waiting load blocks new readers, so a steady stream of lookups cannot
     * starve a reload.
     */
    private ReadWriteLock lock = new WriterPreferenceReadWriteLock();
    private Map pairs = null; //code->DicItem
    private List dicItems = null; // DicItem
    private Map codeNameMap = null; //code->name
    private Map codeItemMap = null; //code->dicItem
    private DicUtil daoUtil = null;
    private String fullClassName = null;
    private String ql = null;
    /**
     * param and extractorClassName are passed unchanged to DicUtil.queryDicItem on every load.
     */
    private Object[] param;
    private String extractorClassName;
    private String dicName;
    private String dicDescribeName;
}
