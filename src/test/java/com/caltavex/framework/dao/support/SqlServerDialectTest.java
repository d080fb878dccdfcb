/*
 * Checks that the SQL Server dialect reports lock hint support and appends the update and row lock
 * hint to a table name only for UPGRADE.
 */
package com.caltavex.framework.dao.support;

import junit.framework.TestCase;

import net.sf.hibernate.LockMode;

public class SqlServerDialectTest extends TestCase {

    public void testAppendLockHint() {
        SqlServerDialect dialect = new SqlServerDialect();
        assertTrue(dialect.supportsLockHints());
        // For UPGRADE, the hint follows the table name after a space; READ and NONE return the
        // name unchanged.
        assertEquals("T with (updlock, rowlock)", dialect.appendLockHint(LockMode.UPGRADE, "T"));
        assertEquals("T", dialect.appendLockHint(LockMode.READ, "T"));
        assertEquals("T", dialect.appendLockHint(LockMode.NONE, "T"));
    }
}
