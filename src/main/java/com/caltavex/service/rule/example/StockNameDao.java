package com.caltavex.service.rule.example;

/**
 * 股票名称数据操作接口
 *
 */
public interface StockNameDao {
    /**
     * 取得股票名称列表
     * @return
     */
    String[] getStockNames();

    /**
     * 判断传入的名称是否属于已存的名称
     *
     * @param stockName
     * @return
     */
    boolean isOnStockList(String stockName);
}
