/*
 * Returns a new DaoImplementation as the StockNameDao on every call.
 */
package com.caltavex.service.rule.example;

public class DaoFactory {
	public static StockNameDao getStockDao() {
		return new DaoImplementation();
	}
}
