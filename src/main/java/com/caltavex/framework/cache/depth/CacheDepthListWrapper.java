/*
 * Serializable holder for the element keys that CacheDepthListWrapHelper caches in place of a
 * list, kept in the list's order.
 */
package com.caltavex.framework.cache.depth;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.collections.FastArrayList;

/**
 * <p>Description: 关键字层次信息表</p>
 */
public class CacheDepthListWrapper implements Serializable {
    private String listKey;
    /**
     * Starts as an empty FastArrayList, so wrap can add keys without calling setKeyList first.
     */
    private List keyList = new FastArrayList();

    public CacheDepthListWrapper() {
    }

    public List getKeyList() {
        return keyList;
    }

    public void setKeyList(List keyList) {
        this.keyList = keyList;
    }

    public String getListKey() {
        return listKey;
    }

    public void setListKey(String listKey) {
        this.listKey = listKey;
    }
}
