/*
 * A JUnit TestCase subclass that declares only a public no-argument constructor.
 */
package com.caltavex.service.ScriptEngine;

import junit.framework.TestCase;

public class ScriptUtilTest extends TestCase {
    public ScriptUtilTest() {
    }
}
