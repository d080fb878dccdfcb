/*
 * Persists logon records through Spring's Hibernate template. writeLog saves a new LogonLog, and
 * updateLog closes one out at logout. The update runs in a callback that reloads the stored record
 * by logonID. It then sets the duration from the stored logon time to now, the logout time and
 * status "0", and saves the record again. Both methods need the LogObject to be a LogonLog and
 * call checkNull first.
 */
package com.caltavex.service.logsupport.hibernate;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.service.logsupport.LogManager;
import com.caltavex.service.logsupport.LogObject;
import com.caltavex.service.logsupport.LogonLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;

import org.springframework.orm.hibernate.HibernateCallback;
import org.springframework.orm.hibernate.HibernateTemplate;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class HibernateLogonLogManager extends HibernateDaoSupport implements LogManager {
    public LogObject writeLog(LogObject logObject) {
        HibernateTemplate ht = this.getHibernateTemplate();
        LogonLog logonLog = (LogonLog)logObject;
        logonLog.checkNull();
        ht.save(logonLog);
        return logonLog;
    }

    public LogObject updateLog(LogObject logObject) {
        HibernateTemplate ht = this.getHibernateTemplate();
        LogonLog logonLog = (LogonLog) logObject;
        logonLog.checkNull();
        // Returns the callback's result: the updated stored entity, or null when the callback
        // caught a failure.
        return (LogObject)ht.execute(new UpdateLog_Callback(logonLog));
    }


    class UpdateLog_Callback implements HibernateCallback {
        private LogonLog logonLog;
        public UpdateLog_Callback(LogonLog logonLog) {
            this.logonLog = logonLog;
        }

    public Object doInHibernate(Session session) {
        try {
          // Concatenating the Class gives "in class com.caltavex.service.logsupport.LogonLog", the
          // Hibernate 2 from-clause form.
          List list = session.find("from log in " + LogonLog.class + " where log.logonID = ?"
                            , logonLog.getLogonID(), Hibernate.STRING);
          // Takes the first match; an empty result throws, which the outer catch logs and turns
          // into a null return.
          LogonLog entity =  (LogonLog)list.get(0);
          // One format both parses the stored logon time and writes the logout time, so both use
          // the same pattern.
          SimpleDateFormat sdf = (SimpleDateFormat)DefaultBeanFactory.getBean("dateFormatYear2second");
          // Stays 0 when parsing fails, so the duration is then measured from the epoch.
          long logonTimeMills = 0l;
          try{
            logonTimeMills = sdf.parse(entity.getLogonTime()).getTime();
          } catch (ParseException ex) {
            logger.warn(ex.getMessage(), ex);
          }
          long logonLength = System.currentTimeMillis() - logonTimeMills;
          // Stored in whole seconds, truncated; for example, 125,900 ms gives 125.
          entity.setTimeLength((int)(logonLength / (1000L)));
          entity.setLogoutTime(sdf.format(new Date(System.currentTimeMillis())));
          entity.setStatus("0");
          session.saveOrUpdate(entity);
          return entity;
        } catch (Exception e) {
          logger.warn("[w] "+e.getMessage());
        }
        return null;
    }
    }
}
