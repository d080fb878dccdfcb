/*
 * Runs a named rule group once over a list of facts, with an optional filter, using a fresh
 * stateless session from the RuleConfigurationInfo bean. The session is released in finally
 * whether the rules succeed or fail. Release errors are printed and not rethrown, so they don't
 * replace the result or the original exception. Failures inside the try surface as RuleException.
 */
package com.caltavex.service.rule;

import com.caltavex.framework.DefaultBeanFactory;

import java.util.List;

import javax.rules.ObjectFilter;
import javax.rules.StatelessRuleSession;

public class RuleEngineUtil {
    
    public static String RULE_CONFIGURATION_BEAN_NAME = "ruleEngine.configuration";

    public static List executeRules(String ruleGroupName, List facts)throws RuleException
    {
        RuleConfigurationInfo config = getRuleConfigurationInfo();
        StatelessRuleSession session = null;
        try
        {
            session = config.createStatelessRuleSession(ruleGroupName);
            // Returns the session's result list; a RuleException from createStatelessRuleSession
            // is caught here and wrapped once more.
            return session.executeRules(facts);
        }
        catch (Exception e)
        {
            throw new RuleException(e.getMessage(),e);
        }finally
        {
            if(session != null)
            {
                try	{ session.release();} catch (Exception e) { e.printStackTrace(); }
            }
        }
    }
    	
    public static List executeRules(String ruleGroupName, List facts, ObjectFilter filter)throws RuleException
    {
    	RuleConfigurationInfo config = getRuleConfigurationInfo();
    	StatelessRuleSession session = null;
    	try
    	{
    		session = config.createStatelessRuleSession(ruleGroupName);
    		// Same as the two-argument form, except the filter is applied to the result list.
    		return session.executeRules(facts, filter);
    	}
    	catch (Exception e)
    	{
    		throw new RuleException(e.getMessage(),e);
    	}finally
    	{
    		if(session != null)
    		{
    			try	{ session.release();} catch (Exception e) { e.printStackTrace(); }
    		}
    	}
    }
    
    private static RuleConfigurationInfo getRuleConfigurationInfo()
    {
        RuleConfigurationInfo info = (RuleConfigurationInfo)DefaultBeanFactory.getBean(RuleEngineUtil.RULE_CONFIGURATION_BEAN_NAME);
        // Fails before any session is opened when the factory returns null for the bean name.
        if(info == null)
        {
            throw new RuleException("未发现规则引擎配置Bean:"+RULE_CONFIGURATION_BEAN_NAME);
        }
        return info;
    }
}
