/*
 * Logon record on top of the base log: user ID, logon and logout times as strings, time online and
 * a status. checkNull on the base fills null String fields with empty strings; timeLength is an
 * int and defaults to 0.
 */
package com.caltavex.service.logsupport;

/**
 * 登录日志
 */
public class LogonLog extends LogObject {

    private String logonID;

    private String logonTime;

    private String logoutTime;

    /** 在线时长（秒） */
    private int timeLength;

    private String status;

    public String getLogonID() {
        return logonID;
    }

    public void setLogonID(String logonID) {
        this.logonID = logonID;
    }

    public String getLogonTime() {
        return logonTime;
    }

    public void setLogonTime(String logonTime) {
        this.logonTime = logonTime;
    }

    public String getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(String logoutTime) {
        this.logoutTime = logoutTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
