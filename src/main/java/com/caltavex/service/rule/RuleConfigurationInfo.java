/*
 * Sets up a JSR-94 rule engine and hands out sessions for named rule groups. init must run first.
 * It registers the provider class under the provider URI, reads each rule file listed in
 * ruleGroupUrls from disk, registers it under its group name, and keeps the runtime. The create
 * methods then open stateless or stateful sessions on that runtime by group name. Failures in init
 * and in both create methods are rethrown as RuleException with the original as cause.
 */
package com.caltavex.service.rule;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.rules.RuleRuntime;
import javax.rules.RuleServiceProvider;
import javax.rules.RuleServiceProviderManager;
import javax.rules.RuleSession;
import javax.rules.StatelessRuleSession;
import javax.rules.admin.LocalRuleExecutionSetProvider;
import javax.rules.admin.RuleAdministrator;
import javax.rules.admin.RuleExecutionSet;

public class RuleConfigurationInfo {

    /**
     * These default to the Drools JSR-94 provider; the setters can replace both, but only a call
     * made before init takes effect.
     */
    private String ruleProvider = "http://drools.org/";
    private String ruleProviderClass = "org.drools.jsr94.rules.RuleServiceProviderImpl";
    /**
     * Maps a rule group name to a file path relative to the application root. It must be set
     * before init, and entries with a null path are skipped.
     */
    private Map ruleGroupUrls = null;

    /**
     * Null until init completes, so a create call made earlier fails with a NullPointerException,
     * which is rethrown as RuleException.
     */
    private RuleRuntime ruleRuntime = null;

    public Map getRuleGroupUrls() {
        return ruleGroupUrls;
    }

    public void setRuleGroupUrls(Map ruleGroupUrls) {
        this.ruleGroupUrls = ruleGroupUrls;
    }

    public void init() throws RuleException {
        try{
            Class providerClass = Class.forName(ruleProviderClass);
            RuleServiceProviderManager.registerRuleServiceProvider(ruleProvider, providerClass);
            RuleServiceProvider serviceProvider = RuleServiceProviderManager.getRuleServiceProvider(ruleProvider);
            RuleAdministrator ruleAdministrator = serviceProvider.getRuleAdministrator();
            // The null argument passes no provider-specific properties.
            LocalRuleExecutionSetProvider lresp = ruleAdministrator.getLocalRuleExecutionSetProvider(null);
            Iterator iter = ruleGroupUrls.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry entry = (Map.Entry)iter.next();
                String ruleGroupName = (String)entry.getKey();
                String url = (String)entry.getValue();
                if(url==null){
                    continue;
                }
                // Resolves the classpath root, the classes directory, to a file path. Spaces are
                // escaped first so that URI.create accepts the URL.
                String classesDir = new File(URI.create(this.getClass().getClassLoader().getResource("").toString().replace(" ", "%20"))).getPath();
                String rootPath = null;
                // Both branches put exactly one slash before "../..". For example,
                // "/app/WEB-INF/classes" gives "/app/WEB-INF/classes/../..", which is "/app".
                if(classesDir.endsWith("/")){
                    rootPath = classesDir+"../..";//回退到根目录
                }else{
                    rootPath = classesDir+"/../..";//回退到根目录
                }
                String fileUrl = null;
                // A leading slash in url is not doubled. For example, root
                // "/app/WEB-INF/classes/../.." with "rules/a.drl" or "/rules/a.drl" both give
                // "/app/WEB-INF/classes/../../rules/a.drl".
                if(url.startsWith("/")){
                    fileUrl = rootPath+url;
                }else{
                    fileUrl = rootPath+"/"+url;
                }
                InputStream inStream = new FileInputStream(fileUrl);
                Reader reader = new InputStreamReader(inStream);
                RuleExecutionSet ruleExecutionSet;
                // Closing the reader in finally also closes the file stream, even when parsing the
                // rules fails.
                try {
                    ruleExecutionSet = lresp.createRuleExecutionSet(reader,null);
                } finally {
                    reader.close();
                }
                // Registering under the map key is what lets sessions be opened later by that
                // group name.
                ruleAdministrator.registerRuleExecutionSet(ruleGroupName,ruleExecutionSet,null);
            }
            // Reached only after every group has loaded; an exception before this point leaves
            // ruleRuntime as it was.
            ruleRuntime = serviceProvider.getRuleRuntime();
        }catch(Exception e){
            throw new RuleException(e.getMessage(),e);
        }
    }

    public StatelessRuleSession createStatelessRuleSession(String ruleGroupName)throws RuleException{
        try{
            // Passes an empty property map; the cast holds because the stateless session type is
            // requested.
            return(StatelessRuleSession)ruleRuntime.createRuleSession(ruleGroupName, new HashMap(), RuleRuntime.STATELESS_SESSION_TYPE);
        }catch(Exception e){
            throw new RuleException(e.getMessage(),e);
        }
    }

    public RuleSession createStatefulRuleSession(String ruleGroupName){
        try{
            // A stateful session is not a StatelessRuleSession, so it is returned as a RuleSession.
            return ruleRuntime.createRuleSession(ruleGroupName, new HashMap(), RuleRuntime.STATEFUL_SESSION_TYPE);
        }catch(Exception e){
            throw new RuleException(e.getMessage(),e);
        }
    }

    public String getRuleProvider() {
        return ruleProvider;
    }

    public void setRuleProvider(String ruleProvider) {
        this.ruleProvider = ruleProvider;
    }
    public String getRuleProviderClass() {
        return ruleProviderClass;
    }

    public void setRuleProviderClass(String ruleProviderClass) {
        this.ruleProviderClass = ruleProviderClass;
    }

}
