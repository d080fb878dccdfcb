/*
 * VOResult subtype for rows held as maps keyed by upper-case column names.
 */
package com.caltavex.framework.dao.support;

import java.util.List;

/**
 * JDBC查询结果：每行一个Map，键为大写的列名。
 */
public class Result extends VOResult {

    public Result(List rows, int rowCount) {
        super(rows, rowCount);
    }
}
