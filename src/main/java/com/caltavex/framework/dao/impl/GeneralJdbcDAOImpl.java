/*
 * Keeps all JdbcDAOImpl behaviour but reports through isSupportPaging that it offers no paging
 * support.
 */
package com.caltavex.framework.dao.impl;

/**
 * 该实现为基于JdbcDAO的一般性实现
 * 不进行具体的数据库优化和分页优化
 *
 */
public class GeneralJdbcDAOImpl extends JdbcDAOImpl {

	public boolean isSupportPaging() {
		return false;
	}

}
