/*
 * Base for log records: carries the id and, through checkNull, uses bean introspection to replace
 * every null String property except id with an empty string, so subclasses get this without code
 * of their own.
 */
package com.caltavex.service.logsupport;

import java.beans.PropertyDescriptor;
import java.io.Serializable;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 日志基类
 */
public class LogObject implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 将为null的字符串属性（id除外）置为空串，以便保存
     */
    public void checkNull() {
        PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(this);
        for (int i = 0; i < pds.length; i++) {
            try {
                // Only String properties with a setter are touched, so ints and read-only
                // properties are skipped; any reflection failure becomes an IllegalStateException
                // carrying the original message.
                if (pds[i].getPropertyType() == String.class && !"id".equals(pds[i].getName())
                        && pds[i].getWriteMethod() != null && PropertyUtils.getProperty(this, pds[i].getName()) == null) {
                    PropertyUtils.setProperty(this, pds[i].getName(), "");
                }
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage());
            }
        }
    }
}
