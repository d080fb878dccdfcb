/*
 * Exception for the depth cache helpers; the single-Exception constructor reuses the cause's
 * message as its own message.
 */
package com.caltavex.framework.cache.depth;

import com.caltavex.framework.cache.CacheException;

/**
 * <p>Description: Cache深层对象缓存异常</p>
 */
public class CacheDepthException extends CacheException {
    public CacheDepthException(String msg) {
        super(msg);
    }
    public CacheDepthException(Exception e)
    {
        super(e.getMessage(),e);
    }

    public CacheDepthException(String s, Exception e) {
        super(s, e);
    }
}
