/*
 * Stand-in for the JSR-94 rule engine API (javax.rules), which no package registry serves.
 * Only the members that com.caltavex.service.rule calls are here.
 */
package javax.rules;

/**
 * Decides which result objects a session hands back.
 */
public interface ObjectFilter {

    /**
     * @return the object to keep, or null to leave it out
     */
    Object filter(Object object);

    void reset();
}
