/*
 * Declares JDBC data-access operations in terms of Spring's JdbcTemplate and ResultSetExtractor.
 * It covers queries that return lists, maps, single objects or paged VOResult and Result values,
 * plus updates, callable statements and row counts.
 */
package com.caltavex.framework.dao;

import com.caltavex.framework.dao.support.Result;
import com.caltavex.framework.dao.support.VOResult;

import java.sql.CallableStatement;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public interface IJdbcDAO
{

    // for ResultSetExtractor
    List query(String sql, ResultSetExtractor rse) throws DataAccessException;

    /**
     * Overloads that take args bind them as statement parameters. Those that also take argTypes
     * pair each entry by index with a java.sql.Types code, following the JdbcTemplate convention.
     */
    List query(String sql, Object args[], ResultSetExtractor rse) throws DataAccessException;

    List query(String sql, Object args[], int argTypes[], ResultSetExtractor rse) throws DataAccessException;

    /**
     * These overloads take rowClass and extractClass as classes rather than a ResultSetExtractor
     * instance.
     */
    List query(String sql, Object args[], Class rowClass, Class extractClass) throws DataAccessException;

    List query(String sql, Object args[], int argTypes[], Class rowClass, Class extractClass) throws DataAccessException;

    Map query(String sql, Object args[]) throws DataAccessException;

    Map query(String sql, Object args[], int argTypes[]) throws DataAccessException;

    Object queryForObject(String sql, Object args[]) throws DataAccessException;

    Object queryForObject(String sql, Object args[], int argTypes[]) throws DataAccessException;

    /**
     * Paged overloads take pageNo and pageSize and return a VOResult instead of a plain List.
     */
    VOResult query(String sql, Class rowClass, Class extractClass, int pageNo, int pageSize) throws DataAccessException;

    VOResult query(String sql, Object args[], Class rowClass, Class extractClass, int pageNo, int pageSize)
            throws DataAccessException;

    VOResult query(String sql, Object args[], int argTypes[], Class rowClass, Class extractClass, int pageNo, int pageSize)
            throws DataAccessException;

    // for ResultSetExtractor with paging
    VOResult query(String sql, ResultSetExtractor rse, int pageNo, int pageSize) throws DataAccessException;

    VOResult query(String sql, ResultSetExtractor rse, Object args[], int pageNo, int pageSize) throws DataAccessException;

    VOResult query(String sql, ResultSetExtractor rse, Object args[], int argTypes[], int pageNo, int pageSize)
            throws DataAccessException;

    List query(String sql, Class rowClass, Class extractClass) throws DataAccessException;

    Map query(String sql) throws DataAccessException;

    Object query(String sql, Class rowClass) throws DataAccessException;

    Object query(String sql, Object args[], Class returnType) throws DataAccessException;

    Object query(String sql, Object args[], int argTypes[], Class returnType) throws DataAccessException;

    Object queryForObject(String sql) throws DataAccessException;

    /**
     * Exposes the underlying JdbcTemplate for work not covered by the other methods.
     */
    JdbcTemplate getJdbcTemplate();

    /**
     * executeQuery returns the framework's Result type, with or without bound parameters and
     * paging.
     */
    Result executeQuery(String sql, int pageNo, int pageSize) throws DataAccessException;

    Result executeQuery(String sql, Object[] para, int pageNo, int pageSize) throws DataAccessException;

    Result executeQuery(String sql, Object[] para) throws DataAccessException;

    Result executeQuery(String sql) throws DataAccessException;

    int executeUpdate(String sql, Object[] para) throws DataAccessException;

    int executeUpdate(String sql) throws DataAccessException;

    /**
     * resultSetType and resultSetConcurrency take java.sql.ResultSet constants such as
     * TYPE_FORWARD_ONLY and CONCUR_READ_ONLY.
     */
    CallableStatement prepareCall(String procedure, int resultSetType, int resultSetConcurrency)
            throws DataAccessException;

    /**
     * Counts the rows for the given SQL, optionally with bound args.
     */
    int getCount(String sql) throws DataAccessException;
    
    int getCount(String sql, Object[] args) throws DataAccessException;

    String getCurrentDbName();

}
