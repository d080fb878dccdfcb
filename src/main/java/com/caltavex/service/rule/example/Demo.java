/*
 * JUnit tests that run RuleEngineUtil.executeRules with the rule set names "hello" and "stock" on
 * small fact lists and print the result. Exceptions are printed, not rethrown, so these tests do
 * not fail when rule execution throws.
 */
package com.caltavex.service.rule.example;

import com.caltavex.service.rule.RuleEngineUtil;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class Demo extends TestCase {

	public void testHello(){
		try {
			List facts = new ArrayList();
			facts.add(new Integer(0));
			RuleEngineUtil.executeRules("hello",facts);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void testRule() {
		try {
			// create a list of facts
			List facts = new ArrayList();

			// create test offer
			StockOffer testOffer = new StockOffer();
			// The offer is the only fact, and its recommendation is read back from this same
			// object after the rules have run.
			testOffer.setStockName("MEGACORP");
			testOffer.setStockPrice(22);
			testOffer.setStockQuantity(1000);
			facts.add(testOffer);

			// execute
			RuleEngineUtil.executeRules("stock", facts);

			// inspect results
			System.out.println("recommend="+testOffer.getRecommendPurchase());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
