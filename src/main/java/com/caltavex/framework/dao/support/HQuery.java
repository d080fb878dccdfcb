/*
 * Builds an HQL query string and its ordered parameter list from one value object. Each non-empty
 * bean property becomes an equality test on the alias from getTableNameOfObject, unless a
 * condition registered through setSpecCondition or setLikeCondition gives it another operator.
 * Callers may first add select, where, group-by and order-by fragments. getQueryHsqlString
 * assembles SELECT, FROM, a WHERE 1=1 anchor, the raw where text, the generated conditions, then
 * grouping and ordering. It also rebuilds the value-object parameters, so getParaValues must be
 * called after it to get values in placeholder order.
 */
package com.caltavex.framework.dao.support;

import com.caltavex.framework.exception.BaseRuntimeException;
import com.caltavex.framework.util.CachedPropertyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * <p>
 * 提供HSQL语句生成的支持，仅适用于单个VO对象.
 * </p>
 */
public class HQuery {
    /**
     * 日志类.
     */
    private Log log = LogFactory.getLog(HQuery.class);

    /**
     * 实体对象.
     */
    private Object valueObject = null;

    /**
     * 实体对象的查询条件值.
     */
    private List voParaValues = null;

    /**
     * 查询语句.
     */
    private StringBuffer selectStr = null;

    /**
     * 查询语句FROM部分内容.
     */
    private StringBuffer fromStr = null;

    /**
     * 排序语句组成内容.
     */
    private StringBuffer orderStr = null;

    /**
     * 分组语句组成内容.
     */
    private StringBuffer groupStr = null;

    /**
     * 特殊查询条件.
     */
    private List specConditionList = new ArrayList();

    /**
     * 查询语句WHERE部分内容.
     */
    private StringBuffer whereStr = null;

    /**
     * WHERE子句中的参数列表.
     */
    private List paraValues = new ArrayList();

    /**
     * 查询类型--等于.
     */
    public static final int SQL_EQUALS = 0;

    /**
     * 查询类型--类似.
     */
    public static final int SQL_LIKE = 1;

    /**
     * 查询类型--不等于.
     */
    public static final int SQL_UNEQUALS = 2;

    /**
     * 查询类型--大于.
     */
    public static final int SQL_MORE = 3;

    /**
     * 查询类型--大于等于.
     */
    public static final int SQL_MORE_EQUALS = 4;

    /**
     * 查询类型--小于.
     */
    public static final int SQL_LESS = 5;

    /**
     * 查询类型--小于等于.
     */
    public static final int SQL_LESS_EQUALS = 6;

    /**
     * 查询参数--字符类型.
     */
    public static final int PARA_STRING = 0;

    /**
     * 查询参数--数字类型.
     */
    public static final int PARA_NUMBER = 1;

    /**
     * 查询参数--日期类型.
     */
    public static final int PARA_DATE = 2;

    /**
     * 构造方法.
     */
    private HQuery() {
    	
    }

    /**
     * 构造方法.
     *
     * @param valueObject 实体对象
     */
    public HQuery(Object valueObject) {
        // The object supplies the parameter values and, when no FROM text is set, the entity class
        // to query; a null object then fails with NullPointerException at valueObject.getClass().
        this.valueObject = valueObject;
    }

    /**
     * 分组语句.
     *
     * @param groupStr 分组语句
     */
    public void addGroupStr(String groupStr) {
        // Successive fragments are joined with a comma: addGroupStr("vo.a") then
        // addGroupStr("vo.b") gives " group by vo.a,vo.b".
        if (this.groupStr == null) {
            this.groupStr = new StringBuffer(groupStr);
        } else {
            this.groupStr.append(new StringBuffer(",").append(groupStr));
        }
    }

    /**
     * 排序语句.
     *
     * @param orderStr 排序语句
     */
    public void addOrderStr(String orderStr) {
        // Same comma joining: addOrderStr("vo.name") then addOrderStr("vo.id desc") ends the query
        // with " order by vo.name,vo.id desc".
        if (this.orderStr == null) {
            this.orderStr = new StringBuffer(orderStr);
        } else {
            this.orderStr.append(new StringBuffer(",").append(orderStr));
        }
    }

    /**
     * 追加限制条件.
     *
     * @param whereStr WHERE子句
     * @param paraValues WHERE子句中的参数列表
     */
    public void addWhereStr(String whereStr, List paraValues) {
        // Fragments are concatenated with no separator right after " WHERE 1=1 ", so each must
        // carry its own leading connector, as in " AND vo.x = ? ".
        if (this.whereStr == null) {
            this.whereStr = new StringBuffer(whereStr);
        } else {
            this.whereStr.append(whereStr);
        }
        // These values come before all value-object parameters in getParaValues, just as this text
        // comes before the generated conditions; their count must match the '?' marks in the
        // fragment.
        if (paraValues != null && paraValues.size() > 0) {
            this.paraValues.addAll(paraValues);
        }
    }

    /**
     * 设置特殊查询条件.
     *
     * @param name 属性值
     * @param type 数据类型
     * @param operation 运算符
     */
    public void setSpecCondition(String name, int type, int operation) {
        // Conditions are kept in call order, which sets both clause order and parameter order; the
        // same name registered twice yields two clauses and two parameters.
        SpecCondition spec = new SpecCondition(name, type, operation);
        specConditionList.add(spec);
    }

    /**
     * 模糊查询..
     *
     * @param names 属性值列表
     */
    public void setLikeCondition(String[] names) {
        for (int i = 0; i < names.length; i++) {
            setLikeCondition(names[i]);
        }
    }

    /**
     * 模糊查询..
     *
     * @param name 属性值
     */
    public void setLikeCondition(String name) {
        // The value of a LIKE condition is wrapped as %value% at build time, so a property value
        // "ab" matches any text containing "ab".
        SpecCondition spec = new SpecCondition(name, PARA_STRING, SQL_LIKE);
        specConditionList.add(spec);
    }

    /**
     * 设置查询语句SELECT部分内容.
     *
     * @param selectStr SELECT部分内容
     */
    public void setSelectStr(String selectStr) {
        // Replaces rather than appends; with no SELECT set, the query starts directly at " FROM ",
        // which HQL accepts for whole-entity queries.
        this.selectStr = new StringBuffer(selectStr);
    }

    /**
     * 生成SQL语句.
     *
     * @return SQL语句.
     *
     * @exception BaseRuntimeException 当VO对象的属性值获取、对应的查询条件生成错误时抛出.
     */
    public String getQueryHsqlString() {
        log.debug("enter combineQuerySql");
        StringBuffer queryStr = new StringBuffer("");
        if (selectStr != null) {
            queryStr.append(selectStr);
        }
        if (fromStr != null) {
            queryStr.append(new StringBuffer(" FROM ").append(fromStr));
        } else {
            // For an instance of com.x.User with the default alias, this gives " FROM com.x.User
            // as vo".
            queryStr.append(new StringBuffer(" FROM ").append(valueObject.getClass().getName()).append(" as ").append(getTableNameOfObject()));
        }
        // The always-true anchor lets every later fragment begin with " AND " whether or not a
        // condition comes before it.
        queryStr.append(" WHERE 1=1 ");
        if (whereStr != null) {
            queryStr.append(whereStr);
        }
        queryStr.append(combineWhereSql());
        if (groupStr != null) {
            queryStr.append(new StringBuffer(" group by ").append(groupStr));
        }
        if (orderStr != null) {
            queryStr.append(new StringBuffer(" order by ").append(orderStr));
        }
        log.debug(new StringBuffer("QuerySql:").append(queryStr));
        // Example: a LIKE condition on name holding "ab", plus a property status holding "1",
        // gives " FROM com.x.User as vo WHERE 1=1  AND vo.name LIKE ?  AND vo.status = ? " with
        // parameters "%ab%" and "1".
        return queryStr.toString();
    }

    // 返回VO对象的map name
    public String getTableNameOfObject() {
        // 默认为vo
        return "vo";
    }

    /**
     * 生成WHERE子句.
     *
     * @return WHERE子句
     *
     * @throws BaseRuntimeException 当VO对象的属性值获取、对应的查询条件生成错误时抛出.
     */
    private String combineWhereSql() throws BaseRuntimeException {
        log.debug("enter combineWhereSql");
        StringBuffer whereSql = new StringBuffer("");
        // A fresh list on every build, so calling getQueryHsqlString repeatedly does not duplicate
        // value-object parameters.
        voParaValues = new ArrayList();
        try {
            // A copy is taken because the names that special conditions handle are removed from it
            // below.
            List properties = new ArrayList(CachedPropertyUtils.getPropertyNames(valueObject));
            for (int i = 0; i < specConditionList.size(); i++) {
                SpecCondition specCondition = (SpecCondition) specConditionList.get(i);
                // Removed even when the value is empty, so a special-condition property never also
                // gets a default equality test.
                properties.remove(specCondition.getName());
                // BeanUtils returns the property converted to a String; a null or empty result
                // leaves the condition out entirely.
                String paraValue = BeanUtils.getProperty(valueObject, specCondition.getName());
                if (paraValue != null && paraValue.length() > 0) {
                    whereSql.append(specCondition.getWhereStr(getTableNameOfObject()));
                    if (specCondition.getOperation() == SQL_LIKE) {
                        voParaValues.add(new StringBuffer("%").append(paraValue).append("%").toString());
                    } else if (specCondition.getType() == PARA_DATE) {
                        // Parses with the default-locale date format of
                        // DateFormat.getDateInstance(); a string in another format throws
                        // ParseException, which the catch turns into BaseRuntimeException.
                        voParaValues.add(SimpleDateFormat.getDateInstance().parse(paraValue));
                    } else {
                        voParaValues.add(paraValue);
                    }
                }
            }
            log.debug(new StringBuffer("enter combineWhereSql halt, where = ").append(whereSql));
            Iterator iter = properties.iterator();
            while (iter.hasNext()) {
                String para = (String) iter.next();
                // 并且原whereStr里不包括当前para的时候，处理valueobject参数
                if (whereStr == null || whereStr.indexOf(para) <= -1) {
                    String value = BeanUtils.getProperty(valueObject, para);
                    // Values that are null, empty or exactly "{}" add no condition.
                    if (value != null && !value.equals("{}") && value.length() > 0) {
                        whereSql.append(new StringBuffer(" AND ").append(getTableNameOfObject()).append(".").append(para).append(" = ? "));
                        voParaValues.add(value);
                    }
                }
            }
        } catch (Exception e) {
        	// Any failure, such as an unknown property name or an unparsable date, is printed and
        	// rethrown wrapped in BaseRuntimeException.
        	e.printStackTrace();
            throw new BaseRuntimeException("查询条件中的属性名称不正确！", e);
        }
        log.debug(new StringBuffer("HQuery whereSql:").append(whereSql));
        return whereSql.toString();
    }

    /**
     * 得到参数列表.
     *
     * @return 参数列表
     */
    public List getParaValues() {
        // A new list is returned: caller where parameters first, then value-object parameters,
        // which exist only after getQueryHsqlString has run.
        List ret = new ArrayList(paraValues);
        if (voParaValues != null) {
            ret.addAll(voParaValues);
        }
        return ret;
    }

    /**
     * 内部类,提供保存和处理单个查询条件的支持.
     */
    private class SpecCondition {
        /**
         * 属性值.
         */
        private String name = null;

        /**
         * 数据类型.
         */
        private int type = 0;

        /**
         * 运算符.
         */
        private int operation = 0;

        /**
         * 查询SQL字符串.
         */
        private String whereStr = null;

        /**
         * 查询SQL字符串对应的参数.
         */
        private Object value = null;

        /**
         * 标记whereStr来源.
         */
        private boolean combine_sql = true;

        /**
         * 构造方法.
         *
         * @param name 属性值
         * @param type 数据类型
         * @param operation 运算符
         */
        public SpecCondition(String name, int type, int operation) {
            this.name = name;
            this.type = type;
            this.operation = operation;
        }

        /**
         * 构造方法.
         *
         * @param whereStr 查询SQL字符串
         * @param value 查询SQL字符串对应的参数
         */
        private SpecCondition(String whereStr, Object value) {
            combine_sql = false;
            this.whereStr = whereStr;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getOperation() {
            return operation;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOperation(int operation) {
            this.operation = operation;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * 返回sql
         *
         * @return sql
         */
        public String getWhereStr(String tableName) {
            // Returns "" for a missing name or for an operation outside
            // SQL_EQUALS..SQL_LESS_EQUALS; otherwise one clause, e.g. name "age" with
            // SQL_MORE_EQUALS and alias vo gives " AND vo.age >= ? ".
            String whereStr = "";
            if (name == null || name.length() == 0) {
                return whereStr;
            }
            switch (operation) {
            case SQL_EQUALS:
                whereStr = new StringBuffer(" AND ").append(tableName).append(".").append(name).append(" = ? ").toString();
                break;
            case SQL_LIKE:
                whereStr = new StringBuffer(" AND ").append(tableName).append(".").append(name).append(" LIKE ? ").toString();
                break;
            case SQL_UNEQUALS:
                whereStr = new StringBuffer(" AND ").append(tableName).append(".").append(name).append(" <> ? ").toString();
                break;
            case SQL_MORE:
                whereStr = new StringBuffer(" AND ").append(tableName).append(".").append(name).append(" > ? ").toString();
                break;
            case SQL_MORE_EQUALS:
                whereStr = new StringBuffer(" AND ").append(tableName).append(".").append(name).append(" >= ? ").toString();
                break;
            case SQL_LESS:
                whereStr = new StringBuffer(" AND ").append(tableName).append(".").append(name).append(" < ? ").toString();
                break;
            case SQL_LESS_EQUALS:
                whereStr = new StringBuffer(" AND ").append(tableName).append(".").append(name).append(" <= ? ").toString();
                break;
            }
            return whereStr;
        }
    }
}
