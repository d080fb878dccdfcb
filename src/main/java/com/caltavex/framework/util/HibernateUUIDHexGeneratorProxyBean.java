/*
 * Adapts one shared Hibernate UUIDHexGenerator to IdentifierGenerator; both methods ignore their
 * input and return a new hex UUID, and the no-argument form returns it as a String.
 */
package com.caltavex.framework.util;

import java.io.Serializable;

import net.sf.hibernate.id.UUIDHexGenerator;

/**
 * Hibernate的UUIDHexGenerator IdentifierGenerator代理类。
 */
public class HibernateUUIDHexGeneratorProxyBean implements IdentifierGenerator {

    private static UUIDHexGenerator uuid = new UUIDHexGenerator();

    public Serializable generate(boolean isDirtyCheck) {
        return uuid.generate(null, null);
    }

    public String generate() {
        return "" + generate(true);
    }
}
