package com.caltavex.framework.dao.support;

/**
 *
 * <p>
 * 分页接口.
 * </p>
 */
public interface Page {
    /**
     * 取得查询起始页.
     *
     * @return 查询起始页
     */
    public int getBeginPage();

    /**
     * 设置查询起始页.
     *
     * @param beginPage 查询起始页
     */
    public void setBeginPage(int beginPage);

    /**
     * 取得分页尺寸.
     *
     * @return 分页尺寸
     */
    public int getPageSize();

    /**
     * 设置分页尺寸.
     *
     * @param rowsPerPage 分页尺寸
     */
    public void setPageSize(int rowsPerPage);

    /**
     * 取得总记录数.
     *
     * @return 总记录数
     */
    public int getRowCount();

    /**
     * 设置总记录数.
     *
     * @param rowCount 总记录数
     */
    public void setRowCount(int rowCount);
}
