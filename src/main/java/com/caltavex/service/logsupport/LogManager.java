/*
 * Declares writing a log record and updating it, each returning the resulting record.
 */
package com.caltavex.service.logsupport;

public interface LogManager {
    public LogObject writeLog(LogObject logObject);
    public LogObject updateLog(LogObject logObject);
}
