package com.caltavex.service.dbaccesslog;

import java.text.SimpleDateFormat;

public interface DBAccessManager {
	
	public static final String BEAN_ID = "dbAccessManager";
	
	/**
	 * One formatter instance produces every start and end timestamp, to the second.
	 */
	public static final SimpleDateFormat y2s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public DBAccessLog initialLog(String serviceName, String sqlText);
	
	public void saveLog(DBAccessLog log, boolean isComplete);

}
