/*
 * Stores a List in a Cache as separate entries and rebuilds it later. wrap caches each element
 * under its own derived key, then caches a CacheDepthListWrapper holding those keys in list order.
 * That wrapper's key is the wrapper class name joined to the list key. unwrap reads the wrapper
 * back and fetches each element key in order. It returns null when no wrapper is cached, and any
 * exception in either method is rethrown as CacheDepthException.
 */
package com.caltavex.framework.cache.depth;

import com.caltavex.framework.cache.Cache;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.FastArrayList;

/**
 * <p>Description: 包装和解包装LIST对象的功能</p>
 */
public class CacheDepthListWrapHelper {
    /**
     * @param cache
     * @param key   查找的关键字
     * @return 返回查找到的List
     * @throws CacheDepthException
     */
    public static List unwrap(Cache cache, Object key) throws CacheDepthException {
        try {
            // The lookup key must be built exactly as in wrap: the CacheDepthListWrapper class
            // name followed by the list key.
            CacheDepthListWrapper directory = (CacheDepthListWrapper) cache.get(CacheDepthListWrapper.class.getName() + key);
            if (null == directory) {
                return null;
            }
            List keyList = directory.getKeyList();
            List listValue = new FastArrayList();
            Iterator iter = keyList.iterator();
            while (iter.hasNext()) {
                Object obj = cache.get(iter.next());
                // Elements evicted since wrapping are skipped, so the rebuilt list can be shorter
                // than the list that was wrapped.
                if (null != obj) {
                    listValue.add(obj);
                }
            }
            return listValue;
        } catch (Exception e) {
            throw new CacheDepthException(e);
        }
    }

    /**
     * 包装List对象时采用List对象中的某一个属性的值来作为对象的缓存区域及Key
     *
     * @param cache
     * @param listKey   进行包装的List对象所采用的Key
     * @param listValue 将进行包装缓存的List对象
     * @param keyField  选择List中对象的key属性
     * @throws CacheDepthException
     */
    public static void wrap(Cache cache, Object listKey, List listValue, String keyField) throws CacheDepthException {
        try {
            //缓存List中的对象。
            CacheDepthListWrapper wapper = new CacheDepthListWrapper();
            Iterator iter = listValue.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                // Two elements with the same keyField value get the same key, so the later put
                // replaces the earlier one and unwrap returns the later object twice.
                Object objKey = generateKey(listKey, keyField, obj);
                wapper.getKeyList().add(objKey);
                cache.put(objKey, obj);
            }
            //缓存List中对象的关键字。
            cache.put(wapper.getClass().getName() + listKey, wapper);
        } catch (Exception e) {
            throw new CacheDepthException(e);
        }
    }

    private static Object generateKey(Object listKey, String keyField, Object obj) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // For example, listKey "orders" with an element of class a.b.Order whose keyField property
        // is 7 gives "orders.a.b.Order7".
        return listKey + "." + obj.getClass().getName() + PropertyUtils.getProperty(obj, keyField);
    }
}
