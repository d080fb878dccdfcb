/*
 * Wraps Spring's HibernateTemplate, using the Hibernate 2 API, into the IUtilDAO data-access
 * operations: create, update, delete, load, HQL find, paging, and bean-property edits of entity
 * associations. Most methods get the template from HibernateDaoSupport, so a session factory must
 * be configured on this bean before they are called. Failures are mostly logged and rethrown
 * wrapped in DAOException. Paging runs in two steps: a count query gives the total and clamps the
 * requested page, then findPageList fetches that page into a VOResult. Association helpers load
 * entities and then read or change their collection properties by name through commons-beanutils.
 */
package com.caltavex.framework.dao.impl;

import com.caltavex.framework.dao.DAOException;
import com.caltavex.framework.dao.IUtilDAO;
import com.caltavex.framework.dao.support.VOResult;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.id.IdentifierGenerator;
import net.sf.hibernate.id.UUIDHexGenerator;
import net.sf.hibernate.type.Type;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate.HibernateCallback;
import org.springframework.orm.hibernate.HibernateTemplate;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

/**
 * Holds no state of its own besides the shared logger; every query goes through the template
 * inherited from HibernateDaoSupport.
 */
public class HibernateUtilDAOImpl extends HibernateDaoSupport implements
		IUtilDAO {

	private static Log logger = LogFactory.getLog(HibernateUtilDAOImpl.class);

	public HibernateUtilDAOImpl() {

	}

	/**
	 * 注意：当保存对象或者更新对象时,这里本方法需要传入整个VO链
	 */
	public void create(Object o) throws DAOException {
		try {
			getHibernateTemplate().save(o);
		} catch (DataAccessException e) {
			// Spring's unchecked DataAccessException is turned into the checked DAOException here,
			// and the same pattern repeats in the wrappers below.
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}

	}

	/**
	 * 修改时,注意从事务开始到结束都必须传入整个VO链
	 */
	public void update(Object o) throws DAOException {
		try {
			getHibernateTemplate().update(o);
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}

	}

	public void delete(Object o) throws DAOException {
		try {
			getHibernateTemplate().delete(o);
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}

	}

	public Object get(Class clazz, Serializable id) throws DAOException {
		try {
			return getHibernateTemplate().get(clazz, id);
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}
	}

	/**
	 * 删除多个vo
	 */
	public void deleteAll(Collection objCol) throws DAOException {
		try {
			getHibernateTemplate().deleteAll(objCol);
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}

	}

	/**
	 * 使用hql删除
	 */
	public void delete(String delHql, Object[] args, Type[] argsType)
			throws DAOException {
		try {
			// Hibernate 2 style delete: the HQL selects the objects to remove, and its positional
			// parameters are bound from args with the matching entries of argsType.
			getHibernateTemplate().delete(delHql, args, argsType);
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}

	}

	/**
	 * 使用hql删除
	 */
	public void delete(String delHql, Object args, Type argsType)
			throws DAOException {
		try {
			getHibernateTemplate().delete(delHql, args, argsType);
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}

	}

	/**
	 * 保存或者更新vos
	 */
	public void saveOrUpdateAll(Collection vos) throws DAOException {
		try {
			// Each element is saved if Hibernate sees it as new, otherwise updated.
			getHibernateTemplate().saveOrUpdateAll(vos);
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}

	}

	/**
	 * 查询Hql中from子句后面（去除排序）的条件sql
	 */
	public int getListCount(String queryString) throws DAOException {
		// Builds a count query from the text between the first FROM and the last ORDER BY. For
		// example, "from User u where u.age > 3 order by u.name" becomes "select count(*) from
		// User u where u.age > 3 ".
		int count = 0;
		try {
			String countQueryStr = "select count(*) ";
			String fromStr = null;
			String newSql = null;
			String sql = queryString.toUpperCase();
			// The upper-cased copy is only used to find keywords; the substrings are cut from the
			// original text. With no FROM, begin is -1 and substring throws, which the catch below
			// wraps in DAOException.
			int begin = sql.indexOf("FROM");
			int end = sql.lastIndexOf("ORDER BY");
			// With no ORDER BY, lastIndexOf gives -1 and everything from FROM onward is kept.
			if (end > 0) {
				fromStr = queryString.substring(begin, end);
			} else {
				fromStr = queryString.substring(begin);
			}
			newSql = countQueryStr + fromStr;
			List list = getHibernateTemplate().find(newSql);
			if (list != null) {
				// The count is read as the Integer in the first row of the result.
				count = ((Integer) list.get(0)).intValue();
			}

			return count;
		} catch (Exception ex) {
			logger.error("getListCount 发生错误 ！ ", ex);
			throw new DAOException(ex);
		}
	}

	/**
	 * 分页查询
	 */
	public List findPageList(final String queryString, final int currentPage,
			final int rows) throws DAOException {
		try {
			// executeFind runs the callback in a template-managed session and returns its result
			// as a List.
			return getHibernateTemplate().executeFind(new HibernateCallback() {
				public Object doInHibernate(Session session)
						throws HibernateException {
					Query q = session.createQuery(queryString);
					if (currentPage > 0) {
						// Pages are 1-based. Page 3 with 10 rows starts at row 20. A page of 0 or
						// less, or a negative row count, leaves that limit unset.
						q.setFirstResult((currentPage - 1) * rows);
					}
					if (rows > -1) {
						q.setMaxResults(rows);
					}
					List list = q.list();
					if (list == null)
						list = Collections.EMPTY_LIST;
					return list;
				}
			});
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}
	}

	/**
	 * 分页查询
	 */
	public VOResult findPageResult(String queryString, int currentPage, int rows)
			throws DAOException {
		try {
			// The total comes from the rewritten count query, so queryString must contain a FROM
			// clause.
			int count = getListCount(queryString);
			int newCurrentPage = currentPage;
			// A page past the end is clamped to the last page. With count 25, rows 10 and page 5,
			// the offset is 40, which is at least 25, so the page becomes ceil(2.5) = 3.
			if (currentPage > 1 && (currentPage - 1) * rows >= count) {
				newCurrentPage = (int) Math.ceil((double) count / rows);
			}
			// With no rows the page is reset to 1. This also overrides the clamp above, which
			// gives 0 for count 0 and page 2.
			if (count == 0) {
				newCurrentPage = 1;
			}
			List queryResult = findPageList(queryString, newCurrentPage, rows);
			// The result carries the clamped page, not the one requested, so callers see the page
			// actually returned.
			VOResult voResult = new VOResult(queryResult, count);
			voResult.setPageSize(rows);
			voResult.setBeginPage(newCurrentPage);
			return voResult;
		} catch (DAOException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}
	}

	public List findAllList(String queryString) throws DAOException {
		try {
			// A null from find is replaced by an empty list, so this method returns a list or
			// throws.
			List list = getHibernateTemplate().find(queryString);

			if (list == null)
				list = Collections.EMPTY_LIST;
			return list;
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}
	}

	public String generateUUID() throws DAOException {
		IdentifierGenerator generator = new UUIDHexGenerator();
		try {
			// Concatenating with an empty string turns the Serializable id returned by the
			// generator into its String form.
			return "" + generator.generate(null, null);
		} catch (Exception ex) {
			logger.warn(ex.getMessage(), ex);
			// On failure it returns a fallback id made of "EX", the current milliseconds and the
			// exception's hash instead of throwing.
			return "EX" + System.currentTimeMillis() + ex.hashCode();
		}
	}

	public void delete(Class entityClass, Serializable id) throws DAOException {
		try {
			// Loads the entity with get and then deletes it. Both helpers already wrap Spring
			// exceptions in DAOException, which passes through this method unchanged.
			delete(get(entityClass, id));
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}

	}

	public List find(String query, Object value, Type type)
			throws DAOException {
		try {
			// Binds a single positional parameter with its Hibernate type.
			return getHibernateTemplate().find(query, value, type);
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}
	}

	public List find(String query, Object[] value, Type[] type)
			throws DAOException {
		try {
			// Values and types are matched by position.
			return getHibernateTemplate().find(query, value, type);
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}
	}

	public List query(final String query, final Object object)
			throws DAOException {
		try {
			return getHibernateTemplate().executeFind(new HibernateCallback() {
				public Object doInHibernate(Session session)
						throws HibernateException {
					Query q = session.createQuery(query);
					// Each named parameter in the query is bound from the bean property of the
					// same name on object.
					q.setProperties(object);
					List list = q.list();
					if (list == null)
						return Collections.EMPTY_LIST;
					else
						return list;
				}
			});
		} catch (DataAccessException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}
	}

	public List getCollectionMember(Class entityClass, Serializable id,
			String propertyName) throws DAOException {
		// Stays null when the property is null, so in that case the caller gets null rather than
		// an empty list.
		List list = null;
		try {

			Object object = get(entityClass, id);
			Collection collection = (Collection) PropertyUtils.getProperty(
					object, propertyName);

			if (collection != null) {
				// Copying into a new ArrayList gives the caller a list that is not the entity's
				// mapped collection, so changing it leaves the association alone.
				list = new ArrayList();
				Iterator iter = collection.iterator();
				while (iter.hasNext()) {
					list.add(iter.next());
				}
			}
		} catch (IllegalAccessException e) {
			logger.error("getCollectionMember():", e);
			throw new DAOException("getCollectionMember():", e);
		} catch (InvocationTargetException e) {
			logger.error("getCollectionMember():", e);
			throw new DAOException("getCollectionMember():", e);
		} catch (NoSuchMethodException e) {
			logger.error("getCollectionMember():", e);
			throw new DAOException("getCollectionMember():", e);
		}
		return list;
	}

	public void manyToManyParentAddChild(Class parentClass,
			Serializable parentID, String propertyName, Class childClass,
			Serializable childID) throws DAOException {
		try {
			HibernateTemplate template = getHibernateTemplate();
			// load can return a proxy without reading the database. A missing row then shows up
			// only when the proxy is used, here at the property read.
			Object parentObject = template.load(parentClass, parentID);

			Object childObject = template.load(childClass, childID);

			Collection collection = (Collection) PropertyUtils.getProperty(
					parentObject, propertyName);

			// Only the loaded parent's in-memory collection changes; no save or update is called
			// here.
			collection.add(childObject);
		} catch (Exception e) {
			// Catches every Exception. The remove method below catches only reflection exceptions,
			// so other failures there pass through unwrapped.
			logger.error("manyToManyParentAddChild():", e);
			throw new DAOException("manyToManyParentAddChild():", e);
		}
	}

	public void manyToManyParentRemoveChild(Class parentClass,
			Serializable parentID, String propertyName, Class childClass,
			Serializable childID) throws DAOException {
		try {
			HibernateTemplate template = getHibernateTemplate();
			Object parentObject = template.load(parentClass, parentID);
			Object childObject = template.load(childClass, childID);
			Collection collection = (Collection) PropertyUtils.getProperty(
					parentObject, propertyName);
			// Whether the loaded child matches an element is decided by the collection's remove,
			// which relies on the child's equals.
			collection.remove(childObject);
		} catch (IllegalAccessException e) {
			logger.error("manyToManyParentRemoveChild():", e);
			throw new DAOException("manyToManyParentRemoveChild():", e);
		} catch (InvocationTargetException e) {
			logger.error("manyToManyParentRemoveChild():", e);
			throw new DAOException("manyToManyParentRemoveChild():", e);
		} catch (NoSuchMethodException e) {
			logger.error("manyToManyParentRemoveChild():", e);
			throw new DAOException("manyToManyParentRemoveChild():", e);
		}
	}

	public void oneToManyParentAddChild(Class parentClass,
			Serializable parentID, String childPropertyName, Object child,
			String parentPropertyName) throws DAOException {
		try {
			Object parent = get(parentClass, parentID);
			// The child's reference to its parent is set before the child is added to the parent's
			// collection, so both sides of the link are set. setSimpleProperty accepts only a
			// plain property name, not a nested or indexed one.
			PropertyUtils.setSimpleProperty(child, parentPropertyName, parent);
			Collection collection = (Collection) PropertyUtils.getProperty(
					parent, childPropertyName);
			// As with the many-to-many helpers, nothing is saved here.
			collection.add(child);
		} catch (IllegalAccessException e) {
			logger.error("oneToManyParentAddChild():", e);
			throw new DAOException("oneToManyParentAddChild():", e);
		} catch (InvocationTargetException e) {
			logger.error("oneToManyParentAddChild():", e);
			throw new DAOException("oneToManyParentAddChild():", e);
		} catch (NoSuchMethodException e) {
			logger.error("oneToManyParentAddChild():", e);
			throw new DAOException("oneToManyParentAddChild():", e);
		}
	}

	@Override
	public VOResult findPageResult(String queryString, int currentPage,
			int rows, String countQl) throws DAOException {
		try {
			// Unlike the three-argument form, the total comes from a count query supplied by the
			// caller, so queryString is never rewritten. The page clamping below is the same.
			int count = getDirectCount(countQl);
			int newCurrentPage = currentPage;
			if (currentPage > 1 && (currentPage - 1) * rows >= count) {
				newCurrentPage = (int) Math.ceil((double) count / rows);
			}
			if (count == 0) {
				newCurrentPage = 1;
			}
			List queryResult = findPageList(queryString, newCurrentPage, rows);
			VOResult voResult = new VOResult(queryResult, count);
			voResult.setBeginPage(newCurrentPage);
			voResult.setPageSize(rows);
			return voResult;
		} catch (DAOException e) {
			logger.error(e.getMessage(), e);
			throw new DAOException(e);
		}
	}

	private int getDirectCount(String countQl) throws DAOException {
		int count = 0;
		try {
			List list = getHibernateTemplate().find(countQl);
			if (list != null) {
				// The count query's first row must hold an Integer; any other type fails the cast,
				// and the catch wraps that failure in DAOException.
				count = ((Integer) list.get(0)).intValue();
			}
			return count;
		} catch (Exception ex) {
			logger.error("getDirectCount 发生错误 ！ ", ex);
			throw new DAOException(ex);
		}
	}
}
