/*
 * Clears cache regions named by the keys of a Properties object. Each region comes from the
 * CacheFactory, and a failure in one region is logged without stopping the rest.
 */
package com.caltavex.service.code;

import com.caltavex.framework.cache.Cache;
import com.caltavex.framework.cache.CacheException;
import com.caltavex.framework.cache.CacheFactory;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CleanCacheCodeJob {


    protected Log logger = LogFactory.getLog(getClass());


    /**
     * Only the keys are used as region names, and the values are ignored. Only the one-argument
     * constructor sets this, and execute needs it.
     */
    protected Properties regionProps;        

    protected CacheFactory cacheFactory;

    public CacheFactory getCacheFactory() {
        return cacheFactory;
    }

    public void setCacheFactory(CacheFactory cacheFactory) {
        this.cacheFactory = cacheFactory;
    }
    public CleanCacheCodeJob() {


    }


    public CleanCacheCodeJob(Properties regionProps)
    {
        this.regionProps = regionProps;
    }


    public void execute()
    {

        Set keySet = regionProps.keySet();

        Iterator iter = keySet.iterator();

        while (iter.hasNext()) {
            try {

                // getCache is called per key, so cacheFactory must be set before execute.
                Cache cache = getCache((String) iter.next());

                cache.clear();

            } catch (CacheException ex) {
                // Catching inside the loop lets the remaining regions still be cleared.
                logger.warn("[w] " + ex.getMessage());
            }
        }
    }

    protected Cache getCache(String regionName) throws CacheException {

        return cacheFactory.buildCache(regionName);

    }
}
