/*
 * Stand-in for the JSR-94 rule engine API (javax.rules), which no package registry serves.
 * Only the members that com.caltavex.service.rule calls are here.
 */
package javax.rules;

import javax.rules.admin.RuleAdministrator;

/**
 * Entry point of a rule engine: its administration and its runtime.
 */
public abstract class RuleServiceProvider {

    public abstract RuleAdministrator getRuleAdministrator();

    public abstract RuleRuntime getRuleRuntime();
}
