/*
 * Stand-in for the Drools JSR-94 provider org.drools.jsr94.rules.RuleServiceProviderImpl (the class
 * RuleConfigurationInfo registers by default), which no package registry serves for Drools 10.
 * It hands the rule source (DRL) to Drools 10 (KIE API) to compile, and fires the rules
 * in a new KIE session on each executeRules call.
 */
package org.drools.jsr94.rules;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.rules.ObjectFilter;
import javax.rules.RuleRuntime;
import javax.rules.RuleServiceProvider;
import javax.rules.RuleSession;
import javax.rules.StatelessRuleSession;
import javax.rules.admin.LocalRuleExecutionSetProvider;
import javax.rules.admin.RuleAdministrator;
import javax.rules.admin.RuleExecutionSet;

import org.kie.api.KieBase;
import org.kie.api.KieServices;
import org.kie.api.io.ResourceType;
import org.kie.api.runtime.KieSession;
import org.kie.internal.builder.KnowledgeBuilder;
import org.kie.internal.builder.KnowledgeBuilderFactory;

public class RuleServiceProviderImpl extends RuleServiceProvider
        implements RuleAdministrator, LocalRuleExecutionSetProvider, RuleRuntime {

    /** Registered execution sets, keyed by their URI. */
    private final Map executionSets = new HashMap();

    public RuleAdministrator getRuleAdministrator() {
        return this;
    }

    public RuleRuntime getRuleRuntime() {
        return this;
    }

    public LocalRuleExecutionSetProvider getLocalRuleExecutionSetProvider(Map properties) {
        return this;
    }

    /**
     * Compiles the DRL text the reader gives; a compile error is thrown with Drools' messages.
     * A KnowledgeBuilder is used rather than a KieFileSystem, whose generated pom.xml the old
     * Xerces on the class path (from jboss-common) cannot parse.
     */
    public RuleExecutionSet createRuleExecutionSet(Reader reader, Map properties) {
        KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();
        builder.add(KieServices.Factory.get().getResources().newReaderResource(reader), ResourceType.DRL);
        if (builder.hasErrors()) {
            // Throws IllegalArgumentException here, where JSR-94 declares
            // RuleExecutionSetCreateException for a rule set that cannot be built.
            throw new IllegalArgumentException(builder.getErrors().toString());
        }
        return new ExecutionSet(builder.newKieBase());
    }

    public synchronized void registerRuleExecutionSet(String uri, RuleExecutionSet ruleExecutionSet, Map properties) {
        executionSets.put(uri, ruleExecutionSet);
    }

    /**
     * Both session types get a session that fires the rules once per executeRules call.
     */
    public synchronized RuleSession createRuleSession(String uri, Map properties, int sessionType) {
        ExecutionSet set = (ExecutionSet) executionSets.get(uri);
        if (set == null) {
            // An unregistered URI fails with IllegalArgumentException here, where JSR-94 specifies
            // RuleExecutionSetNotFoundException.
            throw new IllegalArgumentException("No rule execution set registered under " + uri);
        }
        // sessionType and properties are ignored, so a STATEFUL_SESSION_TYPE request also gets
        // this stateless session, unlike JSR-94, which returns a StatefulRuleSession for it.
        return new Session(set.kieBase);
    }

    private static class ExecutionSet implements RuleExecutionSet {
        final KieBase kieBase;

        ExecutionSet(KieBase kieBase) {
            this.kieBase = kieBase;
        }
    }

    private static class Session implements StatelessRuleSession {
        private final KieBase kieBase;

        Session(KieBase kieBase) {
            this.kieBase = kieBase;
        }

        public List executeRules(List facts) {
            return executeRules(facts, null);
        }

        public List executeRules(List facts, ObjectFilter filter) {
            KieSession session = kieBase.newKieSession();
            try {
                for (Iterator it = facts.iterator(); it.hasNext();) {
                    session.insert(it.next());
                }
                session.fireAllRules();
                List result = new ArrayList();
                for (Iterator it = session.getObjects().iterator(); it.hasNext();) {
                    Object o = it.next();
                    if (filter != null) {
                        o = filter.filter(o);
                    }
                    if (o != null) {
                        result.add(o);
                    }
                }
                return result;
            } finally {
                session.dispose();
            }
        }

        public void release() {
        }
    }
}
