package com.caltavex.framework.dao;

import com.caltavex.framework.dao.support.VOResult;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import net.sf.hibernate.type.Type;

/**
 * hibernate基础数据访问接口
 *
 */
public interface IUtilDAO {

	/**
	 * 增加一条记录到数据库。
	 */
	void create(Object obj) throws DAOException;

	/**
	 * 修改一条记录到数据库。
	 */
	void update(Object obj) throws DAOException;

	/**
	 * 根据实体，删除一条记录。
	 */
	void delete(Object obj) throws DAOException;

	/**
	 * 根据对象和主键，载入对象
	 */
	Object get(Class theClass, Serializable key) throws DAOException;

	/**
	 * 删除部分记录，
	 */
	void deleteAll(Collection coll) throws DAOException;

	/**
	 * 根据sql删除部分记录，参数为sql，和参数数组
	 *
	 * @param hql    不能为空，否则删除整张数据表
	 * @param values
	 * @param types
	 */
	void delete(String hql, Object values[], Type types[]) throws DAOException;

	/**
	 * 根据sql删除部分记录，参数为sql，和参数数据
	 */
	void delete(String sql, Object values, Type type) throws DAOException;

	/**
	 * 返回sql的查询总数
	 *
	 * @param sql
	 */
	int getListCount(String sql) throws DAOException;

	/**
	 * 分页函数，返回该页的数据集合
	 *
	 * @param hql      查询语句
	 * @param pageNo   当前页
	 * @param pageSize 每页记录数
	 */
	List findPageList(String hql, int pageNo, int pageSize) throws DAOException;

	/**
	 * 分页函数，返回分页结果
	 *
	 * @param sql      SQL语句
	 * @param pageNo   当前页
	 * @param pageSize 每页记录数
	 */
	VOResult findPageResult(String sql, int pageNo, int pageSize) throws DAOException;

	/**
	 * 分页函数，返回分页结果
	 *
	 * @param hql      查询语句
	 * @param pageNo   当前页
	 * @param pageSize 每页记录数
	 * @param countHql 查询总数的语句
	 */
	VOResult findPageResult(String hql, int pageNo, int pageSize, String countHql) throws DAOException;

	/**
	 * 根据SQL语句，返回所有记录
	 *
	 * @param sql SQL语句
	 */
	List findAllList(String sql) throws DAOException;

	/**
	 * 创建UUID（主键ID）
	 */
	String generateUUID() throws DAOException;

	/**
	 * 根据实体类和主键，删除一条记录。
	 */
	void delete(Class theClass, Serializable primary) throws DAOException;

	/**
	 * 根据SQL和单个参数类型，查找数据
	 *
	 * @param sql
	 * @param values
	 * @param type
	 */
	List find(String sql, Object values, Type type) throws DAOException;

	/**
	 * 根据SQL和批量参数类型，查找数据
	 *
	 * @param sql
	 * @param values
	 * @param types
	 */
	List find(String sql, Object values[], Type types[]) throws DAOException;

	/**
	 * 查询
	 *
	 * @param sql
	 * @param values
	 * @return 存放对象的list
	 */
	List query(String sql, Object values) throws DAOException;

	/**
	 * 载入一对多或者多对多关系某方对象的多方对象集合；
	 * 例如：一对多 角色Role 对应 菜单Resource  , 多对一  给定菜单ID集合，返回角色集合
	 *     多对多 角色Role 对应 权限Right , 多对多  给定角色ID集合，返回权限集合
	 *
	 * @param theClass       实体对象类
	 * @param primaryId      主体ID，如角色或者权限ID
	 * @param collectionName 对多一方或多方属性名称，若是多对多则为右表的关联属性集合，多对一为左表的关联属性
	 */
	List getCollectionMember(Class theClass, Serializable primaryId, String collectionName) throws DAOException;

	/**
	 * 建立多对多关系数据-，插入一对多或多对多
	 * @param entity  主体，如角色
	 * @param propertyId  主体ID，如角色ID
	 * @param propertyName  主体的右端表的对象属性名
	 * @param childEntity  多方，如菜单
	 * @param childId  多方ID，如菜单ID
	 */
	void manyToManyParentAddChild(Class entity, Serializable propertyId, String propertyName, Class childEntity,
			Serializable childId) throws DAOException;

	/** 删除多对多的关联数据
	 * 
	 * @param entity
	 * @param propertyId
	 * @param propertyName
	 * @param childEntity
	 * @param childId
	 * @throws DAOException
	 */
	void manyToManyParentRemoveChild(Class entity, Serializable propertyId, String propertyName, Class childEntity,
			Serializable childId) throws DAOException;

	/**
	 * 根据主键，查询实体，并向其属性集合插入子对象
	 * 多对一：  按照权限配置信息保存 在 角色-菜单 对应关系保存阶段
	 *
	 * @param entity
	 * @param propertyId
	 * @param propertyName
	 * @param child
	 * @param parentPropertyName
	 * @throws DAOException
	 */
	void oneToManyParentAddChild(Class entity, Serializable propertyId, String propertyName, Object child, String parentPropertyName)
			throws DAOException;

}
