/*
 * Loads dictionary entries with a JDBC query. The query is required. Each row becomes an object
 * either through an extractor class named at run time or through a default extractor, which builds
 * one instance of the dictionary class per row and copies the column values into it by name.
 * Reflection failures become DictionaryException with the class name prefixed to the message.
 */
package com.caltavex.service.dictionary.self.impl;

import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryUtil;
import com.caltavex.service.dictionary.self.DicUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.ResultSetDynaClass;
import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class DicUtilJdbc extends JdbcDaoSupport implements DicUtil {

	public List queryDicItem(String dicClazz, String ql, Object[] param, String extractorClassName) throws DictionaryException{
		if(ql == null) {
    		throw new DictionaryException(DictionaryUtil.getDicError("query condition is null"));
    	}
        // One of the two is needed to know how to build row objects; if both are given, the
        // extractor class is used.
        if(dicClazz == null && extractorClassName == null) {
    		throw new DictionaryException(DictionaryUtil.getDicError("dic name and extractor name can't be null at the same time"));
        }
        
        ResultSetExtractor rse = null;
        if(extractorClassName == null) {
        	rse = new DefaultExtrator(dicClazz);
        }else{
            try{
            	// The named class needs an accessible no-argument constructor and must implement
            	// ResultSetExtractor; a new instance is created on each call.
            	rse = (ResultSetExtractor)Class.forName(extractorClassName).newInstance();
            }catch(ClassNotFoundException e) {
                throw new DictionaryException(extractorClassName + DictionaryUtil.getDicError("class no found"), e);
            }catch(InstantiationException e) {
                throw new DictionaryException(extractorClassName + DictionaryUtil.getDicError("class can't instance"), e);
            }catch(IllegalAccessException e) {
                throw new DictionaryException(extractorClassName + DictionaryUtil.getDicError("IllegalAccess"), e);
            }
        }
		
		// HTML entities in ql are unescaped before running, e.g. "&gt;" becomes ">".
		return (List)getJdbcTemplate().query(StringEscapeUtils.unescapeHtml(ql), rse);
	}
	
    /**
     * Default row mapper: creates a fresh instance of className for each row and fills it with
     * BeanUtils.copyProperties from that row's DynaBean.
     */
    private static class DefaultExtrator implements ResultSetExtractor {
    	public DefaultExtrator(String className){
    		this.className = className;
    	}
    	
		public Object extractData(ResultSet resultSet) throws SQLException,
				DataAccessException {
			List result = new ArrayList();
			// ResultSetDynaClass exposes each row as a DynaBean whose properties are the result
			// set's columns.
			ResultSetDynaClass rsdc = new ResultSetDynaClass(resultSet);
			for(Iterator iter = rsdc.iterator(); iter.hasNext(); ) {
				DynaBean db = (DynaBean)iter.next();
				Object bean = null;
                try{
                	// The class is resolved and instantiated for each row so that every row gets
                	// its own object. It needs an accessible no-argument constructor.
                	bean = (Class.forName(className)).newInstance();
                }catch(ClassNotFoundException e) {
                    throw new DictionaryException(className + DictionaryUtil.getDicError("class no found"), e);
                }catch(InstantiationException e) {
                    throw new DictionaryException(className + DictionaryUtil.getDicError("class can't instance"), e);
                }catch(IllegalAccessException e) {
                    throw new DictionaryException(className + DictionaryUtil.getDicError("IllegalAccess"), e);
                }

                try{
                	// Copies the properties whose names match between the row and the bean; any
                	// copy failure aborts the whole extraction.
                	BeanUtils.copyProperties(bean, db);
                }catch(Exception e) {
                    throw new DictionaryException(DictionaryUtil.getDicError("copyPropertiesError"), e);
                }
                
                result.add(bean);
			}
			
			return result;
		}
    	
		private String className = null;
    }
}
