/*
 * Stand-in for the JSR-94 rule engine API (javax.rules), which no package registry serves.
 * Only the members that com.caltavex.service.rule calls are here.
 */
package javax.rules.admin;

import java.io.Reader;
import java.util.Map;

/**
 * Builds a rule execution set from rule source text.
 */
public interface LocalRuleExecutionSetProvider {

    RuleExecutionSet createRuleExecutionSet(Reader reader, Map properties);
}
