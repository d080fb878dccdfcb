/*
 * Serves a fixed list of three stock names and checks membership by exact, case-sensitive match.
 */
package com.caltavex.service.rule.example;

/**
 * 示例用的股票名称数据操作，名称列表固定
 */
public class DaoImplementation implements StockNameDao {

	private static final String[] STOCK_NAMES = {"XYZ", "ACME", "MEGACORP"};

	public String[] getStockNames() {
		return STOCK_NAMES;
	}

	public boolean isOnStockList(String stockName) {
		for (int i = 0; i < STOCK_NAMES.length; i++) {
			if (STOCK_NAMES[i].equals(stockName)) {
				return true;
			}
		}
		return false;
	}
}
