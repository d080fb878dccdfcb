/*
 * Stand-in for the JSR-94 rule engine API (javax.rules), which no package registry serves.
 * Only the members that com.caltavex.service.rule calls are here.
 */
package javax.rules.admin;

import java.util.Map;

/**
 * Builds and registers rule execution sets.
 */
public interface RuleAdministrator {

    LocalRuleExecutionSetProvider getLocalRuleExecutionSetProvider(Map properties);

    void registerRuleExecutionSet(String uri, RuleExecutionSet ruleExecutionSet, Map properties);
}
