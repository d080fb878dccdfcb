/*
 * Bean recording one database access: which service ran which SQL, its start and end times as
 * strings, and whether it finished.
 */
package com.caltavex.service.dbaccesslog;

import java.io.Serializable;

/**
 * 数据库访问日志
 */
public class DBAccessLog implements Serializable {

	private String id;

	private String serviceName;

	private String sqlText;

	/**
	 * Start and end times are plain strings; no format is enforced here.
	 */
	private String startTime;

	private String endTime;

	/** 是否完成: 1-完成 0-未完成 */
	private String complete;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getSqlText() {
		return sqlText;
	}

	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}
}
