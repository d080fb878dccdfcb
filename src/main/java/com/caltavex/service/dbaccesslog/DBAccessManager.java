package com.caltavex.service.dbaccesslog;

import org.apache.commons.lang.time.FastDateFormat;

public interface DBAccessManager {
	
	public static final String BEAN_ID = "dbAccessManager";
	
	/**
	 * One formatter instance produces every start and end timestamp, to the second. It is
	 * thread-safe, as callers on several threads format with it at once.
	 */
	public static final FastDateFormat y2s = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
	
	public DBAccessLog initialLog(String serviceName, String sqlText);
	
	public void saveLog(DBAccessLog log, boolean isComplete);

}
