/*
 * Holds one page of rows with the total row count, page number and page size; the list is stored
 * as given.
 */
package com.caltavex.framework.dao.support;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询结果：当前页的记录及总记录数。
 */
public class VOResult implements Page, Serializable {

    private List list;

    /**
     * Total rows across all pages, not the size of list.
     */
    private int rowCount;

    /**
     * Pages count from 1, so a result that never gets setBeginPage reports page 1.
     */
    private int beginPage = 1;

    private int pageSize;

    public VOResult(List list, int rowCount) {
        this.list = list;
        this.rowCount = rowCount;
    }

    /**
     * 取得当前页的记录.
     */
    public List getList() {
        return list;
    }

    public int getBeginPage() {
        return beginPage;
    }

    public void setBeginPage(int beginPage) {
        this.beginPage = beginPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int rowsPerPage) {
        this.pageSize = rowsPerPage;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
