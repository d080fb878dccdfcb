/*
 * Stand-in for the JSR-94 rule engine API (javax.rules), which no package registry serves.
 * Only the members that com.caltavex.service.rule calls are here.
 */
package javax.rules;

import java.util.Map;

/**
 * Opens sessions on registered rule execution sets.
 */
public interface RuleRuntime {

    int STATEFUL_SESSION_TYPE = 0;

    int STATELESS_SESSION_TYPE = 1;

    /**
     * @param uri the URI the execution set was registered under
     */
    RuleSession createRuleSession(String uri, Map properties, int sessionType);
}
