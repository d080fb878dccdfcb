/*
 * Declares entity persistence operations: create, update, delete by instance or by class and id,
 * get by id, HQL query, and paged HQL lookup. Each operation reports failure as DAOException.
 */
package com.caltavex.framework.dao;

import com.caltavex.framework.dao.support.VOResult;

import java.io.Serializable;
import java.util.List;

public interface IBaseDAO {

    public void create(Object entity) throws DAOException;

    public void update(Object entity) throws DAOException;

    public void delete(Object entity) throws DAOException;

    public void delete(Class entityClass, Serializable id) throws DAOException;

    public Object get(Class entityClass, Serializable id) throws DAOException;

    public List query(String hql) throws DAOException;

    public VOResult findPageResult(String hql,int pageNo, int pageSize) throws DAOException;

    /**
     * countHql is run as given to obtain the total row count, instead of deriving the count from
     * hql.
     */
    public VOResult findPageResult(String hql,int pageNo, int pageSize,String countHql) throws DAOException;

}
