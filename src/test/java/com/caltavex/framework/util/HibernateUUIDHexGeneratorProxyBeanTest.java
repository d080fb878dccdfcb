/*
 * Gets the uuidGenerator bean and checks that each generate call returns a new 32-character
 * lower-case hex string.
 */
package com.caltavex.framework.util;

import com.caltavex.framework.DefaultBeanFactory;

import junit.framework.TestCase;

public class HibernateUUIDHexGeneratorProxyBeanTest extends TestCase {

    public void testGenerate() {
        IdentifierGenerator generator = (IdentifierGenerator) DefaultBeanFactory.getBean("uuidGenerator");
        String id = generator.generate();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertFalse(id.equals(generator.generate()));
    }
}
