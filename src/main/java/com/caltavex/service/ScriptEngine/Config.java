/*
 * Maps script file extensions to engine settings and runs scripts through Apache BSF. Spring sets
 * the engine set and then calls afterPropertiesSet. That call creates the BSFManager, registers
 * each engine with its extensions and fills the extension map. eval then uses the source name's
 * extension to find an engine name and a full path before it evaluates the expression.
 */
package com.caltavex.service.ScriptEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.bsf.BSFManager;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class Config implements InitializingBean{
    private Log logger = LogFactory.getLog(getClass().getName());
    private BSFManager manager;
    /**
     * Elements must be ScriptEngineConfigInfo, because afterPropertiesSet casts each one.
     */
    private Set engines;
    /**
     * Filled only in afterPropertiesSet. If two configs share an extension, the one iterated later
     * replaces the earlier entry.
     */
    private Map extNameScriptConfigMap = new HashMap();

    public Set getEngines() {
        return engines;
    }

    public void setEngines(Set engines) {
        this.engines = engines;
    }

    public void afterPropertiesSet() throws Exception {
        manager = new BSFManager();
        // A null engine set leaves the map empty, so every eval fails with the unsupported-type
        // exception.
        if(engines != null){
            Iterator iter = engines.iterator();
            while(iter.hasNext()){
                ScriptEngineConfigInfo config = (ScriptEngineConfigInfo)iter.next();
                if(config.getFileExtName() != null){
                    String[] exts = new String[config.getFileExtName().size()];
                    int i = 0;
                    for(Iterator extIter = config.getFileExtName().iterator();extIter.hasNext();){
                        String extName = (String)extIter.next();
                        extNameScriptConfigMap.put(extName,config);
                        exts[i] = extName;
                        i++;
                    }
                    // registerScriptingEngine is static, so the registration is global to BSF and
                    // not tied to this manager. An empty extension set registers an empty array
                    // without error.
                    BSFManager.registerScriptingEngine(config.getScriptName(),
                                                    config.getEngineClass(),exts);
                }else{
                    if(logger.isErrorEnabled()){
                        logger.error(config.getScriptName() + "的扩展文件名至少需要有一个");
                    }
                    // A null extension set aborts initialization, so creating the Spring bean
                    // fails.
                    throw new ScriptException(config.getScriptName() + "的扩展文件名至少需要有一个");
                }
            }
        }
    }
    /**
     * Returns the text after the last dot, so "a/b.test.js" gives "js". With no dot, lastIndexOf
     * gives -1 and the whole string comes back.
     */
    public static String getExtName(String source){
        return source.substring(source.lastIndexOf(".")+1);
    }

    private String getSourceFileName(String source){
        ScriptEngineConfigInfo config = (ScriptEngineConfigInfo)extNameScriptConfigMap.get(getExtName(source));
        if(config == null){
            throw new ScriptException("不支持指定的脚本文件类型");
        }
        return config.getScriptPathFileName(source);
    }

    private String getScriptName(String source){
        ScriptEngineConfigInfo config = (ScriptEngineConfigInfo)extNameScriptConfigMap.get(getExtName(source));
        if(config == null){
            throw new ScriptException("不支持指定的脚本文件类型");
        }
        return config.getScriptName();
    }

    /**
     * Both lookups run inside the try, so an unsupported-type ScriptException is also logged and
     * wrapped again. The resolved path goes in BSF's source argument with line and column 0.
     */
    public Object eval(String source,Object expression){
        try {
            return manager.eval(getScriptName(source),getSourceFileName(source),0,0,expression);
        } catch (Exception e) {
            if(logger.isErrorEnabled()){
                logger.error("执行脚本失败:" + source,e);
            }
            throw new ScriptException("执行脚本失败:" + source,e);
        }
    }

    public BSFManager getBSFManager(){
        return manager;
    }
}
