/*
 * Hibernate SQL Server dialect that turns stronger lock modes into a table hint taking update and
 * row locks.
 */
package com.caltavex.framework.dao.support;

import net.sf.hibernate.LockMode;
import net.sf.hibernate.dialect.SQLServerDialect;

/**
 * SQL Server Dialect扩展。
 * 1、LockHint增加rowlock、updlock选项。
 */
public class SqlServerDialect extends SQLServerDialect {

    public boolean supportsLockHints() {
        return true;
    }

    public String appendLockHint(LockMode lockMode, String tableName) {
        // Any mode above READ, such as UPGRADE, gets the hint; for example "orders" becomes
        // "orders with (updlock, rowlock)", while READ and NONE leave the name unchanged.
        if ( lockMode.greaterThan(LockMode.READ) ) {
            return tableName + " with (updlock, rowlock)";
        }
        else {
            return tableName;
        }
    }
}
