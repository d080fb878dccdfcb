/*
 * Implements IBaseDAO on Spring's HibernateTemplate. Each public method delegates to the template,
 * logs any failure and rethrows it as DAOException. Paged lookups first get a total count, either
 * derived from the HQL by getListCount or by running a caller-supplied count query. They then
 * clamp the requested page against that count, fetch that page through findPageList using query
 * offset and limit, and wrap the rows in a VOResult with the count, the page actually used and the
 * page size.
 */
package com.caltavex.framework.dao.impl;

import com.caltavex.framework.dao.DAOException;
import com.caltavex.framework.dao.IBaseDAO;
import com.caltavex.framework.dao.support.VOResult;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate.HibernateCallback;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class HibernateBaseDAOImpl extends HibernateDaoSupport implements IBaseDAO {

  private static Log logger = LogFactory.getLog(HibernateBaseDAOImpl.class);

  public void create(Object entity) throws DAOException {
    try {
      getHibernateTemplate().save(entity);
    } catch (DataAccessException e) {
      logger.error(e.getMessage(), e);
      throw new DAOException(e);
    }
  }

  public void update(Object entity) throws DAOException {
    try {
      getHibernateTemplate().update(entity);
    } catch (DataAccessException e) {
      logger.error(e.getMessage(), e);
      throw new DAOException(e);
    }
  }

  public void delete(Object entity) throws DAOException {
    try {
      getHibernateTemplate().delete(entity);
    } catch (DataAccessException e) {
      logger.error(e.getMessage(), e);
      throw new DAOException(e);
    }
  }

  public void delete(Class entityClass, Serializable id) throws DAOException {
    try {
      // Loads the entity first and then deletes that instance, so this costs a read plus a delete.
      delete(get(entityClass, id));
    } catch (DataAccessException e) {
      logger.error(e.getMessage(), e);
      throw new DAOException(e);
    }
  }

  public Object get(Class entityClass, Serializable id) throws DAOException {
    try {
      return getHibernateTemplate().get(entityClass, id);
    } catch (DataAccessException e) {
      logger.error(e.getMessage(), e);
      throw new DAOException(e);
    }
  }

  public List query(String hql) throws DAOException {
    try {
      return getHibernateTemplate().find(hql);
    } catch (DataAccessException e) {
      logger.error(e.getMessage(), e);
      throw new DAOException(e);
    }
  }

  public VOResult findPageResult(String hql, int pageNo, int pageSize) throws DAOException {
    try {
      // The total count drives the page clamp below, so it must be known before any rows are
      // fetched.
      int count = getListCount(hql);

      // 请求页超出总数时回退到最后一页
      int newCurrentPage = pageNo;
      // Example: count 25, pageSize 10, pageNo 5 gives (5-1)*10 = 40 >= 25, so the page becomes
      // ceil(2.5) = 3.
      if (pageNo > 1 && ((pageNo - 1) * pageSize) >= count) {
        newCurrentPage = (int) Math.ceil((double) count / pageSize);
      }
      // With no rows the ceiling above yields page 0; resetting to 1 keeps the reported page
      // valid.
      if (count == 0) {
        newCurrentPage = 1;
      }

      List queryResult = findPageList(hql, newCurrentPage, pageSize);
      // VOResult receives the clamped page, not the requested one, so callers can see which page
      // was actually returned.
      VOResult voResult = new VOResult(queryResult, count);
      voResult.setBeginPage(newCurrentPage);
      voResult.setPageSize(pageSize);
      return voResult;
    } catch (DAOException e) {
      logger.error(e.getMessage(), e);
      throw new DAOException(e);
    }
  }

  public VOResult findPageResult(String hql, int pageNo, int pageSize,String countHql) throws DAOException {
    try {
      int count = getDirectCount(countHql);

      // 请求页超出总数时回退到最后一页
      int newCurrentPage = pageNo;
      if (pageNo > 1 && ((pageNo - 1) * pageSize) >= count) {
        newCurrentPage = (int) Math.ceil((double) count / pageSize);
      }
      if (count == 0) {
        newCurrentPage = 1;
      }

      List queryResult = findPageList(hql, newCurrentPage, pageSize);
      VOResult voResult = new VOResult(queryResult, count);
      voResult.setBeginPage(newCurrentPage);
      voResult.setPageSize(pageSize);
      return voResult;
    } catch (DAOException e) {
      logger.error(e.getMessage(), e);
      throw new DAOException(e);
    }
  }
  /**
   * 执行给定的统计语句，返回查询总数
   *
   */
  private int getDirectCount(String countHql) throws DAOException {
    int count = 0;
     try {
       List list = getHibernateTemplate().find(countHql);
       if (list != null) {
         // Only the first element is read, cast to Integer; an empty list or another numeric type
         // throws here and surfaces as DAOException.
         count = ( (Integer) list.get(0)).intValue(); //取得记录总数
       }
       return count;
    } catch (Exception ex) {
       logger.error("getDirectCount 发生错误 ！ ", ex);
      throw new DAOException(ex);
    }
  }
  /**
   * 返回sql的查询总数
   *
   */
  private int getListCount(String hql) throws DAOException {
	int count = 0;
	try {
		String countQueryStr = "select count(*) ";

		String fromStr = null;
		String newSql = null;

		// Upper-casing is used only to find positions, and the substrings come from the original
		// hql. For example, "select u from User u order by u.name" becomes "select count(*) from
		// User u ".
		String sql = hql.toUpperCase();

		//取得sql语句的from字符串位置
		int begin = sql.indexOf("FROM");
		//取得sql语句的order by 的位置
		int end = sql.lastIndexOf("ORDER BY");

		// ORDER BY and everything after it is cut off; without it, everything from FROM to the end
		// is kept.
		if (end > 0) {
			fromStr = hql.substring(begin, end);
		} else {
			fromStr = hql.substring(begin);
		}

		newSql = countQueryStr + fromStr;

		List list = getHibernateTemplate().find(newSql);
		if (list != null) {
			count = ( (Integer) list.get(0)).intValue(); //取得记录总数
		}
		return count;
	} catch (Exception ex) {
		logger.error("getListCount 发生错误 ！ ", ex);
		throw new DAOException(ex);
	}
  }

  /**
   * 分页函数，返回该页的数据集合
   *
   * @param hql 查询语句
   * @param pageNo 当前页
   * @param pageSize 每页记录数
   */
  private List findPageList(final String hql, final int pageNo, final int pageSize) throws DAOException {
    try {
      // executeFind runs the callback with a Hibernate Session supplied by the template and
      // returns its result as a List.
      return getHibernateTemplate().executeFind(new HibernateCallback() {
        public Object doInHibernate(Session session) throws HibernateException {
          Query q = session.createQuery(hql);

          if (pageNo > 0) {
            // Pages start at 1: page 3 of size 10 starts at row 20. A pageNo of 0 or lower leaves
            // the offset unset.
            q.setFirstResult( (pageNo - 1) * pageSize);
          }
          // A pageSize of -1 or lower leaves the row limit unset, so every row from the offset
          // onward is returned.
          if (pageSize > -1) {
            q.setMaxResults(pageSize);
          }
          List list = q.list();
          // Callers get an empty list rather than null when the query yields none.
          if (list == null) {
            list = Collections.EMPTY_LIST;
          }
          return list;
        }
      });
    } catch (DataAccessException e) {
      logger.error(e.getMessage(), e);
      throw new DAOException(e);
    }
  }
}
