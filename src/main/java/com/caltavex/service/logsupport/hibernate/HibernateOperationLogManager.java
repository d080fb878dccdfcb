/*
 * Saves operation log records through Spring's Hibernate template after calling checkNull on each;
 * updating is not supported and always throws UnsupportedOperationException.
 */
package com.caltavex.service.logsupport.hibernate;

import com.caltavex.service.logsupport.LogManager;
import com.caltavex.service.logsupport.LogObject;

import org.springframework.orm.hibernate.HibernateTemplate;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class HibernateOperationLogManager extends HibernateDaoSupport implements LogManager{
    public LogObject updateLog(LogObject logObject) {
        throw new UnsupportedOperationException("no implemention this method.");
    }

    /**
     * Accepts any LogObject as given and returns the same instance after saving it.
     */
    public LogObject writeLog(LogObject logObject){
        HibernateTemplate ht = this.getHibernateTemplate();
        logObject.checkNull();
        ht.save(logObject);
        return logObject;
    }
}
