/*
 * Caches the whole global dictionary in memory and answers lookups from it. load() takes every
 * item from the DictionaryDao, builds new structures in locals, then assigns pairs, kindItems and
 * kinds under the write lock. Lookups hold the read lock, except the kindOfKind branch of
 * getKinds, so readers never see a half-built cache. init() or load() must run before any lookup,
 * because the three caches start null.
 */
package com.caltavex.service.dictionary.unite.impl;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.WriterPreferenceReadWriteLock;

import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryTool;
import com.caltavex.service.dictionary.DictionaryUtil;
import com.caltavex.service.dictionary.self.DicItem;
import com.caltavex.service.dictionary.self.impl.SimpleDictionaryKind;
import com.caltavex.service.dictionary.unite.DictionaryDao;
import com.caltavex.service.dictionary.unite.DictionaryPK;
import com.caltavex.service.dictionary.unite.TypeDicItem;
import com.caltavex.service.dictionary.unite.TypeDicItemPK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;

public class DictionaryToolImpl implements DictionaryTool {
    /** 
     * 正常运行时只需载入数据字典即可，获取某项数据字典时直接从内存中得到
     */ 
    private String ql = null;

    private String fullClassName = null;

    /**
     * When set, load collects no kinds and getKinds reads the items of this kind through
     * DictionaryUtil instead.
     */
    private String kindOfKind = null;
    
    /**
     * Keyed by a new DictionaryPK built from each item's kind and code; it keeps invalid items
     * too, so getName and getDicItem still find them.
     */
    private Map pairs = null;// 项值-项说明
    
    /**
     * Each kind maps to a collection in load order, which follows the order of the DAO result.
     */
    private MultiMap kindItems = null;// 类别-同类所有项说明(清除项说明中无效的)
    
    /**
     * Unmodifiable sorted set of SimpleDictionaryKind built by load; stays empty when kindOfKind
     * is set.
     */
    private Set kinds = null;//排序的类别列表
    
    private DictionaryDao dao = null;
    
    /**
     * Writer preference: once load() waits for the write lock, new readers queue behind it, so
     * steady lookups cannot starve a reload.
     */
    private ReadWriteLock lock = new WriterPreferenceReadWriteLock();//读写同步
    
    /**
     * 根据类别和项值，读取数据字典项
     * 
     * @param kind 
     * @param code
     */
    public String getName(String kind, String code) {
        // acquire() sits outside the inner try so release() runs only after a successful acquire;
        // an interrupt while waiting becomes a DictionaryException.
        try {// 锁定 
            lock.readLock().acquire();
            try {
                TypeDicItem item = (TypeDicItem) pairs.get(new DictionaryPK(kind, code));
                if (item == null) {
                    return null;
                }
                return item.getName();
            }
            finally {// 解锁
                lock.readLock().release();
            }
        }
        catch (InterruptedException ie)// 中断
        {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }
    
    /**
     * Same lookup as getName, but a missing kind and code pair returns the code itself, e.g. an
     * absent code "9" returns "9".
     */
    public String getNameOrCode(String kind, String code) {
        try {
            lock.readLock().acquire();
            try {
                TypeDicItem item = (TypeDicItem) pairs.get(new DictionaryPK(kind, code));
                if (item == null) {
                    return code;
                }
                return item.getName();
            }
            finally {// 解锁
                lock.readLock().release();
            }
        }
        catch (InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }    
    
    /**
     * 根据类别，从内存中读取有效数据字典项的项值-名称映射
     * @param kind
     */
    public Map getMap(String kind) {
        try {// 锁定
            lock.readLock().acquire();
            try {
                // Keeps the kind's load order and lists only valid items; an unknown kind gives an
                // empty map, and a repeated code keeps its first position with the later name.
                Map codeItems = new LinkedHashMap();
                Collection c = (Collection) kindItems.get(kind);
                if (c != null) {
                    Iterator iter = c.iterator();
                    while (iter.hasNext()) {
                        TypeDicItem item = (TypeDicItem) iter.next();
                        codeItems.put(item.getCode(), item.getName());
                    }
                }
                return Collections.unmodifiableMap(codeItems);
            }
            finally {// 解锁
                lock.readLock().release();
            }
        }
        catch (InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    /**
     * 根据类别和项值获得数据字典项的实体类对象
     * @param kind
     * @param code
     */    
    public DicItem getDicItem(String kind, String code) {
        try {// 锁定 
            lock.readLock().acquire();
            try {
                return (TypeDicItem) pairs.get(new DictionaryPK(kind, code));
            }
            finally {// 解锁
                lock.readLock().release();
            }
        }
        catch (InterruptedException ie)// 中断
        {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    /**
     * 根据类别，获得项值-数据字典实体对象的映射
     * @param kind
     */    
    public Map getDicItemMap(String kind) {
        try {// 锁定
            lock.readLock().acquire();
            try {
                Map codeItems = new LinkedHashMap();
                Collection c = (Collection) kindItems.get(kind);
                if (c != null) {
                    Iterator iter = c.iterator();
                    while (iter.hasNext()) {
                        TypeDicItem item = (TypeDicItem) iter.next();
                        codeItems.put(item.getCode(), item);
                    }
                }
                return Collections.unmodifiableMap(codeItems);
            }
            finally {// 解锁
                lock.readLock().release();
            }
        }
        catch (InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    } 

    public List getDicItems(String kind) {
        try {
            lock.readLock().acquire();
            try {
                // An unknown kind gives a new empty list. A stored List is returned as is and
                // shared with the cache, while other collection types are copied.
                Collection c = (Collection) kindItems.get(kind);
                if (c == null)
                    c = new ArrayList();
                if (c instanceof List)
                    return (List) c;
                List result = new ArrayList();
                result.addAll(c);
                return result;
            }
            finally {
                lock.readLock().release();
            }
        }
        catch (InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    /**
     * Without kindOfKind this is the set built during load. With it, the items DictionaryUtil
     * reports for that kind are sorted into a new TreeSet without taking the lock.
     */
    public Set getKinds() {
        if (kindOfKind == null) {
            return getKinds0();
        }

        Set kinds = new TreeSet();
        kinds.addAll(DictionaryUtil.getDicItems(kindOfKind));
        return kinds;
    }

    /**
     * Returns the cached set itself; a later load replaces the field rather than this set, so a
     * caller keeps the old kinds.
     */
    public Set getKinds0() {
        try {
            lock.readLock().acquire();
            try {
                return kinds;
            }
            finally {
                lock.readLock().release();
            }
        }
        catch (InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    /** 
     * 主要完成数据的初始化
     */ 
    public void init() {
        // load reads dao, ql, fullClassName and kindOfKind, so these must be set before this runs.
        load();
    }
    
    /**
     * 根据实体类名或配置的查询语句，加载所有数据字典项的实体对象
     */
    public void load() {
        try {
            lock.writeLock().acquire();
            try {
                List result = dao.listDicItem(fullClassName, ql);
                
                // Nothing is assigned to the fields until the loop ends, so if the DAO or an item
                // throws, the old cache stays in place.
                Map tempPairs = new LinkedHashMap();
                MultiMap mm = new MultiHashMap();
                SortedSet kindSet = new TreeSet();
                Iterator iter = result.iterator();
                while (iter.hasNext()) {
                    TypeDicItem item = (TypeDicItem) iter.next();
                    // Items giving equal keys overwrite one another in tempPairs but keep the
                    // first position, while kindItems keeps both.
                    TypeDicItemPK pk = new DictionaryPK(item.getKind(), item.getCode());
                    tempPairs.put(pk, item);
                    if (kindOfKind == null) {
                        kindSet.add(new SimpleDictionaryKind(item.getKind(), item
                                .getKindDescribeName()));
                    }
                    // Invalid items stay reachable by key through pairs but are left out of
                    // kindItems, so getMap, getDicItemMap and getDicItems never list them.
                    if (item.isValid()) {
                        mm.put(item.getKind(), item);
                    }
                }

                pairs = tempPairs;
                kindItems = mm;
                kinds = Collections.unmodifiableSortedSet(kindSet);
            }
            finally {
                lock.writeLock().release();
            }
        }
        catch (InterruptedException ie) {
            throw new DictionaryException(DictionaryUtil.getDicError("InterruptedException"), ie);
        }
    }

    /**
     * 重新加载全部数据字典
     * @param kind
     */
    public void load(String kind) {
        // The kind argument is ignored; every kind is reloaded.
        load();
    }

    public DictionaryDao getDao() {
        return dao;
    }

    public void setDao(DictionaryDao dao) {
        this.dao = dao;
    }

    public String getFullClassName() {
        return fullClassName;
    }

    public void setFullClassName(String fullClassName) {
        this.fullClassName = fullClassName;
    }

    public String getQl() {
        return ql;
    }

    public void setQl(String ql) {
        this.ql = ql;
    }

    public String getKindOfKind() {
        return kindOfKind;
    }

    public void setKindOfKind(String kindOfKind) {
        this.kindOfKind = kindOfKind;
    }

}
