/*
 * Static entry points that fetch the Config bean under BEAN_NAME from DefaultBeanFactory on every
 * call and delegate to it. A bean of another type under that name makes the cast fail.
 */
package com.caltavex.service.ScriptEngine;

import com.caltavex.framework.DefaultBeanFactory;

import org.apache.bsf.BSFManager;

public class ScriptUtil {
    public static final String BEAN_NAME = "scriptEngine.config";
    public ScriptUtil() {
    }

    public static Object eval(String scriptFileName,Object expression){
        Config conf = (Config)DefaultBeanFactory.getBean(BEAN_NAME);
        return conf.eval(scriptFileName,expression);
    }
    public static BSFManager getBSFManager(){
        Config conf = (Config)DefaultBeanFactory.getBean(BEAN_NAME);
        return conf.getBSFManager();
    }


}
