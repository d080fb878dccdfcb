/*
 * Runs one contract check against each cache factory bean from the default container. Regions must
 * stay isolated, put, get, remove, getKeys and clear must behave alike, and destroy must empty a
 * region. The map provider is also checked through CacheDepthUtil's default region. The tree
 * provider is also checked with nested regions and as a fresh, unconfigured provider.
 */
package com.caltavex.framework.cache;

import com.caltavex.framework.DefaultBeanFactory;

import java.util.Collections;
import java.util.HashSet;

import junit.framework.TestCase;

public class CacheProvidersTest extends TestCase {

    /** put/get/remove/getKeys/clear in one region; the other region keeps its keys; destroy drops it */
    private void checkRegions(String factoryName, String region, String other) {
        CacheFactory factory = (CacheFactory) DefaultBeanFactory.getBean(factoryName);
        Cache cache = factory.buildCache(region);
        Cache otherCache = factory.buildCache(other);
        cache.put("k1", "v1");
        cache.put("k2", "v2");
        otherCache.put("k1", "o1");
        // A second buildCache for the same region must see the data, so a region's contents do not
        // belong to one Cache object.
        assertEquals("v1", factory.buildCache(region).get("k1"));
        assertEquals("o1", otherCache.get("k1"));
        assertNull(otherCache.get("k2"));
        cache.remove("k2");
        assertNull(cache.get("k2"));
        assertEquals(Collections.singleton("k1"), new HashSet(cache.getKeys()));
        cache.clear();
        assertNull(cache.get("k1"));
        // TreeCache gives null keys for a node without data
        assertTrue(cache.getKeys() == null || cache.getKeys().isEmpty());
        assertEquals("o1", otherCache.get("k1"));
        otherCache.destroy();
        // After destroy, building the region again gives an empty one.
        assertNull(factory.buildCache(other).get("k1"));
    }

    public void testSynchronizedMapProvider() {
        checkRegions("cacheFactory", "cacheTest.map", "cacheTest.map2");
        // the default region, through CacheDepthUtil
        CacheDepthUtil.put("cacheTest.key", "d");
        assertEquals("d", CacheDepthUtil.get("cacheTest.key"));
        // The single-argument calls use the region named default.
        assertEquals("d", CacheDepthUtil.get("default", "cacheTest.key"));
        assertTrue(CacheDepthUtil.getKeys("default").contains("cacheTest.key"));
        assertNull(CacheDepthUtil.get("cacheTest.map", "cacheTest.key"));
        CacheDepthUtil.remove("default", "cacheTest.key");
        assertNull(CacheDepthUtil.get("cacheTest.key"));
    }

    public void testEHCacheProvider() {
        checkRegions("ehCacheFactory", "default", "cacheTest.eh");
    }

    public void testTreeCacheProvider() throws Exception {
        checkRegions("treeCacheFactory", "default", "cacheTest");
        // a sub-region is a node of its own under its parent
        checkRegions("treeCacheFactory", "a", "a/b");
        try {
            // A fresh provider with nothing set must refuse to start with a CacheException.
            new TreeCacheProvider().afterPropertiesSet();
            fail();
        } catch (CacheException e) {
        }
    }
}
