/*
 * Called by ReloadAdvice: setTarget, then init once, then reloadingRequired on each call and
 * reloadingPerformed after each successful reload.
 */
package com.caltavex.framework.reload;

/**
 * Performs a reloading action if required.
 */
public interface ReloadStrategy {
    public void setTarget(Object target);
    public void init();
    public boolean reloadingRequired();
    public void reloadingPerformed();
}
