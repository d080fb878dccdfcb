/*
 * Intercepts method calls and, when logEnable is set, records each call as a database access log.
 * invoke looks up a method named log_ plus the intercepted method's name to build the first
 * record, then runs the real call. In its finally block it saves the record with a flag that tells
 * whether the call returned normally. Calls whose builder returns null, or that have no builder,
 * run without a record.
 */
package com.caltavex.service.dbaccesslog.hibernate;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.service.dbaccesslog.DBAccessLog;
import com.caltavex.service.dbaccesslog.DBAccessManager;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HibernateTemplateInterceptor implements MethodInterceptor {
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * This is off by default. While it is false, invoke just proceeds and looks up no manager.
	 */
	protected boolean logEnable = false;
	
	/**
	 * 拦截HibernateTemplate的方法调用,按被调用的方法名反射调用对应的log_方法初始化日志,
	 * 执行完毕后保存数据库访问日志
	 * @see org.aopalliance.intercept.MethodInterceptor#invoke(org.aopalliance.intercept.MethodInvocation)
	 */
	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        // 判断拦截器是否有效
        if(logEnable){
        	boolean isOK = false;
        	DBAccessLog dbAccessLog = null;
    		// The manager is fetched from the bean factory under DBAccessManager.BEAN_ID on every
    		// logged call.
    		DBAccessManager dbAccessManager = (DBAccessManager) DefaultBeanFactory.getBean(DBAccessManager.BEAN_ID);
            try {
            	// getDeclaredMethod searches only this class, so each builder must be declared
            	// here; for example, a call to find resolves to log_find. A missing builder throws
            	// NoSuchMethodException, which the catch below only logs. The record then stays
            	// null and the call runs unlogged.
            	try {
					//初始化
					Method mm = getClass().getDeclaredMethod("log_" + methodInvocation.getMethod().getName(), 
							DBAccessManager.class, MethodInvocation.class);
	    			// Builders read arguments by position. If a call has too few arguments, the
	    			// failure arrives wrapped in an exception and ends up as the warning below.
	    			dbAccessLog = (DBAccessLog) mm.invoke(this, new Object[]{dbAccessManager, methodInvocation});
				}  catch (Exception e) {
					logger.warn("[w] "+e.getMessage());
				}
            	// A failure while building the record never stops the real call. Exceptions from
            	// the call itself pass through unchanged and leave isOK false.
            	Object retVal = methodInvocation.proceed();	// 执行方法
            	isOK = true;								// 如果正常执行
	            return retVal;
            } finally {
                logger.debug("DBAccessInterceptor: " + methodInvocation.getMethod().getDeclaringClass() + "->" + methodInvocation.getMethod().getName());
                // 记录日志
                if(dbAccessLog != null){
                	// The record is saved whether the call succeeded or threw. A failure while
                	// saving is only logged, so it cannot replace the call's result or its
                	// exception.
                	try {
                		dbAccessManager.saveLog(dbAccessLog, isOK);	
					} catch (Exception ex) {
						logger.warn("[w] "+ex.getMessage());
					}
                }
            }
        } else {
        	// Logging is disabled here, so the call proceeds with no lookup and no record.
        	return methodInvocation.proceed();  
        }
	}
	
	/**
	 * The service name is the builder's own name. The SQL text is the second argument turned into
	 * a string by concatenation, so a null argument becomes "null".
	 */
	public DBAccessLog log_createQuery(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_createQuery", "" + methodInvocation.getArguments()[1]);
	}
	
	public DBAccessLog log_find(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_find", "" + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_findByNamedQuery(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_findByNamedQuery", "" + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_get(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		// These builders put the method name in front of the first argument; for example, get with
		// Foo.class logs "get class Foo".
		return dbAccessManager.initialLog("log_get", "get " + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_load(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_load", "load " + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_loadAll(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_loadAll", "loadAll " + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_save(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_save", "save " + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_saveOrUpdate(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_saveOrUpdate", "saveOrUpdate " + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_saveOrUpdateCopy(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_saveOrUpdateCopy", "saveOrUpdateCopy " + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_update(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_update", "update " + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_delete(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_delete", "delete " + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_deleteAll(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_deleteAll", "deleteAll " + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_createCriteria(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_createCriteria", "createCriteria " + methodInvocation.getArguments()[0]);
	}
	
	public DBAccessLog log_getNamedQuery(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return dbAccessManager.initialLog("log_getNamedQuery", "getNamedQuery " + methodInvocation.getArguments()[0]);
	}

	/**
	 * A null return marks the call as not logged, so invoke skips saveLog entirely.
	 */
	public DBAccessLog log_evict(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return null;
	}
	
	public DBAccessLog log_lock(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return null;
	}
	
	public DBAccessLog log_isAllowCreate(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return null;
	}
	
	public DBAccessLog log_execute(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return null;
	}
	
	public DBAccessLog log_executeFind(DBAccessManager dbAccessManager, MethodInvocation methodInvocation) throws Exception {
		return null;
	}

	public boolean isLogEnable() {
		return logEnable;
	}

	/**
	 * This flag is checked at the start of each invoke.
	 */
	public void setLogEnable(boolean logEnable) {
		this.logEnable = logEnable;
	}
}
