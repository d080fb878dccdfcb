/*
 * Method interceptor that, before letting each intercepted call proceed, asks a ReloadStrategy
 * whether the introduced target must be refreshed and, if so, calls the target's no-argument clear
 * method and then its load method, found by name through reflection. init must run after the
 * target, the strategy and one target source are set: it hands the strategy a target taken from a
 * getter on the introduced target, a file path or a classpath resource, in that order of
 * preference. All reloading is serialized on reloadLock, and the noReload counter keeps a reload
 * from starting while one is already running on that lock.
 */
package com.caltavex.framework.reload;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Configures on-demand reloading for an introduced target: before each
 * intercepted call, the configured clear and load methods are invoked
 * reflectively when the ReloadStrategy reports that reloading is required.
 *
 */
public class ReloadAdvice implements MethodInterceptor {

    /**
     * Its clear, load and getter methods are looked up with getMethod and no parameter types, so
     * they must be public and take no arguments.
     */
    private Object introducedTarget = null;

    /**
     * Used by init only when getTargetMethodName is null, and preferred over classpathFileName.
     */
    private String fileName = null;

    private String classpathFileName = null;

    protected ReloadStrategy reloadStrategy;

    private Object reloadLock = new Object();

    /**
     * Count of enterNoReload calls not yet matched by exitNoReload; reload acts only while it is
     * zero.
     */
    private int noReload;

    /**
     * When set, it wins over fileName and classpathFileName in init.
     */
    protected String getTargetMethodName = null;

    protected String clearMethodName = null;

    protected String loadMethodName = null;

    public void setGetTargetMethodName(String getTargetMethodName) {
        this.getTargetMethodName = getTargetMethodName;
    }

    /**
     * Gets the reloadStrategy.
     * @return Returns a ReloadStrategy
     */
    public ReloadStrategy getReloadStrategy() {
        return reloadStrategy;
    }

    /**
     * Sets the reloadStrategy.
     * @param reloadStrategy The reloadStrategy to set
     */
    public void setReloadStrategy(ReloadStrategy reloadStrategy) {
        this.reloadStrategy = reloadStrategy;
    }

    /**
     * Sets the target of the ReloadStrategy (the result of the configured
     * getter method, the file URL or the classpath resource URL), then
     * calls init() on the strategy.
     */
    public void init() {
        // Exactly one source supplies the strategy's target, checked in this order: getter method,
        // then file, then classpath resource.
        if( this.getTargetMethodName != null ) {
            try {
                Method m = introducedTarget.getClass().getMethod(getTargetMethodName);
                // The null argument array means the getter is called with no arguments.
                Object o = m.invoke(introducedTarget, null);
                reloadStrategy.setTarget(o);
            } catch(NoSuchMethodException e) {
                throw new RuntimeException(e.getMessage());
            } catch(InvocationTargetException e) {
                // Only the message is kept, so the original stack trace is not chained.
                throw new RuntimeException(e.getMessage());
            } catch(IllegalAccessException e) {
                throw new RuntimeException(e.getMessage());
            }
        } else if(this.fileName != null) {
            try {
                File file = new File(this.fileName);
                reloadStrategy.setTarget(file.toURL());
            } catch(Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        } else {
            try {
                // A path without a leading slash resolves relative to this class's package; a
                // missing resource yields null, which is passed on unchanged.
                URL url = this.getClass().getResource(this.classpathFileName);
                reloadStrategy.setTarget(url);
            } catch(Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        // Runs only after setTarget, so the strategy always has its target when it initializes.
        reloadStrategy.init();
    }

    public void reload() {
        synchronized( reloadLock ) {
            // A reload already in progress on this thread sees a non-zero count and skips; other
            // threads wait on the lock and then find the count back at zero.
            if ( noReload == 0 ) {
                try {
                    // Raised before the check, so a clear or load method that calls an advised
                    // method on this thread does not start a nested reload.
                    enterNoReload();
                    if ( reloadStrategy.reloadingRequired() ) {
                        // Clear always runs before load, and either step is skipped when its name
                        // is null.
                        if( clearMethodName != null ) {
                            try {
                                Method m = introducedTarget.getClass().getMethod(clearMethodName);
                                m.invoke(introducedTarget, null);
                            } catch(NoSuchMethodException e) {
                                throw new RuntimeException(e.getMessage());
                            } catch(InvocationTargetException e) {
                                throw new RuntimeException(e.getMessage());
                            } catch(IllegalAccessException e) {
                                throw new RuntimeException(e.getMessage());
                            }
                        }
                        if( loadMethodName != null ) {
                            try {
                                Method m = introducedTarget.getClass().getMethod(loadMethodName);
                                m.invoke(introducedTarget, null);
                            } catch(NoSuchMethodException e) {
                                throw new RuntimeException(e.getMessage());
                            } catch(InvocationTargetException e) {
                                throw new RuntimeException(e.getMessage());
                            } catch(IllegalAccessException e) {
                                throw new RuntimeException(e.getMessage());
                            }
                        }
                        // Reached only after both steps succeed, so a failed reload leaves the
                        // strategy still reporting that reloading is required.
                        reloadStrategy.reloadingPerformed();
                    }
                } catch (RuntimeException e) {
                    // The call does not go on against a target that failed to reload; the next
                    // call tries again, as reloadingPerformed was not reached.
                    e.printStackTrace();
                    throw e;
                } finally {
                    // Runs on success, failure and the no-reload-needed path alike, so the count
                    // returns to zero.
                    exitNoReload();
                }
            }
        }
    }

    protected void enterNoReload() {
        synchronized (reloadLock) {
            noReload++;
        }
    }


    protected void exitNoReload() {
        synchronized (reloadLock) {
            // Keeps the count from going below zero when exit is called more often than enter.
            if (noReload > 0){
                noReload--;
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.aopalliance.intercept.MethodInterceptor#invoke(org.aopalliance.intercept.MethodInvocation)
     */
    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        // An exception thrown by reload stops the call before proceed.
        reload();
        return methodInvocation.proceed();
    }

    public String getClearMethodName() {
        return clearMethodName;
    }

    public void setClearMethodName(String clearMethodName) {
        this.clearMethodName = clearMethodName;
    }

    public String getGetTargetMethodName() {
        return getTargetMethodName;
    }

    /**
     * Sets the same field as setGetTargetMethodName, so whichever runs last decides the getter.
     */
    public void setGetURLMethodName(String getTargetMethodName) {
        this.getTargetMethodName = getTargetMethodName;
    }

    public String getLoadMethodName() {
        return loadMethodName;
    }

    public void setLoadMethodName(String loadMethodName) {
        this.loadMethodName = loadMethodName;
    }

    public Object getIntroducedTarget() {
        return introducedTarget;
    }

    public void setIntroducedTarget(Object introducedTarget) {
        this.introducedTarget = introducedTarget;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setClasspathFileName(String classpathFileName) {
        this.classpathFileName = classpathFileName;
    }
}
