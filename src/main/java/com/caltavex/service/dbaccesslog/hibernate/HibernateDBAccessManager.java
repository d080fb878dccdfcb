package com.caltavex.service.dbaccesslog.hibernate;

import com.caltavex.service.dbaccesslog.DBAccessLog;
import com.caltavex.service.dbaccesslog.DBAccessManager;

import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class HibernateDBAccessManager extends HibernateDaoSupport implements DBAccessManager {

	public DBAccessLog initialLog(String serviceName, String sqlText) {
		// Logs are expected to come from the proxy's initialLog.
		throw new UnsupportedOperationException("not implement this method, use proxy.");
	}

	public void saveLog(DBAccessLog log, boolean isComplete) {
		// A missing log or missing SQL text is skipped without saving.
		if(log==null || log.getSqlText()==null){
			return;
		}
		// The limit counts bytes in the platform default charset. For example, 1500 bytes become
		// the string decoded from the first 1000 bytes.
		byte[] tBytes = log.getSqlText().getBytes();
		int kiloLength = 1000;                                  // 设定长度为1K
		if(tBytes.length > kiloLength){
			log.setSqlText(new String(log.getSqlText().getBytes(), 0, kiloLength));
		}
		getHibernateTemplate().save(log);
	}

}
