/*
 * Checks that ScriptUtil chooses a script engine from the extension of the script name, and that
 * Config rejects an engine entry that has no extensions.
 */
package com.caltavex.service.ScriptEngine;

import java.util.Collections;

import junit.framework.TestCase;

public class ScriptEngineTest extends TestCase {

    public void testEvalByExtension() throws Exception {
        // ".groovy" picks the Groovy engine; 6 * 7 comes back as Integer 42.
        assertEquals(new Integer(42), ScriptUtil.eval("calc.groovy", "def x = 6; x * 7"));
        try {
            // No engine is registered for ".py", so eval throws ScriptException.
            ScriptUtil.eval("calc.py", "1");
            fail("no engine for py");
        } catch (ScriptException expected) {
        }
        // an engine config with no extension stops initialisation
        ScriptEngineConfigInfo info = new ScriptEngineConfigInfo();
        info.setScriptName("groovy");
        info.setEngineClass("org.codehaus.groovy.bsf.GroovyEngine");
        Config config = new Config();
        config.setEngines(Collections.singleton(info));
        try {
            // The check runs in afterPropertiesSet, so the bad entry is only refused at
            // initialisation.
            config.afterPropertiesSet();
            fail("no extension");
        } catch (ScriptException expected) {
        }
    }
}
