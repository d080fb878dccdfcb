/*
 * Holds one engine's settings as bean properties and turns a script name into a path under a root
 * directory, which is computed on first use and then cached.
 */
package com.caltavex.service.ScriptEngine;

import com.caltavex.framework.DefaultBeanFactory;

import java.io.File;
import java.net.URI;
import java.util.Set;

public class ScriptEngineConfigInfo {
    private String scriptName;
    private String engineClass;
    private Set fileExtName;
    private String relativePathPrefix;
    private String rootPath;

    public String getRootPath() {
        // Computed once, so later changes to the environment or working directory have no effect.
        if(rootPath == null){
            initRootPath();
        }
        return rootPath;
    }

    public void initRootPath(){
        if(DefaultBeanFactory.isInWebContext()){

            // Spaces in the classpath-root URL are escaped as %20 so URI.create accepts it. The
            // URL becomes a file path, and "/../.." points two directories higher without
            // normalizing.
            rootPath = new File(URI.create(this.getClass().getResource("/").toString().replace(" ", "%20"))).getPath() + "/../..";
        }else{
            // Outside a web context, the root is the JVM working directory.
            rootPath = System.getProperty("user.dir");
        }
    }

    public String getRelativePathPrefix() {
        return relativePathPrefix;
    }

    public void setRelativePathPrefix(String relativePathPrefix) {
        this.relativePathPrefix = relativePathPrefix;
    }

    public String getEngineClass() {
        return engineClass;
    }

    public void setEngineClass(String engineClass) {
        this.engineClass = engineClass;
    }

    public Set getFileExtName() {
        return fileExtName;
    }

    public void setFileExtName(Set fileExtName) {
        this.fileExtName = fileExtName;
    }

    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }
    /**
     * With root "/app" and prefix "scripts", "a.js" gives "/app/scripts/a.js". With no prefix it
     * gives "/app/a.js".
     */
    public String getScriptPathFileName(String scriptName){
        if(getRelativePathPrefix() == null){
            return getRootPath() + "/" + scriptName;
        }else{
            return getRootPath() + "/" + getRelativePathPrefix() + "/" + scriptName;
        }
    }


}
