/*
 * Builds SQL condition text from a value object's non-empty String properties, each clause
 * starting with " AND ", so the result has no WHERE and is empty when no property contributes.
 * getConditionByColumn names columns taken from the Hibernate property-to-column map;
 * getConditionByProperty names the mapped properties themselves, including the identifier. Both
 * use the cached lookups in CachedPropertyUtils and prefix an optional alias through getColumn.
 */
package com.caltavex.framework.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class SQLGenUtil {

    /**
     * 根据VO中的各个成员属性生成查询条件。
     * 注意：生成的SQL条件中不包含WHERE关键字。
     * 
     * @param alias String 表别名
     * @param vo Object VO对象
     * @param likeProperties List 模糊匹配查询的属性列表
     * @param exclusionProperties List 不参与条件的属性列表
     * @return String SQL条件
     */
    public static String getConditionByColumn(String alias, Object vo, List likeProperties, List exclusionProperties) throws Exception {

        StringBuffer sb = new StringBuffer(200);

        // This map leaves out the identifier, so the id never appears in this condition.
        Map properties = CachedPropertyUtils.getProperty2ColumnMap(vo);
        // Clause order follows HashMap iteration order, not the order of the mapping.
        Iterator iter = properties.keySet().iterator();
        while (iter.hasNext()) {

            String prop = (String) iter.next();

            // Exclusions are matched by property name, not by column name.
            if (exclusionProperties != null && exclusionProperties.contains(prop)) {
                // Skip it
                continue;
            }

            Object obj = PropertyUtils.getProperty(vo, prop);
            // Null values and non-String values such as numbers or dates add no clause.
            if (obj instanceof String) {

                // 单引号转义，防止SQL注入
                String value  = ((String)obj).trim().replace("'", "''");
                // Blank or whitespace-only strings are skipped.
                if(value.length() == 0) continue;
                String column = (String) properties.get(prop);

                // 处理模糊匹配条件
                if (likeProperties != null && likeProperties.contains(prop)) {
                    // For example, alias t, column user_name and value ab give " AND t.user_name
                    // LIKE '%ab%' ".
                    sb.append(" AND ").append(getColumn(alias, column))
                      .append(" LIKE '%").append(value).append("%' ");
                }
                else {
                    sb.append(" AND ").append(getColumn(alias, column))
                      .append(" = '").append(value).append("' ");
                }
            }
        }

        return sb.toString();
    }
    
    /**
     * 拼接表别名与字段名，别名为空时直接返回字段名。
     */
    private static String getColumn(String alias, String column) {
    	// 处理字段别名
    	if(alias!=null && alias.length()>0){
    		// For example, alias t and column name give t.name; a null or empty alias gives name.
    		return alias + "." + column;
    	}else{
    		return column ; 
    	}
    } 

    /**
     * 根据VO中的各个成员属性生成查询条件。
     * 注意：生成的SQL条件中不包含WHERE关键字。
     * 
     * @param alias String 表别名
     * @param vo Object VO对象
     * @param likeProperties List 模糊匹配查询的属性列表
     * @param exclusionProperties List 不参与条件的属性列表
     * @return String SQL条件
     */
    public static String getConditionByProperty(String alias, Object vo, List likeProperties, List exclusionProperties) throws Exception {

        StringBuffer sb = new StringBuffer(200);

        // The identifier name is appended last in this list, so a non-empty String id also becomes
        // a condition.
        List properties = CachedPropertyUtils.getPropertyNames(vo);
        Iterator iter = properties.iterator();
        while (iter.hasNext()) {

            String prop = (String) iter.next();

            if (exclusionProperties != null && exclusionProperties.contains(prop)) {
                // Skip it
                continue;
            }

            // The value is read by the mapped property name, so the bean must expose a readable
            // property of that name.
            Object obj = PropertyUtils.getProperty(vo, prop);
            if (obj != null && obj instanceof String) {

                // 单引号转义，防止SQL注入
                String value  = ((String)obj).trim().replace("'", "''");
                // Blank or whitespace-only strings are skipped after the quotes are doubled.
                if(value.length() == 0) continue;

                // 处理模糊匹配条件
                if (likeProperties != null && likeProperties.contains(prop)) {
                    // The property name, not the column, goes into the clause here; for example
                    // alias t, property userName and value ab give " AND t.userName LIKE '%ab%' ".
                    sb.append(" AND ").append(getColumn(alias, prop))
                      .append(" LIKE '%").append(value).append("%' ");
                }
                else {
                    sb.append(" AND ").append(getColumn(alias, prop))
                      .append(" = '").append(value).append("' ");
                }
            }
        }

        return sb.toString();
    }
}
