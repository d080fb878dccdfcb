/*
 * Stand-in for the JSR-94 rule engine API (javax.rules), which no package registry serves.
 * Only the members that com.caltavex.service.rule calls are here.
 */
package javax.rules.admin;

/**
 * A compiled set of rules.
 */
public interface RuleExecutionSet {
}
