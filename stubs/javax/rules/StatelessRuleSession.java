/*
 * Stand-in for the JSR-94 rule engine API (javax.rules), which no package registry serves.
 * Only the members that com.caltavex.service.rule calls are here.
 */
package javax.rules;

import java.util.List;

/**
 * Runs the rules once over the given facts.
 */
public interface StatelessRuleSession extends RuleSession {

    /**
     * @return the objects in the session after the rules ran
     */
    List executeRules(List facts);

    /**
     * @return the objects in the session after the rules ran, as the filter keeps them
     */
    List executeRules(List facts, ObjectFilter filter);
}
