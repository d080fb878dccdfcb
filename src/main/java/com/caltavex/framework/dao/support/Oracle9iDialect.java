/*
 * Hibernate Oracle 9 dialect whose supportsLimit returns false, turning off SQL row limiting.
 */
package com.caltavex.framework.dao.support;

import net.sf.hibernate.dialect.Oracle9Dialect;

/**
 *
 * <p>Oracle9i Dialect</p>
 * <p>不使用数据库自带的分页</p>
 */
public class Oracle9iDialect extends Oracle9Dialect {
    public boolean supportsLimit() {
        return false;
    }
}
