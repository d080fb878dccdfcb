/*
 * Caches, per class name, bean property descriptors from Commons BeanUtils, the Hibernate-mapped
 * property names plus the identifier name, and a map from each mapped property to its first
 * column. Each cache is a static Hashtable filled on the first request for a class and never
 * cleared, so later calls return the same array, list or map object. The two Hibernate lookups
 * fetch the bean named sessionFactory from DefaultBeanFactory on every call, even on a cache hit.
 */
package com.caltavex.framework.util;

import com.caltavex.framework.DefaultBeanFactory;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.engine.SessionFactoryImplementor;
import net.sf.hibernate.metadata.ClassMetadata;
import net.sf.hibernate.persister.EntityPersister;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 反向解析Bean中方法时，在第一次解析输出的时候缓存其结果，减少同一个Bean的多次反向解析带来的性能开销
 * 
 * @see org.apache.commons.beanutils.PropertyUtils
 * 
 */
public class CachedPropertyUtils {
   
    /**
     * Keyed by fully qualified class name; two threads asking at the same time may both compute a
     * value, and the later put replaces the earlier one.
     */
    private static Hashtable pdCache = new Hashtable();

    private static Hashtable listCache = new Hashtable();

    private static Hashtable mapCache = new Hashtable();

    /**
     * 获取Bean中的所有属性的get、set方法。使用缓存机制，大大提高解析效率。
     * 
     * @param vo
     *            Object Bean对象
     * @return PropertyDescriptor[]
     * @see org.apache.commons.beanutils.PropertyUtils.getPropertyDescriptors(Object bean)
     */
    public static PropertyDescriptor[] getCachedPropertyDescriptors(Object vo) {
        // Keying by name means same-named classes from different class loaders share one entry.
        String key = vo.getClass().getName();
        PropertyDescriptor[] pds = (PropertyDescriptor[]) pdCache.get(key);
        if (pds == null) {
            pds = PropertyUtils.getPropertyDescriptors(vo);
            pdCache.put(key, pds);
        }
        return pds;
    }

    /**
     * 获取Bean对应的hbm.xml中的所有property名。使用缓存机制，大大提高解析效率。
     * 
     * @param vo
     *            Object Bean对象，必须存在对应的hbm.xml文件
     * @return List
     */
    public static List getPropertyNames(Object vo) throws Exception {
        String key = vo.getClass().getName();
        List list = (List) listCache.get(key);
        SessionFactory sessionFactory = (SessionFactory) DefaultBeanFactory.getBean("sessionFactory");
        if (list == null) {
            ClassMetadata meta = sessionFactory.getClassMetadata(vo.getClass());
            String[] properties = meta.getPropertyNames();
            // Copied into an ArrayList because the list from Arrays.asList does not support add.
            list = new ArrayList(Arrays.asList(properties));
            // The identifier is appended last because getPropertyNames leaves it out; for example
            // name and code with id id give [name, code, id].
            list.add(meta.getIdentifierPropertyName());// 添加id
            listCache.put(key, list);
        }
        return list;
    }

    /**
     * 获取Bean对应的hbm.xml中的所有property名和对应的column名的Map，map中key为property名。使用缓存机制，大大提高解析效率。
     * 
     * @param vo
     *            Object Bean对象，必须存在对应的hbm.xml文件。
     * @return Map
     */
    public static Map getProperty2ColumnMap(Object vo) throws Exception {
        String key = vo.getClass().getName();
        Map map = (Map) mapCache.get(key);
        SessionFactory sessionFactory = (SessionFactory) DefaultBeanFactory.getBean("sessionFactory");

        if (map == null) {
            // Unlike getPropertyNames, this map does not include the identifier property.
            ClassMetadata meta = sessionFactory.getClassMetadata(vo.getClass());
            String[] properties = meta.getPropertyNames();
            map = new HashMap();
            // 通过SessionFactoryImplementor获取hibernate的属性和字段定义
            EntityPersister persister = (EntityPersister) ((SessionFactoryImplementor) sessionFactory)
                    .getPersister(vo.getClass());
            for (int i = 0; i < properties.length; i++) {
                // Only the first column is kept, so a property mapped to several columns is
                // represented by one of them.
                map.put(properties[i], persister.toColumns(null, properties[i])[0]);
            }
            mapCache.put(key, map);
        }
        return map;
    }
}
