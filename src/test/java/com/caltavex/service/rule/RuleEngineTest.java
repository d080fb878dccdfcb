/*
 * Runs the "stock" rule group over StockOffer facts through RuleEngineUtil, with and without an
 * ObjectFilter, and checks that an unknown group raises RuleException. Every offer is priced 22,
 * so only the stock name decides the recommendation.
 */
package com.caltavex.service.rule;

import com.caltavex.service.rule.example.StockOffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.rules.ObjectFilter;

import junit.framework.TestCase;

public class RuleEngineTest extends TestCase {

    public void testStockRules() {
        StockOffer listed = offer("XYZ");
        StockOffer unlisted = offer("NOSUCH");
        List facts = new ArrayList();
        facts.add(listed);
        facts.add(unlisted);
        RuleEngineUtil.executeRules("stock", facts);
        assertEquals("YES", listed.getRecommendPurchase());
        assertEquals("NO", unlisted.getRecommendPurchase());

        // the filter keeps only the offers
        StockOffer acme = offer("ACME");
        facts = new ArrayList();
        facts.add(acme);
        facts.add("not an offer");
        List kept = RuleEngineUtil.executeRules("stock", facts, new ObjectFilter() {
            public Object filter(Object o) {
                // Returning null drops an object from the result, so the string fact never reaches
                // kept.
                return o instanceof StockOffer ? o : null;
            }

            public void reset() {
            }
        });
        assertEquals(Collections.singletonList(acme), kept);
        // kept holds only acme, yet the rules still updated it: the filter shapes what comes back,
        // not which facts the rules see.
        assertEquals("YES", acme.getRecommendPurchase());

        try {
            RuleEngineUtil.executeRules("nosuch", new ArrayList());
            fail("unknown group");
        } catch (RuleException expected) {
        }
    }

    private static StockOffer offer(String name) {
        StockOffer offer = new StockOffer();
        offer.setStockName(name);
        offer.setStockPrice(22);
        return offer;
    }
}
