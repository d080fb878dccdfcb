/*
 * Plain bean for the rule example: a stock's name, price and quantity, plus recommendPurchase,
 * which holds the outcome.
 */
package com.caltavex.service.rule.example;

/**
 * 股票报价，规则决定是否建议购买
 */
public class StockOffer {

	private String stockName;

	private int stockPrice;

	private int stockQuantity;

	/**
	 * Stays null until something sets it.
	 */
	private String recommendPurchase;

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public int getStockPrice() {
		return stockPrice;
	}

	public void setStockPrice(int stockPrice) {
		this.stockPrice = stockPrice;
	}

	public int getStockQuantity() {
		return stockQuantity;
	}

	public void setStockQuantity(int stockQuantity) {
		this.stockQuantity = stockQuantity;
	}

	public String getRecommendPurchase() {
		return recommendPurchase;
	}

	public void setRecommendPurchase(String recommendPurchase) {
		this.recommendPurchase = recommendPurchase;
	}
}
