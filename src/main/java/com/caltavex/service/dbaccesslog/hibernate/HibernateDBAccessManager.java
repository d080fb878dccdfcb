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
		// the longest leading whole characters that fit in 1000 bytes.
		byte[] tBytes = log.getSqlText().getBytes();
		int kiloLength = 1000;                                  // 设定长度为1K
		if(tBytes.length > kiloLength){
			String sqlText = log.getSqlText().substring(0, Math.min(kiloLength, log.getSqlText().length()));
			while(sqlText.getBytes().length > kiloLength || Character.isHighSurrogate(sqlText.charAt(sqlText.length() - 1))){
				sqlText = sqlText.substring(0, sqlText.length() - 1);
			}
			log.setSqlText(sqlText);
		}
		getHibernateTemplate().save(log);
	}

}
