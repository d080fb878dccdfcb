/*
 * Stand-in for the JSR-94 rule engine API (javax.rules), which no package registry serves.
 * Only the members that com.caltavex.service.rule calls are here.
 */
package javax.rules;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of rule service providers, keyed by the provider's URI.
 */
public class RuleServiceProviderManager {

    private static final Map providers = new HashMap();

    /**
     * Creates an instance of the provider class and registers it under the URI.
     */
    public static synchronized void registerRuleServiceProvider(String uri, Class providerClass)
            throws InstantiationException, IllegalAccessException {
        providers.put(uri, providerClass.newInstance());
    }

    /**
     * @return the provider registered under the URI, or null
     */
    public static synchronized RuleServiceProvider getRuleServiceProvider(String uri) {
        // An unregistered URI gives null in this stub, unlike JSR-94, which throws
        // ConfigurationException.
        return (RuleServiceProvider) providers.get(uri);
    }
}
